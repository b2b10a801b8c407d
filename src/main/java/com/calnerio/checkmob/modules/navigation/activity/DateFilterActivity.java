/*
 * Edits a date filter and hands it back as the activity result. onCreate copies the caller's
 * current filter from the extras into fields, then restores the spinner, both date fields and the
 * visited choice from them. The spinner's selection decides whether the end date is shown, both on
 * start and on each change. onSelectClick reads the typed dates, rejects any that do not parse
 * with a toast, rewrites them in dd/MM/yyyy and passes them to finishWith. The clear menu item
 * passes an empty filter to finishWith.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;

import app.databinding.DateFilterBinding;
import app.model2.DateRelation;
import app.util.DateFormatter;
import base.BaseActivity;

/**
 * The date filter of the lists and the map. Callers pass the current filter: "TIPO_OPERACAO" (the
 * date relation), "DATA_START" and "DATA_END" (dd/MM/yyyy), and either the shown date text (under
 * the key "dd/MM/yyyy") or, for clients, "isFrom" and "PARAMETRO_VISITADO". The screen returns the
 * same keys. A relation to one date (equal to, before, after) returns that date as both ends.
 */
public class DateFilterActivity extends BaseActivity {

    private static final String PATTERN = "dd/MM/yyyy";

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
            dateText = extras.getString(PATTERN);
        }

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A blank or absent date text falls back to the default label.
            actionBar.setTitle(StringUtils.isBlank(dateText) ? getString(R.string.last_visit_date) : dateText);
        }

        binding.spinnerData.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.date_relations)));
        // The relation's code is used as the spinner position, and byCode maps the position back.
        // The array's order must therefore match the codes. A missing or non-DateRelation extra
        // selects position 0.
        binding.spinnerData.setSelection(tipoOperacao instanceof DateRelation ? ((DateRelation) tipoOperacao).getCode() : 0);
        binding.spinnerData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showEndDate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sets the end date's visibility for the restored relation now, rather than leaving it to
        // the listener.
        showEndDate();

        binding.etDataStart.setText(dataStart);
        binding.etDataEnd.setText(dataEnd);

        // Whether the clients were visited in the period or not: only the client list filters so.
        binding.radiogroupVisited.setVisibility("Clientes".equals(isFrom) ? View.VISIBLE : View.GONE);
        // With no relation passed (no filter yet), "visited" is checked even though
        // PARAMETRO_VISITADO defaults to false.
        binding.radiogroupVisited.check(parametroVisitado || tipoOperacao == null ? R.id.rb_visited : R.id.rb_not_visited);

        binding.llSelecionar.setOnClickListener(this::onSelectClick);
    }

    private DateRelation selectedRelation() {
        return DateRelation.byCode(binding.spinnerData.getSelectedItemPosition());
    }

    private void showEndDate() {
        int visibility = selectedRelation() == DateRelation.ENTRE ? View.VISIBLE : View.GONE;
        binding.tvAnd.setVisibility(visibility);
        binding.etDataEnd.setVisibility(visibility);
    }

    private void onSelectClick(View view) {
        DateRelation relation = selectedRelation();
        String start = binding.etDataStart.getText().toString().trim();
        // For single-date relations the end is the start, so both returned ends are equal.
        String end = relation == DateRelation.ENTRE ? binding.etDataEnd.getText().toString().trim() : start;
        // Parsing is strict: blank text or an impossible day, such as 31 in a 30-day month, gives
        // null and shows the format error.
        Date startDate = DateFormatter.parse(start, PATTERN);
        Date endDate = DateFormatter.parse(end, PATTERN);
        if (startDate == null || endDate == null) {
            Toast.makeText(this, getString(R.string.error_format), Toast.LENGTH_SHORT).show();
            return;
        }
        // Parsing accepts one-digit days and months, and reformatting pads them to two digits, so
        // the caller always gets dd/MM/yyyy.
        finishWith(relation, DateFormatter.format(startDate, PATTERN), DateFormatter.format(endDate, PATTERN),
                binding.rbVisited.isChecked());
    }

    /** Returns the filter to the caller; a blank start date and no relation clear it. */
    private void finishWith(DateRelation relation, String start, String end, boolean visited) {
        Intent data = new Intent();
        data.putExtra("TIPO_OPERACAO", relation);
        data.putExtra("DATA_START", start);
        data.putExtra("DATA_END", end);
        data.putExtra("PARAMETRO_VISITADO", visited);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared list menu is reused; the search, check and GPS items are hidden, and the
        // clear item handled below stays.
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        menu.findItem(R.id.itBusca).setVisible(false);
        menu.findItem(R.id.itCheck).setVisible(false);
        menu.findItem(R.id.itGps).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.itApagar) {
            // Clearing returns RESULT_OK with a null relation, empty dates and visited false.
            finishWith(null, "", "", false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
