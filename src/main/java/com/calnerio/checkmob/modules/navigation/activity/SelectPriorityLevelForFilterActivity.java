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
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.PriorityLevelAdapter;

import app.client.ServiceOrderListFragment;

import app.databinding.GenericListSelectBinding;

import app.model2.Priority;

/**
 * Tela para selecionar o(s) nível(is) de prioridade do filtro
 */
public class SelectPriorityLevelForFilterActivity extends AppCompatActivity {

    private GenericListSelectBinding binding; // referência para a vista do activity
    private PriorityLevelAdapter adapter; // adaptador para a criação da lista de elementos

    //region LAYOUT

    private void init() {
        // Select-all is ticked only when every Priority value is in the filter. This runs before
        // the adapter exists and before the listener is bound in onCreate, so the tick cannot
        // reach onSelectAllChanged while the adapter is still null.
        if (ServiceOrderListFragment.filter.getPriorities().size() == Priority.values().length){
            binding.selecionarTodos.setChecked(true);
        }

        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext());
        binding.recyclerViewStatus.setLayoutManager(llm);
        binding.recyclerViewStatus.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerViewStatus.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Inicializando o Adapter responsável por configurar e alimentar a lista
        adapter = new PriorityLevelAdapter(this, Arrays.asList(Priority.values()), ServiceOrderListFragment.filter.getPriorities());
        binding.recyclerViewStatus.setAdapter(adapter);
    }

    //endregion

    //region CLICK EVENTS

    /**
     * Marcar/Desmarcar todos os item's
     * @param buttonView
     * @param isChecked
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // A copy, so selecting all does not share the adapter's item list.
            adapter.setSelectedItems(new ArrayList<>(adapter.getItems()));

        } else {
            adapter.getSelectedItems().clear();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * chamado no evento click do layout, salva a lista de elementos selecionados, e encerra o Activity
     * @param view
     */
    private void onConfirmClicked(View view) {
        if (adapter.getSelectedItems().size() > 0){
            ServiceOrderListFragment.filter.setPriorities(adapter.getSelectedItems());
        }
        else{
            // An empty selection is stored as a new empty list.
            ServiceOrderListFragment.filter.setPriorities(new ArrayList<>());
        }

        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Configura o evento ClickListener dos elementos do activity
     */
    private void setupListeners() {
        binding.rootView.setOnClickListener((v) -> {
            onConfirmClicked(v);
        });
    }

    /**
     * Finaliza a activity e retorna RESULT_CANCELED
     */
    private void cancel() {
        // The shared filter is left unchanged.
        this.finish();
    }

    public CompoundButton.OnCheckedChangeListener createCheckChangeListener() {
        return (buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked);
    }

    //endregion

    //region SYSTEM EVENTS

    // Evento chamda quando o botão voltar no formulario e pressionado
    @Override
    public void onBackPressed() {
        cancel();
        super.onBackPressed();
    }

    /**
     * inicializa as configurações do activity e o layout
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = GenericListSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        // Definindo a Toolbar
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(getString(R.string.priority_level));
        setSupportActionBar(binding.toolbar);

        init();

        // Bound after init so the initial tick stays silent.
        binding.selecionarTodos.setOnCheckedChangeListener(createCheckChangeListener());
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        // The search item is hidden because this list has no text filter.
        menu.findItem(R.id.itBusca).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            cancel();

        } else if (id == R.id.itApagar) {
            // Clears every priority and returns RESULT_OK, the same way a confirm does.
            ServiceOrderListFragment.filter.setPriorities(new ArrayList<>());
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    //endregion
}
