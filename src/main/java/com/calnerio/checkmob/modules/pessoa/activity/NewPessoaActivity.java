/*
 * Builds a form for creating or editing a person record (a Pessoa with an optional main Endereco
 * and custom field values), then either hands the data on or saves it. onCreate reads the incoming
 * bundle and builds the custom field rows from the local DAOs. It fills those rows and the fixed
 * fields from any passed record, and starts a Mapbox map that shows one marker for the chosen
 * coordinates. The city, location, barcode and list-option pickers return through activity result
 * launchers that write into the form. On save, prepareData copies the form into new or loaded
 * objects and validation runs; the result then goes to a client picker, a background save task, or
 * the local database.
 */
package com.calnerio.checkmob.modules.pessoa.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.BarcodeScannerActivity;
import com.calnerio.checkmob.modules.cliente.activity.SelectCityForClienteActivity;
import com.calnerio.checkmob.modules.cliente.activity.SelectLocationActivity;
import com.calnerio.checkmob.modules.cliente.activity.SelectOpcoesCampo;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import app.model2.FieldType;
import app.text.TextWatchers;
import app.util.NetworkUtils;
import app.util.ValidationUtils;
import app.databinding.NewPessoaBinding;
import account.SessionManager;
import app.pessoa.task.SavePessoaTask;
import geo.GeoJsonFeatures;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the form state between callbacks: the record being edited, the picked city ids and
 * coordinates, and one CampoRow for each rendered custom field.
 */
public class NewPessoaActivity extends AppCompatActivity {

    /**
     * Used only by the date-and-time flow. showDatePicker and showTimePicker both read and write
     * it, so each new date-time pick starts from the previous choice; pickDate and pickTime use
     * local calendars instead.
     */
    private Calendar calendar = Calendar.getInstance();

    private NewPessoaBinding binding;

    /**
     * One entry per custom field row built by addCampoViews, in display order. The result
     * handlers, validation, collectCampos and fillCampos all find rows here, comparing field ids.
     */
    private List<CampoRow> campoViews = new ArrayList<>();

    /**
     * The same instance as this; it is used as the Intent context when the form moves on to the
     * client picker.
     */
    private Activity activityRef = this;

    /**
     * Assigned in registerLaunchers during onCreate; each launcher routes its picker's result to
     * the matching on...Result method.
     */
    private ActivityResultLauncher<Intent> cityLauncher;
    private ActivityResultLauncher<Intent> locationLauncher;
    private ActivityResultLauncher<Intent> barcodeLauncher;
    private ActivityResultLauncher<Intent> opcaoLauncher;
    
    private AppCliente cliente;
    private MapboxMap mapboxMap;
    /**
     * Read from the bundle. isFromPessoas selects the hand-off path on save, and either edit flag
     * makes prepareData load the stored address instead of creating new records.
     */
    private boolean isFromPessoas, isEdit, isEditFromDetails;
    private LabelCache labelHelper;
    private String idClientes;
    private Pessoa pessoa;
    private Endereco endereco;
    /**
     * Holds the values passed in the bundle for an edit; collectCampos later replaces it with the
     * values read from the form.
     */
    private List<CamposPersonalizados> camposPersonalizados;
    /**
     * Scratch slot reassigned for every row addCampoViews builds; each CampoRow keeps its own
     * reference, so after the build the value left here belongs only to the last row.
     */
    private CamposPersonalizados currentCampo;

    /**
     * Set only by onCityResult; prepareData copies them to the address only when both are set and
     * the city text is not blank.
     */
    private Long idCidade, idEstado;
    /**
     * The chosen coordinates. Null means no exact location, which keeps the map preview hidden.
     */
    private LatLng selectedLatLng;
    /**
     * Hold the last dialogs built by pickTime and pickDate; the date-and-time flow builds its
     * dialogs without storing them.
     */
    private TimePickerDialog timeDialog;
    private DatePickerDialog dateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewPessoaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        // May be null; later steps then leave the address section visible and copy the address
        // fields on save, but skip filling them from a passed address.
        cliente = CheckmobApplication.getAppCliente();
        labelHelper = new LabelCache();

