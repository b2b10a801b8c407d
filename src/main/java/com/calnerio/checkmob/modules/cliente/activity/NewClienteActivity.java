/*
 * Collects one client's data in a single form and hands it on to the segment-selection screen. The
 * data is name, phones, a code, document type, address with a map location, a photo and configured
 * custom fields. It serves both a new client and editing one passed in the intent bundle. onCreate
 * reads the bundle, registers the result launchers, builds custom field rows from DAO definitions,
 * starts the map and, when editing, fills the views from the passed Cliente and Endereco. Picker,
 * scanner, camera, city and location screens answer through the launchers, writing into views or
 * into location, foto, idCidade and idEstado. On save, buildCliente copies the views into cliente,
 * endereco and camposPersonalizados, validation runs, and everything is bundled to the next screen
 * before this one finishes.
 */
package com.calnerio.checkmob.modules.cliente.activity;

import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.BarcodeScannerActivity;
import com.calnerio.checkmob.modules.camera.CameraActivity;
import com.calnerio.checkmob.modules.camera.NewCameraActivity;
import com.calnerio.checkmob.modules.camera.QrCodeScannerActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.ViaCepLookup;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import account.SessionManager;
import app.databinding.ActivityNewClienteBinding;
import app.databinding.FieldGroupBinding;
import geo.GeoJsonFeatures;
import app.model2.AttachmentType;
import app.model2.FieldType;
import app.model2.VideoQuality;
import app.text.TextWatchers;
import app.util.AppPreferences;
import app.util.ImageUtils;
import app.util.NetworkUtils;
import app.util.ValidationUtils;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NewClienteActivity extends BaseActivity {

    /**
     * Read from the incoming bundle; either flag makes isEditing() true, and both are forwarded
     * unchanged to the next screen.
     */
    private boolean isEdit;
    private boolean isEditFromDetails;
    /**
     * Comes from the bundle when editing; buildCliente replaces it with a fresh Cliente (id =
     * current max + 1) when not editing, on every save attempt.
     */
    private Cliente cliente;
    /**
     * Never null once onCreate has run. When editing it starts with the bundle's saved values,
     * then addCamposPersonalizados appends one blank entry per shown field;
     * collectCamposPersonalizados clears and rebuilds it from the views on save.
     */
    private List<CamposPersonalizados> camposPersonalizados;
    /**
     * Reloaded from the DAO in onCreate and onSaveClick; in onCreate an empty list (with no active
     * people) changes the save button label.
     */
    private List<Segmento> segmentos = new ArrayList<>();
    /**
     * Taken from the incoming bundle and put back into the outgoing bundle without being read or
     * changed here.
     */
    private String segmentoIds, pessoaIds;
    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    /**
     * Shared by the date-and-time flow: showDateDialog seeds its dialog from it, onDatePicked
     * writes the date and onTimePicked the time. A later date-time field therefore opens at the
     * last picked value rather than at now.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * One holder per shown custom field, in the order the rows were added; fields of an unhandled
     * type get a holder whose EditText is null.
     */
    private final List<CampoHolder> campos = new ArrayList<>();

    private ActivityNewClienteBinding binding;
    /**
     * Null until onMapReady; until then updateMapMarker does nothing.
     */
    private MapboxMap mapboxMap;
    /**
     * The chosen coordinates, set by fillClienteFields, onLocationResult and updateMapMarker, and
     * copied into endereco by buildCliente when not null.
     */
    private LatLng location;
    private Endereco endereco;
    /**
     * Assigned only in onFotoResult; onSaveClick persists it and attaches it to cliente only when
     * it is not null.
     */
    private Foto foto;
    /**
     * Configuration flags for the form; validateSegmentos closes the screen when this is null, so
     * later code in onCreate can call it directly.
     */
    private AppCliente appCliente;

    /**
     * buildCliente sets this false when the name is blank or a required code is blank; onSaveClick
     * reads that value before overwriting it with its own checks.
     */
    private boolean formValid;

    /**
     * All six launchers are registered in registerActivityLaunchers during onCreate, each routed
     * to one on...Result handler below.
     */
    private ActivityResultLauncher<Intent> opcaoCampoLauncher;
    private ActivityResultLauncher<Intent> barcodeLauncher;
    private ActivityResultLauncher<Intent> qrCodeLauncher;
    private ActivityResultLauncher<Intent> locationLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<Intent> cidadeLauncher;

    /**
     * Set only by the city picker result (defaulting to 0 if the extra is missing); buildCliente
     * writes them into endereco only when both are non-null and the city text is not blank.
     */
    private Long idCidade, idEstado;

    // ========================================================================
    // Listeners
    // ========================================================================

    private void openDatePicker(EditText txtData, View v) {
        // A fresh Calendar means the dialog opens at today, not at the date already in the field;
        // the same instance receives the picked date in setDateText.
        Calendar _calendar = Calendar.getInstance();
        Integer mDay = _calendar.get(Calendar.DAY_OF_MONTH);
        Integer mYear = _calendar.get(Calendar.YEAR);
        Integer mMonth = _calendar.get(Calendar.MONTH);
        txtData.setError(null);
        // DatePicker months are zero-based like Calendar's, so month index 2 with day 7 is
        // formatted by setDateText as "07/03/" plus the year.
        datePicker = new DatePickerDialog(this, (view, year1, monthOfYear, dayOfMonth) -> setDateText(_calendar, txtData, view, year1, monthOfYear, dayOfMonth), mYear, mMonth, mDay);
        datePicker.show();
    }

    private static void clearDateField(EditText txtData, View v) {
        txtData.setText("");
    }

    /**
     * Used as the tap handler of a date-and-time field: tapping wipes the current value and starts
     * a new date dialog, which then chains into the time dialog.
     */
    private void clearDateTimeField(EditText txtData, View v) {
        txtData.setError(null);
        txtData.setText("");
        showDateDialog(txtData);
    }

    /**
     * Clear-button handler of a date-and-time field: empties it and drops any error without
     * opening a dialog.
     */
    private static void clearDateTimeText(EditText txtData, View v) {
        txtData.setError(null);
        txtData.setText("");
    }

    /**
     * Writes the picked hour and minute into the Calendar created by openTimePicker, then shows
     * only the time part.
     */
    private static void setTimeFromPicker(Calendar _calendar, EditText txtHora, TimePicker timePicker1, int hourOfDay, int minute) {
        _calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        _calendar.set(Calendar.MINUTE, minute);
        // In "HH", hours run 0–23: hour 0, minute 5 is shown as "00:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String formatted = format.format(_calendar.getTime());
        txtHora.setText(formatted);
    }

    private void openTimePicker(EditText txtHora, View v) {
        // The text is emptied before the dialog opens, so dismissing the dialog without picking
        // leaves the field blank.
        txtHora.setError(null);
        txtHora.setText("");
        Calendar _calendar = Calendar.getInstance();
        Integer mHour = _calendar.get(Calendar.HOUR_OF_DAY);
        Integer mMinute = _calendar.get(Calendar.MINUTE);
        // The last argument true asks for a 24-hour picker, matching the "HH" format used to show
        // the result.
        timePicker = new TimePickerDialog(this, (view, hourOfDay, minute) -> setTimeFromPicker(_calendar, txtHora, view, hourOfDay, minute), mHour, mMinute, true);
        timePicker.show();
    }

    private static void clearHourField(EditText txtHora, View v) {
        txtHora.setText("");
    }

    /**
     * The field id goes out as "idCampo"; onBarcodeCampoResult matches the holder by the "idCampo"
     * extra of the returned intent.
     */
    private void openBarcodeScanner(FieldsPersonalizados fieldCampo, View v) {
        Intent intent = new Intent();
        intent.setClass(NewClienteActivity.this, BarcodeScannerActivity.class);
        intent.putExtra("idCampo", fieldCampo.getId());
        barcodeLauncher.launch(intent);
    }

    /**
     * Hides the soft keyboard before leaving, since the list field is filled by choice, not
     * typing; onOpcaoCampoResult matches the holder by the returned "idField" extra.
     */
    private void openOpcaoCampoSelector(FieldsPersonalizados fieldPersonalizado, View v) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = new Intent(NewClienteActivity.this, SelectOpcoesCampo.class);
        intent.putExtra("idFieldsPersonalizados", fieldPersonalizado.getId());
        intent.putExtra("nomeField", fieldPersonalizado.getNome());
        opcaoCampoLauncher.launch(intent);
    }

    // ========================================================================
    // Helper Methods
    // ========================================================================

    private void onDatePicked(final boolean[] hourSet, EditText editText, DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        if (!hourSet[0]) {
            showTimeDialog(editText);
            hourSet[0] = true;
        }
    }

    /**
     * Stores hour and minute into the shared calendar that onDatePicked already dated, then shows
     * both parts; the text set from the string resource is replaced at once by the formatted
     * value.
     */
    private void onTimePicked(EditText editText, TimePicker view, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // In "HH", hours run 0–23, so a time picked at hour 0 is shown as 00.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        editText.setText(R.string.txt_date_hour_formater);
        String sdfFormated = sdf.format(calendar.getTime());
        editText.setText(sdfFormated);
    }

    /**
     * Runs only on the editing path of onCreate, after setupListeners and
     * loadCamposPersonalizados. Blank values are skipped, so those views keep their layout
     * defaults.
     */
    private void fillClienteFields() {
        if (cliente != null) {
            binding.edtNome.setText(cliente.getNome());
            if (!StringUtils.isBlank(cliente.getTelefone())) {
                binding.edtTelefone.setText(cliente.getTelefone());
            }
            if (!StringUtils.isBlank(cliente.getTelefoneSecundario())) {
                binding.edtTelefoneSecundario.setText(cliente.getTelefoneSecundario());
            }
            // A stored code switches the code button to its clear icon and clearing action, the
            // same state onQrCodeResult sets after a scan.
            if (!StringUtils.isBlank(cliente.getQrcode())) {
                binding.edtCodigo.setText(cliente.getQrcode());
                binding.imgCodigo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_apagar_azul));
                binding.imgCodigo.setOnClickListener(qrClearClickListener());
            }
            if (endereco != null) {
                if (!StringUtils.isBlank(endereco.getLogradouro())) {
                    binding.edtLogradouro.setText(endereco.getLogradouro());
                }
                if (!StringUtils.isBlank(endereco.getNumero())) {
                    binding.edtNum.setText(endereco.getNumero());
                }
                if (!StringUtils.isBlank(endereco.getComplemento())) {
                    binding.edtComp.setText(endereco.getComplemento());
                }
                // A CEP of "0" is treated like a missing one and leaves the field empty.
                if (!StringUtils.isBlank(endereco.getCep()) && !endereco.getCep().equals("0")) {
                    binding.edtCep.setText(endereco.getCep());
                }
                if (!StringUtils.isBlank(endereco.getBairro())) {
                    binding.edtBairro.setText(endereco.getBairro());
                }

                // Both coordinates must be present; present but invalid ones only raise a toast
                // and leave location null.
                if (endereco.getLatitude() !=null && endereco.getLongitude() !=null) {
                    if (GeoUtils.isValidCoordinates(endereco.getLatitude(), endereco.getLongitude())) {
                        location = new LatLng(endereco.getLatitude(), endereco.getLongitude());
                        // The map is not ready yet at this point in onCreate, so this call does
                        // nothing; location is kept and onStyleLoaded later places the marker from
                        // it.
                        updateMapMarker(location);
                        updateLocationButton();
                    } else {
                        AppUtils.postToastOnMainThread(getString(R.string.txt_localizacao_nao_encontrada));
                    }
                }

                // The city label is looked up by id; a database error is only logged and the field
                // stays empty. idCidade/idEstado are not set here, so buildCliente keeps the
                // address's city unless the user picks a new one.
                if (endereco.getIdCidade() != null && endereco.getIdCidade() > 0) {
                    try {
                        EnderecoHelper ent = CheckmobApplication.getEnderecoHelperDao().queryForIdCidade(endereco.getIdCidade());
                        if (ent != null) {
                            binding.edtPaisEstadoCidade.setText(ent.getEnderecoHelper());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (cliente.getTipoCliente() != null && !StringUtils.isBlank(cliente.getTipoCliente())) {
                // Listeners are already attached, so each setChecked(true) runs its handler, which
                // empties the document field it shows; that is why the stored CPF or CNPJ is
                // written after the radio is checked.
                switch (cliente.getTipoCliente()) {
                    case "F":
                        binding.radioCpf.setChecked(true);
                        binding.radioCnpj.setChecked(false);
                        binding.radioNenhum.setChecked(false);
                        if (!StringUtils.isBlank(cliente.getCpf())) {
                            binding.edtCnpj.setVisibility(View.GONE);
                            binding.edtCpf.setVisibility(View.VISIBLE);
                            binding.edtCpf.setText(cliente.getCpf());
                        }
                        break;
                    case "J":
                        binding.radioCnpj.setChecked(true);
                        binding.radioCpf.setChecked(false);
                        binding.radioNenhum.setChecked(false);
                        if (!StringUtils.isBlank(cliente.getCnpj())) {
                            binding.edtCpf.setVisibility(View.GONE);
                            binding.edtCnpj.setVisibility(View.VISIBLE);
                            binding.edtCnpj.setText(cliente.getCnpj());
                        } else {
                            binding.edtCnpj.setVisibility(View.VISIBLE);
                        }
                        break;

                    case "N":
                        binding.radioNenhum.setChecked(true);
                        binding.radioCnpj.setChecked(false);
                        binding.radioCpf.setChecked(false);
                        binding.edtCpf.setVisibility(View.GONE);
                        binding.edtCnpj.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            if (!StringUtils.isBlank(cliente.getResponsavel())) {
                binding.edtResponsavel.setText(cliente.getResponsavel());
            }

            // A distance of 0 or less keeps the distance field hidden.
            if (cliente.getDistanciaCheckinCheckout() > 0) {
                binding.edtRangeDistancia.setVisibility(View.VISIBLE);
                binding.edtRangeDistancia.setText(String.valueOf(cliente.getDistanciaCheckinCheckout()));
            }

            if (!StringUtils.isBlank(cliente.getCargo())) {
                binding.edtCargo.setText(cliente.getCargo());
            }
            if (!StringUtils.isBlank(cliente.getEmail())) {
                binding.edtEmail.setText(cliente.getEmail());
            }
            if (!StringUtils.isBlank(cliente.getTelefoneResponsavel())) {
                binding.edtTelefoneResponsavel.setText(cliente.getTelefoneResponsavel());
            }
            // Blank stored documents clear the fields even if a radio handler above showed them.
            if (StringUtils.isBlank(cliente.getCpf())) {
                binding.edtCpf.setText("");
            }
            if (StringUtils.isBlank(cliente.getCnpj())) {
                binding.edtCnpj.setText("");
            }
            if (!StringUtils.isBlank(cliente.getInformacoesAdicionais())) {
                binding.edtInfoObservacao.setText(cliente.getInformacoesAdicionais());
            }
        }
    }

    /**
     * Rebuilds the list from the holders, skipping those with no EditText. A required field that
     * is still empty adds no entry; an optional one is added even with empty text. For list fields
     * the option id comes from the holder's own CamposPersonalizados (set by onOpcaoCampoResult or
     * fillCamposPersonalizados), not from the shown name.
     */
    private void collectCamposPersonalizados() {
        camposPersonalizados.clear();
        for (CampoHolder h : campos) {
            if (h.getEditText() != null) {
                if (h.getFieldPersonalizado().isObrigatorio()) {
                    if (!h.getEditText().getText().toString().isEmpty()) {
                        CamposPersonalizados campoPersonalizado = new CamposPersonalizados();
                        campoPersonalizado.setIdCampo(h.getFieldPersonalizado().getId());
                        campoPersonalizado.setFieldPersonalizado(h.getFieldPersonalizado());
                        if (h.getFieldPersonalizado().getTipo() == FieldType.LISTA.getCode()) {
                            campoPersonalizado.setIdOpcaoCampo(h.getCamposPersonalizados().getIdOpcaoCampo());
                        } else {
                            campoPersonalizado.setIdOpcaoCampo(null);
                            campoPersonalizado.setValor(h.getEditText().getText().toString());
                        }
                        campoPersonalizado.setCliente(cliente);
                        camposPersonalizados.add(campoPersonalizado);
                    }
                } else {
                    CamposPersonalizados campoPersonalizado = new CamposPersonalizados();
                    campoPersonalizado.setIdCampo(h.getFieldPersonalizado().getId());
                    campoPersonalizado.setFieldPersonalizado(h.getFieldPersonalizado());
                    if (h.getFieldPersonalizado().getTipo() == FieldType.LISTA.getCode()) {
                        campoPersonalizado.setIdOpcaoCampo(h.getCamposPersonalizados().getIdOpcaoCampo());
                    } else {
                        campoPersonalizado.setIdOpcaoCampo(null);
                        campoPersonalizado.setValor(h.getEditText().getText().toString());
                    }
                    campoPersonalizado.setCliente(cliente);
                    camposPersonalizados.add(campoPersonalizado);
                }
            }
        }
    }

    /**
     * Puts saved values back into the rows by matching each saved entry to every holder with the
     * same field id. Plain text values win; otherwise a saved option id is looked up to show the
     * option's name.
     */
    private void fillCamposPersonalizados() {
        if (cliente != null && camposPersonalizados!=null) {
            for (CamposPersonalizados c : camposPersonalizados) {
                for (CampoHolder cmp : campos) {
                    if (c != null && cmp.getEditText() != null && cmp.getCamposPersonalizados().getFieldPersonalizado().getId() == c.getFieldPersonalizado().getId()) {
                        if (cmp.getFieldPersonalizado().getId() == c.getFieldPersonalizado().getId()) {
                            if (!StringUtils.isBlank(c.getValor())) {
                                cmp.getEditText().setText(c.getValor());
                            } else if (!StringUtils.isBlank(c.getIdOpcaoCampo())) {
                                // The option id is kept as text, so Long.parseLong expects a
                                // numeric string here.
                                FieldsOpcoesCampo opcoesField = CheckmobApplication.getFieldsOpcoesCampoDao().searchByIdOpcaoCampo(Long.parseLong(c.getIdOpcaoCampo()));
                                if (opcoesField != null) {
                                    cmp.getEditText().setText(opcoesField.getNome());
                                    // Copying the id onto the holder is what lets
                                    // collectCamposPersonalizados keep this option when the user
                                    // saves without touching the field.
                                    cmp.getCamposPersonalizados().setIdOpcaoCampo(c.getIdOpcaoCampo());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only street and neighbourhood come from the CEP lookup; number, complement and city are left
     * as typed.
     */
    private void fillEndereco(Endereco end) {
        binding.edtLogradouro.setError(null);
        binding.edtBairro.setError(null);

        binding.edtLogradouro.setText(end.getLogradouro());
        binding.edtBairro.setText(end.getBairro());
        binding.edtLogradouro.requestFocus();
    }

    private static void scrollToView(final ScrollView scroll, final TextView view) {
        // getTop is relative to the view's parent, and 20 pixels above it keeps a little space
        // over the label.
        int scrollY = view.getTop() - 20;
        scroll.scrollTo(0, scrollY);
    }

    private void scrollToLocationLabel() {
        final ScrollView scroll = findViewById(R.id.scroll_root);
        final TextView lblGeolocalizacao = findViewById(R.id.lbl_geolocalizacao);
        // Posted so it runs after layout, when getTop has real values.
        scroll.post(() -> scrollToView(scroll, lblGeolocalizacao));
    }

    @SuppressLint("InflateParams")
    private void addCamposPersonalizados(List<FieldsPersonalizados> fields) {
        for (FieldsPersonalizados cp : fields) {

            if (cp.getReferencia() == null) {
                continue;
            }

            FieldType fieldType = FieldType.byCode(cp.getTipo());
            final CamposPersonalizados campoPersonalizado = new CamposPersonalizados();
            campoPersonalizado.setFieldPersonalizado(cp);
            campoPersonalizado.setIdCampo(cp.getId());
            campoPersonalizado.setCliente(cliente);
            camposPersonalizados.add(campoPersonalizado);

            View campo;
            final EditText editText;
            if (fieldType == FieldType.DATA) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_data, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                ImageButton clear = campo.findViewById(R.id.clear);
                editText = campo.findViewById(R.id.answer);
                if (isRestrictedEdit()) {
                    clear.setVisibility(View.GONE);
                }
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                // Long-click is turned off so date, date-time and time fields are changed only
                // through the pickers and their clear buttons.
                editText.setLongClickable(false);
                editText.setOnClickListener(value -> openDatePicker(editText, value));
                clear.setOnClickListener(value -> clearDateField(editText, value));
                binding.personalizados.addView(campo);
            } else if (fieldType == FieldType.DATAEHORA) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_data_hora, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                ImageButton clear = campo.findViewById(R.id.clear);
                editText = campo.findViewById(R.id.answer);
                if (isRestrictedEdit()) {
                    clear.setVisibility(View.GONE);
                }
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                editText.setLongClickable(false);
                // Tapping a date-and-time field clears it and starts the date-then-time dialogs;
                // the clear button below only clears.
                editText.setOnClickListener(value -> clearDateTimeField(editText, value));
                clear.setOnClickListener(value -> clearDateTimeText(editText, value));
                binding.personalizados.addView(campo);
            } else if (fieldType == FieldType.TEXTO) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_texto, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                editText = campo.findViewById(R.id.answer);
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                binding.personalizados.addView(campo);
            } else if (fieldType == FieldType.MONETARIO) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_monetario, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                editText = campo.findViewById(R.id.answer);
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                // Currency fields get a formatting watcher from TextWatchers; its output is what
                // collectCamposPersonalizados later stores as the value.
                editText.addTextChangedListener(TextWatchers.createCurrencyWatcher(editText));
                binding.personalizados.addView(campo);
            } else if (fieldType == FieldType.HORA) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_hora, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                ImageButton clear = campo.findViewById(R.id.clear);
                editText = campo.findViewById(R.id.answer);
                if (isRestrictedEdit()) {
                    clear.setVisibility(View.GONE);
                }
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                editText.setLongClickable(false);
                editText.setOnClickListener(value -> openTimePicker(editText, value));
                clear.setOnClickListener(value -> clearHourField(editText, value));
                binding.personalizados.addView(campo);
            } else if (fieldType == FieldType.NUMERICO) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_numerico, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                editText = campo.findViewById(R.id.answer);
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                editText.addTextChangedListener(new TextWatchers.DecimalTextWatcher(editText, 100, 4));
                binding.personalizados.addView(campo);
            } else if (fieldType == FieldType.BARCODE) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_barcode, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                ImageButton barcode = campo.findViewById(R.id.barcode);
                editText = campo.findViewById(R.id.answer);
                if (isRestrictedEdit()) {
                    barcode.setVisibility(View.GONE);
                }
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                // Scanning writes into this row through onBarcodeCampoResult, matched by the field
                // id sent with the scanner intent.
                barcode.setOnClickListener(v -> openBarcodeScanner(cp, v));
                binding.personalizados.addView(campo);
            } else if (fieldType == FieldType.LISTA) {
                campo = getLayoutInflater().inflate(R.layout.row_campo_lista, null);
                TextInputLayout inputLayout = campo.findViewById(R.id.inputLayout);
                editText = campo.findViewById(R.id.answer);
                if (cp.isObrigatorio()) {
                    inputLayout.setHint(cp.getNome() + "*");
                } else {
                    inputLayout.setHint(cp.getNome());
                }
                // Tapping opens the option list; the shown text is the option name while its id is
                // kept on the holder's CamposPersonalizados.
                editText.setOnClickListener(view -> openOpcaoCampoSelector(cp, view));
                binding.personalizados.addView(campo);
            } else {
                editText = null;
            }

            // Disabling each EditText is needed because disabling the personalizados container in
            // disableFormFields does not disable its children.
            if (isRestrictedEdit() && editText != null) {
                editText.setEnabled(false);
            }
            final CampoHolder campoHolder = new CampoHolder(editText, cp, campoPersonalizado);
            campos.add(campoHolder);
        }
    }

    /**
     * Needs the map, its loaded style and a non-null point; if any is missing nothing changes, not
     * even location. The "geojson_source_id" source exists only after onStyleLoaded added it. The
     * camera jumps to zoom 15 on the point.
     */
    private void updateMapMarker(LatLng latLng) {
        if (mapboxMap != null && mapboxMap.getStyle() != null && latLng != null) {
            GeoJsonSource geoJsonSource = (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");
            if (geoJsonSource != null) {
                location = latLng;
                geoJsonSource.setGeoJson(GeoJsonFeatures.fromLatLng(location.getLatitude(), location.getLongitude()));
                mapboxMap.setCameraPosition(new CameraPosition.Builder().target(location).zoom(15.00).build());
            }
        }
    }

    private boolean isEditing() {
        return isEdit || isEditFromDetails;
    }

    /**
     * True when editing, appCliente exists, client editing is off and coordinate editing is on.
     * onCreate then calls disableFormFields and addCamposPersonalizados locks the custom rows,
     * while the location button is left enabled.
     */
    private boolean isRestrictedEdit() {
        return appCliente != null && isEditing() && !appCliente.isEditarCliente() && appCliente.isEditarCoordenadaCliente();
    }

    private void showDateDialog(EditText editText) {
        // A new flag per dialog means each date dialog chains into the time dialog at most once.
        final boolean[] hourSet = {false};
        DatePickerDialog.OnDateSetListener listener = (view, year, month, day) -> onDatePicked(hourSet, editText, view, year, month, day);
        DatePickerDialog dateDialog = new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    // ========================================================================
    // Segmento Validation
    // ========================================================================

    private boolean validateSegmentos() {
        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return true;
        }

        if (!appCliente.isUtilizarSegmento()) {
            return false;
        }

        try {
            List<Grupo> gruposAtivos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            List<Segmento> segmentosAtivos = CheckmobApplication.getSegmentoDao()
                    .getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), gruposAtivos);

            if (segmentosAtivos == null || segmentosAtivos.isEmpty()) {
                AppUtils.postToastOnMainThread(getString(R.string.err_sem_segmentos, new LabelCache().getSegmentLabel(this)));
                return true;
            }
        } catch (SQLException e) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return true;
        }
        return false;
    }

    private void showTimeDialog(EditText editText) {
        TimePickerDialog.OnTimeSetListener onTimeSetListener = (view, hour, minute) -> onTimePicked(editText, view, hour, minute);
        // true selects 24-hour mode, matching the "HH" format in onTimePicked.
        TimePickerDialog timeDialog = new TimePickerDialog(this, onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timeDialog.show();
    }

    // ========================================================================
    // Setup Methods
    // ========================================================================

    private void registerActivityLaunchers() {
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, which is why onCreate calls this method.
        qrCodeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onQrCodeResult
        );

        barcodeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onBarcodeCampoResult
        );

        locationLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onLocationResult
        );

        opcaoCampoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onOpcaoCampoResult
        );

        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onFotoResult
        );

        cidadeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCidadeResult
        );
    }

    private void setupMapView() {
        // A new empty Bundle is passed instead of savedInstanceState, so no saved map state is
        // restored here.
        binding.mapView.onCreate(new Bundle());
        binding.mapView.getMapAsync(this::onMapReady);
    }

    private void focusFirstField() {
        // Initial focus goes to focusView rather than to an input field.
        binding.focusView.requestFocus();
    }

    private void setupListeners() {
        // Attached before loadCamposPersonalizados and fillClienteFields, so radio changes made
        // while filling already run these handlers.
        binding.btnEndereco.setOnClickListener(this::onLocationClick);
        binding.imgFoto1.setOnClickListener(this::onCameraClick);
        binding.imgCodigo.setOnClickListener(qrScanClickListener());
        binding.radioCnpj.setOnCheckedChangeListener(this::onCnpjChecked);
        binding.radioCpf.setOnCheckedChangeListener(this::onCpfChecked);
        binding.radioNenhum.setOnCheckedChangeListener(this::onNaoPossuiChecked);
        binding.linearProximo.setOnClickListener(this::onSaveClick);

        binding.edtCep.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires only when a single edit puts nine characters in, such as a
                // whole masked value "12345-678".
                if (count == 9) {
                    // On a slow or missing connection no lookup is made; both address fields show
                    // an error and focus moves to the street.
                    if (NetworkUtils.isConnectionFast(NewClienteActivity.this)) {
                        fetchEnderecoByCep(s.toString());
                    } else {
                        binding.edtLogradouro.setError(getString(R.string.no_internet_address));
                        binding.edtBairro.setError(getString(R.string.no_internet_neighborhood));
                        binding.edtLogradouro.requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        binding.edtPaisEstadoCidade.setOnClickListener(this::onCityClick);
    }

    private void fetchEnderecoByCep(String cep) {
        // The dash is removed before the lookup, so "12345-678" is sent as "12345678".
        String cepFormatado = cep.replace("-", "");
        // The lookup runs on the io scheduler and its result is delivered on the main thread.
        new ViaCepLookup().createEnderecoObservable(cepFormatado)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Endereco>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Endereco endereco) {
                        runOnUiThread(() -> showEndereco(endereco));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any lookup failure, including network errors, ends up here.
                        runOnUiThread(() -> showAddressNotFound());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void showEndereco(Endereco endereco) {
                        fillEndereco(endereco);
                    }

                    private void showAddressNotFound() {
                        // This reads the activity's endereco field, so when an address came in
                        // with the bundle no not-found error is shown.
                        if (endereco == null) {
                            binding.edtLogradouro.setError(getString(R.string.address_not_found));
                            binding.edtBairro.setError(getString(R.string.neighborhood_not_found));
                            binding.edtLogradouro.requestFocus();
                        }
                    }
                });
    }

    /**
     * Ungrouped client fields ("C") come first under a header with the additional-information
     * title; then every field group of type 1 that has fields gets its own header and rows. The
     * static label is hidden in both branches. A database error is only logged, leaving whatever
     * rows were already added.
     */
    private void loadCamposPersonalizados() {
        try {
            List<FieldsPersonalizados> camposSemGrupo = CheckmobApplication.getFieldsPersonalizadosDao().getFieldsSemGrupo("C");
            if (camposSemGrupo.size() > 0) {
                binding.lblInformacoesAdicionais.setVisibility(View.GONE);
                FieldGroupBinding fieldGrupoBinding = FieldGroupBinding.inflate(getLayoutInflater());
                fieldGrupoBinding.lblNomeGrupo.setText(getString(R.string.txt_informacoes_adicionais));
                binding.personalizados.addView(fieldGrupoBinding.getRoot());
                addCamposPersonalizados(camposSemGrupo);
            } else {
                binding.lblInformacoesAdicionais.setVisibility(View.GONE);
            }

            List<GrupoCampo> grupoCampos = CheckmobApplication.getGrupoCampoDao().listGrupoCampoByTipo(1);
            if (grupoCampos.size() > 0) {
                for (GrupoCampo grupoCampo : grupoCampos) {
                    List<FieldsPersonalizados> fieldsGrupo = CheckmobApplication.getFieldsPersonalizadosDao().searchByIdGrupoCampo(grupoCampo.getId());
                    if (fieldsGrupo.size() > 0) {
                        FieldGroupBinding fieldGrupoBinding = FieldGroupBinding.inflate(getLayoutInflater());
                        fieldGrupoBinding.lblNomeGrupo.setText(grupoCampo.getNome());
                        binding.personalizados.addView(fieldGrupoBinding.getRoot());
                        addCamposPersonalizados(fieldsGrupo);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // ========================================================================
    // Activity Result Handlers
    // ========================================================================

    private void onQrCodeResult(ActivityResult result) {
        // A code over 500 characters is rejected: a 501-character scan clears the field and shows
        // the too-long toast with "500". Otherwise the code is shown and the button switches to
        // its clear action.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String barcode = result.getData().getStringExtra("barcode");
            if (!StringUtils.isBlank(barcode)) {
                if (barcode.length() > 500) {
                    binding.edtCodigo.setText("");
                    Toast.makeText(this, String.format(getString(R.string.error_too_long), "500"), Toast.LENGTH_SHORT).show();
                } else {
                    binding.edtCodigo.setText(barcode);
                    binding.imgCodigo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_apagar_azul));
                    binding.imgCodigo.setOnClickListener(qrClearClickListener());
                }
            }
        }
    }

    private void onBarcodeCampoResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            String barcode = data.getStringExtra("barcode");
            for (CampoHolder h : campos) {
                // A missing "idCampo" extra gives -1, which matches no holder unless a field id is
                // -1; every holder with the matching id gets the scanned text.
                if (h.getFieldPersonalizado().getId() == data.getLongExtra("idCampo", -1)) {
                    h.getEditText().setText(barcode);
                }
            }
        }
    }

    private void onLocationResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // Missing extras default to 0.0; invalid coordinates only raise a toast and keep the
            // previous location.
            double latitude = data.getDoubleExtra("LAT", 0.0);
            double longitude = data.getDoubleExtra("LNG", 0.0);
            if (GeoUtils.isValidCoordinates(latitude, longitude)) {
                location = new LatLng(latitude, longitude);
                updateMapMarker(location);
            } else {
                AppUtils.postToastOnMainThread(getString(R.string.txt_localizacao_nao_encontrada));
            }
            // Runs whether or not the new point was accepted, so the map block and label always
            // reflect the current location.
            updateLocationButton();
        }
    }

    private void onOpcaoCampoResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            for (CampoHolder h : campos) {
                if (h.getFieldPersonalizado().getId() == data.getLongExtra("idField", -1)) {
                    h.getEditText().setError(null);
                    String nome = data.getStringExtra("nome");
                    // A missing name or the "none" label resets the option id to "0", the value to
                    // the text "null", and empties the field; otherwise the chosen id is stored as
                    // text and its name shown.
                    if (nome != null && !nome.equals(getString(R.string.txt_nenhum))) {
                        h.getCamposPersonalizados().setIdOpcaoCampo(String.valueOf(data.getLongExtra("id", 0)));
                        h.getEditText().setText(nome);
                    } else {
                        h.getCamposPersonalizados().setIdOpcaoCampo(String.valueOf(0));
                        h.getCamposPersonalizados().setValor("null");
                        h.getEditText().setText("");
                    }
                    if (getCurrentFocus() != null) {
                        getCurrentFocus().clearFocus();
                    }
                    h.getEditText().setFocusable(true);
                }
            }
        }
    }

    private void onFotoResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            String fotoPath = data.getStringExtra("path");
            // A missing date extra gives 0, i.e. the start of the epoch.
            Date takenAt = new Date(data.getLongExtra("date", 0));
            // The Foto is only built here; onSaveClick persists it. It references cliente as it is
            // at this moment, which is still null for a new client until buildCliente runs.
            foto = new Foto();
            foto.setCliente(cliente);
            foto.setPathMobile(fotoPath);
            foto.setDataFoto(takenAt);
            foto.setTipo(AttachmentType.CLIENTE.getCode());
            foto.setEnviadoWeb(false);
            foto.setEnviadoS3(false);
            ImageUtils.loadImage(this, new File(foto.getPathMobile()), binding.imgFoto1);
        }
    }

    private void onCidadeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            binding.edtPaisEstadoCidade.setText(data.getStringExtra("enderecoHelper"));
            // Missing extras give 0 for both ids.
            idCidade = data.getLongExtra("idCidade", 0);
            idEstado = data.getLongExtra("idEstado", 0);
        }
    }

    // ========================================================================
    // View Click Handlers
    // ========================================================================

    private View.OnClickListener qrScanClickListener() {
        // The code button switches between two modes: scan (this listener, scan icon) and clear
        // (qrClearClickListener, delete icon); each mode change swaps icon and listener together.
        return this::onQrScanClick;
    }

    private void onQrScanClick(View v) {
        Intent intent = new Intent();
        intent.setClass(NewClienteActivity.this, QrCodeScannerActivity.class);
        qrCodeLauncher.launch(intent);
    }

    private View.OnClickListener qrClearClickListener() {
        return this::onQrClearClick;
    }

    /**
     * Clearing the code puts the button back into scan mode.
     */
    private void onQrClearClick(View v) {
        binding.edtCodigo.setText("");
        binding.imgCodigo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_qrcode_scan));
        binding.imgCodigo.setOnClickListener(qrScanClickListener());
    }

    private void onLocationClick(View v) {
        // With location services off only a toast is shown; otherwise the current point, if any,
        // is passed so the picker can start there.
        if (NetworkUtils.isLocationEnabled()) {
            Intent intent = new Intent(this, SelectLocationActivity.class);
            if (location != null) {
                intent.putExtra("LAT", location.getLatitude());
                intent.putExtra("LNG", location.getLongitude());
            }
            locationLauncher.launch(intent);
        } else {
            Toast.makeText(this, R.string.ativar_gps, Toast.LENGTH_SHORT).show();
        }
    }

    private void onCameraClick(View v) {
        Intent intent = new Intent();
        // A preference chooses between the two camera screens; both receive the low video
        // quality's width and height.
        if (AppPreferences.isCameraLegacy()) {
            intent.setClass(NewClienteActivity.this, CameraActivity.class);
        } else {
            intent.setClass(NewClienteActivity.this, NewCameraActivity.class);
        }
        intent.putExtra("width", VideoQuality.BAIXA.getWidth());
        intent.putExtra("height", VideoQuality.BAIXA.getHeight());
        cameraLauncher.launch(intent);
    }

    /**
     * The three radios are kept exclusive by hand: checking one unchecks the other two (whose
     * handlers then do nothing) and shows only its own document field, emptied.
     */
    private void onCnpjChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.radioNenhum.setChecked(false);
            binding.radioCpf.setChecked(false);
            binding.edtCpf.setVisibility(View.GONE);
            binding.inputTextCpf.setVisibility(View.GONE);
            binding.edtCnpj.setVisibility(View.VISIBLE);
            binding.inputTextCnpj.setVisibility(View.VISIBLE);
            binding.edtCnpj.requestFocus();
            binding.edtCnpj.setText(null);
        }
    }

    private void onCpfChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.radioCnpj.setChecked(false);
            binding.radioNenhum.setChecked(false);
            binding.edtCnpj.setVisibility(View.GONE);
            binding.inputTextCnpj.setVisibility(View.GONE);
            binding.edtCpf.setText(null);
            binding.edtCpf.setVisibility(View.VISIBLE);
            binding.inputTextCpf.setVisibility(View.VISIBLE);
            binding.edtCpf.requestFocus();
        }
    }

    /**
     * Hides and empties both document fields.
     */
    private void onNaoPossuiChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.radioCnpj.setChecked(false);
            binding.radioCpf.setChecked(false);
            binding.edtCnpj.setVisibility(View.GONE);
            binding.edtCnpj.setText(null);
            binding.inputTextCnpj.setVisibility(View.GONE);
            binding.edtCpf.setVisibility(View.GONE);
            binding.edtCpf.setText(null);
            binding.inputTextCpf.setVisibility(View.GONE);
        }
    }

    /**
     * Steps in order: buildCliente (which may mark a blank name or required code), name check,
     * code check unless codes are generated, email check if filled, first empty required custom
     * field, same-name check, then photo save and hand-off. Any failed check returns and leaves
     * the screen open.
     */
    private void onSaveClick(View v) {
        formValid = true;
        buildCliente();
        // Keeps buildCliente's verdict before the name check overwrites formValid; a blank name
        // already returns at the name check, so at the code check a false value means a required
        // code is blank.
        boolean codigoValido = formValid;
        formValid = ValidationUtils.validateRequiredField(binding.edtNome, getApplication().getString(R.string.txt_preencher_nome));
        if (!formValid) {
            return;
        }
        if (!codigoValido && !appCliente.isHabilitaQRCodeAutomatico()) {
            formValid = false;
            binding.edtCodigo.setError(getString(R.string.txt_preencher));
            binding.edtCodigo.requestFocus();
            return;
        }
        // buildCliente has normally filled an empty code already when generation is on; this only
        // fills one if the field is still empty.
        if (appCliente.isHabilitaQRCodeAutomatico() && binding.edtCodigo.getText().toString().isEmpty()) {
            String codigo = UUID.randomUUID().toString();
            binding.edtCodigo.setText(codigo);
        }
        if (!StringUtils.isBlank(StringUtils.getEditTextValue(binding.edtEmail))) {
            formValid = ValidationUtils.validateEmail(binding.edtEmail);
            if (!formValid) {
                Toast.makeText(this, getApplication().getString(R.string.txt_email_invalido), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Only the first empty required field is flagged and focused before returning.
        for (CampoHolder h : campos) {
            if (h.getEditText() != null && h.getFieldPersonalizado().isObrigatorio()) {
                if (h.getEditText().getText().toString().isEmpty()) {
                    h.getEditText().requestFocus();
                    ValidationUtils.validateRequiredField(h.getEditText(), getString(R.string.txt_preencher));
                    return;
                }
            }
        }

        /* Check existing name*/
        try {
            // Names are compared ignoring case after trimming; another client with the same name
            // but a different id blocks the save, while a lookup error is only logged and saving
            // continues.
            Cliente clienteBanco = CheckmobApplication.getClienteDao().getByNameIgnoreCase(cliente.getNome().trim());
            if (clienteBanco != null && clienteBanco.getId() != cliente.getId()) {
                AppUtils.postToastOnMainThread(getString(R.string.cliente_ja_cadastrado, new LabelCache().getClientLabel(this).toLowerCase(), cliente.getNome()));
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            List<Grupo> grupos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            segmentos = CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), grupos);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The photo row is written before leaving so the next screen receives a cliente that
        // already points to it.
        if (foto != null) {
            CheckmobApplication.getFotoDao().createOrUpdate(foto);
            cliente.setFotoCliente(foto);
        }
        // Editing flags, pass-through ids, cliente, endereco (possibly null) and the rebuilt
        // custom values travel in one nested bundle; this screen then finishes, so back does not
        // return to it.
        Intent intent = new Intent(NewClienteActivity.this, SelectSegmentoForClienteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("IDSEGMENTOS", segmentoIds);
        bundle.putString("IDPESSOAS", pessoaIds);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putBoolean("isEditFromDetails", isEditFromDetails);
        bundle.putSerializable("CLIENTE", cliente);
        bundle.putSerializable("ENDERECO", endereco);
        bundle.putSerializable("FieldsPersonalizados", (Serializable) camposPersonalizados);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    private void onCityClick(View v) {
        Intent intent = new Intent(this, SelectCityForClienteActivity.class);
        cidadeLauncher.launch(intent);
    }

    // ========================================================================
    // Map Callbacks
    // ========================================================================

    private void onStyleLoaded(Style style) {
        // The source must exist before the layer that names it; the marker is then drawn for any
        // location set before the map was ready.
        style.addSource(new GeoJsonSource("geojson_source_id"));
        addSymbolLayer(style);
        updateMapMarker(location);
    }

    private void onMapReady(MapboxMap map) {
        mapboxMap = map;

        if (mapboxMap.getStyle() == null) {
            // The marker image is registered on the style as "icon_id" so addSymbolLayer can refer
            // to it by that name.
            mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/mapbox/streets-v11").withImage("icon_id",
                    BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default)), this::onStyleLoaded);
        } else {
            // The style is already loaded here, so only the marker needs updating.
            updateMapMarker(location);
        }

        mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    // ========================================================================
    // Layer Helpers
    // ========================================================================

    private void addSymbolLayer(@NonNull Style style) {
        // Overlap is allowed so the marker is drawn even when it collides with map labels; the
        // offset shifts the icon 8 units up.
        style.addLayer(new SymbolLayer("marker_layer_id", "geojson_source_id")
                .withProperties(
                        PropertyFactory.iconImage("icon_id"),
                        PropertyFactory.iconAllowOverlap(Boolean.TRUE),
                        PropertyFactory.iconSize(1.0f),
                        PropertyFactory.iconOffset(new Float[] {0f, -8f})
                ));
    }

    // ========================================================================
    // Lifecycle
    // ========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: validateSegmentos may finish before anything else is set up, launchers
        // must be registered before start, and loadCamposPersonalizados must build the holders
        // before fillCamposPersonalizados matches values to them.
        super.onCreate(savedInstanceState);
        binding = ActivityNewClienteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        appCliente = CheckmobApplication.getAppCliente();

        if (validateSegmentos()) {
            finish();
            return;
        }

        // When addresses are not marked as saved in preferences, GeoUtils is asked to retry
        // resetting them.
        if (!AppPreferences.isAddressSaved()) {
            GeoUtils.retryResetAddresses(this);
        }

        AppUtils.updateTaskDescription(this);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // Get Intent Extras
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            isEdit = bundle.getBoolean("isEdit");
            isEditFromDetails = bundle.getBoolean("isEditFromDetails", false);
            segmentoIds = bundle.getString("IDSEGMENTOS", null);
            pessoaIds = bundle.getString("IDPESSOAS", null);
            cliente = (Cliente) bundle.getSerializable("CLIENTE");
            endereco = (Endereco) bundle.getSerializable("ENDERECO");
            // Unchecked cast of the list put by the sender; a missing list becomes an empty one so
            // later code can add to it.
            camposPersonalizados = (List<CamposPersonalizados>) bundle.getSerializable("FieldsPersonalizados");
            if (camposPersonalizados == null) {
                camposPersonalizados = new ArrayList<>();
            }
        } else {
            camposPersonalizados = new ArrayList<>();
        }

        registerActivityLaunchers();
        focusFirstField();
        setupListeners();
        loadCamposPersonalizados();
        setupMapView();

        // Runs after loadCamposPersonalizados so the custom rows have already been built disabled.
        if (isRestrictedEdit()) {
            disableFormFields();
            scrollToLocationLabel();
        }

        if (isEditing()) {
            if (cliente != null && cliente.getFotoCliente() != null) {
                ImageUtils.loadImage(this, new File(cliente.getFotoCliente().getPathMobile()), binding.imgFoto1);
            }
        }

        // The code row is hidden by default and shown only when QR-code check-in is enabled;
        // buildCliente then requires it.
        if (appCliente.isUtilizaQRCodeCheckIn()) {
            binding.linearCodigo.setVisibility(View.VISIBLE);
        }

        final String titulo;

        if (isEditing()) {
            titulo = String.format(getString(R.string.txt_editar_cliente), new LabelCache().getClientLabel(this));
            fillClienteFields();
            fillCamposPersonalizados();
        } else {
            titulo = String.format(getString(R.string.txt_novo_generico), new LabelCache().getClientLabel(this));
        }

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(titulo);
        setSupportActionBar(binding.toolbar);

        int totalPessoas = 0;
        try {
            // Loaded again here (validateSegmentos only checked them) to pick the button label.
            List<Grupo> grupos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            segmentos = CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), grupos);
            totalPessoas = CheckmobApplication.getPessoaDao().listAtivosByIdUsuario().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With no segments and no active people the button reads as send instead of next; it still
        // opens the same segment screen.
        if (segmentos.size() == 0 && totalPessoas == 0) {
            binding.lblProximo.setText(R.string.btn_send);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the form without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * MapView needs every lifecycle call forwarded from the activity; this and the following
     * overrides do only that.
     */
    @Override
    protected void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Map state is written into outState before the activity's own state.
        binding.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * cont is 1 when endereco is created in this call (new client, or editing a client with no
     * main address) and 0 when an existing address was loaded or a database error occurred; only a
     * newly created address that stays empty is dropped. When editing, the main address is
     * reloaded from the database, replacing the bundle's copy. New ids are max + 1: with a highest
     * client id of 41 the new client gets 42.
     */
    private void buildCliente() {
        int cont = 1;
        if (isEditing()) {
            if (cliente != null) {
                try {
                    endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente);
                    if (endereco == null) {
                        endereco = new Endereco();
                        endereco.setId(CheckmobApplication.getEnderecoDao().getMaxId() + 1);
                        endereco.setEnderecoPrincipal(true);
                    } else {
                        cont = 0;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    cont = 0;
                }
            } else {
                cont = 0;
            }
        } else {
            cliente = new Cliente();
            endereco = new Endereco();
            try {
                cliente.setId(CheckmobApplication.getClienteDao().getMaxId() + 1);
                endereco.setId(CheckmobApplication.getEnderecoDao().getMaxId() + 1);
                endereco.setEnderecoPrincipal(true);
            } catch (SQLException e) {
                e.printStackTrace();
                cont = 0;
            }
        }
        if (cliente != null) {
            // With automatic codes on, an empty code field gets a random UUID before it is copied
            // into cliente.
            if (appCliente.isHabilitaQRCodeAutomatico() && binding.edtCodigo.getText().toString().isEmpty()) {
                String codigo = UUID.randomUUID().toString();
                binding.edtCodigo.setText(codigo);
            }
            cliente.setEditado(isEditing());
            cliente.setNome(binding.edtNome.getText().toString());
            cliente.setIdClienteCinq(SessionManager.getInstance().getClientId());
            cliente.setNome(binding.edtNome.getText().toString());
            cliente.setQrcode(binding.edtCodigo.getText().toString());
            // The checked radio sets the type letter ("F", "J" or "N") and copies only that type's
            // document field.
            if (binding.radioCpf.isChecked()) {
                cliente.setTipoCliente("F");
                if (binding.edtCpf.getText() != null) {
                    cliente.setCpf(binding.edtCpf.getText().toString());
                }
            } else if (binding.radioCnpj.isChecked()) {
                cliente.setTipoCliente("J");
                if (binding.edtCnpj.getText() != null) {
                    cliente.setCnpj(binding.edtCnpj.getText().toString());
                }
            } else if (binding.radioNenhum.isChecked()) {
                cliente.setTipoCliente("N");
            }
            cliente.setTelefone(binding.edtTelefone.getText().toString());
            cliente.setTelefoneSecundario(binding.edtTelefoneSecundario.getText().toString());
            cliente.setTelefoneResponsavel(binding.edtTelefoneResponsavel.getText().toString());
            cliente.setResponsavel(binding.edtResponsavel.getText().toString());
            cliente.setCargo(binding.edtCargo.getText().toString());
            cliente.setEmail(binding.edtEmail.getText().toString());
            // An empty distance field stores 0, which fillClienteFields treats as no distance.
            if (!binding.edtRangeDistancia.getText().toString().isEmpty()) {
                cliente.setDistanciaCheckinCheckout(Integer.parseInt(binding.edtRangeDistancia.getText().toString()));
            } else {
                cliente.setDistanciaCheckinCheckout(0);
            }
            cliente.setInformacoesAdicionais(binding.edtInfoObservacao.getText().toString());
            cliente.setDataAtualizacao(new Date(System.currentTimeMillis()));
        }
        if (cliente != null) {
            endereco.setCliente(cliente);
        }
        // City and state ids change only after the city picker returned and the city field is not
        // blank; otherwise endereco keeps its ids.
        if (!StringUtils.isBlank(StringUtils.getEditTextValue(binding.edtPaisEstadoCidade))) {
            if (idCidade != null && idEstado != null) {
                endereco.setIdCidade(idCidade);
                endereco.setIdEstado(idEstado);
            }
        }
        if (location != null) {
            endereco.setLatitude(location.getLatitude());
            endereco.setLongitude(location.getLongitude());
        }
        endereco.setLogradouro(StringUtils.getEditTextValue(binding.edtLogradouro));
        endereco.setTitulo(StringUtils.getEditTextValue(binding.edtLogradouro));
        endereco.setNumero(StringUtils.getEditTextValue(binding.edtNum));
        endereco.setComplemento(StringUtils.getEditTextValue(binding.edtComp));
        endereco.setBairro(StringUtils.getEditTextValue(binding.edtBairro));
        // A non-blank CEP is stored from getRawText, not from the displayed text.
        if (StringUtils.isBlank(StringUtils.getEditTextValue(binding.edtCep))) {
            endereco.setCep("");
        } else {
            endereco.setCep(binding.edtCep.getRawText());
        }

        // a newly created address is dropped when left empty
        if (cont != 0) {
            // With endereco set to null, onSaveClick sends no address to the next screen.
            if (GeoUtils.isEmptyAddress(endereco)) {
                endereco = null;
            }
        }

        if (StringUtils.isBlank(StringUtils.getEditTextValue(binding.edtNome))) {
            formValid = false;
        }

        // When the code row is in use a blank code marks the form invalid; onSaveClick then errors
        // unless codes are generated.
        if (appCliente.isUtilizaQRCodeCheckIn()) {
            if (StringUtils.isBlank(StringUtils.getEditTextValue(binding.edtCodigo))) {
                formValid = false;
            }
        }

        // Rebuilt on every save attempt, so the list always matches the current views.
        collectCamposPersonalizados();
    }

    /**
     * Disables the standard inputs, radios and map, greys the code button with the delete icon,
     * and hides the photo label and the save container. Custom rows are disabled in
     * addCamposPersonalizados, since disabling their container does not reach them.
     */
    private void disableFormFields() {
        binding.inputLayoutNome.setEnabled(false);
        binding.inputLayoutTelefone.setEnabled(false);
        binding.inputLayoutCodigo.setEnabled(false);
        binding.edtLogradouro.setEnabled(false);
        binding.edtNum.setEnabled(false);
        binding.edtComp.setEnabled(false);
        binding.edtBairro.setEnabled(false);
        binding.edtCep.setEnabled(false);
        binding.edtResponsavel.setEnabled(false);
        binding.edtCargo.setEnabled(false);
        binding.edtEmail.setEnabled(false);
        binding.edtTelefoneResponsavel.setEnabled(false);
        binding.edtCpf.setEnabled(false);
        binding.edtCnpj.setEnabled(false);
        binding.edtPaisEstadoCidade.setEnabled(false);
        binding.edtInfoObservacao.setEnabled(false);
        binding.edtRangeDistancia.setEnabled(false);
        binding.imgCodigo.setEnabled(false);
        binding.radioCnpj.setEnabled(false);
        binding.radioCpf.setEnabled(false);
        binding.radioNenhum.setEnabled(false);
        binding.mapView.setEnabled(false);
        binding.personalizados.setEnabled(false);
        binding.imgCodigo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_apagar_azul));
        ImageUtils.tintImageView(binding.imgCodigo, R.color.gray_disabled);
        binding.labelFotos.setVisibility(View.GONE);
        binding.containerProximo.setVisibility(View.GONE);
    }

    /**
     * With a location the map block shows and the label offers to change it; without one the map
     * hides and the label offers to add one.
     */
    private void updateLocationButton() {
        boolean hasLocation = location != null;
        binding.rlMapView.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        binding.lblAddGeolocalizacao.setText(hasLocation ? R.string.alterar_localizacao_exata : R.string.adicionar_localizacao_exata);
    }

    /**
     * Writes the picked day into the given Calendar and shows it as "dd/MM/yyyy", e.g. day 5 of
     * month index 0 becomes "05/01/" plus the year.
     */
    private static void setDateText(Calendar calendar, EditText text, DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String formatted = format.format(calendar.getTime());
        text.setText(formatted);
    }

    /**
     * Links a field definition, the input shown for it (null for unhandled types) and the value
     * object that list option ids are written to. It is matched by field id in the result handlers
     * and read by collectCamposPersonalizados.
     */
    private static class CampoHolder {

        private final FieldsPersonalizados fieldPersonalizado;
        private final EditText editText;
        private final CamposPersonalizados camposPersonalizados;

        CampoHolder(EditText editText, FieldsPersonalizados fieldPersonalizado, CamposPersonalizados camposPersonalizados) {
            this.editText = editText;
            this.fieldPersonalizado = fieldPersonalizado;
            this.camposPersonalizados = camposPersonalizados;
        }

        CamposPersonalizados getCamposPersonalizados() {
            return camposPersonalizados;
        }

        EditText getEditText() {
            return editText;
        }

        FieldsPersonalizados getFieldPersonalizado() {
            return fieldPersonalizado;
        }
    }

}
