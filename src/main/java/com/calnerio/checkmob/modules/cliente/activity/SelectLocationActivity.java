/*
 * Shows a Mapbox map where the user picks a point and returns its latitude and longitude to the
 * caller under "LAT" and "LNG". onCreate starts loading the map, registers the permission launcher
 * and reads an optional starting point from the extras; onMapReady sets the style, and once it has
 * loaded, onMapStyleLoaded requests location permissions, adds the marker source and layer, and
 * draws the starting marker. The permission result enables the location component and starts
 * LocationService; the receiver registered in onResume then reloads the user's last location from
 * the DAO on each broadcast and moves the camera. A point can come from the extras, the device
 * location, a map tap or the geocoder search dialog, all written to selectedLatLng, which
 * confirmLocation reads. The map view's lifecycle follows the activity callbacks.
 */
package com.calnerio.checkmob.modules.cliente.activity;

import base.BaseActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.adapter.SelectLocationAdapter;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.geocoder.MapboxGeocoder;
import com.mapbox.geocoder.service.models.GeocoderFeature;
import com.mapbox.geocoder.service.models.GeocoderResponse;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

import app.location.LocationService;

import app.util.NetworkUtils;
import app.util.AppPreferences;

import account.SessionManager;

import app.model2.BroadcastAction;

import geo.GeoJsonFeatures;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import app.databinding.SelectLocationBinding;

public class SelectLocationActivity extends BaseActivity implements OnMapReadyCallback, MapboxMap.OnMapClickListener {


    /**
     * Null until onMapReady, which is why most methods that touch it check for null first.
     */
    private MapboxMap mapboxMap;
    /**
     * Last location stored for the session user, read again on each location broadcast; stays null
     * until the first broadcast arrives.
     */
    private Location lastLocation;
    /**
     * The point that confirmLocation returns; set from the extras, the device location, a map tap
     * or a search result.
     */
    private LatLng selectedLatLng;
    /**
     * Registered in onCreate, since result launchers must be registered before the activity
     * starts, and launched only after the map style has loaded.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Rebuilt in every onResume and unregistered in onPause, so it only receives broadcasts while
     * the screen is in the foreground.
     */
    private BroadcastReceiver locationReceiver;
    /**
     * Both permissions are requested together; onPermissionsResult handles each entry of the
     * result map.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private SelectLocationBinding binding;


    /**
     * Opens a full-screen search dialog; pressing the keyboard's search action sends the
     * lowercased text to the Mapbox geocoder, and picking a result sets the selection and closes
     * the dialog.
     */
    private void showSearchDialog() {
        final Dialog modal = new Dialog(this, android.R.style.Theme_Light);
        modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modal.setContentView(R.layout.dialog_search_city);
        TextView textoSemResultados = modal.findViewById(R.id.sem_resultado);
        ListView listResultado = modal.findViewById(R.id.listResultado);
        listResultado.setDividerHeight(0);
        listResultado.setDivider(null);
        SelectLocationAdapter selectLocationAdapter = new SelectLocationAdapter(new ArrayList<>(), this);

        listResultado.setAdapter(selectLocationAdapter);
        final EditText editSearch = modal.findViewById(R.id.pesquisa);
        editSearch.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(editSearch, InputMethodManager.SHOW_IMPLICIT);
        }

        editSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The field stays disabled while a request runs; both onResponse and onFailure
                // turn it back on.
                editSearch.setEnabled(false);
                textoSemResultados.setText(R.string.txt_buscando);
                textoSemResultados.setVisibility(View.VISIBLE);
                listResultado.setVisibility(View.GONE);
                // A new geocoder is built for each search, using the access token from a string
                // resource and the lowercased query text.
                MapboxGeocoder mapboxGeocoder = new MapboxGeocoder.Builder()
                        .setAccessToken(getString(R.string.mapbox_key))
                        .setLocation(editSearch.getText().toString().toLowerCase())
                        .build();

