/*
 * Country-picker screen that lists countries parsed from a bundled JSON asset, passes the adapter
 * the countries already stored in the local database, and supports search filtering and a
 * select-all checkbox. onCreate sets up the toolbar, fills the countries field from the asset,
 * then builds the adapter from that list and the database list before attaching the select-all and
 * download listeners. On every text change, the options-menu search view re-filters from the full
 * countries list; it hides select-all while a query is active and restores its checked state once
 * the query is cleared. The download button currently only logs the selected ids.
 */
package com.calnerio.checkmob.modules.configuracoes.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.database.pojo.Pais;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.CountryDownloadAdapter;
import app.databinding.CountryDownloadBinding;

import timber.log.Timber;

public class CountryDownloadActivity extends AppCompatActivity {
    private Context context;
    private CountryDownloadAdapter adapter;
    /**
     * Snapshot of the select-all checkbox taken on each query change and used to restore it when
     * the search is cleared.
     */
    private Boolean selectAllChecked;
    private CountryDownloadBinding binding;
    /**
     * Full list parsed from the asset; filter results are built as new lists, so this one keeps
     * every country for later searches.
     */
    private List<Pais> countries = new ArrayList<>();

    private void updateEmptyView() {
        // Shows the empty view when the adapter's current items are empty, for example when a
        // query matches no country.
        if (adapter.getItems().isEmpty()) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    private void onSelectAllChanged(CompoundButton button, boolean checked) {
        if (checked) {
            // Selecting all copies the items currently shown, so later item replacements don't
            // change the selection list; unchecking clears the selection in place.
            adapter.setSelectedItems(new ArrayList<>(adapter.getItems()));
        } else {
            adapter.getSelectedItems().clear();
        }
        adapter.notifyDataSetChanged();
    }

    private void onDownloadClick(View view) {
        // With an empty selection nothing happens; otherwise the selected ids are only logged.
        if (adapter.getSelectedItems().size() > 0) {
            Timber.d("IDS SELECIONADOS: %s", getSelectedIds().toString());
        }
    }

    private void setupDownloadButton() {
        binding.buttonDownload.setOnClickListener(this::onDownloadClick);
    }

    private void init() {
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getApplicationContext());
        binding.recyclerCountries.setLayoutManager(layoutManager);
        binding.recyclerCountries.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerCountries.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Downloaded countries are read from the database once, before the adapter is built, and
        // are passed to it separately from the asset list.
        List<Pais> downloadedCountries = getDownloadedCountries();
        adapter = new CountryDownloadAdapter(this, countries, downloadedCountries);
        binding.recyclerCountries.setAdapter(adapter);
    }

    private void filterCountries(String query, List<Pais> list) {
        // A blank query skips filtering, so the adapter gets the full list. Matching is a
        // case-insensitive substring test: "AL" matches "Portugal". Countries with a blank name
        // never match.
        if (!StringUtils.isBlank(query)) {
            List<Pais> filtered = new ArrayList<>();
            for (Pais pais : list) {
                String nome = pais.getNome();
                if (!StringUtils.isBlank(nome) && !StringUtils.isBlank(query)
                        && nome.toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(pais);
                }
            }
            list = filtered;
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the id and name are copied from the address helper.
     */
    private Pais toPais(EnderecoHelper helper) {
        Pais pais = new Pais();
        pais.setId(helper.getIdPais());
        pais.setNome(helper.getPais());
        return pais;
    }

    private List<Pais> toPaisList(List<EnderecoHelper> helpers) {
        List<Pais> paises = new ArrayList<>();
        if (!helpers.isEmpty()) {
            for (EnderecoHelper helper : helpers) {
                paises.add(toPais(helper));
            }
        }
        return paises;
    }

    private void loadCountriesFromAssets(List<Pais> list) {
        try {
            // The whole asset is read into memory, decoded as UTF-8 and parsed by Gson as an array
            // of Pais. addAll runs only after parsing succeeds, so on an IOException the list
            // stays as it was and the screen shows no countries.
            InputStream stream = context.getAssets().open("json/endereco/paises.min.json");
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            String json = new String(buffer, "UTF-8");
            list.addAll(Arrays.asList(new GsonBuilder().create().fromJson(json, Pais[].class)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private List<Pais> getDownloadedCountries() {
        return toPaisList(loadPaisesFromDatabase());
    }

    private List<EnderecoHelper> loadPaisesFromDatabase() {
        try {
            // On a SQLException an empty list is returned, so no country is passed to the adapter
            // as downloaded.
            return CheckmobApplication.getEnderecoHelperDao().getPaises();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private List<Long> getSelectedIds() {
        List<Long> ids = new ArrayList<>();
        for (Pais pais : adapter.getSelectedItems()) {
            // Ids are collected in the order of the adapter's selection list.
            ids.add(Long.valueOf(pais.getId()));
        }
        return ids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CountryDownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(getString(R.string.baixar_paises));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
            actionBar.setTitle(getString(R.string.baixar_paises));
        }
        context = this;
        // The asset must be loaded before init, because the adapter is built over this same list.
        loadCountriesFromAssets(countries);
        init();
        // The listener is attached after init, because onSelectAllChanged reads the adapter.
        binding.checkSelectAll.setOnCheckedChangeListener(getSelectAllListener());
        setupDownloadButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filtro, menu);
        // The filter menu item is hidden, so only search is available on this screen.
        menu.findItem(R.id.itFiltro).setVisible(false);
        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // The checkbox state is captured before filtering changes the view.
                selectAllChecked = binding.checkSelectAll.isChecked();
                if (StringUtils.isBlank(newText)) {
                    binding.checkSelectAll.setVisibility(View.VISIBLE);
                    // A cleared query restores the full list and shows select-all again.
                    filterCountries("", countries);
                    // Restore the select-all state after the search is cleared
                    AppUtils.setCheckedSilently(selectAllChecked, binding.checkSelectAll, getSelectAllListener());
                } else if (adapter != null) {
                    // A non-blank query filters the full list and hides select-all, because
                    // select-all would otherwise apply to the filtered subset.
                    filterCountries(newText, countries);
                    binding.checkSelectAll.setVisibility(View.GONE);
                }
                updateEmptyView();
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.itBusca) {
            // Opening search hides select-all but keeps its layout space (INVISIBLE); it reappears
            // only when the query becomes blank.
            binding.checkSelectAll.setVisibility(View.INVISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public CompoundButton.OnCheckedChangeListener getSelectAllListener() {
        // Each call returns a new listener that delegates to onSelectAllChanged.
        return this::onSelectAllChanged;
    }
}
