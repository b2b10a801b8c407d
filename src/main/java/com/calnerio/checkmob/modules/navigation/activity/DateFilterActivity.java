package com.calnerio.checkmob.modules.navigation.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import java.io.Serializable;

import app.databinding.DateFilterBinding;
import base.BaseActivity;

/**
 * The date filter of the lists and the map. Callers pass the current filter: "TIPO_OPERACAO" (the
 * date relation), "DATA_START" and "DATA_END" (dd/MM/yyyy), and either the shown date text (under
 * the key "dd/MM/yyyy") or, for clients, "isFrom" and "PARAMETRO_VISITADO". The rest of the
 * screen's job belongs to its own issue.
 */
public class DateFilterActivity extends BaseActivity {

    private DateFilterBinding binding;

    private String isFrom;
    private boolean parametroVisitado;
    private Serializable tipoOperacao;
    private String dataStart;
    private String dataEnd;
    private String dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DateFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFrom = extras.getString("isFrom");
            parametroVisitado = extras.getBoolean("PARAMETRO_VISITADO");
            tipoOperacao = extras.getSerializable("TIPO_OPERACAO");
            dataStart = extras.getString("DATA_START");
            dataEnd = extras.getString("DATA_END");
            dateText = extras.getString("dd/MM/yyyy");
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
