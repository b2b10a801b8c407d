/*
 * Lets the user choose which record statuses filter the sent-records list. Results pass through
 * the shared SentRecordsFragment.filterState rather than intent extras. init loads distinct
 * statuses from the ServicoDao; the query depends on fromMap, which is read from the intent first.
 * The adapter is given the shared status icon list as its selection. Confirm writes the selection
 * back only when it is non-empty, and itApagar empties the shared list; both finish with RESULT_OK
 * and an empty intent.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.List;

import app.adapter.StatusRegistroFilterAdapter;

import app.client.SentRecordsFragment;

import app.databinding.GenericListSelectBinding;

public class SelectStatusRegistroForFilterActivity extends AppCompatActivity {

    private StatusRegistroFilterAdapter adapter;
    private GenericListSelectBinding binding;

    /**
     * Defaults to false and is passed straight to getDistinctStatus.
     */
    private boolean fromMap;

    private void init () {
        List<Servico> statuses = CheckmobApplication.getServicoDao().getDistinctStatus(fromMap);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter starts from the shared status icon list, so an existing filter shows as
        // preselected.
        adapter = new StatusRegistroFilterAdapter(this, statuses, SentRecordsFragment.filterState.getStatusIcons());
        binding.recyclerView.setAdapter(adapter);

        // "select all" is ticked when every status shown is in the shared selection.
        if (adapter.allStatusesSelected()) {
            binding.cbSelectAll.setChecked(true);
        }
    }

    private void onSelectAllChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // The adapter changes its own selection, then notifyDataSetChanged redraws every row.
            adapter.selectAll();
        } else {
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
    }

    private void onConfirmClick(View view) {
        // An empty selection leaves the shared filter untouched, yet RESULT_OK is still returned.
        if (adapter.getSelected().size() > 0) {
            SentRecordsFragment.filterState.setStatusIcons(adapter.getSelected());
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void setupClickListeners () {
        binding.btnConfirm.setOnClickListener(view -> onConfirmClick(view));
    }

    private void finishScreen() {
        finish();
    }

    public CompoundButton.OnCheckedChangeListener createCheckedListener () {
        return (btn, isChecked) -> onSelectAllChanged(btn, isChecked);
    }

    @Override
    public void onBackPressed() {
        finishScreen();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericListSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(getString(R.string.hint_status, ""));
        setSupportActionBar(binding.toolbar);
        // fromMap must be set before init, since init uses it for the DAO query.
        Intent intent = getIntent();
        if (intent != null) {
            fromMap  = intent.getBooleanExtra("fromMap", false);
        }
        init();
        // Attached after init so the preselection in init does not fire onSelectAllChanged.
        binding.cbSelectAll.setOnCheckedChangeListener(createCheckedListener());
        setupClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        menu.findItem( R.id.itBusca).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home finishes without calling setResult, so the caller gets Android's default
            // RESULT_CANCELED.
            finishScreen();
        } else if (id == R.id.itApagar) {
            Intent intent = new Intent();
            // Clears the shared list in place, so anything holding that same list sees it empty.
            SentRecordsFragment.filterState.getStatusIcons().clear();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
