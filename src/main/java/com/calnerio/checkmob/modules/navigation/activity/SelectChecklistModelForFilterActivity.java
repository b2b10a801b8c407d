/*
 * Lets the user choose which checklist models a sent-records filter covers. The choice is kept in
 * the static SentRecordsFragment.filterState rather than in the result intent. init loads the
 * standalone models and gives the adapter both the full list and the currently selected ones, and
 * the select-all box swaps the adapter's selection between all models and none. Confirming copies
 * the adapter's selection into filterState and finishes with RESULT_OK and an empty intent, so the
 * caller has to read the shared state; the clear menu item empties that state instead.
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

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.QuestionarioFilterAdapter;

import app.client.SentRecordsFragment;

import app.databinding.GenericListSelectBinding;

public class SelectChecklistModelForFilterActivity extends AppCompatActivity {
    private GenericListSelectBinding binding;

    private QuestionarioFilterAdapter adapter;

    /**
     * A null list from the DAO is treated as a load error: a toast is posted and the activity
     * finishes.
     */
    private void init() {
        List<Questionario> result = QuestionarioDao.listQuestionarioAvulso();
        if (result == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        // The select-all box starts checked when the stored selection has as many entries as there
        // are models, e.g. 4 selected out of 4. This runs before onCreate attaches the box's
        // listener, so checking it here does not call onSelectAllChanged and replace the stored
        // selection.
        if (result.size() == SentRecordsFragment.filterState.getQuestionarios().size()) {
            binding.selecionarTodos.setChecked(true);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        binding.recyclerViewStatus.setLayoutManager(layoutManager);
        binding.recyclerViewStatus.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerViewStatus.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new QuestionarioFilterAdapter(this, result, SentRecordsFragment.filterState.getQuestionarios());
        binding.recyclerViewStatus.setAdapter(adapter);
    }

    /**
     * Checking copies every model into a new selection list, and unchecking empties the adapter's
     * current list in place. notifyDataSetChanged then redraws the rows so their checkboxes
     * follow.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.setSelecionados(new ArrayList<>(adapter.getQuestionarios()));
        } else {
            adapter.getSelecionados().clear();
        }
        adapter.notifyDataSetChanged();
    }

    private void onConfirmClick(View v) {
        // An empty selection leaves filterState as it was, so confirming with nothing ticked keeps
        // the previous choice rather than clearing it.
        if (!adapter.getSelecionados().isEmpty()) {
            SentRecordsFragment.filterState.setQuestionarios(adapter.getSelecionados());
        }
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finish();
    }

    private void setupListeners() {
        binding.linearSelecionar.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Retorna a tela sem salvar os questionários<br>
     */
    private void closeWithoutChanges() {
        finish();
    }

    public CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return this::onSelectAllChanged;
    }

    @Override
    public void onBackPressed() {
        closeWithoutChanges();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericListSelectBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(getString(R.string.hint_status, ""));
        setSupportActionBar(binding.toolbar);
        init();
        binding.selecionarTodos.setOnCheckedChangeListener(createCheckedChangeListener());
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        menu.findItem(R.id.itBusca).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            closeWithoutChanges();
        } else if (itemId == R.id.itApagar) {
            Intent result = new Intent();
            // The clear item empties the shared selection list in place before finishing with
            // RESULT_OK.
            SentRecordsFragment.filterState.getQuestionarios().clear();
            setResult(RESULT_OK, result);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
