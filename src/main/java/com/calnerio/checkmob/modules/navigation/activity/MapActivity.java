/*
 * Shows the items of one list mode (clients, service orders, sent records or standalone
 * checklists) as clustered markers on a Mapbox map, with a side drawer of filters that reads and
 * writes the static filter objects of the matching list fragments. onCreate takes the mode from
 * the "isFrom" extra and calls loadFeatures. loadFeatures builds a FeatureCollection from the
 * database, stores it in the features field, and then either loads the style and adds the source,
 * layers and callout images, or only refreshes them. Filter screens return through
 * onActivityResult, which recolours the drawer indicators and reloads through refreshMap (no
 * distance limit) or refreshFeatures (spinner distance). Taps go through onMapClick, which checks
 * callouts, then clusters, then single markers. Selecting a marker sets its "selected" property so
 * its pre-rendered bubble appears, and tapping the bubble opens the item's details screen.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.EnderecoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.annotations.BubbleLayout;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.layers.TransitionOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.reactivex.ObservableEmitter;

import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppPreferences;
import app.util.BaseObserverTask;
import app.util.DateFormatter;
import app.util.NetworkUtils;

import app.model.ItemDetail;

import app.adapter.CustomFieldFilterAdapter;

import app.client.ClienteListFragment;
import app.client.ServiceOrderListFragment;
import app.client.SentRecordsFragment;

import databinding.ActivityMapBinding;
import app.databinding.NavHeaderBinding;

import app.model2.BroadcastAction;
import app.model2.DateRelation;
import app.model2.DatePeriod;
import app.model2.RequestCode;
import app.model2.ServiceStatus;

import logging.Logger;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import geo.GeoJsonFeatures;

import app.location.LocationService;

import account.SessionManager;

/**
 * The activity is its own map click listener; loadFeatures registers it on the map, and onDestroy
 * or onPermissionDenied remove it.
 */
public class MapActivity extends BaseActivity implements MapboxMap.OnMapClickListener {

    /**
     * Both are requested together from onStyleReady, once the style exists. Each denied entry
     * triggers onPermissionDenied on its own.
     */
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Inflated in onCreate before anything else touches views; holds the toolbar, progress bar and
     * MapView.
     */
    private ActivityMapBinding binding;
    /**
     * Null until setupUi binds it from the navigation view's first header. Every drawer filter
     * method reads it, so they must only run after setupUi.
     */
    private NavHeaderBinding navBinding;

    /**
     * Holds the markers for the current mode, replaced whole on each successful load.
     * refreshSource, refreshInfoWindows, the tap handlers and the index-based selection helpers
     * all read this one collection.
     */
    private FeatureCollection features;
    /**
     * Centre for the client distance filter and for the GPS menu item. onLocationUpdate sets it,
     * and while it is still null each builder seeds it with the first feature it emits;
     * refreshFeatures does nothing while it is null.
     */
    private Location lastLocation;
    /**
     * A new receiver is created in each onResume and unregistered in onPause.
     */
    private BroadcastReceiver locationReceiver;

    /**
     * Copied from AppPreferences.isAgendaMode() in setupUi. It decides whether the OS date button
     * opens the inline picker and whether the overdue row is shown and clickable.
     */
    private boolean mapsEnabled;
    /**
     * Expected to be "OS", "Registro", "Clientes" or "Checklist"; onCreate overwrites this default
     * from the "isFrom" extra. It picks the feature builder, the drawer layout and where filter
     * results are stored.
     */
    private String listMode = "Clientes";

    /**
     * Locked closed in onCreate and unlocked when setupUi first binds the header.
     */
    private DrawerLayout drawerLayout;
    /**
     * Created only in Clientes mode by setupCustomFieldsList; the custom-field result in
     * onActivityResult calls notifyDataSetChanged on it.
     */
    private CustomFieldFilterAdapter filterAdapter;

    /**
     * Assigned in the getMapAsync callback and null before it, which refreshSource, setImages,
     * onMapClick and enableLocationComponent all check.
     */
    private MapboxMap mapboxMap;
    /**
     * Kept so onPermissionDenied can clear the menu items later.
     */
    private Menu optionsMenu;
    /**
     * Registered in onCreate and launched from onStyleReady.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Called once with every requested permission. Each denied one calls onPermissionDenied, then
     * enableLocationComponent runs whatever the outcome, so two denials show two snackbars before
     * the component is set up.
     */
    private void onPermissionsResult(Map<String, Boolean> perms) {

        perms.forEach(this::onPermissionResult);

        enableLocationComponent();
    }

    /**
     * Used only in OS mode when mapsEnabled is set, where the date filter is a single start date
     * picked inline instead of through DateFilterActivity.
     */
    private void onDateFilterClick(View v) {

        showDatePicker();
    }

    /**
     * Sends the client filter's visited flag, date relation and both dates as dd/MM/yyyy. The
     * answer returns under DATE_FILTER and is written back into ClienteListFragment.filterState.
     */
    private void openClienteDateFilter(View v) {

        Intent intent = new Intent(MapActivity.this, DateFilterActivity.class);

        intent.putExtra("isFrom", listMode);
        intent.putExtra("PARAMETRO_VISITADO", ClienteListFragment.filterState.isVisited());
        intent.putExtra("TIPO_OPERACAO", ClienteListFragment.filterState.getDateRelation());
        intent.putExtra("DATA_START", DateFormatter.format(ClienteListFragment.filterState.getStartDate(), "dd/MM/yyyy"));
        intent.putExtra("DATA_END", DateFormatter.format(ClienteListFragment.filterState.getEndDate(), "dd/MM/yyyy"));

        startActivityForResult(intent, RequestCode.DATE_FILTER.getCode());
    }

    /**
     * Same screen as the client variant, but filled from the service-order filter when isOs is
     * true and from the sent-records filter otherwise. No "isFrom" mode extra is sent on this
     * path.
     */
    private void openDateFilter(final boolean isOs, View v) {

        Intent intent = new Intent(MapActivity.this, DateFilterActivity.class);

        intent.putExtra("dd/MM/yyyy", StringUtils.getTextViewValue(navBinding.dateLabel));
        intent.putExtra("TIPO_OPERACAO", isOs ? ServiceOrderListFragment.filter.getDateRelation()
                : SentRecordsFragment.filterState.getDateRelation());
        intent.putExtra("DATA_START", isOs ? DateFormatter.format(ServiceOrderListFragment.filter.getStartDate(),
                "dd/MM/yyyy") :
                DateFormatter.format(SentRecordsFragment.filterState.getStartDate(), "dd/MM/yyyy"));
        intent.putExtra("DATA_END", isOs ? DateFormatter.format(ServiceOrderListFragment.filter.getEndDate(),
                "dd/MM/yyyy") :
                DateFormatter.format(SentRecordsFragment.filterState.getEndDate(), "dd/MM/yyyy"));

        startActivityForResult(intent, RequestCode.DATE_FILTER.getCode());
    }

    /**
     * onActivityResult reads no extras for this request. It only checks
     * ClienteListFragment.filterState.getFilterIds() to colour the location label, then reloads.
     */
    private void openLocationFilter(View v) {

        Intent intent = new Intent(MapActivity.this, LocationFilterActivity.class);

        intent.putExtra("FROM", "CLIENTE");

        startActivityForResult(intent, RequestCode.LOCATION_FILTER.getCode());
    }

    /**
     * On return onActivityResult reads only SentRecordsFragment.filterState.getQuestionarios() to
     * colour the checklist label.
     */
    private void openChecklistFilter(View v) {

        startActivityForResult(new Intent(MapActivity.this, SelectChecklistModelForFilterActivity.class), RequestCode.CHECKLIST_TEMPLATE_FOR_FILTER.getCode());
    }

    private void openSegmentoFilter(View v) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        intent.setClass(MapActivity.this, SelectSegmentoForFilterActivity.class);

        // Copies the selected segment ids into a primitive array so the selection screen can
        // pre-check them; with no segments selected an empty array is sent.
        long[] ids = new long[ClienteListFragment.filterState.getSegments().size()];
        for (int index = 0; index < ids.length; index++) {

            Segmento segmento = ClienteListFragment.filterState.getSegments().get(index);

            ids[index] = segmento.getId();
        }

        bundle.putLongArray("SEGMENTOS_SELECIONADOS", ids);
        intent.putExtra("bundle", bundle);

