/*
 * Shows the active groups returned by getAtivosByUsuarioGrupo in a searchable list titled with the
 * teams label. onCreate loads them once: a non-empty result fills the GrupoAdapter, an empty one
 * shows the no-result text, and a SQLException shows an error toast and closes the screen. The
 * toolbar search re-filters the adapter on each change and submit and toggles the no-result text
 * from its item count, while the clear item returns ID_EQUIPE as -1 to the caller.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import app.databinding.SelectGrupoOrdemServicoBinding;
import app.ui.adapter.GrupoAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectGrupoForOrdemServicoActivity extends AppCompatActivity {

    private SelectGrupoOrdemServicoBinding binding;

    /**
     * Assigned in onCreate, before the menu exists, so the search listener finds it set.
     */
    private GrupoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectGrupoOrdemServicoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        LabelCache labelCache = new LabelCache();
        binding.toolbar.setTitle(labelCache.getTeamsLabel(this));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Starts with an empty list; setItems supplies the groups only when the query finds any.
        adapter = new GrupoAdapter(new ArrayList<>(), this);
        binding.recyclerView.setAdapter(adapter);

        try {
            // A non-empty result fills the adapter; an empty one hides the RecyclerView (GONE) and
            // shows tvSemResultado.
            List<Grupo> grupos = CheckmobApplication
                    .getGrupoDao()
                    .getAtivosByUsuarioGrupo();
            if (grupos.size() > 0) {
                adapter.setItems(grupos);
            }
            else {
                binding.recyclerView.setVisibility(View.GONE);
                binding.tvSemResultado.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            // On a query failure the trace is printed, a generic error toast is shown and the
            // activity closes without calling setResult, so the caller gets RESULT_CANCELED.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.unknown_error),
                    Toast.LENGTH_SHORT).show();
            finish();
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
            // Returning false keeps SearchView's default handling; the filter runs asynchronously
            // and calls updateEmptyView when done.
            @Override

            public boolean onQueryTextChange(String query) {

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

            // Submit runs the same filter as a text change, with its own listener doing the same
            // empty-view check.
            @Override
            public boolean onQueryTextSubmit(String query) {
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
            // Clear: hands back RESULT_OK with ID_EQUIPE set to -1 in place of a group id, and
            // returns true so the superclass is skipped.
            case R.id.itApagar:
                Intent intent = new Intent();
                intent.putExtra("ID_EQUIPE", -1L);
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
