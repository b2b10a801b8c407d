/*
 * Edits a filter condition on a text, numeric, date or date-time custom field and hands it back to
 * the calling screen as an activity result. onCreate reads the field and any earlier condition
 * from the "bundle" extra, shows the input section for the field type and restores the earlier
 * operator and values into it. The operator spinners are tied to FilterOperator codes by fixed
 * positions in two places, restoreFilterValues (code to position) and applyFilter (position to
 * code), and the two must stay in step. applyFilter validates and returns the new condition, while
 * back and the home arrow return the condition received on entry.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.databinding.SelectFieldsPersonalizadosForFilterBinding;

import app.model2.FilterOperator;
import app.model2.FieldType;

public class SelectFieldsPersonalizadosForFilterActivity extends AppCompatActivity {
    private SelectFieldsPersonalizadosForFilterBinding binding;
    private long fieldId; //variável que mantem o ID do campo
    private int fieldType; // variável de controle do tipo do campo

    /**
     * Condition received on entry, kept so cancelFilter can return it unchanged; operationType is
     * -1 when the caller sent no operator.
     */
    private String textValue1, textValue2;
    private int operationType;

    private void onConfirmClick(View v) {
        applyFilter();
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored with no
     * offset. The field shows day/month/year with two-digit day and month, and the format drops
     * the time of day the Calendar still carries.
     */
    private static void setDateFromPicker(Calendar c, EditText field, DatePicker view, final int year, int monthOfYear, int dayOfMonth) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        field.setText(dateFormat.format(c.getTime()));
    }

    /**
     * The dialog opens on today's date each time, not on the date already in the field. Both
     * buttons use the dialog itself as click listener, which DatePickerDialog implements, so OK
     * passes the chosen date to the lambda and Cancel only dismisses.
     */
    private void showDatePicker(EditText field, View view) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        final DatePickerDialog data = new DatePickerDialog(SelectFieldsPersonalizadosForFilterActivity.this, (view1, year1, monthOfYear, dayOfMonth) ->
                setDateFromPicker(calendar, field, view1, year1, monthOfYear, dayOfMonth), year, month, day);
        data.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), data);
        data.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), data);
        data.show();

    }

    /**
     * A tap opens the date picker; onCreate also keeps the soft keyboard from opening on these
     * fields.
     */
    private void bindDatePicker(EditText field) {
        field.setOnClickListener(v -> showDatePicker(field, v));
    }

    /**
     * Null or empty stored values leave the fields as they are, and secondField is null for text
     * fields, which take a single value. The operator is restored only when one was received
     * (operationType >= 0). Positions follow each spinner's order, e.g. for dates IGUAL_A 0,
     * ANTES_DE 1, DEPOIS_DE 2, ENTRE 3. An operator not listed for the field type leaves the
     * spinner on its default.
     */
    private void restoreFilterValues(EditText firstField, EditText secondField, Spinner spinner) {
        if ((textValue1 != null) && (!textValue1.isEmpty())) {
            firstField.setText(textValue1);
        }
        if ((secondField != null) && ((textValue2 != null) && (!textValue2.isEmpty()))) {
            secondField.setText(textValue2);
        }
        if ((operationType >= 0) && (spinner != null)) {
            switch (FieldType.byCode(fieldType)) {
                case TEXTO:
                    switch (FilterOperator.byCode(operationType)) {
                        case IGUAL_A:
                            spinner.setSelection(0);
                            break;
                        case DIFERENTE_DE:
                            spinner.setSelection(1);
                            break;
                        case CONTEM:
                            spinner.setSelection(2);
                            break;
                        case NAO_CONTEM:
                            spinner.setSelection(3);
                            break;
                    }
                    break;
                case NUMERICO:
                    switch (FilterOperator.byCode(operationType)) {
                        case IGUAL_A:
                            spinner.setSelection(0);
                            break;
                        case DIFERENTE_DE:
                            spinner.setSelection(1);
                            break;
                        case MAIOR_QUE:
                            spinner.setSelection(2);
                            break;
                        case MENOR_QUE:
                            spinner.setSelection(3);
                            break;
                        case ENTRE:
                            spinner.setSelection(4);
                            break;
                    }
                    break;
                // Date and date-time fields share the same spinner and positions.
                case DATAEHORA:
                case DATA:
                    switch (FilterOperator.byCode(operationType)) {
                        case IGUAL_A:
                            spinner.setSelection(0);
                            break;
                        case ENTRE:
                            spinner.setSelection(3);
                            break;
                        case ANTES_DE:
                            spinner.setSelection(1);
                            break;
                        case DEPOIS_DE:
                            spinner.setSelection(2);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Turns the visible spinner position into a FilterOperator code, the reverse of
     * restoreFilterValues; for a numeric field, position 2 gives MAIOR_QUE and position 4 gives
     * ENTRE. type stays -1 when the position matches no case, such as AdapterView.INVALID_POSITION
     * with nothing selected, and that fails the check below.
     */
    private void applyFilter() {
        Intent result = new Intent();
        int type = -1;
        String value1 = "";
        String value2 = "";
        boolean validateOk = true;
        int posSpinner;
        switch (FieldType.byCode(fieldType)) {
            case TEXTO:
                posSpinner = binding.spinnerTipoTexto.getSelectedItemPosition();
                switch (posSpinner) {
                    case 0:
                        type = FilterOperator.IGUAL_A.getCode();
                        break;
                    case 1:
                        type = FilterOperator.DIFERENTE_DE.getCode();
                        break;
                    case 2:
                        type = FilterOperator.CONTEM.getCode();
                        break;
                    case 3:
                        type = FilterOperator.NAO_CONTEM.getCode();
                        break;
                }
                // Text filters take one value, so value2 keeps its empty default here.
                value1 = binding.etTipoTexto.getText().toString();
                break;
            case NUMERICO:
                posSpinner = binding.spinnerTipoNumero.getSelectedItemPosition();
                switch (posSpinner) {
                    case 0:
                        type = FilterOperator.IGUAL_A.getCode();
                        break;
                    case 1:
                        type = FilterOperator.DIFERENTE_DE.getCode();
                        break;
                    case 2:
                        type = FilterOperator.MAIOR_QUE.getCode();
                        break;
                    case 3:
                        type = FilterOperator.MENOR_QUE.getCode();
                        break;
                    case 4:
                        type = FilterOperator.ENTRE.getCode();
                        break;
                }
                value1 = binding.etTipoNumero1.getText().toString();
                value2 = binding.etTipoNumero2.getText().toString();
                break;
            case DATAEHORA:
            case DATA:
                posSpinner = binding.spinnerTipoData.getSelectedItemPosition();
                switch (posSpinner) {
                    case 0:
                        type = FilterOperator.IGUAL_A.getCode();
                        break;
                    case 1:
                        type = FilterOperator.ANTES_DE.getCode();
                        break;
                    case 2:
                        type = FilterOperator.DEPOIS_DE.getCode();
                        break;
                    case 3:
                        type = FilterOperator.ENTRE.getCode();
                        break;
                }
                value1 = binding.etTipoData1.getText().toString();
                value2 = binding.etTipoData2.getText().toString();
                break;
            default:
                Toast.makeText(getApplicationContext(), getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
        // The first value is required whatever the operator.
        if ((value1.isEmpty())) {
            validateOk = false;
        }
        // sem segundo campo visível, o segundo valor não é enviado
        if ((binding.etTipoNumero2.getVisibility() != View.VISIBLE) && (binding.etTipoData2.getVisibility() != View.VISIBLE)) {
            value2 = null;
        } else if (value2.isEmpty()) {
            validateOk = false;
        }
        // Example: a numeric ENTRE with "10" and an empty second field shows the required-fields
        // toast and keeps the screen open. A numeric MAIOR_QUE with "10" passes and returns value2
        // as null.
        if ((type < 0) || (!validateOk)) {
            Toast.makeText(this, getString(R.string.todos_campos_obrigatorios), Toast.LENGTH_SHORT).show();
        } else {
            // The reply echoes the field ID and type next to the operator code and values, using
            // the same keys the screen was opened with.
            result.putExtra("ID_CAMPO", fieldId);
            result.putExtra("TIPO_CAMPO", fieldType);
            result.putExtra("TIPO_OPERACAO", type);
            result.putExtra("CONTEUDO_CAMPO1", value1);
            result.putExtra("CONTEUDO_CAMPO2", value2);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Returns exactly what arrived, so leaving without confirming keeps the earlier condition. If
     * none arrived, this sends operator -1 and null values.
     */
    private void cancelFilter() {
        Intent result = new Intent();
        result.putExtra("ID_CAMPO", fieldId);
        result.putExtra("TIPO_CAMPO", fieldType);
        result.putExtra("TIPO_OPERACAO", operationType);
        result.putExtra("CONTEUDO_CAMPO1", textValue1);
        result.putExtra("CONTEUDO_CAMPO2", textValue2);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelFilter();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = SelectFieldsPersonalizadosForFilterBinding.inflate(getLayoutInflater());
        View view = this.binding.getRoot();
        setContentView(view);
        AppUtils.updateTaskDescription(this);
        this.binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        final String labelName = extras.getString("NOME_CAMPO");
        this.fieldId = extras.getLong("ID_CAMPO");
        this.fieldType = extras.getInt("TIPO_CAMPO");
        this.textValue1 = extras.getString("CONTEUDO_CAMPO1");
        this.textValue2 = extras.getString("CONTEUDO_CAMPO2");
        // -1 marks that no operator was received, and restoreFilterValues checks for it before
        // touching the spinner.
        this.operationType = extras.getInt("TIPO_OPERACAO", -1);
        if (actionBar != null) {
            actionBar.setTitle(labelName);
        }

        bindDatePicker(this.binding.etTipoData1);
        bindDatePicker(this.binding.etTipoData2);
        // Keeps the soft keyboard closed on the date fields, so dates are entered through the
        // picker bound above.
        this.binding.etTipoData1.setShowSoftInputOnFocus(false);
        this.binding.etTipoData2.setShowSoftInputOnFocus(false);

        switch (FieldType.byCode(fieldType)) {
            case TEXTO:
                // Text filters have no second field, so null is passed in its place.
                restoreFilterValues(this.binding.etTipoTexto, null, this.binding.spinnerTipoTexto);

                this.binding.llTipoTexto.setVisibility(View.VISIBLE);
                break;
            case NUMERICO:
                //numerico pode ter um segundo valor, visível apenas com a opção "entre"
                restoreFilterValues(this.binding.etTipoNumero1, this.binding.etTipoNumero2, this.binding.spinnerTipoNumero);
                this.binding.llTipoNumero.setVisibility(View.VISIBLE);
                // Position 4 is ENTRE, as in applyFilter. Any other position hides the second
                // number and its "and" label, which also makes applyFilter send value2 as null.
                // This listener is attached after the restored selection has been set.
                this.binding.spinnerTipoNumero.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 4) {
                            binding.etTipoNumero2.setVisibility(View.VISIBLE);
                            binding.tvAndNumero.setVisibility(View.VISIBLE);
                        } else {
                            binding.etTipoNumero2.setVisibility(View.GONE);
                            binding.tvAndNumero.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                break;
            case DATAEHORA:
            case DATA:
                restoreFilterValues(this.binding.etTipoData1, this.binding.etTipoData2, this.binding.spinnerTipoData);

                this.binding.llTipoData.setVisibility(View.VISIBLE);
                // Position 3 is ENTRE for dates, and the same show/hide rule applies to the second
                // date field and its label.
                this.binding.spinnerTipoData.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 3) {
                            binding.etTipoData2.setVisibility(View.VISIBLE);
                            binding.tvAndData.setVisibility(View.VISIBLE);
                        } else {
                            binding.etTipoData2.setVisibility(View.GONE);
                            binding.tvAndData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                break;
            // An unsupported field type cannot be edited here, so the screen closes with an error
            // toast.
            default:
                Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

        this.binding.linearProximo.setOnClickListener(this::onConfirmClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search is hidden, and the check item is shown and confirms like the bottom button.
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        menu.findItem(R.id.itBusca).setVisible(false);
        menu.findItem(R.id.itCheck).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            cancelFilter();
        } else if (itemId == R.id.itApagar) {
            // The clear item replies with empty strings for the operator and both values, together
            // with the field ID and type.
            Intent result = new Intent();
            result.putExtra("ID_CAMPO", fieldId);
            result.putExtra("TIPO_CAMPO", fieldType);
            result.putExtra("TIPO_OPERACAO", "");
            result.putExtra("CONTEUDO_CAMPO1", "");
            result.putExtra("CONTEUDO_CAMPO2", "");
            setResult(RESULT_OK, result);
            finish();
        } else if (itemId == R.id.itCheck) {
            applyFilter();
        }
        return super.onOptionsItemSelected(item);
    }
}