        // All extras travel inside one nested Bundle under the key bundle. salvar writes the same
        // keys when it forwards the form, so both sides must change together.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            isFromPessoas = bundle.getBoolean("isFromPessoas", false);
            isEditFromDetails = bundle.getBoolean("isEditFromDetails", false);
            isEdit = bundle.getBoolean("isEdit", false);
            idClientes = bundle.getString("ID_CLIENTES", null);
            pessoa = (Pessoa) bundle.getSerializable("PESSOA");
            endereco = (Endereco) bundle.getSerializable("ENDERECO");
            camposPersonalizados = (List<CamposPersonalizados>) bundle.getSerializable("CAMPOS_PERSONALIZADOS");
            // Keeps the list non-null, so later loops can run over it without a null check.
            if(camposPersonalizados==null){
                camposPersonalizados = new ArrayList<>();
            }
        }else {
            camposPersonalizados = new ArrayList<>();
        }

        // Launchers are registered first because registerForActivityResult must be called before
        // the activity is started. loadCampos must build campoViews before fillCampos matches
        // stored values against them.
        registerLaunchers();
        updateButtonLabel();
        setListeners();
        loadCampos();
        // The map loads asynchronously, so coordinates that fillForm sets afterwards are still
        // drawn: onStyleLoaded reads selectedLatLng once the style is ready.
        initMap();
        fillForm();
        fillCampos();
        String titulo;
        // Either edit flag gives the edit title; the person label from LabelCache is lowercased
        // into the format string.
        if(isEdit||isEditFromDetails){
            titulo = String.format(getString(R.string.txt_editar_cliente), labelHelper.getPersonLabel(this).toLowerCase());
        }else {
            titulo = String.format(getString(R.string.txt_novo_generico), labelHelper.getPersonLabel(this).toLowerCase());
        }
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(titulo);
        setSupportActionBar(binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }
    }

    /**
     * Each call creates the map view with an empty bundle and requests the map again; fillForm
     * calls it a second time when the record already has coordinates.
     */
    private void initMap() {
        Bundle mapBundle = new Bundle();
        binding.mapView.onCreate(mapBundle);
        binding.mapView.getMapAsync(this::onMapReady);
    }

    /**
     * On a fresh map the style is loaded with the marker image registered as icon_id, and the
     * marker is drawn only when the style callback runs. If a style is already present, the marker
     * is updated at once.
     */
    private void onMapReady(MapboxMap map) {
        mapboxMap = map;
        if (mapboxMap.getStyle() == null) {
            mapboxMap.setStyle(
                    new Style.Builder()
                            .fromUri("mapbox://styles/mapbox/streets-v11")
                            .withImage("icon_id",
                                    BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default)),
                    this::onStyleLoaded
            );
        } else {
            updateMarker(selectedLatLng);
        }
        mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    private void onStyleLoaded(@NonNull Style style) {
        // The source starts empty; updateMarker later fills it with one point, and the symbol
        // layer added next draws that point.
        style.addSource(new GeoJsonSource("geojson_source_id"));
        setupMarkerLayer(style);
        updateMarker(selectedLatLng);
    }

    private void setupMarkerLayer(@NonNull Style style) {
        // Draws the source's features with the icon registered in onMapReady. Overlap is allowed
        // so the icon is not hidden by collision, and the negative y offset moves it up by 8.
        style.addLayer(new SymbolLayer("marker_layer_id", "geojson_source_id")
                .withProperties(PropertyFactory.iconImage("icon_id"),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconSize(1f),
                        PropertyFactory.iconOffset(new Float[]{0f, -8f})
                ));
    }

    /**
     * Returns without change until the map, its style and the source all exist, so early calls are
     * harmless and onStyleLoaded repeats the call once they do. When it runs, it replaces the
     * source with a single point, so only one marker shows, and it centres the camera on that
     * point at zoom 15.
     */
    private void updateMarker(LatLng latLng) {
        if (mapboxMap == null || mapboxMap.getStyle() == null || latLng == null) return;
        GeoJsonSource source = (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");
        if (source == null) return;
        selectedLatLng = latLng;
        source.setGeoJson(FeatureCollection.fromFeature(
                GeoJsonFeatures.createPoint(latLng.getLatitude(), selectedLatLng.getLongitude())
        ));
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
                .target(selectedLatLng)
                .zoom(15d)
                .build());
    }

    private void registerLaunchers() {
        cityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCityResult
        );
        locationLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onLocationResult
        );
        barcodeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onBarcodeResult
        );
        opcaoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onOpcaoResult
        );
    }

    /**
     * Fills the read-only city text from the helper string and stores the ids; missing id extras
     * fall back to 0.
     */
    private void onCityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            binding.edtPaisEstadoCidade.setText(data.getStringExtra("enderecoHelper"));
            idCidade = data.getLongExtra("idCidade", 0);
            idEstado = data.getLongExtra("idEstado", 0);
        }
    }

    private void onLocationResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // Missing extras read as 0, and that pair goes through the same validity check as any
            // other.
            double lat = data.getDoubleExtra("LAT", 0);
            double lng = data.getDoubleExtra("LNG", 0);
            // Invalid coordinates leave the earlier selection in place and show a message; the
            // marker and label are refreshed either way.
            if (GeoUtils.isValidCoordinates(lat, lng)) {
                selectedLatLng = new LatLng(lat, lng);
            } else {
                AppUtils.postToastOnMainThread(getString(R.string.txt_localizacao_nao_encontrada));
            }
            updateMarker(selectedLatLng);
            updateLocationLabel();
        }
    }

    private void updateLocationLabel() {
        boolean hasLocation = selectedLatLng != null;
        binding.rlMapView.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        binding.lblAddGeolocalizacao.setText(hasLocation
                ? R.string.alterar_localizacao_exata
                : R.string.adicionar_localizacao_exata);
    }

    /**
     * Writes the scanned code into every row whose field id matches the idCampo extra that
     * scanBarcode sent; a missing extra reads as -1.
     */
    private void onBarcodeResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            String barcode = data.getStringExtra("barcode");
            for (CampoRow row : campoViews) {
                if (row.getFieldPersonalizado().getId() == data.getLongExtra("idCampo", -1)) {
                    row.getEditText().setText(barcode);
                }
            }
        }
    }

    /**
     * Finds the row by the idField extra. Any name other than the none option stores the option id
     * on the row's value object and shows the name. Choosing none stores option id 0 and the
     * literal text null as the value, and empties the field. Focus is cleared afterwards.
     */
    private void onOpcaoResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            for (CampoRow row : campoViews) {
                if (row.getFieldPersonalizado().getId() == data.getLongExtra("idField", -1)) {
                    row.getEditText().setError(null);
                    if (!data.getStringExtra("nome").equals(getString(R.string.txt_nenhum)) && row.getCampoPersonalizado() != null) {
                        row.getCampoPersonalizado().setIdOpcaoCampo(String.valueOf(data.getLongExtra("id", 0)));
                        row.getEditText().setText(data.getStringExtra("nome"));
                    } else {
                        if (row.getCampoPersonalizado() != null) {
                            row.getCampoPersonalizado().setIdOpcaoCampo(String.valueOf(0));
                            row.getCampoPersonalizado().setValor("null");
                        }
                        row.getEditText().setText("");
                    }
                    if (getCurrentFocus() != null) getCurrentFocus().clearFocus();
                    row.getEditText().setFocusable(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the up arrow and any other item count as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void setListeners() {
        binding.linearProximo.setOnClickListener(this::onSalvarClick);
        binding.edtPaisEstadoCidade.setOnClickListener(this::onCityClick);
        binding.btnEndereco.setOnClickListener(this::onLocationClick);
    }

    private void onSalvarClick(View view) {
        salvar();
    }

    private void onCityClick(View view) {
        Intent intent = new Intent(this, SelectCityForClienteActivity.class);
        cityLauncher.launch(intent);
    }

    private void onLocationClick(View view) {
        // The location picker opens only while location services are on. The current pick is
        // passed as LAT and LNG so the picker can start there.
        if (NetworkUtils.isLocationEnabled()) {
            Intent intent = new Intent(this, SelectLocationActivity.class);
            if (selectedLatLng != null) {
                intent.putExtra("LAT", selectedLatLng.getLatitude());
                intent.putExtra("LNG", selectedLatLng.getLongitude());
            }
            locationLauncher.launch(intent);
        } else {
            Toast.makeText(this, R.string.ativar_gps, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When this form comes before the client picker, the button reads next; otherwise it reads
     * save with the person label, all upper case.
     */
    private void updateButtonLabel() {
        if (isFromPessoas) {
            binding.lblProximo.setText(getString(R.string.txt_proximo).toUpperCase());
        } else {
            binding.lblProximo.setText(String.format(getString(R.string.txt_salvar), labelHelper.getPersonLabel(this).toUpperCase()).toUpperCase());
        }
        // A null client leaves the address section visible.
        if (cliente != null && !cliente.isUtilizaEnderecoPessoa()) {
            binding.rlEndereco.setVisibility(View.GONE);
        }
    }

    /**
     * Fills fields only from non-blank values of a passed record, so a blank value never replaces
     * a hint. The address part runs only when the client uses person addresses and an address was
     * passed.
     */
    private void fillForm() {
        if (pessoa != null) {
            if (!StringUtils.isBlank(pessoa.getNome()))
                binding.edtPessoaNome.setText(pessoa.getNome());
            if (!StringUtils.isBlank(pessoa.getEmail()))
                binding.edtPessoaEmail.setText(pessoa.getEmail());
            if (!StringUtils.isBlank(pessoa.getTelefone()))
                binding.edtPessoaTelefone.setText(pessoa.getTelefone());
            if (!StringUtils.isBlank(pessoa.getCelular()))
                binding.edtPessoaCelular.setText(pessoa.getCelular());
            if (cliente != null && cliente.isUtilizaEnderecoPessoa() && endereco != null) {
                if (!StringUtils.isBlank(endereco.getLogradouro()))
                    binding.edtLogradouro.setText(endereco.getLogradouro());
                if (!StringUtils.isBlank(endereco.getNumero()))
                    binding.edtNum.setText(endereco.getNumero());
                if (!StringUtils.isBlank(endereco.getComplemento()))
                    binding.edtComp.setText(endereco.getComplemento());
                if (!StringUtils.isBlank(endereco.getCep()))
                    binding.edtCep.setText(endereco.getCep());
                if (!StringUtils.isBlank(endereco.getBairro()))
                    binding.edtBairro.setText(endereco.getBairro());
                if (endereco.getLatitude() != null && endereco.getLongitude() != null) {
                    // Setting selectedLatLng here is enough for the marker, because the map draws
                    // it once its style loads.
                    selectedLatLng = new LatLng(endereco.getLatitude(), endereco.getLongitude());
                    initMap();
                    updateLocationLabel();
                }
                // Only the city text is shown here. idCidade and idEstado stay null, so
                // prepareData keeps the address's stored city ids unless the user picks a new
                // city.
                if (endereco.getIdCidade() != null && endereco.getIdCidade() != 0) {
                    try {
                        EnderecoHelper enderecoHelper = CheckmobApplication.getEnderecoHelperDao().queryForIdCidade(endereco.getIdCidade());
                        if (enderecoHelper != null) binding.edtPaisEstadoCidade.setText(enderecoHelper.getEnderecoHelper());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds rows in two passes. First come the fields of type P that belong to no group, under
     * one shared header; then each group of type 2 that has fields, under its own name. A group
     * with no fields gets no header. A query failure stops the build where it happened.
     */
    private void loadCampos() {
        try {
            List<FieldsPersonalizados> fieldsPersonalizados = CheckmobApplication.getFieldsPersonalizadosDao().getFieldsSemGrupo("P");
            int size = fieldsPersonalizados.size();
            if (size > 0) {
                // The static label is hidden in both branches; when there are ungrouped fields,
                // the inflated group header takes its place.
                binding.lblInformacoesAdicionais.setVisibility(View.GONE);
                LinearLayout layoutGrupo = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_grupo_campo, null);
                TextView txtGrupo = layoutGrupo.findViewById(R.id.lbl_nome_grupo);
                txtGrupo.setText(R.string.txt_informacoes_adicionais);
                binding.llCamposPersonalizadosPessoa.addView(layoutGrupo);
                addCampoViews(fieldsPersonalizados);
            } else {
                binding.lblInformacoesAdicionais.setVisibility(View.GONE);
            }

            List<GrupoCampo> grupoCampoList = CheckmobApplication.getGrupoCampoDao().listGrupoCampoByTipo(2);
            int size2 = grupoCampoList.size();
            if (size2 > 0) {
                for (GrupoCampo grupoCampo : grupoCampoList) {
                    List<FieldsPersonalizados> fields = CheckmobApplication.getFieldsPersonalizadosDao().searchByIdGrupoCampo(grupoCampo.getId());
                    if (fields.size() > 0) {
                        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_grupo_campo, null);
                        TextView txtGrupo = layout.findViewById(R.id.lbl_nome_grupo);
                        txtGrupo.setText(grupoCampo.getNome());
                        binding.llCamposPersonalizadosPessoa.addView(layout);
                        addCampoViews(fields);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * prepareData runs before validation, so the objects are rebuilt from the form on every press,
     * including one that then fails a check.
     */
    private void salvar() {
        prepareData();
        if (!ValidationUtils.isFilled(binding.edtPessoaNome, getString(R.string.txt_preencher_nome))) return;
        // An empty e-mail is allowed; only a non-empty one has to be valid.
        if (!binding.edtPessoaEmail.getText().toString().isEmpty() && !ValidationUtils.isValidEmail(binding.edtPessoaEmail)) {
            Toast.makeText(this, getString(R.string.email_invalido), Toast.LENGTH_SHORT).show();
            binding.edtPessoaEmail.requestFocus();
            return;
        }
        // Stops at the first required row that is empty, focuses it and lets ValidationUtils show
        // the error; rows after it are not checked.
        for (CampoRow row : campoViews) {
            if (row.getEditText() != null) {
                currentCampo = new CamposPersonalizados();
                if (row.getFieldPersonalizado().isObrigatorio()
                        && row.getEditText().getText().toString().isEmpty()) {
                    row.getEditText().requestFocus();
                    ValidationUtils.isFilled(row.getEditText(), getApplication().getString(R.string.txt_preencher));
                    return;
                }
            }
        }

        // Forwards everything to the client picker under the same bundle keys onCreate reads, then
        // closes; nothing is saved on this path.
        if (isFromPessoas) {
            ProgressDialog dialog = new ProgressDialog(this, R.style.CustomAlertDialog);
            dialog.setMessage(String.format(getString(R.string.txt_cadastrando_cliente), new LabelCache().getPersonLabel(this)));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Intent intent = new Intent(activityRef, SelectClienteForPessoaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", isEdit);
            bundle.putBoolean("isEditFromDetails", isEditFromDetails);
            bundle.putString("ID_CLIENTES", idClientes);
            bundle.putSerializable("PESSOA", pessoa);
            bundle.putSerializable("ENDERECO", endereco);
            bundle.putSerializable("CAMPOS_PERSONALIZADOS", (Serializable) camposPersonalizados);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            AppUtils.dismissProgressDialog(this, dialog);
            finish();
        } else {
            // On a fast connection the save task takes over. Otherwise the records are written
            // locally and the form closes at once.
            if (NetworkUtils.isConnectionFast(this)) {
                new SavePessoaTask(this, pessoa, endereco, idClientes, camposPersonalizados,false,true).execute();
            } else {
                persistPessoa();
                AppUtils.postToastOnMainThread(getString(R.string.txt_cadastrado));
                finish();
            }
        }
    }

    /**
     * Turns the form into the objects salvar uses. A new record gets a new Pessoa and a main
     * Endereco, each with an id one above the current maximum; for example, a highest Pessoa id of
     * 41 gives 42. An edit loads the stored main address, or creates a new main one if none
     * exists. If an id query throws, the error is printed and the object stays without that id.
     */
    private void prepareData() {
        // A local copy that merges both edit flags; it shadows the field of the same name.
        boolean isEdit = this.isEdit || this.isEditFromDetails;
        boolean hasNewEndereco = false;

        if (!isEdit) { // new
            pessoa = new Pessoa();
            endereco = new Endereco();
            try {
                pessoa.setId(CheckmobApplication.getPessoaDao().getMaxId() + 1);
                endereco.setId(CheckmobApplication.getEnderecoDao().getMaxId() + 1);
                endereco.setEnderecoPrincipal(true);
                hasNewEndereco = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (pessoa != null) {
            try {
                // This local variable shadows the field; only a non-null result replaces
                // this.endereco.
                Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalPessoa(pessoa);
                if(endereco != null){
                    this.endereco = endereco;
                }else {
                    this.endereco = new Endereco();
                    this.endereco.setId(CheckmobApplication.getEnderecoDao().getMaxId() + 1);
                    this.endereco.setEnderecoPrincipal(true);
                    hasNewEndereco = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (pessoa != null) {
            // The session supplies the client and user ids on every save, new or edited.
            pessoa.setEditado(isEdit);
            pessoa.setNome(binding.edtPessoaNome.getText().toString());
            pessoa.setIdClienteCinq(SessionManager.getInstance().getClientId());
            pessoa.setIdUsuario(SessionManager.getInstance().getUserId());
            pessoa.setTelefone(binding.edtPessoaTelefone.getText().toString());
            pessoa.setEmail(binding.edtPessoaEmail.getText().toString());
            pessoa.setCelular(binding.edtPessoaCelular.getText().toString());
        }
        if (pessoa != null) endereco.setPessoa(pessoa);
        // City ids are copied only after a city was picked in this session and its text is still
        // present.
        if (!StringUtils.isBlank(StringUtils.getEditTextValue(binding.edtPaisEstadoCidade)) && idCidade != null && idEstado != null) {
            endereco.setIdCidade(idCidade);
            endereco.setIdEstado(idEstado);
        }
        if (selectedLatLng != null) {
            endereco.setLatitude(selectedLatLng.getLatitude());
            endereco.setLongitude(selectedLatLng.getLongitude());
        }
        // Address text is copied when the client is unknown or uses person addresses; the title
        // reuses the street.
        if (cliente == null || cliente.isUtilizaEnderecoPessoa()) {
            endereco.setLogradouro(StringUtils.getEditTextValue(binding.edtLogradouro));
            endereco.setTitulo(StringUtils.getEditTextValue(binding.edtLogradouro));
            endereco.setNumero(StringUtils.getEditTextValue(binding.edtNum));
            endereco.setComplemento(StringUtils.getEditTextValue(binding.edtComp));
            endereco.setBairro(StringUtils.getEditTextValue(binding.edtBairro));
            if (binding.edtCep.getText() != null)
                endereco.setCep(binding.edtCep.getText().toString());
        }

        // A newly created address left empty is not saved
        if (hasNewEndereco && GeoUtils.isEmptyAddress(endereco)) {
            endereco = null;
        }

        // Runs last so that each value object points to the final Pessoa.
        collectCampos();
    }

    /**
     * Rebuilds the list from the rows in display order. An empty required row ends the loop and
     * leaves only the rows before it; salvar's own check then rejects the save. List rows take the
     * option id that onOpcaoResult or fillCampos stored on their row, so a list row never chosen
     * carries its row's initial value. All other rows take their text and a null option id.
     */
    private void collectCampos() {
        camposPersonalizados = new ArrayList<>();
        for (CampoRow row : campoViews) {
            if (row.getEditText() != null) {
                if (row.getFieldPersonalizado().isObrigatorio() && row.getEditText().getText().toString().isEmpty()) {
                    return;
                }
                CamposPersonalizados campo = new CamposPersonalizados();
                campo.setIdCampo(row.getFieldPersonalizado().getId());
                campo.setFieldPersonalizado(row.getFieldPersonalizado());
                if (row.getFieldPersonalizado().getTipo() == FieldType.LISTA.getCode()) {
                    campo.setIdOpcaoCampo(row.getCampoPersonalizado().getIdOpcaoCampo());
                } else {
                    campo.setIdOpcaoCampo(null);
                    campo.setValor(row.getEditText().getText().toString());
                }
                campo.setPessoa(pessoa);
                camposPersonalizados.add(campo);
            }
        }
    }

    /**
     * Puts passed values back into rows with the same field id, and runs only when a record was
     * passed. A non-blank value is shown as text. Otherwise a non-blank option id is looked up to
     * show the option's name, and it is copied onto the row so collectCampos keeps it.
     */
    private void fillCampos() {
        if (pessoa != null && camposPersonalizados != null) {
            for (CamposPersonalizados campo : camposPersonalizados) {
                for (CampoRow row : campoViews) {
                    if (campo != null && row.getEditText() != null && row.getCampoPersonalizado().getFieldPersonalizado().getId() == campo.getFieldPersonalizado().getId()) {
                        if (row.getFieldPersonalizado().getId() == campo.getFieldPersonalizado().getId()) {
                            if (!StringUtils.isBlank(campo.getValor())) {
                                row.getEditText().setText(campo.getValor());
                            } else if (!StringUtils.isBlank(campo.getIdOpcaoCampo())) {
                                // The option id is stored as a string, so Long.parseLong expects
                                // it to hold a decimal number.
                                FieldsOpcoesCampo fieldsOpcoesCampo = CheckmobApplication.getFieldsOpcoesCampoDao().searchByIdOpcaoCampo(Long.parseLong(campo.getIdOpcaoCampo()));
                                if (fieldsOpcoesCampo != null) {
                                    row.getEditText().setText(fieldsOpcoesCampo.getNome());
                                    row.getCampoPersonalizado().setIdOpcaoCampo(campo.getIdOpcaoCampo());
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Local save: marks the person unsent, active and edited, and attaches the selected client ids
     * and field values. It writes the address before the person with createOrUpdate; an address
     * set to null by prepareData is not written.
     */
    private void persistPessoa() {
        pessoa.setEnviado(false);
        pessoa.setAtivo(true);
        pessoa.setIdsClientesSelecionadas(idClientes);
        pessoa.setEditado(true);
        pessoa.setCamposPersonalizados(camposPersonalizados);
        if (endereco != null) {
            endereco.setEnviado(false);
            CheckmobApplication.getEnderecoDao().createOrUpdate(endereco);
        }
        CheckmobApplication.getPessoaDao().createOrUpdate(pessoa);
    }

    /**
     * Adds one row per field, chosen by type code. Every type except LISTA first stores a blank
     * value object for the field through createOrUpdate; LISTA only builds it in memory. Each row
     * shows the field name as its hint, with an asterisk when required, and is recorded in
     * campoViews with its value object. Codes of any other type are skipped.
     */
    private void addCampoViews(List<FieldsPersonalizados> campos) {
        for (final FieldsPersonalizados field : campos) {
            FieldType fieldType = FieldType.byCode(field.getTipo());
            switch (fieldType) {
                case TEXTO: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setFieldPersonalizado(field);
                    currentCampo.setIdCampo(field.getId());
                    CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(currentCampo);

                    View row = getLayoutInflater().inflate(R.layout.row_campo_texto, null);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    final EditText answerView = row.findViewById(R.id.answer);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                case NUMERICO: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setFieldPersonalizado(field);
                    currentCampo.setIdCampo(field.getId());
                    CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(currentCampo);

                    View row = getLayoutInflater().inflate(R.layout.row_campo_numerico, null);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    final EditText answerView = row.findViewById(R.id.answer);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    // Numeric rows filter typing through a decimal watcher built with these
                    // limits.
                    answerView.addTextChangedListener(new TextWatchers.DecimalTextWatcher(answerView, 100, 4));
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                case MONETARIO: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setFieldPersonalizado(field);
                    currentCampo.setIdCampo(field.getId());
                    CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(currentCampo);

                    View row = getLayoutInflater().inflate(R.layout.row_campo_monetario, null);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    final EditText answerView = row.findViewById(R.id.answer);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    // Monetary rows format input as currency while typing.
                    answerView.addTextChangedListener(TextWatchers.createCurrencyWatcher(answerView));
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                case LISTA: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setIdCampo(field.getId());
                    currentCampo.setFieldPersonalizado(field);
                    View row = getLayoutInflater().inflate(R.layout.row_campo_lista, null);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    final EditText answerView = row.findViewById(R.id.answer);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    // Tapping opens the option list, and the choice returns through onOpcaoResult.
                    answerView.setOnClickListener(v -> pickOpcao(field, v));
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                case DATA: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setFieldPersonalizado(field);
                    currentCampo.setIdCampo(field.getId());
                    CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(currentCampo);

                    View row = getLayoutInflater().inflate(R.layout.row_campo_data, null);
                    final EditText answerView = row.findViewById(R.id.answer);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    ImageButton clearButton = row.findViewById(R.id.clear);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    // Disables the long-press menu; the text is meant to come from the picker or
                    // the clear button.
                    answerView.setLongClickable(false);
                    answerView.setOnClickListener(v -> pickDate(answerView, v));
                    clearButton.setOnClickListener(v -> clearDateText(answerView, v));
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                case HORA: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setFieldPersonalizado(field);
                    currentCampo.setIdCampo(field.getId());
                    CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(currentCampo);

                    View row = getLayoutInflater().inflate(R.layout.row_campo_hora, null);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    final EditText answerView = row.findViewById(R.id.answer);
                    ImageButton clearButton = row.findViewById(R.id.clear);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    answerView.setLongClickable(false);
                    // Opens a 24-hour time picker, and the clear button empties the text.
                    answerView.setOnClickListener(v -> pickTime(answerView, v));
                    clearButton.setOnClickListener(v -> clearText(answerView, v));
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                case DATAEHORA: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setFieldPersonalizado(field);
                    currentCampo.setIdCampo(field.getId());
                    CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(currentCampo);

                    View row = getLayoutInflater().inflate(R.layout.row_campo_data_hora, null);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    final EditText answerView = row.findViewById(R.id.answer);
                    ImageButton clearButton = row.findViewById(R.id.clear);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    answerView.setLongClickable(false);
                    answerView.setOnClickListener(v -> pickDateTime(answerView, v));
                    // The same view is passed as both targets, so clearing drops the error and the
                    // text.
                    clearButton.setOnClickListener(v -> clearDateTimeText(answerView, answerView, v));
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                case BARCODE: {
                    currentCampo = new CamposPersonalizados();
                    currentCampo.setFieldPersonalizado(field);
                    currentCampo.setIdCampo(field.getId());
                    CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(currentCampo);

                    View row = getLayoutInflater().inflate(R.layout.row_campo_barcode, null);
                    TextInputLayout inputLayout = row.findViewById(R.id.inputLayout);
                    final EditText answerView = row.findViewById(R.id.answer);
                    ImageButton barcodeButton = row.findViewById(R.id.barcode);
                    if (field.isObrigatorio()) {
                        inputLayout.setHint(field.getNome() + "*");
                    } else {
                        inputLayout.setHint(field.getNome());
                    }
                    // The field is passed so the scanned code returns to this row.
                    barcodeButton.setOnClickListener(v -> scanBarcode(field, v));
                    campoViews.add(new CampoRow(answerView, field, currentCampo));
                    binding.llCamposPersonalizadosPessoa.addView(row);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Keeps the keyboard hidden while the option list is open. The field id and name go with the
     * intent so onOpcaoResult can find the row.
     */
    private void pickOpcao(FieldsPersonalizados field, View v) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent intent = new Intent(this, SelectOpcoesCampo.class);
        intent.putExtra("idFieldsPersonalizados", field.getId());
        intent.putExtra("nomeField", field.getNome());
        opcaoLauncher.launch(intent);
    }

    /**
     * Starts at today on a new local calendar each time, so an earlier pick is not remembered.
     */
    private void pickDate(EditText answer, View v) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        answer.setError(null);
        dateDialog = new DatePickerDialog(this, (datePicker, y, m, d) -> updateDate(calendar, answer, datePicker, y, m, d), year, month, day);
        dateDialog.show();
    }

    /**
     * Clears the old text first; the text is set again only when the time step completes.
     */
    private void pickDateTime(EditText answer, View v) {
        answer.setError(null);
        answer.setText("");
        showDatePicker(answer);
    }

    /**
     * Clears the text before asking, so dismissing the dialog leaves the field empty.
     */
    private void pickTime(EditText answer, View v) {
        answer.setError(null);
        answer.setText("");
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        timeDialog = new TimePickerDialog(this, (timePicker, h, m) -> updateTime(calendar, answer, timePicker, h, m), hour, minute, true);
        timeDialog.show();
    }

    private void scanBarcode(FieldsPersonalizados field, View v) {
        Intent intent = new Intent();
        intent.setClass(this, BarcodeScannerActivity.class);
        intent.putExtra("idCampo", field.getId());
        barcodeLauncher.launch(intent);
    }

    private static void clearText(EditText answer, View v) {
        answer.setText("");
    }

    private static void clearDateText(EditText answer, View v) {
        answer.setText("");
    }

    private static void clearDateTimeText(EditText answer, EditText hiddenDefaultValue, View v) {
        answer.setError(null);
        hiddenDefaultValue.setText("");
    }

    /**
     * The month is zero-based in both the picker and Calendar, so day 5 with month index 2 prints
     * as 05/03 followed by the four-digit year.
     */
    private static void updateDate(Calendar calendar, EditText answer, DatePicker datePicker, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        answer.setText(sdf.format(calendar.getTime()));
    }

    private static void updateTime(Calendar calendar, EditText answer, TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // "HH" counts hours 0 to 23, so 13:05 shows as "13:05" and midnight shows as "00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        answer.setText(sdf.format(calendar.getTime()));
    }

    /**
     * The map view keeps its own state in the same bundle and saves it before the activity does.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        binding.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each lifecycle callback from here to onDestroy is forwarded to the map view, which needs
     * them to start, pause and release its resources.
     */
    @Override
    protected void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    protected void onResume() {
        // Rebuilds rows only while none exist, so returning to a screen that already has rows does
        // not add a second copy of the fields.
        super.onResume();
        if (campoViews.isEmpty()) loadCampos();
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

    /**
     * Links one rendered input to its field definition and to the value object that holds list
     * choices; built only in addCampoViews.
     */
    static class CampoRow {
        private EditText editText;
        private FieldsPersonalizados fieldPersonalizado;
        private CamposPersonalizados campoPersonalizado;

        CampoRow(EditText editText, FieldsPersonalizados fieldPersonalizado, CamposPersonalizados campoPersonalizado) {
            this.editText = editText;
            this.fieldPersonalizado = fieldPersonalizado;
            this.campoPersonalizado = campoPersonalizado;
        }

        CamposPersonalizados getCampoPersonalizado() {
            return campoPersonalizado;
        }

        EditText getEditText() {
            return editText;
        }

        FieldsPersonalizados getFieldPersonalizado() {
            return fieldPersonalizado;
        }
    }

    /**
     * Date step of the date-and-time flow. The chosen day goes into the shared calendar and then
     * opens the time step; the flag stops a second date callback from opening another time picker.
     */
    private void showDatePicker(final EditText answer) {
        // Ensures the time picker opens only once per date selection flow
        final boolean[] dateSet = {false};

        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (!dateSet[0]) {
                showTimePicker(answer);
                dateSet[0] = true;
            }
        };

        new DatePickerDialog(
                this,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    /**
     * Time step: writes the hour and minute into the shared calendar and shows both parts. For
     * example, day 5, month index 2 and 14:30 give 05/03/yyyy 14:30, with the four-digit year in
     * place of yyyy.
     */
    private void showTimePicker(final EditText answer) {
        TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            answer.setText(R.string.txt_date_hour_formater);
            answer.setText(sdf.format(calendar.getTime()));
        };

        new TimePickerDialog(
                this,
                timeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
        ).show();
    }

}
