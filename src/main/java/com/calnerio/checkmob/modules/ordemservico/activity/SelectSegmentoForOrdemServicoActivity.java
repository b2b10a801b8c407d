/*
 * Shows the active segments of one client in a searchable list. onCreate reads the client id from
 * the launching intent, loads the segments through the application's DAOs, and then either fills
 * the adapter or shows the no-results view. The options menu adds a SearchView whose text filters
 * the adapter. It also adds an itApagar item that returns -1 as ID_SEGMENTO to the caller.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import android.app.Activity;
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
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.SegmentoAdapter;

import databinding.ActivitySegmentoBinding;

public class SelectSegmentoForOrdemServicoActivity extends AppCompatActivity {

    /**
     * View binding for the segment layout. It is assigned in onCreate and read again by the search
     * callbacks to toggle tvSemResultado.
     */
    private ActivitySegmentoBinding binding;

    /**
     * Created once in onCreate with an empty list. The search listener checks it for null before
     * filtering.
     */
    private SegmentoAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = ActivitySegmentoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);


        //define o layout da toolbar
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));

        binding.toolbar.setTitle(new LabelCache().getSegmentsLabel(this));

        // setSupportActionBar must run before getSupportActionBar so the home-as-up settings act
        // on this toolbar. The null check skips them when no action bar is available.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // A missing ID_CLIENTE extra reads as 0, which is treated as no client and finishes the
        // screen. For example, an intent without the extra ends the activity.
        long idCliente = getIntent().getLongExtra("ID_CLIENTE", 0);
        if (idCliente == 0) {
            finish();
        }


        // Vertical list with a divider between rows. The adapter is attached with an empty list
        // first and filled through setItems once the query returns.
        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new SegmentoAdapter(new ArrayList<>(), this);
        binding.recyclerView.setAdapter(adapter);

        //faz a busca no banco de dados
        List<Segmento> listaSegmentos = CheckmobApplication.getSegmentoDao()
                .listAtivosByCliente(CheckmobApplication.getClienteDao().queryForId(idCliente));


        // An empty result hides the list entirely (GONE) and shows tvSemResultado. A non-empty one
        // replaces the adapter's empty list.
        if (!listaSegmentos.isEmpty()) {
            adapter.setItems(listaSegmentos);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.tvSemResultado.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource supplies both the itBusca search item and the itApagar item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);

        //cria o SearchView
        final MenuItem searchItem = menu.findItem(R.id.itBusca);
        // The SearchView is the action view of itBusca. Its inner search_src_text EditText is
        // recoloured white for both query and hint text.
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        // One listener handles both typing and submitting. Each runs the adapter's Filter, and
        // when filtering completes it toggles the empty view from the adapter's new item count.
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // you can put a timer to wait for text input pause
                if (adapter != null) {
                    adapter.getFilter().filter(newText,
                            count -> toggleEmptyViewOnChange(count));
                }

                // Returning false leaves SearchView's default behaviour in place, because the
                // filtering here does not consume the event.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query,
                            count -> toggleEmptyViewOnSubmit(count));
                }
                return false;
            }

            // The count passed by the filter is not used; visibility comes from
            // adapter.getItemCount(). For example, a query matching 0 rows shows tvSemResultado,
            // while 3 rows hides it with INVISIBLE, which keeps its layout space.
            private void toggleEmptyViewOnChange(int count) {
                if (adapter.getItemCount() == 0)
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                else
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
            }

            private void toggleEmptyViewOnSubmit(int count) {
                if (adapter.getItemCount() == 0)
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                else {
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Attach the listener to the SearchView
        searchView.setOnQueryTextListener(textChangeListener);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        // Home finishes the activity and then falls through to super, whose return value is passed
        // back.
        if (i == android.R.id.home) {
            finish();
        } else if (i == R.id.itApagar) {
            // itApagar finishes with RESULT_OK and -1 under ID_SEGMENTO, so the caller receives a
            // result rather than a cancellation.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ID_SEGMENTO", -1L);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
