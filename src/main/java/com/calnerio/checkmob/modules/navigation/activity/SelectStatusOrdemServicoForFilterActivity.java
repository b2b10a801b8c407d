/*
 * Lets the user pick which service order statuses to filter by and returns the chosen status codes
 * to the caller. init reads preselected codes from the "STATUS_SELECIONADOS" int array inside the
 * "bundle" extra, and loadStatuses fetches the statuses from the DAO, sorted by filter order.
 * loadStatuses also drops FINALIZADO when the shared ServiceOrderListFragment.filter contains
 * ATRASADA. The adapter then holds the selection, which the select-all checkbox replaces or
 * clears. Confirm and the itApagar menu item both finish with RESULT_OK and a "STATUS" extra.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.StatusOrdemServicoFilterAdapter;

import app.client.ServiceOrderListFragment;

import app.databinding.GenericListSelectBinding;

import app.model2.DatePeriod;
import app.model2.ServiceStatus;

public class SelectStatusOrdemServicoForFilterActivity extends AppCompatActivity {

    private StatusOrdemServicoFilterAdapter adapter;
    private GenericListSelectBinding binding;

    /**
     * Filled by loadStatuses; the same list becomes the adapter's items and is what the select-all
     * check in init walks.
     */
    private List<ServiceStatus> statuses;

    private void init () {
        // Without the nested "bundle" extra the screen shows an error toast and closes before any
        // adapter is built.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // If the array is missing, sel stays empty and nothing starts selected.
        int [] selected = bundle.getIntArray("STATUS_SELECIONADOS");
        loadStatuses();
        List<Integer> sel = new ArrayList<>();

        if (selected != null) {
            for (Integer i : selected) {
                sel.add(i);
            }
        }

        // "Select all" is ticked only when every shown status code is preselected. This runs
        // before the listener is attached in onCreate, so it does not clear or replace the
        // selection.
        boolean allSelected = true;
        for (ServiceStatus status : statuses) {
            if (!sel.contains(status.getCode())) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            binding.cbSelectAll.setChecked(true);
        }

        RecyclerView.LayoutManager layoutMananger = new LinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(layoutMananger);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // From here the adapter owns the selection, and the handlers below read or replace it
        // through getSelecionados and setSelecionados.
        adapter = new StatusOrdemServicoFilterAdapter(this, statuses, sel);
        binding.recyclerView.setAdapter(adapter);
    }

    private void loadStatuses () {
        // Sorting and removal act in place on the list the DAO returns.
        statuses = CheckmobApplication.getOrdemServicoDao().getAllStatus();
        Collections.sort(statuses, (first, second) -> SelectStatusOrdemServicoForFilterActivity.compareByFilterOrder(first, second));
        // The remove uses equals and takes out at most one FINALIZADO entry. Because this runs
        // before the select-all check, that status neither shows nor counts there.
        if (ServiceOrderListFragment.filter.getDatePeriods().contains(DatePeriod.ATRASADA)) {
            statuses.remove(ServiceStatus.FINALIZADO);
        }
    }

    private void onSelectAllChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Checking sets a fresh copy of the items, so later edits to the selection leave the
            // item list alone; unchecking empties the current selection list in place.
            adapter.setSelecionados(new ArrayList<>(adapter.getItems()));
        } else {
            adapter.getSelecionados().clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ascending by getFilterOrder; Integer.compare avoids subtraction overflow. For orders 3 and 1
     * it returns a positive value, so the status with order 1 sorts first.
     */
    private static int compareByFilterOrder(ServiceStatus first, ServiceStatus second) {
        return Integer.compare(first.getFilterOrder(), second.getFilterOrder());
    }

    private void onConfirmClick(View view) {
        if (adapter.getSelecionados().size() > 0) {
            // Codes keep selection order; two selected statuses with codes 2 and 5 give [2, 5].
            int [] res = new int[adapter.getSelecionados().size()];
            for (int index = 0; index < adapter.getSelecionados().size(); index++) {
                res[index] = adapter.getSelecionados().get(index).getCode();
            }
            Intent intent = new Intent();
            intent.putExtra("STATUS", res);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            // With nothing selected, "STATUS" carries an empty ArrayList rather than an int array.
            intent.putExtra("STATUS", new ArrayList<Integer>());
            setResult(RESULT_OK, intent);
            finish();
        }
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
        // init runs before the listener is attached, so its setChecked(true) does not fire
        // onSelectAllChanged and reset the selection.
        init();
        binding.cbSelectAll.setOnCheckedChangeListener(createCheckedListener());
        setupClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        // The menu keeps only the clear action.
        menu.findItem( R.id.itBusca).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finishScreen();
        } else if (id == R.id.itApagar) {
            Intent intent = new Intent();
            intent.putExtra("STATUS", new ArrayList<Integer>());
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
