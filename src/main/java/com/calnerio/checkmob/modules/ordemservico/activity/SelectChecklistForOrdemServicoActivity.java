/*
 * Shows the checklists returned by QuestionarioDao.listQuestionarioAvulso in a RecyclerView under
 * an orange toolbar titled with the checklist label from LabelCache. A search field in the toolbar
 * filters the FilterableChecklistAdapter. onCreate loads the list once: a null result is treated
 * as an error that closes the screen, and an empty one swaps the list for the no-result text. The
 * search listener re-runs the adapter filter on each keystroke and on submit, then shows or hides
 * the no-result text from the adapter's item count.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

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

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import app.databinding.SelectChecklistBinding;
import app.ui.adapter.FilterableChecklistAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectChecklistForOrdemServicoActivity extends AppCompatActivity {

    private SelectChecklistBinding binding;

    /**
     * Assigned in onCreate, which Android runs before onCreateOptionsMenu, so the search listener
     * finds it set.
     */
    private FilterableChecklistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SelectChecklistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        LabelCache labelCache = new LabelCache();
        binding.toolbar.setTitle(labelCache.getChecklistsLabel(this));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty list and gets items through setItems only when the
        // query returns a non-empty list.
        adapter = new FilterableChecklistAdapter(new ArrayList<>(), this);
        binding.recyclerView.setAdapter(adapter);

        // Three outcomes: null means the lookup failed, so a toast is shown and the activity
        // closes; a non-empty list fills the adapter; an empty list hides the RecyclerView (GONE)
        // and shows tvSemResultado.
        List<Questionario> checklists = QuestionarioDao.listQuestionarioAvulso();
        if (checklists == null) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (!checklists.isEmpty()) {
            adapter.setItems(checklists);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.tvSemResultado.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_so_busca, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Called as the filter listener once results are published; it reads
            // adapter.getItemCount() rather than the passed count, showing the no-result text at
            // zero and hiding it (INVISIBLE, so it keeps its space) otherwise.
            private void updateEmptyView(int resultCount) {
                if (adapter.getItemCount() == 0) {
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                } else {
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public boolean onQueryTextChange(String query) {

                // Android's Filter does the filtering off the main thread and calls the listener
                // after publishing, so the empty-view check sees the filtered count; an empty
                // query goes to the filter like any other.
                if (adapter != null) adapter.getFilter().filter(query,
                        this::updateEmptyView);

                // Returning false leaves SearchView's default handling in place.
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
                // Submit runs the same filtering as a text change, so pressing search after typing
                // gives the same list and empty-view state.
                if (adapter != null) adapter.getFilter().filter(query,
                        this::updateEmptyViewOnSubmit);

                return false;
            }
        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled: it closes the screen, and the item still goes on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
