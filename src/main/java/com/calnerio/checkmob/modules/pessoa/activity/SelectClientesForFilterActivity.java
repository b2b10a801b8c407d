package com.calnerio.checkmob.modules.pessoa.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.calnerio.checkmob.R;

import base.BaseActivity;

/**
 * Chooses the clients that filter the contact list. PessoaListFragment passes a "bundle" extra
 * holding "CLIENTES_SELECIONADOS", the ids already chosen. The rest of the screen's job belongs to
 * its own issue.
 */
public class SelectClientesForFilterActivity extends BaseActivity {

    /** The ids already chosen; empty when none was passed. */
    private long[] clientesSelecionados = new long[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_clientes_for_filter);

        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras != null && extras.getLongArray("CLIENTES_SELECIONADOS") != null) {
            clientesSelecionados = extras.getLongArray("CLIENTES_SELECIONADOS");
        }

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
