/*
 * Lets the user pick one alternative of an options-type custom field for a filter and hands the
 * choice back to the calling screen as an activity result. onCreate reads the field ID, type and
 * current alternative from the "bundle" extra, loads that field's alternatives and builds one
 * radio button per alternative, using the alternative's ID as the radio's view ID. Confirming
 * returns the checked radio's ID, while back and the home arrow return the alternative received on
 * entry. These paths reply with RESULT_OK and the extras "ID_CAMPO", "TIPO_CAMPO" and
 * "ALTERNATIVA_SELECIONADA".
 */
package com.calnerio.checkmob.modules.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;

import java.util.ArrayList;
import java.util.List;

import app.databinding.AlternativaFilterBinding;

public class SelectAlternativaForFilterActivity extends AppCompatActivity {
    private AlternativaFilterBinding binding;

    private long fieldId; //variável de controle do ID do campo
    private int fieldType; // variável de controle do tipo do campo
    private long selectedAlternative; // alternativa selecionada ao abrir a tela, devolvida ao sair sem confirmar

    /**
     * Touch listener that makes a checked radio deselectable. Touching an already checked radio
     * clears the whole group and consumes the event, so normal click handling cannot check it
     * again. An unchecked radio returns false and is checked by the usual click flow.
     */
    private boolean onAlternativeTouch(View v, MotionEvent event) {
        RadioButton radio = (RadioButton) v;
        if (radio.isChecked()) {

            binding.radioGroup.clearCheck();
            return true;
        } else return false;
    }

    private void onConfirmClick(View v) {
        returnSelectedRadio();
    }


    /**
     * The group's checked ID is the alternative ID assigned in onCreate. With no radio checked,
     * RadioGroup reports -1, so a selection cleared by touch goes back as -1.
     */
    private void returnSelectedRadio() {
        Intent result = new Intent();
        result.putExtra("ALTERNATIVA_SELECIONADA", (long) binding.radioGroup.getCheckedRadioButtonId());
        result.putExtra("ID_CAMPO", fieldId);
        result.putExtra("TIPO_CAMPO", fieldType);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Replies with the alternative received on entry and ignores any radio touched on this screen;
     * this is -1 when the caller sent none.
     */
    private void returnCurrentSelection() {
        Intent result = new Intent();
        result.putExtra("ID_CAMPO", fieldId);
        result.putExtra("ALTERNATIVA_SELECIONADA", selectedAlternative);
        result.putExtra("TIPO_CAMPO", fieldType);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnCurrentSelection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AlternativaFilterBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(new LabelCache().getSegmentsLabel(this));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // All input arrives in a nested Bundle under "bundle". Without it there is no field to
        // show, so the screen closes with an error toast and sets no result.
        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras == null) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (actionBar != null) {
            actionBar.setTitle(extras.getString("NOME_CAMPO"));
        }
        fieldId = extras.getLong("ID_CAMPO");
        fieldType = extras.getInt("TIPO_CAMPO");
        //aqui estamos pegando por referencia a posicao selecionada, que no caso é o ID da alternativa do campo do tipo opcoes
        long selectedRadio = extras.getLong("ALTERNATIVA_SELECIONADA", -1);
        //guardamos também a seleção original, devolvida quando o usuário sai da tela sem confirmar (sem check)
        selectedAlternative = extras.getLong("ALTERNATIVA_SELECIONADA", -1);
        // Alternatives are looked up by the custom field's ID. A null result is treated like an
        // empty list, so it reaches the same no-alternatives toast below.
        List<FieldsOpcoesCampo> alternatives = CheckmobApplication.getFieldsOpcoesCampoDao().listBy("idFieldPersonalizado", Long.valueOf(fieldId));
        if (alternatives == null) {
            alternatives = new ArrayList<>();
        }
        if (alternatives.size() > 0) {
            for (FieldsOpcoesCampo alternative : alternatives) {
                RadioButton radio = new RadioButton(this);
                radio.setClickable(true);
                radio.setText(alternative.getNome());
                // The view ID doubles as the data key: getCheckedRadioButtonId later yields this
                // value as the selected alternative.
                radio.setId((int) alternative.getId());
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                rprms.setMargins(15, 17, 0, 17);
                radio.setLayoutParams(rprms);
                radio.setOnTouchListener(this::onAlternativeTouch);
                // A one-pixel-high gray view follows each radio as a row divider. It is a plain
                // View, not a RadioButton, so the group does not treat it as a choice.
                View rowView = new View(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                rowView.setLayoutParams(params);
                rowView.setBackgroundColor(getResources().getColor(R.color.gray_dark));
                binding.radioGroup.addView(radio);
                binding.radioGroup.addView(rowView);
                // Pre-checks the alternative the caller passed in, matched by ID. The default -1
                // matches no alternative, so every radio starts unchecked.
                if (selectedRadio == alternative.getId()) {
                    radio.toggle();
                }
            }
        } else {
            // With no alternatives there is nothing to choose, so the screen closes after a toast
            // without setting a result.
            Toast.makeText(this, getString(R.string.sem_alternativas), Toast.LENGTH_SHORT).show();
            finish();
        }
        binding.linearProximo.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared list menu is reused: search is hidden, and the check item is shown and
        // confirms like the bottom button.
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        menu.findItem(R.id.itBusca).setVisible(false);
        menu.findItem(R.id.itCheck).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home arrow behaves like back and returns the selection received on entry.
        if (itemId == android.R.id.home) {
            returnCurrentSelection();
        } else if (itemId == R.id.itApagar) {
            Intent result = new Intent();
            result.putExtra("ID_CAMPO", fieldId);
            result.putExtra("TIPO_CAMPO", fieldType);
            result.putExtra("ALTERNATIVA_SELECIONADA", -1);
            setResult(RESULT_OK, result);
            finish();
            returnSelectedRadio();
        } else if (itemId == R.id.itCheck) {
            returnSelectedRadio();
        }
        return super.onOptionsItemSelected(item);
    }
}
