package com.calnerio.checkmob.modules.ordemservico.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.calnerio.checkmob.R;

import app.databinding.OrdemServicoBinding;
import base.BaseActivity;

/**
 * The screen of a service order being carried out. Callers pass "ID_OS" (the order's local id)
 * and, from the order flow, "fromOS"; the rest of the screen's job belongs to its own issue.
 */
public class OrdemServicoActivity extends BaseActivity {

    private OrdemServicoBinding binding;

    /** The order's local id ("ID_OS"), or 0 when none was passed. */
    private long idOrdemServico;

    /** "fromOS": opened from the service-order flow. */
    private boolean fromOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = OrdemServicoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        idOrdemServico = getIntent().getLongExtra("ID_OS", 0L);
        fromOS = getIntent().getBooleanExtra("fromOS", false);

        // The binding looks the toolbar up but does not expose it.
        Toolbar toolbar = binding.getRoot().findViewById(R.id.toolbar);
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
