/*
 * Shows the stored options of one custom field as a searchable list and hands the tapped option
 * back to the caller. onCreate reads the field id and name from the launching intent, sets up the
 * toolbar and calls init, which loads the options by field id, sorts them, puts a "none" entry
 * first and wires list clicks to returnSelection. The search menu filters the same adapter and
 * shows or hides the no-results label from the filtered count. returnSelection puts id, name and
 * field id into a RESULT_OK intent and closes the screen.
 */
package com.calnerio.checkmob.modules.cliente.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.adapter.OpcoesCampoAdapter;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.databinding.GenericListBinding;

public class SelectOpcoesCampo extends AppCompatActivity {

    /**
     * Built in init; the search listener checks it for null before filtering.
     */
    private OpcoesCampoAdapter adapter;
    private String fieldName;
    private long idField;
    private GenericListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = GenericListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));

        if (getIntent().getExtras() != null) {
            // The caller must supply idFieldsPersonalizados as a long; if the key is absent, get
            // returns null and unboxing it throws.
            idField = (long) getIntent().getExtras().get("idFieldsPersonalizados");
            fieldName = (String) getIntent().getExtras().get("nomeField");
        } else {
            // finish only schedules closing, so the rest of onCreate still runs with idField at 0
            // and fieldName null.
            finish();
        }

        binding.toolbar.setTitle(fieldName);

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busca, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Filtering runs asynchronously; the callback gets the number of matching
                    // rows, and a count of 0 shows the no-results label.
                    adapter.getFilter().filter(newText, filterResultsCount -> updateEmptyView(filterResultsCount));
                }
                return false;
            }

            private void updateEmptyView(int result) {
                if (result == 0)
                    findViewById(R.id.tv_sem_resultado).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.tv_sem_resultado).setVisibility(View.INVISIBLE);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void init() {
        List<FieldsOpcoesCampo> opcoes = CheckmobApplication.getFieldsOpcoesCampoDao().listBy("idFieldPersonalizado", idField);
        // A null result becomes an empty list, so the screen still shows the "none" row.
        opcoes = opcoes == null ? new ArrayList<>() : opcoes;

        ArrayList<FieldsOpcoesCampo> ordenadas = new ArrayList<>(opcoes);
        // Options come out in ascending ordem: ordens 1, 3, 2 become 1, 2, 3.
        Collections.sort(ordenadas, (opcao, opcao1) -> Long.compare(opcao.getOrdem(), opcao1.getOrdem()));

        // Opção "nenhum" no topo da lista
        FieldsOpcoesCampo nenhuma = new FieldsOpcoesCampo();
        // This entry is not loaded from the DAO; it carries the field id and the localized "none"
        // text, and that text is what returnSelection sends back when it is picked.
        nenhuma.setExcluido(false);
        nenhuma.setIdFieldPersonalizado(idField);
        nenhuma.setNome(getString(R.string.txt_nenhum));

        // Inserted after sorting, so it stays first whatever the ordem values are.
        ordenadas.add(0, nenhuma);
        adapter = new OpcoesCampoAdapter(this, ordenadas);
        binding.listView.setAdapter(adapter);
        binding.listView.setTextFilterEnabled(true);

        binding.listView.setOnItemClickListener((parent, view, position, id) -> returnSelection(parent, view, position, id));
    }

    private void returnSelection(AdapterView<?> parent, View view, int position, long id) {
        // Reading through the parent resolves the position against the adapter's current, possibly
        // filtered, rows.
        FieldsOpcoesCampo opcao = (FieldsOpcoesCampo) parent.getItemAtPosition(position);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("id", opcao.getId());
        returnIntent.putExtra("nome", opcao.getNome());
        // Echoes the field id so the caller can match the answer to the field that asked.
        returnIntent.putExtra("idField", idField);

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Closing without setResult gives the caller RESULT_CANCELED.
            case android.R.id.home:
                finish();
                break;
            case R.id.itBusca:
                // Consumes the search item tap, so it does not reach the superclass handler.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
