package com.calnerio.checkmob.modules.registro.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.databinding.NewRegistroBinding;
import base.BaseActivity;

/**
 * The new-record screen. Callers put the record in ServicoSession first and may pass a "bundle"
 * extra with "notificacao" (opened from a notification) and "ID_CLIENTE" (the client of the
 * record); the rest of the screen's job belongs to its own issue.
 */
public class NewRegistroActivity extends BaseActivity {

    private NewRegistroBinding binding;

    /** True when the screen was opened from a notification ("notificacao" in the bundle). */
    private boolean fromNotification;

    /** The client id passed as "ID_CLIENTE" in the bundle, or 0 when none was passed. */
    private long idCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = NewRegistroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {
            fromNotification = extras.getBoolean("notificacao");
            idCliente = extras.getLong("ID_CLIENTE");
        }

        setSupportActionBar(binding.toolbar);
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