        startActivityForResult(intent, RequestCode.SEGMENTO_FOR_FILTER.getCode());
    }

    private void openStatusOsFilter(View v) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        intent.setClass(MapActivity.this, SelectStatusOrdemServicoForFilterActivity.class);

        // Statuses travel as their int codes; onStatusOsResult maps the returned codes back with
        // ServiceStatus.byStatus.
        int[] status = new int[ServiceOrderListFragment.filter.getServiceStatuses().size()];
        for (int index = 0; index < status.length; index++) {

            ServiceStatus serviceStatus = ServiceOrderListFragment.filter.getServiceStatuses().get(index);

            status[index] = serviceStatus.getCode();
        }

        bundle.putIntArray("STATUS_SELECIONADOS", status);
        intent.putExtra("bundle", bundle);

        startActivityForResult(intent, RequestCode.STATUS_OS_FOR_FILTER.getCode());
    }

    private void openStatusRegistroFilter(View v) {

        // Distinct statuses among sent records. The selection screen opens when this list is null
        // or non-empty; only an empty list shows the no-records toast.
        List<Servico> lista = CheckmobApplication.getServicoDao().getDistinctStatus(false);

        if (lista != null && lista.isEmpty()) {

            AppUtils.postToastOnMainThread(getString(R.string.no_record_filled));
        } else {

            Intent intent = new Intent(MapActivity.this, SelectStatusRegistroForFilterActivity.class);

            intent.putExtra("fromMap", true);

            startActivityForResult(intent, RequestCode.STATUS_REGISTRO_FOR_FILTER.getCode());
        }
    }

    private void finishOnClick(View v) {

        finish();
    }

    private void closeDrawer(View v) {

        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Registers every bitmap under its map key, which is the image name that the callout layer's
     * "{title}" expression looks up.
     */
    private static void addImages(HashMap<String, Bitmap> imagesMap, Style style) {

        style.addImages(imagesMap);
    }

    /**
     * On return onActivityResult reads only getPriorities() to colour the priority label.
     */
    private void openPriorityFilter(View v) {

        startActivityForResult(new Intent(MapActivity.this, SelectPriorityLevelForFilterActivity.class), RequestCode.NIVEL_PRIORIORIDADE_FOR_FILTER.getCode());
    }

    /**
     * A row click flips the checkbox by hand. Checking overdue adds ATRASADA and removes
     * FINALIZADO from the status filter, and onStatusOsResult does the reverse, so the two are not
     * kept together. Example: statuses [FINALIZADO], overdue checked → statuses [] and the status
     * label turns grey. Unchecking only removes ATRASADA. Both paths reload with no distance
     * limit.
     */
    private void onAtrasadaToggle(View v) {

        navBinding.atrasadaCheckBox.setChecked(!navBinding.atrasadaCheckBox.isChecked());

        if (navBinding.atrasadaCheckBox.isChecked()) {

            ServiceOrderListFragment.filter.getDatePeriods().add(DatePeriod.ATRASADA);

            if (ServiceOrderListFragment.filter.getDatePeriods().contains(DatePeriod.ATRASADA) && ServiceOrderListFragment.filter.getServiceStatuses()
                    .contains(ServiceStatus.FINALIZADO)) {

                ServiceOrderListFragment.filter.getServiceStatuses().remove(ServiceStatus.FINALIZADO);

                if (ServiceOrderListFragment.filter.getServiceStatuses().isEmpty()) {

                    navBinding.statusLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_gray));
                    navBinding.statusIndicator.setVisibility(View.INVISIBLE);
                }
            }
        } else {

            ServiceOrderListFragment.filter.getDatePeriods().remove(DatePeriod.ATRASADA);
        }

        refreshMap();
    }

    /**
     * c is the calendar built in showDatePicker, so only year, month and day change and the time
     * of day stays as it was (now, or the previous start date).
     */
    private void onDatePicked(final Calendar c, final boolean isOs, DatePicker view, int year, int month, int dayOfMonth) {

        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        navBinding.dateLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
        navBinding.dateIndicator.setVisibility(View.VISIBLE);

        // OS mode also marks the filter as a date range (ENTRE) and sets done to FALSE; records
        // mode stores the start date only.
        if (isOs) {

            ServiceOrderListFragment.filter.setStartDate(c.getTime());

            // The contains check keeps ENTRE from being added twice when the date is picked again.
            if (!ServiceOrderListFragment.filter.getDatePeriods().contains(DatePeriod.ENTRE)) ServiceOrderListFragment.filter.getDatePeriods().add(DatePeriod.ENTRE);

            ServiceOrderListFragment.filter.setDone(Boolean.FALSE);
        } else {

            SentRecordsFragment.filterState.setStartDate(c.getTime());
        }

        refreshMap();
    }

    /**
     * Bound to the picker's negative button, relabelled as the clean action in showDatePicker. It
     * reverses onDatePicked: OS mode drops ENTRE and the start date, records mode clears only the
     * start date, then the label greys out and the map reloads.
     */
    private void onDateCleared(final boolean isOs, DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_NEGATIVE) {

            if (isOs) {

                ServiceOrderListFragment.filter.getDatePeriods().remove(DatePeriod.ENTRE);
                ServiceOrderListFragment.filter.setStartDate(null);
            } else {

                SentRecordsFragment.filterState.setStartDate(null);
            }

            navBinding.dateLabel.setTextColor(getResources().getColor(R.color.cm_gray));
            navBinding.dateIndicator.setVisibility(View.INVISIBLE);

            refreshMap();
        }
    }

    /**
     * Plots the checklists returned by listChecklistAvulsoEnviados. An entry missing either
     * coordinate is skipped. With a linked client, the title is the client's name and the
     * description is its formatted address. Otherwise the free-text name and address are used, and
     * the address falls back to an empty string when null.
     */
    private FeatureCollection buildChecklistFeatures() throws SQLException {

        List<Feature> features = new ArrayList<>();

        List<Servico> services = CheckmobApplication.getServicoDao().listChecklistAvulsoEnviados();

        for (Servico service : services) {

            if (service.getLatitude() == null || service.getLongitude() == null) continue;

            String name = "";
            String address = "";

            if (service.getCliente() != null) {

                name = service.getCliente().getNome();
                address = GeoUtils.formatFullAddress(service.getEndereco(), false);
            } else {

                name = service.getNomeClienteOutros();
                address = service.getNomeEnderecoOutros() != null ? service.getNomeEnderecoOutros() : address;
            }

            Feature feature = GeoJsonFeatures.create(
                service.getLatitude(),
                service.getLongitude(),
                service.getId(),
                name,
                address,
                "Checklist",
                false
            );

            features.add(feature);

            // Seeds lastLocation with the first plotted point when no fix exists yet, which gives
            // the GPS item and refreshFeatures a centre; later points never move it.
            if (lastLocation == null) {

                lastLocation = new Location("gps");
                lastLocation.setLatitude(service.getLatitude());
                lastLocation.setLongitude(service.getLongitude());
            }
        }

        return FeatureCollection.fromFeatures(features);
    }

    /**
     * Plots one marker per active address that has a location. A client with several such
     * addresses gets several markers that all carry the client's id.
     */
    private FeatureCollection buildClienteFeatures(float distanceLimit) throws SQLException {

        List<Feature> features = new ArrayList<>();

        List<Long> ids = new ArrayList<>();

        List<ItemDetail> filters = new ArrayList<>();

        // Only custom fields the user actually set count as filters: a chosen option (optionId >
        // 0) or a non-blank first value. Untouched items from setupCustomFieldsList are left out.
        if (ClienteListFragment.filterState.getItems() != null && !ClienteListFragment.filterState.getItems().isEmpty()) {

            for (ItemDetail itemDetail : ClienteListFragment.filterState.getItems()) {

                if (itemDetail.getOptionId() > 0) filters.add(itemDetail);

                else if (!StringUtils.isBlank(itemDetail.getFirstValue())) filters.add(itemDetail);
            }
        }

        List<Cliente> clientes;

        // The full filtered query runs when any custom field, a last-visit start date or a
        // location id list is active. Otherwise clients come only from the selected segments.
        if (filters.size() > 0 || ClienteListFragment.filterState.getStartDate() != null || ClienteListFragment.filterState.getFilterIds() != null) {

            clientes = CheckmobApplication.getClienteDao().getListFiltradaPorSegmentoListaCampos(
                ClienteListFragment.filterState.getSegments(),
                filters,
                ClienteListFragment.filterState
            );
        } else {

            clientes = AppUtils.listClientesForSegmentos(ClienteListFragment.filterState.getSegments());
        }

        // A null result counts as no clients, so the address query gets an empty id list.
        if (clientes == null) clientes = new ArrayList<>();

        for (Cliente c : clientes) {

            ids.add(c.getId());
        }

        // Addresses come back with their client attached, which the loop below reads for the id
        // and name.
        List<Endereco> addresses = CheckmobApplication.getEnderecoDao().listAtivosWithLocation(ids);

        for (Endereco address : addresses) {

            Cliente cliente = address.getCliente();

            if (address.getLatitude() == null || address.getLongitude() == null) continue;

            // The distance cut applies only with a non-zero limit and a known centre. A limit of 0
            // (spinner position 6, or any refreshMap) shows every address.
            if (distanceLimit != 0f && lastLocation != null) {

                Location pointA = new Location("Point A");
                pointA.setLatitude(address.getLatitude());
                pointA.setLongitude(address.getLongitude());

                Location pointB = new Location("Point B");
                pointB.setLatitude(lastLocation.getLatitude());
                pointB.setLongitude(lastLocation.getLongitude());

                try {

                    // Location.distanceTo gives metres. The value goes through
                    // GeoUtils.formatDistanceShort and is parsed back to a float before comparing
                    // it with distanceLimit. Text that does not parse drops the address instead of
                    // showing it.
                    float distance = Float.parseFloat(GeoUtils.formatDistanceShort(pointA.distanceTo(pointB)));

                    if (distance > distanceLimit) continue;
                } catch (NumberFormatException exception) {

                    exception.printStackTrace();

                    continue;
                }
            }

            // The feature's id is the client's id, not the address's, so a callout tap opens
            // ClienteDetailsActivity for that client.
            Feature feature = GeoJsonFeatures.create(
                address.getLatitude(),
                address.getLongitude(),
                cliente.getId(),
                cliente.getNome(),
                GeoUtils.formatFullAddress(address, false),
                "Clientes",
                false
            );

            features.add(feature);

            if (lastLocation == null) {

                lastLocation = new Location("gps");
                lastLocation.setLatitude(address.getLatitude());
                lastLocation.setLongitude(address.getLongitude());
            }
        }

        return FeatureCollection.fromFeatures(features);
    }

    private void bindDrawerToggle() {

        navBinding.closeDrawerButton.setOnClickListener(this::closeDrawer);
    }

    /**
     * Runs the listMode builder inside a BaseObserverTask, then updates the map. distanceLimit
     * matters only to buildClienteFeatures. While the builder runs, the progress bar shows and the
     * map view is hidden.
     */
    private void loadFeatures(final float distanceLimit) {

        new BaseObserverTask<Void>(BaseObserverTask.defaultScheduler) {

            @Override
            protected void produce(ObservableEmitter<Void> observer) {

                try {

                    // A builder exception goes to onError, which only logs it; features keeps the
                    // collection from the previous load because the assignment never happened.
                    switch (listMode) {

                        case "OS":          features = buildOrdemServicoFeatures(); break;
                        case "Registro":    features = buildRegistroFeatures(); break;
                        case "Clientes":    features = buildClienteFeatures(distanceLimit); break;
                        case "Checklist":   features = buildChecklistFeatures(); break;
                    }
                } catch (Exception exception) {

                    observer.onError(exception);
                }

                observer.onComplete();
            }

            @SuppressLint("MissingPermission")
            @Override
            protected void onComplete() {

                // The map instance is only available through this callback; mapboxMap stays null
                // until it runs.
                binding.mapView.getMapAsync(map -> {

                    mapboxMap = map;

                    // The first load finds no style. It loads the streets style with the default
                    // marker image under "icon_id" and zero-length transitions, then builds
                    // everything in onStyleReady. Later loads only re-render the bubbles and swap
                    // the source data.
                    if (mapboxMap.getStyle() == null) {

                        mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/mapbox/streets-v11")

                                .withImage("icon_id", BitmapFactory.decodeResource(MapActivity.this.getResources(),
                                R.drawable.mapbox_marker_icon_default))
                            .withTransition(new TransitionOptions(0, 0, false)), style -> {

                            onStyleReady(style);
                        });
                    } else {

                        refreshInfoWindows();
                        refreshSource();
                    }

                    // Set from the callback because mapboxMap is only known here.
                    mapboxMap.getUiSettings().setCompassEnabled(true);
                    mapboxMap.addOnMapClickListener(MapActivity.this);
                });

                // These run right after getMapAsync is called, whether or not its callback has run
                // yet.
                binding.progressBar.setVisibility(View.GONE);
                binding.mapView.setVisibility(View.VISIBLE);
            }

            // Runs once, when the style first loads. The source must exist before the layers that
            // name "geojson_source_id". The callout layer is added last so bubbles draw above
            // markers and clusters.
            private void onStyleReady(Style style) {

                // Launched here and not in onCreate because the result calls
                // enableLocationComponent, which needs a loaded style and finishes the activity
                // without one.
                permissionLauncher.launch(LOCATION_PERMISSIONS);

                addSource(style);
                addLayers(style);
                addCalloutLayer(style);
                refreshInfoWindows();
            }

            @Override
            protected void onSubscribe(Disposable d) {

                binding.progressBar.setVisibility(View.VISIBLE);
                binding.mapView.setVisibility(View.GONE);
            }

            @Override
            protected void onError(Throwable e) {

                Logger.error(e);
            }
        }.execute();
    }

    /**
     * Plots service orders matching the static OS filter, each at its client's main address. An
     * order is skipped when it has no client, when the address or its client is missing, when that
     * client's getIdClienteCinq differs from the session's client id, or when coordinates are
     * missing.
     */
    private FeatureCollection buildOrdemServicoFeatures() throws SQLException {

        List<Feature> features = new ArrayList<>();

        List<OrdemServico> services = CheckmobApplication.getOrdemServicoDao().getFilterStatus(
                ServiceOrderListFragment.filter.getServiceStatuses(),
                ServiceOrderListFragment.filter.getDatePeriods(),
                ServiceOrderListFragment.filter.getStartDate(),
                ServiceOrderListFragment.filter.getEndDate(),
                ServiceOrderListFragment.filter.getDateRelation(),
                ServiceOrderListFragment.filter.getPriorities()
            );

        EnderecoDao dao = CheckmobApplication.getEnderecoDao();

        for (OrdemServico service : services) {

            if (service.getCliente() == null) continue;

            // The main address is looked up per order with the one dao fetched above.
            Endereco address = dao.getEnderecoPrincipalCliente(service.getCliente());

            if (address == null || address.getCliente() == null) continue;

            Cliente client = address.getCliente();
            if (client == null) continue;

            String date = DateFormatter.format(service.getDataConclusaoEsperada(), "dd/MM/yyyy - HH:mm");

            // The title is "code - name - client", or "code - client" when the name is the literal
            // text "null". Example: code 42, name Repair, client Shop gives "42 - Repair - Shop".
            // The description is the expected completion as dd/MM/yyyy - HH:mm, then " - " and the
            // status label.
            String name = !service.getNome().equals("null") ? service.getCodigo() + " - " + service.getNome() + " - " + client.getNome() : service.getCodigo() + " - " + client.getNome();
            String status = getString(ServiceStatus.byStatus(service.getStatus()).getStringRes());

            if (client.getIdClienteCinq() != SessionManager.getInstance().getClientId()) continue;

            if (address.getLatitude() == null || address.getLongitude() == null) continue;

            Feature feature = GeoJsonFeatures.create(
                address.getLatitude(),
                address.getLongitude(),
                service.getId(),
                name,
                date + " - " + status,
                "OS",
                false
            );

            features.add(feature);

            if (lastLocation == null) {

                lastLocation = new Location("gps");
                lastLocation.setLatitude(address.getLatitude());
                lastLocation.setLongitude(address.getLongitude());
            }
        }

        return FeatureCollection.fromFeatures(features);
    }

    /**
     * Clusters points up to zoom 10; above that every point is drawn on its own. It reads the
     * features field, so a load must have finished first.
     */
    private void addSource(@NonNull Style loadedStyle) {

        loadedStyle.addSource(

            new GeoJsonSource("geojson_source_id", features, new GeoJsonOptions()
                .withCluster(true)
                .withClusterMaxZoom(10))
        );
    }

    /**
     * Cannot be dismissed by tapping outside. "Yes" opens the system location settings and "no"
     * only closes the dialog.
     */
    private void showGpsDisabledDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this, R.style.CustomAlertDialog);

        builder.setMessage(getString(R.string.msg_gps_desativado))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), this::openLocationSettings)
                .setNegativeButton(getString(R.string.no), MapActivity::cancelDialog);

        builder.create().show();
    }

    /**
     * Plots sent records matching SentRecordsFragment.filterState. Titles and descriptions are
     * built like the checklist markers, but the type is "Registro", and both types open
     * RegistroDetailsActivity from the callout.
     */
    private FeatureCollection buildRegistroFeatures() {

        List<Feature> features = new ArrayList<>();

        List<Servico> services = CheckmobApplication.getServicoDao().listEnviados(false, -1, -1, SentRecordsFragment.filterState, true);

        for (Servico service : services) {

            if (service.getLatitude() == null || service.getLongitude() == null) continue;

            String name = "";
            String address = "";

            if (service.getCliente() != null) {

                name = service.getCliente().getNome();
                address = GeoUtils.formatFullAddress(service.getEndereco(), false);
            } else {

                name = service.getNomeClienteOutros();
                address = service.getNomeEnderecoOutros() != null ? service.getNomeEnderecoOutros() : address;
            }

            Feature feature = GeoJsonFeatures.create(
                service.getLatitude(),
                service.getLongitude(),
                service.getId(),
                name,
                address,
                "Registro",
                false
            );

            features.add(feature);

            if (lastLocation == null) {

                lastLocation = new Location("gps");
                lastLocation.setLatitude(service.getLatitude());
                lastLocation.setLongitude(service.getLongitude());
            }
        }

        return FeatureCollection.fromFeatures(features);
    }

    /**
     * Adds three layers on the one clustered source: single markers using the "icon_id" image,
     * cluster circles, and the count text. Icons and text ignore placement and allow overlap, so
     * collision never hides a marker or a count.
     */
    private void addLayers(@NonNull Style style) {

        Expression pointCount = Expression.toNumber(Expression.get("point_count"));
        Layer layer;

        // Add unclustered symbol layer to the map style
        layer = new SymbolLayer("unclustered_layer_id", "geojson_source_id");
        layer.setProperties(PropertyFactory.iconImage("icon_id"), PropertyFactory.iconSize(.75f),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconAllowOverlap(true));

        style.addLayer(layer);

        // The circle layer draws only features that carry a point_count above 0, so single points
        // never get a circle.
        layer = new CircleLayer("cluster_layer_id", "geojson_source_id");
        layer.setProperties(

                PropertyFactory.circleStrokeWidth(1f),
                PropertyFactory.circleStrokeColor(ContextCompat.getColor(this, R.color.cm_white)),
                PropertyFactory.circleColor(ContextCompat.getColor(this, R.color.priority_medium)),
                PropertyFactory.circleRadius(20f));

        ((CircleLayer) layer).setFilter(

            Expression.all(
                Expression.has("point_count"),
                Expression.gt(pointCount, Expression.literal(0f))
            )
        );

        style.addLayer(layer);

        // Shows each cluster's point_count as white 14-size text over its circle.
        layer = new SymbolLayer("count_layer_id", "geojson_source_id");
        layer.setProperties(

                PropertyFactory.textField(Expression.toString(Expression.get("point_count"))),
                PropertyFactory.textSize(14f),
                PropertyFactory.textColor(Color.WHITE),
                PropertyFactory.textIgnorePlacement(true),
                PropertyFactory.textAllowOverlap(true));

        style.addLayer(layer);
    }

    /**
     * Pushes the current features into the existing source, which makes the callout filter
     * re-evaluate the "selected" flags. Nothing happens before the style and source exist, or
     * while features is null.
     */
    private void refreshSource() {

        if (
            mapboxMap != null
            && mapboxMap.getStyle() != null
            && mapboxMap.getStyle().getSource("geojson_source_id") != null
            && features != null
        ) {
            GeoJsonSource source = (GeoJsonSource) mapboxMap.getStyle().getSource("geojson_source_id");

            if (source != null) {

                source.setGeoJson(features);
            }
        }
    }

    /**
     * Fills the shared client filter with one item per custom field only when the list is empty,
     * so values set earlier survive reopening the map. The adapter wraps that same list, which
     * onActivityResult edits and buildClienteFeatures reads.
     */
    private void setupCustomFieldsList() {

        if (ClienteListFragment.filterState.getItems() == null || ClienteListFragment.filterState.getItems().isEmpty()) {

            ClienteListFragment.filterState.setItems(new ArrayList<>());

            List<FieldsPersonalizados> campos = CheckmobApplication.getFieldsPersonalizadosDao().listPersonalizadosTextoNumDataLista(
                "C",
                true
            );

            for (FieldsPersonalizados campo : campos) {

                ItemDetail detail = new ItemDetail();

                detail.setId(campo.getId());
                detail.setTitle(campo.getNome());
                detail.setKind(campo.getTipo());

                ClienteListFragment.filterState.getItems().add(detail);
            }
        }

        // The adapter holds the static items list itself, not a copy made here, which is why
        // notifyDataSetChanged after editing an item is enough.
        filterAdapter = new CustomFieldFilterAdapter(ClienteListFragment.filterState.getItems(), this, null, false);

        NpaLinearLayoutManager npaLayoutManager = new NpaLinearLayoutManager(getApplicationContext());

        navBinding.customFieldsList.setLayoutManager(npaLayoutManager);
        navBinding.customFieldsList.setItemAnimator(new DefaultItemAnimator());
        navBinding.customFieldsList.addItemDecoration(new DividerItemDecoration(MapActivity.this, DividerItemDecoration.VERTICAL)); //Separador de item
        navBinding.customFieldsList.setAdapter(filterAdapter);
    }

    /**
     * Shows the pre-rendered bubble whose image name equals the feature's title, anchored at its
     * bottom and moved by (-2, -24) so it sits above the marker icon. Only features whose
     * "selected" property is true pass the filter.
     */
    private void addCalloutLayer(@NonNull Style loadedStyle) {

        loadedStyle.addLayer(new SymbolLayer("callout_layer_id", "geojson_source_id")
            .withProperties(

                PropertyFactory.iconImage("{title}"),
                PropertyFactory.iconAnchor("bottom"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOffset(new Float[] {-2f, -24f}))

            .withFilter(Expression.eq(Expression.get("selected"), Expression.literal(true))));
    }

    /**
     * Sets the flag on the feature object held in features, then re-sends the whole collection. A
     * feature without properties is left unchanged.
     */
    private void setFeatureSelected(Feature feature, boolean selected) {

        if (feature.properties() == null) return;

        feature.properties().addProperty("selected", selected);
        refreshSource();
    }

    /**
     * Must run in onCreate, because AndroidX rejects registerForActivityResult once the activity
     * has started.
     */
    private void registerPermissionLauncher() {

        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), map -> onPermissionsResult(map));
    }

    /**
     * Reads the flag by position in features; it returns false when the collection is missing or
     * empty.
     */
    private boolean isFeatureSelected(int index) {

        if (features == null || features.features() == null || features.features().isEmpty()) {

            return false;
        }

        return features.features().get(index).getBooleanProperty("selected");
    }

    /**
     * Wired only in OS mode.
     */
    private void bindFilterClicks() {

        navBinding.priorityFilterButton.setOnClickListener(this::openPriorityFilter);

        // When mapsEnabled is off, the overdue row is hidden, overriding the VISIBLE that
        // configureOsFilters set just before.
        if (mapsEnabled) {

            navBinding.atrasadaRow.setOnClickListener(this::onAtrasadaToggle);
        } else {

            navBinding.atrasadaRow.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads using the spinner's distance. With location services off it shows the GPS dialog
     * instead.
     */
    private void refreshFeatures() {

        if (!NetworkUtils.isLocationEnabled()) {

            showGpsDisabledDialog();
        } else {

            // Without a centre nothing reloads, so filter changes routed here wait until a
            // location or a first feature exists.
            if (lastLocation == null) return;

            float distanceLimit = getDistanceForIndex(navBinding.distanceSpinner.getSelectedItemPosition());

            loadFeatures(distanceLimit);
        }
    }

    /**
     * index is a position in features, as found by onUnclusteredTap's loop.
     */
    private void selectFeature(int index) {

        if (features == null || features.features() == null) return;

        setFeatureSelected(features.features().get(index), true);
    }

    /**
     * Reloads with limit 0, so the client distance cut is dropped until the spinner triggers
     * refreshFeatures again.
     */
    private void refreshMap() {

        loadFeatures(0f);
    }

    /**
     * Any position but 6 reloads at once through refreshFeatures. Position 6 maps to 0 km (no
     * limit) in getDistanceForIndex, so it asks first: confirming reloads with no limit, and
     * cancelling puts the spinner back on position 2 (15 km) and reloads.
     */
    private void setupSpinnerListener() {

        navBinding.distanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                if (i == 6) {

                    // Atualiza dados sem filtro de distância apenas após confirmação do usuário
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MapActivity.this, R.style.CustomAlertDialog);

                    alertDialogBuilder.setTitle(getString(R.string.txt_distancia));
                    alertDialogBuilder
                            .setMessage(String.format(getString(R.string.msg_qualquer_distancia), new LabelCache().getClientLabel(MapActivity.this).toLowerCase()))
                            .setCancelable(false)
                            .setPositiveButton(String.format(getString(R.string.txt_continuar_), ""), (dialog, which) -> {

                                refreshFeatures();

                                AppUtils.dismissDialogSafely(MapActivity.this, dialog);
                            })
                            .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {

                                // Volta para a seleção de 15 km quando o usuário não quer continuar
                                navBinding.distanceSpinner.setSelection(2);
                                refreshFeatures();

                                AppUtils.dismissDialogSafely(MapActivity.this, dialog);
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                    AppUtils.dismissDialogWithActivity(MapActivity.this, alertDialog);

                    return;
                }

                refreshFeatures();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Chooses the date button's action once, from listMode at setup time. OS with mapsEnabled gets
     * the inline picker, Clientes gets the client variant of DateFilterActivity, and the other
     * modes get the OS/records variant.
     */
    private View.OnClickListener dateFilterClickListener() {

        final boolean isOs = listMode.equals("OS");

        if (mapsEnabled && isOs) {

            return this::onDateFilterClick;
        }

        if (listMode.equals("Clientes")) {

            return this::openClienteDateFilter;
        }

        return v -> openDateFilter(isOs, v);
    }

    /**
     * With no stored start date, the filter is set to now before the dialog appears and the picker
     * opens on today. That date stays stored even if the dialog is dismissed without a pick.
     * Otherwise the picker opens on the stored date.
     */
    private void showDatePicker() {

        Calendar cal = Calendar.getInstance();
        final boolean isOs = listMode.equals("OS");

        DatePickerDialog.OnDateSetListener datePickerListener = (view, year, month, dayOfMonth) -> onDatePicked(cal, isOs, view, year, month, dayOfMonth);

        if (isOs) {

            if (ServiceOrderListFragment.filter.getStartDate() == null) {

                ServiceOrderListFragment.filter.setStartDate(new Date(System.currentTimeMillis()));
            } else {

                cal.setTime(ServiceOrderListFragment.filter.getStartDate());
            }
        } else {

            if (SentRecordsFragment.filterState.getStartDate() == null) {

                SentRecordsFragment.filterState.setStartDate(new Date(System.currentTimeMillis()));
            } else {

                cal.setTime(SentRecordsFragment.filterState.getStartDate());
            }
        }

        // Calendar and DatePickerDialog both count months from 0, so the month passes through
        // unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(MapActivity.this, datePickerListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.txt_clean), (dialog, which) -> onDateCleared(isOs, dialog, which));

        datePickerDialog.show();

        AppUtils.dismissDialogWithActivity(MapActivity.this, datePickerDialog);
    }

    private View.OnClickListener locationFilterListener() {

        return this::openLocationFilter;
    }

    private View.OnClickListener checklistFilterListener() {

        return this::openChecklistFilter;
    }

    private View.OnClickListener segmentoFilterListener() {

        return this::openSegmentoFilter;
    }

    private View.OnClickListener statusOsFilterListener() {

        return this::openStatusOsFilter;
    }

    private View.OnClickListener statusRegistroFilterListener() {

        return this::openStatusRegistroFilter;
    }

    /**
     * A missing or empty id array greys the label and keeps the stored segments as they were. A
     * non-empty array replaces them with the rows loaded by id, and a SQLException leaves the old
     * ones. Either way refreshFeatures reloads with the spinner distance.
     */
    private void onSegmentoResult(Intent data) {

        long[] ids = data.getLongArrayExtra("SEGMENTOS");

        if (ids != null) {

            if (ids.length > 0) {

                navBinding.statusIndicator.setVisibility(View.VISIBLE);
                navBinding.statusLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));

                try {

                    ClienteListFragment.filterState.setSegments(CheckmobApplication.getSegmentoDao().listByIds(ids));
                } catch (SQLException e) {

                    e.printStackTrace();
                }
            } else {

                navBinding.statusLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_gray));
                navBinding.statusIndicator.setVisibility(View.INVISIBLE);
            }
        } else {

            navBinding.statusLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_gray));
            navBinding.statusIndicator.setVisibility(View.INVISIBLE);
        }

        refreshFeatures();
    }

    /**
     * Missing or empty codes clear the OS status filter and grey the label, and this branch does
     * not reload. Otherwise the codes are mapped to statuses, the list is refilled in place, and
     * the map reloads.
     */
    private void onStatusOsResult(Intent data) {

        int[] status = data.getIntArrayExtra("STATUS");
        List<ServiceStatus> statuses = new ArrayList<>();
        ServiceStatus serviceStatus;

        if (status == null || status.length == 0) {

            ServiceOrderListFragment.filter.setServiceStatuses(new ArrayList<>());

            navBinding.statusLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_gray));
            navBinding.statusIndicator.setVisibility(View.INVISIBLE);
        } else {

            for (int s : status) {

                serviceStatus = ServiceStatus.byStatus(s);

                statuses.add(serviceStatus);
            }

            // removeAll on itself empties the same list object that the fragment's filter keeps,
            // instead of replacing it.
            ServiceOrderListFragment.filter.getServiceStatuses().removeAll(ServiceOrderListFragment.filter.getServiceStatuses());

            if (!statuses.isEmpty()) {

                navBinding.statusIndicator.setVisibility(View.VISIBLE);
                navBinding.statusLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));

                ServiceOrderListFragment.filter.getServiceStatuses().addAll(statuses);

                // Mirrors onAtrasadaToggle: selecting FINALIZADO while overdue is checked unchecks
                // overdue and removes ATRASADA.
                boolean sttFin = ServiceOrderListFragment.filter.getServiceStatuses().contains(ServiceStatus.FINALIZADO);

                if (sttFin && navBinding.atrasadaCheckBox.isChecked()) {

                    navBinding.atrasadaCheckBox.setChecked(false);
                    ServiceOrderListFragment.filter.getDatePeriods().remove(DatePeriod.ATRASADA);
                }

                refreshMap();
            } else {

                navBinding.statusLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_gray));
                navBinding.statusIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Callout foi clicado - leva para a view de detalhes do item clicado
     */
    private void onCalloutClick(Feature feature, PointF screenPoint, PointF symbolScreenPoint) {

        // Builds the details Intent from the feature's "callout-type" and numeric "id" properties.
        Intent i = new Intent();

        // An invalid feature leaves without starting anything. An unknown type also starts nothing
        // after logging a warning.
        if (!GeoJsonFeatures.isValid(feature)) return;

        // The case strings match those the builders pass to GeoJsonFeatures.create. A standalone
        // checklist is a record, shown on the record's details screen.
        switch (feature.getStringProperty("callout-type")) {

            case "Clientes":

                i.setClass(MapActivity.this, ClienteDetailsActivity.class);
                i.putExtra("ID_CLIENTE", feature.getNumberProperty("id").longValue());
                break;

            case "OS":

                i.setClass(MapActivity.this, OrdemServicoDetailsActivity.class);
                i.putExtra("ID_OS", feature.getNumberProperty("id").longValue());
                break;

            case "Checklist":
            case "Registro":

                i.setClass(MapActivity.this, RegistroDetailsActivity.class);

                Bundle bundle = new Bundle();

                bundle.putLong("id", feature.getNumberProperty("id").longValue());
                bundle.putInt("position", -10);
                i.putExtra("bundle", bundle);

                break;

            default:

                Logger.warning("Unknown callout");
                return;
        }

        startActivity(i);
    }

    /**
     * Item não-clusterizado foi clicado
     */
    private boolean onUnclusteredTap(PointF screenPoint) {

        // Only the topmost rendered marker under the tap is used. An empty hit still returns true,
        // consuming the tap.
        List<Feature> unclustered = mapboxMap.queryRenderedFeatures(screenPoint, "unclustered_layer_id");

        if (unclustered.isEmpty()) return true;

        long clickedId = unclustered.get(0).getNumberProperty("id").longValue();  // Retorna o id do item que foi clicado

        // Walks every feature. Those with the tapped id toggle and all others are deselected, so
        // only features sharing that id can stay selected. Each setFeatureSelected call re-sends
        // the source, so n features cause n updates.
        List<Feature> allFeatures = this.features.features();

        if (allFeatures != null) {

            for (int index = 0; index < allFeatures.size(); index++) {

                long currentId = allFeatures.get(index).getNumberProperty("id").longValue();  // Retorna o id do item atual da lista

                if (currentId == clickedId) {    // Se o feature da lista é igual ao feature que foi clicado

                    if (isFeatureSelected(index)) {

                        setFeatureSelected(allFeatures.get(index), false);
                    } else {

                        selectFeature(index);
                    }
                } else {

                    // Se não é o feature que foi clicado, desmarca
                    setFeatureSelected(allFeatures.get(index), false);
                }
            }
        }

        return true;
    }

    /**
     * Item clusterizado foi clicado - aproxima a câmera
     */
    private void onClusterTap(Feature cluster) {

        // Pego a source atual do meu mapa
        if (mapboxMap == null || mapboxMap.getStyle() == null) return;

        // The cluster's expansion zoom comes from the live source, not from the features field.
        GeoJsonSource source = (GeoJsonSource) mapboxMap.getStyle().getSource("geojson_source_id");

        if (source == null) return;

        // Example: expansion zoom 12 with the camera at 10.5 gives zoomBy 1.51, ending just past
        // the level where this cluster splits.
        double zoomBy = (float) source.getClusterExpansionZoom(cluster) - mapboxMap.getCameraPosition().zoom + 0.01;
        LatLng clusterLatLng = GeoJsonFeatures.toLatLng(cluster);

        // Zoom the camera so that cluster icons
        // will break apart into smaller clusters or unique points
        PointF pointF = mapboxMap.getProjection().toScreenLocation(clusterLatLng);
        Point point = new Point();

        // Truncates the float screen position to whole pixels; the zoom is centred there so the
        // cluster stays under the tap.
        point.x = (int) pointF.x;
        point.y = (int) pointF.y;

        mapboxMap.animateCamera(CameraUpdateFactory.zoomBy(zoomBy, point));
    }

    /**
     * Checklist drawer: hides the generic filters and custom fields and shows the template button.
     * The template label is highlighted if templates are already chosen; only onActivityResult
     * greys it again.
     */
    private void configureChecklistFilters() {

        navBinding.filtersContainer.setVisibility(View.GONE);
        navBinding.customFieldsList.setVisibility(View.GONE);
        navBinding.checklistFilterButton.setVisibility(View.VISIBLE);

        navBinding.statusLabel.setText(getString(R.string.hint_status, ""));

        if (!SentRecordsFragment.filterState.getQuestionarios().isEmpty()) {

            navBinding.checklistLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.secondaryIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Client drawer: shows the date and location buttons and highlights the date, segment and
     * location labels when those filters are already set.
     */
    private void configureClienteFilters() {

        navBinding.statusLabel.setText(new LabelCache().getSegmentLabel(MapActivity.this));
        navBinding.dateFilterButton.setVisibility(View.VISIBLE);
        navBinding.locationFilterButton.setVisibility(View.VISIBLE);

        navBinding.dateLabel.setText(R.string.last_visit_date);

        if (ClienteListFragment.filterState.getStartDate() != null) {

            navBinding.dateLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.dateIndicator.setVisibility(View.VISIBLE);
        }

        if (!ClienteListFragment.filterState.getSegments().isEmpty()) {

            navBinding.statusLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.statusIndicator.setVisibility(View.VISIBLE);
        }

        if (ClienteListFragment.filterState.getFilterIds() != null) {

            navBinding.locationLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.secondaryIndicator.setVisibility(View.VISIBLE);
        }

        // Position 2 (15 km) matches the loadFeatures(15f) made in onCreate; the listener is
        // installed right after.
        navBinding.distanceSpinner.setSelection(2);

        setupSpinnerListener();
    }

    /**
     * OS drawer: hides the generic filters and custom fields and shows priority, overdue and date.
     * Labels are coloured from the current OS filter, and the checkbox reflects whether ATRASADA
     * is set.
     */
    private void configureOsFilters() {

        navBinding.filtersContainer.setVisibility(View.GONE);
        navBinding.customFieldsList.setVisibility(View.GONE);
        navBinding.priorityFilterButton.setVisibility(View.VISIBLE);
        navBinding.atrasadaRow.setVisibility(View.VISIBLE);
        navBinding.dateFilterButton.setVisibility(View.VISIBLE);

        navBinding.statusLabel.setText(getString(R.string.hint_status, ""));
        navBinding.priorityLabel.setText(getString(R.string.priority_level));
        navBinding.atrasadasLabel.setText(getString(R.string.atrasadas));
        navBinding.dateLabel.setText(R.string.data);

        if (ServiceOrderListFragment.filter.getStartDate() != null) {

            navBinding.dateLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.dateIndicator.setVisibility(View.VISIBLE);
        }

        if (!ServiceOrderListFragment.filter.getServiceStatuses().isEmpty()) {

            navBinding.statusLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.statusIndicator.setVisibility(View.VISIBLE);
        }

        if (ServiceOrderListFragment.filter.getDatePeriods().contains(DatePeriod.ATRASADA)) {

            navBinding.atrasadaCheckBox.setChecked(true);
        }

        if (!ServiceOrderListFragment.filter.getPriorities().isEmpty()) {

            navBinding.priorityLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.priorityIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records drawer: date and status only, highlighted from SentRecordsFragment.filterState when
     * it is not null.
     */
    private void configureRegistroFilters() {

        navBinding.filtersContainer.setVisibility(View.GONE);
        navBinding.customFieldsList.setVisibility(View.GONE);
        navBinding.dateFilterButton.setVisibility(View.VISIBLE);

        navBinding.statusLabel.setText(getString(R.string.hint_status, ""));
        navBinding.dateLabel.setText(getString(R.string.lbl_data_checkout));

        if (SentRecordsFragment.filterState != null && SentRecordsFragment.filterState.getStartDate() != null) {

            navBinding.dateLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.dateIndicator.setVisibility(View.VISIBLE);
        }

        if (SentRecordsFragment.filterState != null && SentRecordsFragment.filterState.getStatusIcons() != null && !SentRecordsFragment.filterState.getStatusIcons().isEmpty()) {

            navBinding.statusLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            navBinding.statusIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the shared visibility, then lets the mode's configure method narrow it. In OS mode
     * the order is configure, then listeners, then bindFilterClicks, and the last step can hide
     * the overdue row again.
     */
    private void setupUi() {

        mapsEnabled = AppPreferences.isAgendaMode();

        // The header is bound only on the first call, which also unlocks the drawer that onCreate
        // locked.
        if (navBinding == null) {

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            navBinding = NavHeaderBinding.bind(((NavigationView) findViewById(R.id.nav_view_notificacao)).getHeaderView(0));
        }

        navBinding.filtersContainer.setVisibility(View.VISIBLE);
        navBinding.customFieldsList.setVisibility(View.VISIBLE);
        navBinding.statusFilterButton.setVisibility(View.VISIBLE);
        navBinding.distanceSpinner.setVisibility(View.VISIBLE);

        bindDrawerToggle();

        switch (listMode) {

            case "OS": {

                configureOsFilters();

                navBinding.dateFilterButton.setOnClickListener(dateFilterClickListener());
                navBinding.statusFilterButton.setOnClickListener(statusOsFilterListener());

                bindFilterClicks();

                break;
            }

            case "Registro": {

                configureRegistroFilters();

                navBinding.dateFilterButton.setOnClickListener(dateFilterClickListener());
                navBinding.statusFilterButton.setOnClickListener(statusRegistroFilterListener());

                break;
            }

            case "Clientes": {

                // Clientes mode needs the AppCliente record; without it the activity shows an
                // error toast and closes.
                AppCliente appCliente = CheckmobApplication.getAppCliente();

                if (appCliente == null) {

                    AppUtils.postToastOnMainThread(getString(R.string.error_format));
                    finish();

                    return;
                }

                configureClienteFilters();

                navBinding.dateFilterButton.setOnClickListener(dateFilterClickListener());
                navBinding.locationFilterButton.setOnClickListener(locationFilterListener());

                // The segment filter is offered only when the AppCliente enables segments;
                // otherwise its button is hidden.
                if (appCliente.isUtilizarSegmento()) {

                    navBinding.statusFilterButton.setOnClickListener(segmentoFilterListener());
                } else {

                    navBinding.statusFilterButton.setVisibility(View.GONE);
                }

                setupCustomFieldsList();

                break;
            }

            case "Checklist": {

                configureChecklistFilters();

                navBinding.statusFilterButton.setOnClickListener(statusRegistroFilterListener());
                navBinding.checklistFilterButton.setOnClickListener(checklistFilterListener());

                break;
            }

            // An unknown mode closes the activity, as the matching branch in onCreate also does.
            default:

                AppUtils.postToastOnMainThread(getString(R.string.error_format));
                finish();
                break;
        }
    }

    private void openLocationSettings(DialogInterface dialog, int id) {

        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static void cancelDialog(DialogInterface dialog, int id) {

        dialog.cancel();
    }

    /**
     * Granted permissions need no handling here.
     */
    private void onPermissionResult(String permission, Boolean granted) {

        if (!granted) onPermissionDenied();
    }

    /**
     * Called after the permission dialog whatever was granted.
     */
    @SuppressLint("MissingPermission")
    protected void enableLocationComponent() {

        // Needs both the map and its loaded style; without them it finishes the activity, so it
        // must not run before onStyleReady.
        if (mapboxMap == null || mapboxMap.getStyle() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));

            finish();

            return;
        }

        // Shows the device location on the loaded style, then starts LocationService updates,
        // which onPause stops.
        LocationComponent locationComponent = mapboxMap.getLocationComponent();

        locationComponent.activateLocationComponent(
                LocationComponentActivationOptions.builder(this, mapboxMap.getStyle()).build()
        );

        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setCameraMode(24);
        locationComponent.setRenderMode(4);

        LocationService.getInstance().startUpdates();
    }

    /**
     * Gera a imagem do callout de cada feature e as adiciona ao estilo do mapa.
     */
    public void refreshInfoWindows() {

        // Nothing to render until a load has produced features.
        if (features == null || features.features() == null) return;

        final HashMap<String, Bitmap> imagesMap = new HashMap<>();

        LayoutInflater inflater = LayoutInflater.from(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Text width is capped at 80% of the screen, so a 1080 px wide display gives 864 px.
        int width = (int) Math.round(metrics.widthPixels * .8);

        for (Feature feature: features.features()) {

            // Inflated without a parent and measured unconstrained, so the bubble takes the size
            // of its own text.
            BubbleLayout bubbleLayout = (BubbleLayout) inflater.inflate(R.layout.symbol_layer_info_window_layout_callout, null);

            String title = feature.getStringProperty("title");
            TextView titleTextView = bubbleLayout.findViewById(R.id.info_window_title);

            titleTextView.setMaxWidth(width);
            titleTextView.setText(title);

            String description = feature.getStringProperty("description");
            TextView descriptionTextView = bubbleLayout.findViewById(R.id.info_window_description);

            descriptionTextView.setMaxWidth(width);
            descriptionTextView.setText(description);

            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            bubbleLayout.measure(measureSpec, measureSpec);

            float measuredWidth = bubbleLayout.getMeasuredWidth();

            // Centres the arrow: a 300 px bubble puts it at 145.
            bubbleLayout.setArrowPosition(measuredWidth / 2 - 5);
            // Keyed by title. Features with the same title share one image, and the last one
            // rendered wins.
            imagesMap.put(title, GeoJsonFeatures.toBitmap(bubbleLayout));
        }

        setImages(imagesMap);
    }

    /**
     * Does nothing before the map exists. The getStyle callback defers adding the images until the
     * style has loaded.
     */
    public void setImages(HashMap<String, Bitmap> imagesMap) {

        if (mapboxMap == null) return;

        mapboxMap.getStyle(style -> addImages(imagesMap, style));
    }

    /**
     * Mapa foi clicado
     */
    @Override
    public boolean onMapClick(@NonNull LatLng point) {

        // Returns true on every path, consuming the tap.
        if (mapboxMap == null) return true;

        // Rendered-feature queries take screen coordinates, so the tapped LatLng is projected
        // first.
        PointF screenPoint = mapboxMap.getProjection().toScreenLocation(point);

        // Primeiro checo se foi o callout que foi clicado
        List<Feature> calloutFeature = mapboxMap.queryRenderedFeatures(screenPoint,
            "callout_layer_id");

        // A visible bubble wins over the marker beneath it, so tapping the bubble opens details
        // instead of toggling the selection.
        if (!calloutFeature.isEmpty()) {

            Feature feature = calloutFeature.get(0);

            onCalloutClick(feature, screenPoint, mapboxMap.getProjection().toScreenLocation(GeoJsonFeatures.toLatLng(feature)));

            return true;
        }

        // Se não foi o callout, checo se foi um cluster que foi clicado
        List<Feature> clusterFeature = mapboxMap.queryRenderedFeatures(screenPoint, "cluster_layer_id");

        if (!clusterFeature.isEmpty()) {

            onClusterTap(clusterFeature.get(0));

            return true;
        }

        // Por último, se não foi nem callout nem cluster, o item em si que foi clicado
        return onUnclusteredTap(screenPoint);
    }

    /**
     * Each request code is tested in its own if and needs RESULT_OK. Every branch reads or writes
     * the shared static filters and then reloads or recolours labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Updates the custom-field item whose id matches "ID_CAMPO". optionId becomes -1 unless a
        // positive alternative was chosen. A blank first value clears the operator to -1 and both
        // values, which drops the item from the filters in buildClienteFeatures. The map then
        // reloads with the spinner distance.
        if (requestCode == RequestCode.CAMPOS_PERSONALIZADOS_FILTER.getCode() && resultCode == RESULT_OK) {

            long id = data.getLongExtra("ID_CAMPO", -1);
            long idAlternativa = data.getLongExtra("ALTERNATIVA_SELECIONADA", -1);
            int tipo = data.getIntExtra("TIPO_CAMPO", -1);
            int tipoOperacao = data.getIntExtra("TIPO_OPERACAO", -1);
            String conteudo1 = data.getStringExtra("CONTEUDO_CAMPO1");
            String conteudo2 = data.getStringExtra("CONTEUDO_CAMPO2");

            // A missing "ID_CAMPO" defaults to -1, which passes this check; only 0 is excluded.
            if (id != 0) {

                for (ItemDetail itemDetail : ClienteListFragment.filterState.getItems()) {

                    if (itemDetail.getId() == id) {

                        itemDetail.setId(id);
                        itemDetail.setKind(tipo);

                        if (idAlternativa > 0) {

                            itemDetail.setOptionId(idAlternativa);
                        } else {

                            itemDetail.setOptionId(-1);
                        }

                        if (StringUtils.isBlank(conteudo1)) {

                            itemDetail.setOperatorCode(-1);
                            itemDetail.setFirstValue("");
                            itemDetail.setSecondValue("");
                        } else {

                            itemDetail.setOperatorCode(tipoOperacao);
                            itemDetail.setFirstValue(conteudo1);
                            itemDetail.setSecondValue(conteudo2);
                        }

                        filterAdapter.notifyDataSetChanged();
                    }
                }

                refreshFeatures();
            }
        }

        // A segment result is applied only in Clientes mode.
        if (requestCode == RequestCode.SEGMENTO_FOR_FILTER.getCode() && resultCode == RESULT_OK && listMode.equals("Clientes")) {

            onSegmentoResult(data);
        }

        if (requestCode == RequestCode.STATUS_OS_FOR_FILTER.getCode() && resultCode == RESULT_OK) {

            onStatusOsResult(data);
        }

        // The selection screen returns no extras used here; the indicator follows
        // SentRecordsFragment.filterState.getStatusIcons().
        if (requestCode == RequestCode.STATUS_REGISTRO_FOR_FILTER.getCode() && resultCode == RESULT_OK) {

            if (SentRecordsFragment.filterState.getStatusIcons().isEmpty()) {

                navBinding.statusIndicator.setVisibility(View.GONE);
                navBinding.statusLabel.setTextColor(getResources().getColor(R.color.cm_gray));
            } else {

                navBinding.statusIndicator.setVisibility(View.VISIBLE);
                navBinding.statusLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            }

            refreshMap();
        }

        if (requestCode == RequestCode.CHECKLIST_TEMPLATE_FOR_FILTER.getCode() && resultCode == RESULT_OK) {

            if (SentRecordsFragment.filterState.getQuestionarios().isEmpty()) {

                navBinding.secondaryIndicator.setVisibility(View.GONE);
                navBinding.checklistLabel.setTextColor(getResources().getColor(R.color.cm_gray));
            } else {

                navBinding.secondaryIndicator.setVisibility(View.VISIBLE);
                navBinding.checklistLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            }

            refreshMap();
        }

        // Missing extras leave without reloading. The indicator shows only when both a start date
        // and a relation came back. The dates are parsed from dd/MM/yyyy into the active mode's
        // filter, and OS mode also adds ENTRE once.
        if (requestCode == RequestCode.DATE_FILTER.getCode() && resultCode == RESULT_OK) {

            Bundle extras = data.getExtras();

            if (extras == null) return;

            boolean visited = extras.getBoolean("PARAMETRO_VISITADO");
            DateRelation dateRelation = (DateRelation) extras.getSerializable("TIPO_OPERACAO");
            String start = extras.getString("DATA_START");
            String end = extras.getString("DATA_END");

            if (StringUtils.isBlank(start) || dateRelation == null) {

                navBinding.dateIndicator.setVisibility(View.GONE);
                navBinding.dateLabel.setTextColor(getResources().getColor(R.color.cm_gray));
            } else {

                navBinding.dateIndicator.setVisibility(View.VISIBLE);
                navBinding.dateLabel.setTextColor(getResources().getColor(R.color.cm_pw_100));
            }

            if (listMode.equals("Clientes")) {

                ClienteListFragment.filterState.setVisited(visited);
                ClienteListFragment.filterState.setDateRelation(dateRelation);
                ClienteListFragment.filterState.setStartDate(DateFormatter.parse(start, "dd/MM/yyyy"));
                ClienteListFragment.filterState.setEndDate(DateFormatter.parse(end, "dd/MM/yyyy"));
            } else if (listMode.equals("OS")) {

                ServiceOrderListFragment.filter.setDateRelation(dateRelation);
                ServiceOrderListFragment.filter.setStartDate(DateFormatter.parse(start, "dd/MM/yyyy"));
                ServiceOrderListFragment.filter.setEndDate(DateFormatter.parse(end, "dd/MM/yyyy"));

                if (!ServiceOrderListFragment.filter.getDatePeriods().contains(DatePeriod.ENTRE)) ServiceOrderListFragment.filter.getDatePeriods().add(DatePeriod.ENTRE);
            } else {

                SentRecordsFragment.filterState.setDateRelation(dateRelation);
                SentRecordsFragment.filterState.setStartDate(DateFormatter.parse(start, "dd/MM/yyyy"));
                SentRecordsFragment.filterState.setEndDate(DateFormatter.parse(end, "dd/MM/yyyy"));
            }
            refreshMap();
        }

        // The indicator depends only on whether the client filter now holds location ids.
        if (requestCode == RequestCode.LOCATION_FILTER.getCode() && resultCode == RESULT_OK) {

            if (ClienteListFragment.filterState.getFilterIds() == null) {

                navBinding.secondaryIndicator.setVisibility(View.GONE);
                navBinding.locationLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_gray));
            } else {

                navBinding.secondaryIndicator.setVisibility(View.VISIBLE);
                navBinding.locationLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_pw_100));
            }

            refreshMap();
        }

        if (requestCode == RequestCode.NIVEL_PRIORIORIDADE_FOR_FILTER.getCode() && resultCode == RESULT_OK) {

            if (!ServiceOrderListFragment.filter.getPriorities().isEmpty()) {

                navBinding.priorityIndicator.setVisibility(View.VISIBLE);
                navBinding.priorityLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_pw_100));
            } else {

                navBinding.priorityIndicator.setVisibility(View.GONE);
                navBinding.priorityLabel.setTextColor(ContextCompat.getColor(MapActivity.this, R.color.cm_gray));
            }

            refreshMap();
        }
    }

    /**
     * Sets the slide-right transition before the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {

        AppUtils.transitionSlideRight(MapActivity.this);

        super.onBackPressed();
    }

    /**
     * The order of steps matters. The binding becomes the content before any view is used, and the
     * permission launcher is registered before the activity starts. mapView.onCreate runs before
     * loadFeatures asks for the map. The first load uses 15 km, but lastLocation is still null, so
     * no distance cut applies yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ActivityMapBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(MapActivity.this);

        // Replaces the "Clientes" default; the toolbar title, drawer and builder all follow this
        // string.
        listMode = getIntent().getStringExtra("isFrom");

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(MapActivity.this, R.color.cm_orange));

        switch (listMode) {

            case "OS":  binding.toolbar.setTitle(String.format(getString(R.string.clientes_proximos), new LabelCache().getServiceOrderLabel(MapActivity.this))); break;
            case "Registro": binding.toolbar.setTitle(String.format(getString(R.string.clientes_proximos), getString(R.string.txt_menu_enviados))); break;
            case "Clientes": binding.toolbar.setTitle(String.format(getString(R.string.clientes_proximos), new LabelCache().getClientLabel(MapActivity.this))); break;
            case "Checklist": binding.toolbar.setTitle(String.format(getString(R.string.clientes_proximos), new LabelCache().getChecklistLabel(MapActivity.this))); break;
            // An unknown mode shows a toast and finishes; setupUi handles the same case again.
            default:
                AppUtils.postToastOnMainThread(getString(R.string.unknown_error));
                finish();

                break;
        }

        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        binding.progressBar.setVisibility(View.VISIBLE);

        // Only warns; the map still loads with location services off.
        if (!NetworkUtils.isLocationEnabled()) {

            showGpsDisabledDialog();
        }

        registerPermissionLauncher();

        binding.mapView.onCreate(savedInstanceState);

        loadFeatures(15f);  // Padrão é carregar em 15km

        // The drawer is locked closed until setupUi binds its header and unlocks it.
        drawerLayout = findViewById(R.id.mDrawerLayout);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        setupUi();
    }

    /**
     * Forces the filter item visible; onPermissionDenied later clears the whole menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        this.optionsMenu = menu;

        inflater.inflate(R.menu.menu_near_by, optionsMenu);

        optionsMenu.findItem(R.id.itFilter).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The click listener is removed before the MapView is destroyed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mapboxMap != null) {

            mapboxMap.removeOnMapClickListener(this);
        }
        binding.mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    /**
     * The home item finishes with the slide transition, and the filter item opens the drawer on
     * the END side that closeDrawer also uses.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            finish();
            AppUtils.transitionSlideRight(MapActivity.this);

            return super.onOptionsItemSelected(item);
        }

        // Eases to lastLocation at zoom 15, which can be the first marker when no fix has arrived
        // yet; a toast shows when neither a centre nor the map exists.
        if (id == R.id.itGps) {

            if (lastLocation != null && mapboxMap != null) {

                mapboxMap.easeCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15));
            } else {

                Toast.makeText(this, R.string.erro_encontrar_localização, Toast.LENGTH_SHORT).show();
            }

            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.itFilter) {

            drawerLayout.openDrawer(GravityCompat.END);

            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops location updates and drops the receiver. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, which this catch swallows.
     */
    @Override
    public void onPause() {

        super.onPause();
        binding.mapView.onPause();

        try {

            LocationService.getInstance().stopUpdates();
            unregisterReceiver(locationReceiver);
        } catch (Exception e) {

            // Ignorando erro
        }
    }

    /**
     * Each lifecycle step is forwarded to the MapView, as the Mapbox SDK requires.
     */
    @Override
    protected void onResume() {

        super.onResume();
        binding.mapView.onResume();

        LocalBroadcastManager.getInstance(MapActivity.this);

        // On each broadcast it reloads the signed-in user and passes their last stored location to
        // onLocationUpdate.
        locationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());

                onLocationUpdate(usuario.getUltimaLocalizacao());
            }
        };

        // Apenas o recebedor da última localização que foi atualizada
        IntentFilter filter = new IntentFilter();

        filter.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());

        // Registered on the activity for the location-service action only; onPause unregisters it.
        registerReceiver(locationReceiver, filter);
    }

    /**
     * The MapView writes its state into outState before the superclass saves.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        binding.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Forwards start to the MapView; onStop does the same for stop.
     */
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

    /**
     * A reliable fix that is also recent stops further updates and reloads at 15 km around it. A
     * reliable but older one only becomes the new centre.
     */
    public void onLocationUpdate(Location location) {

        // Clearing first means an unreliable fix leaves no centre, so refreshFeatures stops
        // reloading until a good fix arrives.
        lastLocation = null;

        if (!GeoUtils.isReliableLocation(location)) return;

        lastLocation = location;

        if (GeoUtils.isRecentLocation(location)) {

            LocationService.getInstance().stopUpdates();

            // Carrega features
            loadFeatures(15f); // Padrão é carregar tudo em 15km
        }
    }

    /**
     * May run once per denied permission. It turns off the compass and taps, empties the menu, and
     * shows a snackbar that stays until its OK closes the activity.
     */
    protected void onPermissionDenied() {

        if (mapboxMap != null) {

            mapboxMap.getUiSettings().setCompassEnabled(false);
            mapboxMap.removeOnMapClickListener(this);
        }

        // Remove as opções do 3 pontinhos
        if (optionsMenu != null) optionsMenu.clear();

        Snackbar snackbar = Snackbar.make(binding.getRoot(), getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(getString(R.string.ok), this::finishOnClick);
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.cm_white));

        snackbar.show();
    }

    /**
     * @param itemSelected Valor selecionado da distância
     * @return Valor correspondente em km
     */
    private float getDistanceForIndex(int itemSelected) {

        // Tá em km
        switch (itemSelected) {

            // Positions 0 to 5 give 5, 10, 15, 20, 30 and 40 km. Example: position 3 gives 20, so
            // an address whose parsed distance is above 20 is skipped.
            case 0:     return 5f;
            case 1:     return 10f;
            case 2:     return 15f;
            case 3:     return 20f;
            case 4:     return 30f;
            case 5:     return 40f;
            case 6:     return 0f;  // 0 deve mostrar todos (sem limite de distancia)
            default:    return 0f;
        }
    }
}