                mapboxGeocoder.enqueue(new Callback<GeocoderResponse>() {
                    @Override
                    public void onResponse(Response<GeocoderResponse> response, Retrofit retrofit) {

                        editSearch.setEnabled(true);
                        editSearch.requestFocus();
                        // A response without a body shows the same error text as a failed request.
                        if (response.body() == null) {
                            textoSemResultados.setVisibility(View.VISIBLE);
                            textoSemResultados.setText(R.string.erro_pesquisar_local);
                            listResultado.setVisibility(View.GONE);
                            return;
                        }
                        List<GeocoderFeature> allResults = response.body().getFeatures();
                        if (allResults.size() > 0) {
                            selectLocationAdapter.setFeatures(allResults);
                            // Set again for each result set and bound to this response's
                            // allResults, the same list just given to the adapter, so a click at
                            // position 0 selects the first feature.
                            listResultado.setOnItemClickListener((parent, view, position, id) -> {
                                GeocoderFeature geocoderFeature = allResults.get(position);
                                LatLng selectedCarmenFeature = new LatLng(geocoderFeature.getLatitude(), geocoderFeature.getLongitude());
                                // Moves the marker and camera before the dialog closes.
                                setSelectedLocation(selectedCarmenFeature);
                                AppUtils.dismissDialogSafely(SelectLocationActivity.this, modal);
                            });
                            listResultado.setVisibility(View.VISIBLE);
                            textoSemResultados.setVisibility(View.GONE);
                            textoSemResultados.setText("");
                        } else {
                            selectLocationAdapter.setFeatures(new ArrayList<>());
                            listResultado.setVisibility(View.GONE);
                            textoSemResultados.setVisibility(View.VISIBLE);
                            textoSemResultados.setText(R.string.nenhum_endereco_encontrado);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        textoSemResultados.setVisibility(View.VISIBLE);
                        textoSemResultados.setText(R.string.erro_pesquisar_local);
                        listResultado.setVisibility(View.GONE);
                        editSearch.setEnabled(true);
                        editSearch.requestFocus();

                    }
                });
                // Returning true consumes the search action; any other editor action returns false
                // and keeps its default handling.
                return true;
            }
            return false;
        });
        modal.show();
    }

    /**
     * For example, a selection of (-23.5, -46.6) returns LAT -23.5 and LNG -46.6 with RESULT_OK.
     */
    private void confirmLocation() {
        if (selectedLatLng != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("LAT", selectedLatLng.getLatitude());
            returnIntent.putExtra("LNG", selectedLatLng.getLongitude());
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            // A null selection means no point has been set yet from the extras, the device
            // location, a tap or a search.
            Toast.makeText(this, R.string.aguarde_carregamento_do_mapa, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the location receiver; the device location fills the selection only when none
     * exists, so a point from the extras, a tap or a search is kept.
     */
    private void moveCameraToLocation() {
        if (lastLocation != null && selectedLatLng == null) {
            selectedLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

        // The snackbar appears whenever GeoUtils does not treat lastLocation as recent, even when
        // the camera still moves below.
        if (!GeoUtils.isRecentLocation(lastLocation)) {
            showGpsOffSnackbar();
        }

        if (selectedLatLng != null) {
            // A location was received, so further updates are not needed
            LocationService locationService = LocationService.getInstance();
            // Stopped once any selection exists; enableLocationComponent is where updates are
            // started again.
            locationService.stopUpdates();

            // Only the camera moves here, at the current zoom; the marker is drawn by
            // setSelectedLocation.
            mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(selectedLatLng));
        } else {
            // Reached when a broadcast arrives but there is neither a stored location nor a
            // selection; the screen closes with no result.
            Toast.makeText(SelectLocationActivity.this, R.string.erro_carregar_mapa, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows a one-step tap hint over the middle of the screen the first time a map is opened.
     */
    private void showTutorial() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_gesture_tap);

        // Without the icon the target bounds cannot be sized, so the screen reports an error and
        // closes.
        if (icon == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        // The target is twice the icon's size with its top-left corner at the screen centre; a
        // 48x48 icon on a 1080x1920 screen gives the rectangle (540,960)-(636,1056).
        Rect bounds = new Rect(0, 0, icon.getIntrinsicWidth() * 2, icon.getIntrinsicHeight() * 2);
        bounds.offset(metrics.widthPixels / 2, metrics.heightPixels / 2);
        // Not cancelable, so the user has to tap the target to dismiss it.
        TapTarget tapTarget = TapTarget.forBounds(bounds, getString(R.string.msg_tutorial_mapa), "")
                .cancelable(false)
                .icon(icon)
                .outerCircleAlpha(1.0f)
                .targetCircleColor(R.color.cm_orange_dark)
                .outerCircleColor(R.color.cm_orange)
                .textColor(R.color.cm_white)
                .descriptionTextColor(R.color.cm_white)
                .descriptionTextColor(R.color.cm_white)
                .tintTarget(false);

        new TapTargetSequence(this).target(tapTarget).listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceCanceled(TapTarget target) {
                // Ignored
            }

            @Override
            public void onSequenceFinish() {
                // Ignored
            }

            @Override
            public void onSequenceStep(TapTarget target, boolean isUser) {

            }
        }).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(getString(R.string.txt_localizacao));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // Stays visible until onMapStyleLoaded hides it.
        binding.toolbarProgressBar.setVisibility(View.VISIBLE);

        // The dialog opens location settings on "yes" and closes this screen on "no".
        if (!NetworkUtils.isLocationEnabled()) {
            showGpsDisabledDialog();
        }

        registerPermissionLauncher();

        binding.mapView.onCreate(new Bundle());
        // onMapReady follows asynchronously; until then mapboxMap is null.
        binding.mapView.getMapAsync(this);

        if (getIntent().getExtras() != null) {
            // getDouble returns 0.0 for a missing key, so extras without LAT and LNG start the
            // selection at (0, 0).
            selectedLatLng = new LatLng(getIntent().getExtras().getDouble("LAT"), getIntent().getExtras().getDouble("LNG"));
        }

        ((LinearLayout) findViewById(R.id.linear_finalizar)).setOnClickListener(this::onFinishClick);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selec_client, menu);
        // Returning true makes the GPS and search items from this menu resource appear.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.itGps) {
            // Needs both a stored location and an enabled location component; otherwise an error
            // toast is shown.
            if (lastLocation != null && mapboxMap.getLocationComponent().isLocationComponentEnabled()) {
                mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
            } else {
                Toast.makeText(this, R.string.erro_encontrar_localização, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.itBusca) {
            showSearchDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();

        // Failures are ignored, for example unregisterReceiver throwing when onResume never
        // registered the receiver.
        try {
            LocationService locationService = LocationService.getInstance();
            locationService.stopUpdates();
            unregisterReceiver(locationReceiver);
        } catch (Exception ignore) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
        // The returned instance is not used; the receiver below is registered through the
        // activity's own registerReceiver.
        LocalBroadcastManager.getInstance(this);
        // Reads the user's last location whenever the location service reports a new one
        locationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the location that the location service stored for the session user rather
                // than data from the broadcast intent.
                Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
                lastLocation = usuario.getUltimaLocalizacao();
                moveCameraToLocation();
            }
        };
        IntentFilter intentActions = new IntentFilter();
        intentActions.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        registerReceiver(locationReceiver, intentActions);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        setSelectedLocation(point);
        // Returning true consumes the click, so only the marker logic reacts to it.
        return true;
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        // Registers the default marker bitmap under "icon_id", the image that addMarkerLayer
        // references; onMapStyleLoaded runs once the style is ready.
        mapboxMap.setStyle(
                new Style.Builder()
                        // Set the style after mapView was loaded
                        .fromUri("mapbox://styles/mapbox/streets-v11")
                        // Add the SymbolLayer icon image to the map style
                        .withImage("icon_id", BitmapFactory.decodeResource(
                                getResources(), R.drawable.mapbox_marker_icon_default)), this::onMapStyleLoaded);

    }

    private void onMapStyleLoaded(Style style) {

        // Requested each time a style loads; the result callback enables the location component.
        permissionLauncher.launch(LOCATION_PERMISSIONS);

        // Add the marker source and layer to the map

        style.addSource(new GeoJsonSource("geojson_source_id"));
        // The layer reads from "geojson_source_id", so the source has to be added first.
        addMarkerLayer(style);

        // The preference is cleared before showing the tutorial, so it appears once while that
        // preference stays false.
        if (AppPreferences.isFirstTimeMap()) {
            AppPreferences.setFirstTimeMap(false);
            showTutorial();
        }
        if (selectedLatLng != null) {
            // A point read from the extras in onCreate gets its marker only now, because
            // setSelectedLocation does nothing before the style and source exist.
            setSelectedLocation(selectedLatLng);
        }
        // Taps are accepted only after the marker source exists, so every tap can draw its marker.
        mapboxMap.addOnMapClickListener(this);
        binding.toolbarProgressBar.setVisibility(View.INVISIBLE);

    }

    private void showGpsOffSnackbar() {
        // Stays until dismissed; its OK action runs an empty handler and only closes the snackbar.
        Snackbar snackbarTurnOnGPS = Snackbar
                .make(
                        binding.getRoot(),
                        getString(R.string.toast_gps_off_weak),
                        Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.ok), SelectLocationActivity::onEmptyAction);

        View sbView = snackbarTurnOnGPS.getView();
        TextView textViewAction = sbView.findViewById(R.id.snackbar_action);
        textViewAction.setTextColor(ContextCompat.getColor(this, R.color.cm_bluish));

        TextView textViewSnackbar = sbView.findViewById(R.id.snackbar_text);
        textViewSnackbar.setTextColor(Color.WHITE);

        snackbarTurnOnGPS.show();
    }

    /**
     * Does nothing until the style has loaded; the selection is stored and the marker moved only
     * when the marker source exists, while the camera still flies to the point at zoom 15 over 600
     * ms.
     */
    private void setSelectedLocation(LatLng point) {
        if (mapboxMap != null && mapboxMap.getStyle() != null) {
            GeoJsonSource markerSource = (GeoJsonSource) mapboxMap.getStyle().getSource("geojson_source_id");
            if (markerSource != null) {
                selectedLatLng = point;
                markerSource.setGeoJson(GeoJsonFeatures.pointFeature(selectedLatLng.getLatitude(), selectedLatLng.getLongitude()));
            }
            mapboxMap.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(point, 15), 600);
        }
    }

    private void showGpsDisabledDialog() {

        // Not cancelable, so the user must choose: "yes" opens location settings and "no" closes
        // the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setMessage(getString(R.string.msg_gps_desativado))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.no), this::onGpsDialogNegative)
                .setPositiveButton(getString(R.string.yes), this::onGpsDialogPositive);
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void addMarkerLayer(@NonNull Style loadedMapStyle) {
        // Overlap is allowed so the marker is always drawn, and the icon is shifted 8 units upward
        // from the point.
        loadedMapStyle.addLayer(new SymbolLayer("marker_layer_id", "geojson_source_id")
                .withProperties(
                        PropertyFactory.iconImage("icon_id"),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconSize(1f),
                        PropertyFactory.iconOffset(new Float[]{0f, -8f})
                ));
    }

    private void registerPermissionLauncher() {
        // Results go to onPermissionsResult.
        permissionLauncher = SelectLocationActivity.this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionsResult);
    }

    /**
     * Hides the confirm button and stops taps on the map; its OK action closes the screen.
     */
    protected void showPermissionDeniedSnackbar() {
        binding.linearFinalizar.setVisibility(View.GONE);
        if (mapboxMap != null) {
            mapboxMap.getUiSettings().setCompassEnabled(false);
            mapboxMap.removeOnMapClickListener(this);
        }
        Snackbar.make(binding.getRoot(), getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.ok), this::onPermissionSnackbarAction)
                .setTextColor(ContextCompat.getColor(this, R.color.cm_white)).show();
    }

    /**
     * Called after every permission result, granted or not; with no map or style loaded the screen
     * closes with an error.
     */
    @SuppressLint("MissingPermission")
    protected void enableLocationComponent() {
        if (mapboxMap != null && mapboxMap.getStyle() != null) {
            LocationComponent locationComponent = mapboxMap.getLocationComponent();

            LocationComponentActivationOptions locationComponentActivationOptions = LocationComponentActivationOptions.builder(this, mapboxMap.getStyle()).build();

            locationComponent.activateLocationComponent(locationComponentActivationOptions);
            locationComponent.setLocationComponentEnabled(true);

            locationComponent.setCameraMode(24);
            locationComponent.setRenderMode(4);
            LocationService locationService = LocationService.getInstance();
            // The service's updates become the broadcasts handled by the receiver registered in
            // onResume.
            locationService.startUpdates();
        } else {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
        }
    }

    private static void onEmptyAction(View view) {

    }

    private void onPermissionsResult(java.util.Map<String, Boolean> result) {
        // Shows the denied snackbar once for each refused permission, so two refusals show it
        // twice, and then enables the location component in either case.
        result.forEach(SelectLocationActivity.this::onPermissionResult);
        enableLocationComponent();
    }

    private void onPermissionResult(@NonNull String k, @NonNull Boolean v) {
        if (!v) {
            showPermissionDeniedSnackbar();
        }
    }

    private void onPermissionSnackbarAction(View view) {
        // Closes the screen without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    private void onFinishClick(View e) {
        // Clicking the finish area returns the current selection through confirmLocation.
        confirmLocation();
    }

    private void onGpsDialogPositive(DialogInterface dialog, int which) {
        // The screen stays open, so the user comes back to the map after changing location
        // settings.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void onGpsDialogNegative(DialogInterface dialog, int which) {
        finish();
    }

}
