package com.calnerio.checkmob.modules.navigation.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.calnerio.checkmob.R;

import app.model.FilterIds;
import base.BaseActivity;

/**
 * The location filter (countries, states, cities, districts) of the client and contact lists and
 * the map. Callers pass "FROM" ("CLIENTE" or "PESSOA"); the chosen ids are kept in currentFilter,
 * which SelectOptionForLocationFilterActivity reads and fills. The rest of the screen's job belongs
 * to its own issue.
 */
public class LocationFilterActivity extends BaseActivity {

    /** The filter being edited; null until a screen starts one. */
    public static FilterIds currentFilter;

    /** "FROM": the list the filter applies to. */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_filter);

        from = getIntent().getStringExtra("FROM");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
