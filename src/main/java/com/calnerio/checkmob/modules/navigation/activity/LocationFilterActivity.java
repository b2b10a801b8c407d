/*
 * Edits a location filter held in the static currentFilter, which the option screen reads and
 * changes directly. onCreate copies the target list's current ids into a fresh FilterIds. It also
 * wires each level's row to open the option screen with that level's TYPE and shows the chosen
 * counts. The counts are refreshed when that screen returns. Confirming or clearing writes the
 * result into the static filterState of the list picked by FROM. Leaving through up writes
 * nothing.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.calnerio.checkmob.R;

import java.util.ArrayList;

import app.client.ClienteListFragment;
import app.client.PessoaListFragment;
import app.model.FilterIds;
import app.model2.RequestCode;
import base.BaseActivity;

/**
 * The location filter (countries, states, cities, districts) of the client and contact lists and
 * the map. Callers pass "FROM" ("CLIENTE" or "PESSOA"); the chosen ids are kept in currentFilter,
 * which SelectOptionForLocationFilterActivity reads and fills (TYPE 4 countries, 3 states, 2
 * cities, 1 districts). Confirming hands the filter to that list's filter state (null when nothing
 * is chosen) and returns RESULT_OK.
 */
public class LocationFilterActivity extends BaseActivity {

    /** The filter being edited; null until a screen starts one. */
    public static FilterIds currentFilter;

    /** "FROM": the list the filter applies to. */
    private String from;

    /**
     * rows and types are parallel: rows[i] opens the option screen with types[i]. showCounts also
     * assumes the location_levels labels follow this order: country, state, city, district.
     */
    private final int[] rows = {R.id.tv_pais, R.id.tv_estado, R.id.tv_cidade, R.id.tv_bairro};
    private final int[] types = {4, 3, 2, 1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_filter);

        from = getIntent().getStringExtra("FROM");
        // Any FROM other than "PESSOA", including none, edits the client list's filter.
        FilterIds current = "PESSOA".equals(from) ? PessoaListFragment.filterState.getFilterIds()
                : ClienteListFragment.filterState.getFilterIds();
        // The ids are copied into new lists, so edits touch only currentFilter until confirmed.
        // The keys 1 to 4 passed to setValues match the TYPE codes.
        currentFilter = new FilterIds();
        if (current != null) {
            currentFilter.setValues(1, new ArrayList<>(current.getBairros()));
            currentFilter.setValues(2, new ArrayList<>(current.getCidadeIds()));
            currentFilter.setValues(3, new ArrayList<>(current.getEstadoIds()));
            currentFilter.setValues(4, new ArrayList<>(current.getPaisIds()));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.txt_localizacao));
        }

        for (int i = 0; i < rows.length; i++) {
            // Each listener captures its own level's TYPE.
            final int type = types[i];
            findViewById(rows[i]).setOnClickListener(v -> {
                Intent intent = new Intent(this, SelectOptionForLocationFilterActivity.class);
                intent.putExtra("TYPE", type);
                startActivityForResult(intent, RequestCode.OPTIONS_LOCATION_FILTER.getCode());
            });
        }
        findViewById(R.id.ll_selecionar).setOnClickListener(this::onSelectClick);
        showCounts();
    }

    /** Each level's row shows how many of its options are chosen. */
    private void showCounts() {
        int[] counts = {currentFilter.getPaisIds().size(), currentFilter.getEstadoIds().size(),
                currentFilter.getCidadeIds().size(), currentFilter.getBairros().size()};
        String[] labels = getResources().getStringArray(R.array.location_levels);
        for (int i = 0; i < rows.length; i++) {
            ((TextView) findViewById(rows[i])).setText(counts[i] == 0 ? labels[i] : labels[i] + " (" + counts[i] + ")");
        }
    }

    private void onSelectClick(View view) {
        boolean empty = currentFilter.getPaisIds().isEmpty() && currentFilter.getEstadoIds().isEmpty()
                && currentFilter.getCidadeIds().isEmpty() && currentFilter.getBairros().isEmpty();
        // When no level has a choice, null is stored, so the list is left unfiltered rather than
        // holding an empty filter.
        finishWith(empty ? null : currentFilter);
    }

    private void finishWith(FilterIds filter) {
        if ("PESSOA".equals(from)) {
            PessoaListFragment.filterState.setFilterIds(filter);
        } else {
            ClienteListFragment.filterState.setFilterIds(filter);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.OPTIONS_LOCATION_FILTER.getCode()) {
            // The counts are refreshed whatever the result code, since the option screen may
            // already have changed currentFilter.
            showCounts();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        menu.findItem(R.id.itBusca).setVisible(false);
        menu.findItem(R.id.itCheck).setVisible(false);
        menu.findItem(R.id.itGps).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves the list's filter untouched, and the caller gets the default canceled
            // result.
            finish();
            return true;
        }
        if (item.getItemId() == R.id.itApagar) {
            // Clearing stores null in the list's filter and still returns RESULT_OK, so the caller
            // refreshes.
            finishWith(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
