/*
 * Lists the active people linked to the client whose id arrives in the ID_CLIENTE extra, in a
 * searchable list titled with the person label. onCreate queries them once through the person DAO;
 * a non-empty result fills the PessoaAdapter, while an empty result or a SQLException shows the
 * no-result text, so the screen stays open in both cases. The toolbar search re-filters the
 * adapter and toggles the no-result text, and the clear item returns ID_PESSOA as -1 to the
 * caller.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import app.databinding.SelectPessoaOrdemServicoBinding;
import app.model.NamedRef;
import adapter.PessoaAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectPessoaForOrdemServicoActivity extends AppCompatActivity {

    private SelectPessoaOrdemServicoBinding binding;

    /**
     * Assigned in onCreate, before onCreateOptionsMenu runs, so the search listener finds it set.
     */
    private PessoaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectPessoaOrdemServicoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        LabelCache labelCache = new LabelCache();
        binding.toolbar.setTitle(labelCache.getPersonLabel(this));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // The extra defaults to 0 when absent, and 0 is taken as no client.
        long cliente = getIntent().getLongExtra("ID_CLIENTE", 0);

        // finish() only requests that the activity close once onCreate returns.
        if (cliente == 0) finish();

        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Starts empty; setItems fills it only when the query returns at least one person.
        adapter = new PessoaAdapter(new ArrayList<>(), this);
        binding.recyclerView.setAdapter(adapter);

        try {
            // The query is scoped to the single client id read from the intent.
            List<NamedRef> pessoas = CheckmobApplication
                    .getPessoaDao()
                    .listAtivosByCliente(cliente);
            // An empty result hides the RecyclerView (GONE) and shows tvSemResultado, the same
            // state as the error path below.
            if (pessoas.size() > 0) {
                adapter.setItems(pessoas);
            }
            else {
                binding.recyclerView.setVisibility(View.GONE);
                binding.tvSemResultado.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            // On a query failure the stack trace is printed and the no-result text is shown in
            // place of the list.
            e.printStackTrace();
            binding.recyclerView.setVisibility(View.GONE);
            binding.tvSemResultado.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Besides the search field, this menu supplies the clear item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);

        SearchView searchView = (SearchView)
                menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Filter listener: reads adapter.getItemCount() after the results are published and
            // shows the no-result text at zero, hiding it (INVISIBLE) otherwise.
            private void updateEmptyView(int resultCount) {
                if (adapter.getItemCount() == 0) {
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                } else {
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
                }
            }
            @Override

            public boolean onQueryTextChange(String query) {

                // The filter runs asynchronously and calls updateEmptyView when done; returning
                // false keeps SearchView's default handling.
                if (adapter != null) adapter.getFilter().filter(query,
                        this::updateEmptyView);

                return false;

            }

            private void updateEmptyViewOnSubmit(int resultCount) {
                if (adapter.getItemCount() == 0) {
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                } else {
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit runs the same filter as a text change, with its own listener doing the
                // same empty-view check.
                if (adapter != null) adapter.getFilter().filter(query,
                        this::updateEmptyViewOnSubmit);

                return false;
            }
        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow closes the screen; break lets the item reach the superclass as well.
            case android.R.id.home:
                finish();
                break;
            // Clear: hands back RESULT_OK with ID_PESSOA set to -1 in place of a person id, and
            // returns true so the superclass is skipped.
            case R.id.itApagar:
                Intent intent = new Intent();
                intent.putExtra("ID_PESSOA", -1L);
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
