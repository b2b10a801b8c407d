/*
 * Runs the check-in screen for the service held in ServicoSession. It shows the client, the
 * address and an optional photo, follows the device location on a Mapbox map, and decides whether
 * a check-in may be recorded. onCreate loads the client addresses and wires the views. onMapReady
 * loads the style, adds the marker source and layer, then asks for location permissions, and a
 * grant turns on tracking. A receiver registered in onResume copies the user's last stored
 * location into lastLocation, which validateCheckin compares with the nearest client address under
 * the AppCliente rules. saveAndCheckin stores the check-in on the Servico and then either syncs it
 * through an RxJava chain or completes it offline.
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.CameraActivity;
import com.calnerio.checkmob.modules.camera.GalleryActivity;
import com.calnerio.checkmob.modules.camera.NewCameraActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.services.RegistroTimeoutService;
import com.calnerio.checkmob.services.location.CheckinMonitorService;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationUpdate;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.location.LocationService;

import app.util.AppPreferences;
import app.util.NetworkUtils;
import app.util.ImageUtils;

import app.service.ChecklistManager;
import app.service.ServicoSession;

import app.databinding.CheckinBinding;

import app.model2.AttachmentType;
import app.model2.AlertInfo;
import app.model2.BroadcastAction;
import app.model2.ServiceStatus;
import app.model2.VideoQuality;

import app.notify.OrdemServicoNotification;
import app.notify.RegistroNotification;
import app.sync2.CheckinSync;
import app.sync2.UserLocationSync;
import account.SessionManager;
import geo.GeoJsonFeatures;
import logging.Logger;

// check-in
public class CheckinActivity extends BaseActivity
        implements OnMapReadyCallback
{
    /**
     * Coarse and fine location are requested together in setupMap, and onPermissionsResult
     * receives one map entry per permission.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private CheckinBinding binding;
    /**
     * Set from the "fromOS" extra. When true, the client and addresses come from the order loaded
     * by ordemServicoId instead of the session Servico, and validation type 2 measures against the
     * order's client.
     */
    private boolean fromOrdemServico = false;
    /**
     * Defaults to 0 when the extra or the whole bundle is missing; it is only queried when
     * fromOrdemServico is true.
     */
    private Long ordemServicoId;
    /**
     * Loaded in onCreate only when the screen is opened from an order, otherwise null. Later uses
     * check it for null, except the segment lookup in saveAndCheckin, which sits in a try block.
     */
    private OrdemServico ordemServico;
    private MapboxMap mapboxMap;

    /**
     * Written only by the location receiver. It stays null until a stored location arrives, and
     * validation then treats the location as missing.
     */
    private Location lastLocation;
    private AppUtils dialogs;
    private LabelCache userInfoUtils;
    /**
     * Subscription of the running sync, kept so the skip button and onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * Built by saveAndCheckin right before submitCheckin subscribes to it, and set back to null
     * when the sync fails.
     */
    private Observable<Object> observable;
    /**
     * Created anew in showLoading for each sync. Its negative button lets the user stop waiting
     * for the server.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate from isUtilizaRegistros. When true, both completion paths post an
     * in-progress notification: the registro kind for a service without an order, the order kind
     * for one with an order.
     */
    private boolean registroRequired = false;
    /**
     * Taken from ServicoSession at the end of onCreate, after the client and main address were
     * filled in. finishCheckin writes it back to the session, and the sync sends this reference.
     */
    private Servico servico;
    /**
     * All addresses of the client, searched by findNearestAddress. Stays null when the screen
     * comes from an order without a client.
     */
    private List<Endereco> enderecos;
    /**
     * A new instance is registered in each onResume and unregistered in onPause.
     */
    private BroadcastReceiver locationReceiver;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Shared by the zoom buttons and updateLocationUi, so a camera move to a new location keeps
     * the zoom the user picked. Starts at 16 and changes by 0.5 per tap.
     */
    private float mapZoom = 16;

    private void showUserName()
    {
        binding.lblCliente.setText(userInfoUtils.getClientLabel(this));
    }

    /**
     * Opens the settings prompt described by the AlertInfo that hasPendingDialog found.
     */
    private void showAlert(AlertInfo info)
    {
        AppUtils.showEnableSettingsDialog(this, info);
    }

    /**
     * Looks up the check-in photo of the current service by its type and draws it rounded into
     * imgFoto1. When no row exists or its local path is blank, the placeholder image stays.
     */
    private void loadPhotoPreview()
    {
        Servico servico = ServicoSession.getServico();
        Foto foto = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.CHECKIN_SERVICO.getCode());
        if (foto != null && !StringUtils.isBlank(foto.getPathMobile()))
            ImageUtils.loadRoundedBitmap(foto.getPathMobile(), binding.imgFoto1, 10);
    }

    /**
     * Runs once the style requested in onMapReady has loaded. The empty GeoJSON source must exist
     * before addMarkerLayer adds a layer that reads it by id. The permission request started here
     * leads to enableLocationTracking in onPermissionsResult, and updateMarker then fills the
     * source with the address point.
     */
    private void setupMap(Style style)
    {
        style.addSource(new GeoJsonSource("geojson_source_id"));
        addMarkerLayer(style);

        permissionLauncher.launch(LOCATION_PERMISSIONS);
        updateMarker();
    }

    /**
     * Without a client, the free-text client and address names of the service are shown instead.
     * With a client but no address, the address line is hidden. Ends by reloading the photo
     * preview.
     */
    private void showServiceInfo()
    {
        if (servico.getCliente() != null)
        {
            binding.txtCliente.setText(servico.getCliente().getNome());

            if (servico.getEndereco() != null)
                binding.txtEndereco.setText(GeoUtils.formatAddress(servico.getEndereco().getLogradouro(), servico.getEndereco().getNumero(), servico.getEndereco().getBairro(), servico.getEndereco().getCidade(), servico.getEndereco().getEstado(), servico.getEndereco().getCep(), servico.getEndereco().getComplemento()));
            else
                binding.txtEndereco.setVisibility(View.GONE);
        }
        else
        {
            binding.txtCliente.setText(servico.getNomeClienteOutros());
            binding.txtEndereco.setText(servico.getNomeEnderecoOutros());
        }

        refreshPhotoView();
    }

    /**
     * Bound to the loading dialog's negative button. Disposing first stops the pending sync's
     * callbacks, so onComplete or onError cannot run after the local finish. saveAndCheckin has
     * already saved the Servico with enviado set to false.
     */
    private void onSkipCheckin(DialogInterface dialog, int which)
    {
        AppUtils.updateIntercomUser("Pulou check-in");
        disposeSubscription();
        finishCheckin();
    }

    private void enableSkipButton()
    {
        Button button = progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setEnabled(true);
        button.setTextColor(AppUtils.getColorCompat(R.color.cm_bluish));
    }

    /**
     * Runs when the loading dialog appears. The skip button is greyed out and re-enabled 5000 ms
     * later, so nobody can skip before the sync has had five seconds. The Handler is created on
     * the main thread, so enableSkipButton also runs there.
     */
    private void disableSkipButton(DialogInterface dialog)
    {
        Button button = progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setEnabled(false);
        button.setTextColor(AppUtils.getColorCompat(R.color.cm_gray));

        new Handler().postDelayed(this::enableSkipButton, 5000);
    }

    @SuppressLint("MissingPermission")
    private void enableLocationTracking()
    {
        // Tracking needs a loaded style. Without one, the screen shows an error and closes rather
        // than staying open with no location.
        if (mapboxMap == null || mapboxMap.getStyle() == null)
        {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        // Activates the location puck with camera tracking and compass rendering, then starts
        // LocationService updates. The receiver registered in onResume listens for the
        // new-location broadcast.
        LocationComponent locationComponent = mapboxMap.getLocationComponent();
        LocationComponentActivationOptions options = LocationComponentActivationOptions.builder(this, mapboxMap.getStyle()).build();
        locationComponent.activateLocationComponent(options);
        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setCameraMode(CameraMode.TRACKING);
        locationComponent.setRenderMode(RenderMode.COMPASS);

        LocationService.getInstance().startUpdates();
    }

    private void refreshPhotoView()
    {
        runOnUiThread(this::loadPhotoPreview);
    }

    /**
     * A non-null tag on imgFoto1 is read as a photo being present, and the user can then view it
     * in the gallery or delete it. Without a tag, the camera opens instead: the legacy or the new
     * camera, chosen by a preference, at the BAIXA width and height, with the result handled by
     * onCameraResult. hasPendingDialog blocks both actions while getMissingRequirement reports
     * something.
     */
    private void onPhotoClick(View view)
    {
        if (hasPendingDialog()) return;

        if (view.getTag() != null)
            dialogs.showTripleChoiceDialog(this, getString(R.string.txt_what_do_you_want), getString(R.string.txt_photo_view), getString(R.string.txt_photo_delete), getString(R.string.txt_go_back), new AppUtils.TripleChoiceListener()
            {
                @Override
                public void onPositive()
                {
                    openGallery();
                }

                @Override
                public void onNegative()
                {
                    scheduleRemovePhoto();
                }

                @Override
                public void onNeutral()
                {
                }
            });
        else
        {
            // Devices without a camera get a toast and nothing is launched.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            {
                AppUtils.postToastOnMainThread(getString(R.string.txt_cam_error_nocamera));
                return;
            }

            Intent intent = new Intent();
            if (AppPreferences.isCameraLegacy())
                intent.setClass(this, CameraActivity.class);
            else
                intent.setClass(this, NewCameraActivity.class);
            intent.putExtra("width", VideoQuality.BAIXA.getWidth());
            intent.putExtra("height", VideoQuality.BAIXA.getHeight());

            // The id of the tapped view travels with the camera request.
            intent.putExtra("view_id", view.getId());

            cameraLauncher.launch(intent);
        }
    }

    private void loadServiceInfo()
    {
        runOnUiThread(this::showServiceInfo);
    }

    /**
     * Opens the position-0 check-in photo in the gallery, passing both its local path and its
     * remote path. Does nothing when the row or its local path is missing.
     */
    private void openGallery()
    {
        Servico servico = ServicoSession.getServico();
        Foto foto = CheckmobApplication.getFotoDao().getByServicoTipoPosition(servico, AttachmentType.CHECKIN_SERVICO.getCode(), 0);

        if (foto != null && !StringUtils.isBlank(foto.getPathMobile()))
        {
            Intent intent = new Intent();
            intent.setClass(this, GalleryActivity.class);
            intent.putExtra("path", foto.getPathMobile());
            intent.putExtra("path_s3", foto.getPathS3());
            startActivity(intent);
        }
    }

    /**
     * Makes the service address the single feature of the marker source, replacing any earlier
     * point. Each guard returns silently, so the map shows no marker before the style loads,
     * without an address, or when GeoUtils rejects the coordinates.
     */
    private void updateMarker()
    {
        if (mapboxMap == null || mapboxMap.getStyle() == null)
            return;

        GeoJsonSource geoJsonSource = (GeoJsonSource) mapboxMap.getStyle().getSource("geojson_source_id");
        if (geoJsonSource == null)
            return;

        Servico servico = ServicoSession.getServico();
        if (servico.getEndereco() == null) return;

        if (!GeoUtils.isValidCoordinates(servico.getEndereco().getLatitude(), servico.getEndereco().getLongitude()))
            return;

        LatLng latLng = new LatLng(servico.getEndereco().getLatitude(), servico.getEndereco().getLongitude());
        geoJsonSource.setGeoJson(FeatureCollection.fromFeature(GeoJsonFeatures.fromLatLng(latLng.getLatitude(), latLng.getLongitude())));
    }

    /**
     * Decides by AppCliente.getTipoValidacaoCheckinCheckout. Type 1 cuts the distance to whole
     * metres with the int cast and compares it with the account-wide range, so 150.9 m becomes 150
     * and passes a range of 150. Type 2 uses the distance set on a client: the session order's
     * client when the screen came from an order, the service's client otherwise. Any other type,
     * and type 2 with a null client, falls through to default and returns true.
     */
    private boolean isWithinDistance(Location location, Location targetLocation, boolean fromOrdemServico)
    {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null)
        {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return false;
        }

        switch ( appCliente.getTipoValidacaoCheckinCheckout() )
        {
            case 1:
                return (int) location.distanceTo(targetLocation) <= appCliente.getRangeDistanciaCheckinCheckout();
            case 2:
                Servico servico = ServicoSession.getServico();
                OrdemServico os = ServicoSession.getOrdemServico();
                if (fromOrdemServico)
                {
                    if ( os.getCliente() != null )
                        return (int) location.distanceTo(targetLocation) <= os.getCliente().getDistanciaCheckinCheckout();
                }
                else
                {
                    if ( servico.getCliente() != null )
                        return (int) location.distanceTo(targetLocation) <= servico.getCliente().getDistanciaCheckinCheckout();
                }
            default:
                return true;
        }
    }

    /**
     * Moves the camera to the last location at the current zoom. When the location component is
     * enabled, the location is also pushed into it, so the puck matches the point used for
     * validation. The found panel shows only when GeoUtils rates the location both reliable and
     * recent; otherwise the spinner and the searching label come back.
     */
    private void updateLocationUi()
    {
        if (lastLocation != null && mapboxMap != null)
        {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation), mapZoom));

            if (mapboxMap.getLocationComponent().isLocationComponentEnabled())
            {
                LocationUpdate locationUpdate = new LocationUpdate.Builder().location(lastLocation).build();
                mapboxMap.getLocationComponent().forceLocationUpdate(locationUpdate);
            }
        }

        if (GeoUtils.isReliableLocation(lastLocation) && GeoUtils.isRecentLocation(lastLocation))
        {
            binding.linearLocalizacaoEncontrada.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
            binding.lblBuscandoLocal.setVisibility(View.GONE);
        }
        else
        {
            binding.linearLocalizacaoEncontrada.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.lblBuscandoLocal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When either point is missing, the check-in fails if it is mandatory or if verification is
     * required, and passes only when it is optional and isCheckinSemVerificacao is set. When both
     * points exist and verification is required, a validation type of 0 is switched to 1 on the
     * AppCliente object before the distance test, so the account-wide range is checked instead of
     * the default pass.
     */
    private boolean isLocationValid(Location lastLocation, Location neighborLocation, boolean fromOrdemServico)
    {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null)
            return false;

        if (lastLocation == null || neighborLocation == null)
        {
            if (appCliente.isCheckInObrigatorio() || !appCliente.isCheckinSemVerificacao())
                return false;

            return true;
        }

        if (!appCliente.isCheckinSemVerificacao() && appCliente.getTipoValidacaoCheckinCheckout() == 0)
            appCliente.setTipoValidacaoCheckinCheckout(1);

        return isWithinDistance(lastLocation, neighborLocation, fromOrdemServico);
    }

    /**
     * Asks before leaving. On continue, the order details screen is opened first when the screen
     * came from an order; then the session service and its cascade are deleted and the activity
     * closes with a slide-right transition. Cancel keeps the user on the screen.
     */
    private void confirmCancel()
    {
        AppUtils dialogs = new AppUtils();
        dialogs.showConfirmDialog(this, getString(R.string.cancel_checkin_warning), getString(R.string.dialog_space_continue), getString(R.string.cancel), new AppUtils.ConfirmListener()
        {
            @Override
            public void onPositive()
            {
                if (fromOrdemServico)
                {
                    Intent intent = new Intent(CheckinActivity.this, OrdemServicoDetailsActivity.class);
                    intent.putExtra("ID_OS", ordemServicoId);
                    startActivity(intent);
                }

                Servico servico = ServicoSession.getServico();
                ServicoSession.deleteServicoCascade(servico);

                CheckinActivity.this.finish();
                AppUtils.transitionSlideRight(CheckinActivity.this);
            }

            @Override
            public void onNegative()
            {

            }
        });
    }

    private void scheduleRemovePhoto()
    {
        runOnUiThread(this::clearPhoto);
    }

    /**
     * Launchers are registered from onCreate because registerForActivityResult must be called
     * before the activity is started.
     */
    private void registerCameraLauncher()
    {
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCameraResult);
    }

    /**
     * The layer draws "icon_id", the bitmap registered with the style in onMapReady, at every
     * point of "geojson_source_id". Overlap is allowed so other symbols do not hide the marker.
     */
    private void addMarkerLayer(@NonNull Style style)
    {
        SymbolLayer symbolLayer = new SymbolLayer("marker_layer_id", "geojson_source_id");
        symbolLayer.withProperties(PropertyFactory.iconImage("icon_id"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconSize(1f));
        style.addLayer(symbolLayer);
    }


    private void registerPermissionLauncher()
    {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts
                .RequestMultiplePermissions(), this::onPermissionsResult);
    }

    /**
     * Does nothing when no sync has subscribed yet. Called from the skip action and from
     * onDestroy.
     */
    private void disposeSubscription()
    {
        if (disposable == null)
            return;

        disposable.dispose();
    }

    /**
     * Runs the sync on the io scheduler and delivers callbacks on the main thread, since they
     * touch dialogs and start activities. onSubscribe shows the loading dialog and keeps the
     * disposable. On error, the observable is dropped, the failure is logged and the dialog is
     * dismissed, so the user stays on the screen with the Servico already saved locally.
     */
    private void submitCheckin()
    {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        showLoading();
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object object)
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        observable = null;
                        Logger.error(e);

                        showSendError();
                    }

                    @Override
                    public void onComplete()
                    {
                        // Completion repeats most of finishCheckin. It posts the notification when
                        // registros are used, opens the order screen when the service or this
                        // screen has an order, and starts the timeout service before returning
                        // RESULT_OK. Unlike finishCheckin, it neither changes the order status nor
                        // writes the Servico back to the session.
                        if (registroRequired && servico.getOrdemServico() == null)
                        {
                            RegistroNotification notification = new RegistroNotification();
                            notification.showInProgress(CheckinActivity.this, servico.getId());
                        }
                        else if (registroRequired)
                        {
                            OrdemServicoNotification notification = new OrdemServicoNotification();
                            notification.showInProgress(CheckinActivity.this, servico.getId());
                        }

                        if (servico.getOrdemServico() != null || ordemServico != null)
                        {
                            // When only the loaded order exists, it is attached to the service so
                            // that its id can be passed to OrdemServicoActivity.
                            if (servico.getOrdemServico() == null)
                                servico.setOrdemServico(ordemServico);

                            Intent intent = new Intent(CheckinActivity.this, OrdemServicoActivity.class);
                            intent.putExtra("ID_OS", servico.getOrdemServico().getId());
                            startActivity(intent);
                        }

                        AppCliente appCliente = CheckmobApplication.getAppCliente();
                        if (appCliente != null && appCliente.isHabilitaTempoMaximoRegistro() && !RegistroTimeoutService.running)
                        {
                            Intent intent = new Intent(CheckinActivity.this, RegistroTimeoutService.class);
                            startService(intent);
                        }

                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        CheckinActivity.this.finish();
                    }
                });


    }

    /**
     * Entry point of both the finish button and the menu item. It stops early when AppCliente is
     * missing, when a required photo was not taken, or when location permission is missing; the
     * permission dialog opens location settings and closes the screen. The later rules split on
     * whether the check-in is strict (required and mandatory) or limited by a maximum check-in
     * time.
     */
    private void validateCheckin()
    {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null)
        {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return;
        }

        // The photo counts as taken while imgFoto1 carries a tag, which clearPhoto removes.
        if (binding.imgFoto1.getTag() == null && appCliente.isMostrarFotoCheckin())
        {
            dialogs.showNeutralDialog(this, getString(R.string.txt_picture_at_least_one), getString(R.string.ok), null);
            return;
        }

        boolean hasLocationPermission = GeoUtils.hasLocationPermission(this);
        if (!hasLocationPermission)
        {
            AppUtils dialogs = new AppUtils();
            dialogs.showConfirmDialog(this, getString(R.string.need_permission, getString(R.string.txt_localizacao).toLowerCase()), getString(R.string.txt_open_settings), getString(R.string.cancel), new AppUtils.ConfirmListener()
            {
                @Override
                public void onPositive()
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                    CheckinActivity.this.finish();
                }

                @Override
                public void onNegative()
                {

                }
            });

            return;
        }

        boolean hasLocation = GeoUtils.isReliableLocation(lastLocation);
        boolean isRecentLocation = GeoUtils.isRecentLocation(lastLocation);
        Servico servico = ServicoSession.getServico();

        // The nearest client address to the last location, or null when the client has no address
        // with coordinates. The restriction message shows the rounded distance between the two, or
        // the weak-GPS text when either one is missing.
        Location neighborLocation = findNearestAddress(lastLocation);
        String locationErrorMessage = getString(R.string.toast_gps_off_weak) + "\n\n" + getString(R.string.txt_no_location_confirmation);
        String restrictionMsg;
        if (lastLocation == null || neighborLocation == null)
            restrictionMsg = getString(R.string.toast_gps_off_weak);
        else
            restrictionMsg = String.format(getString(R.string.txt_checkin_distante), userInfoUtils.getClientLabel(this).toLowerCase(),
                    AppUtils.roundHalfUp(lastLocation.distanceTo(neighborLocation)));

        // Lenient path, for a check-in that is neither strict nor time-limited. A missing or stale
        // location only asks for confirmation, and OK saves without any distance check. With a
        // fresh location, a service without a client is saved directly and any other must pass
        // isLocationValid. Otherwise the weak-GPS message shows when no address has coordinates,
        // and the distance message when one does.
        if (!(appCliente.isRequerCheckIn() && appCliente.isCheckInObrigatorio()) && !appCliente.isHabilitaTempoMaximoCheckin())
        {
            if (!hasLocation)
            {
                dialogs.showConfirmDialog(this, locationErrorMessage, getString(R.string.ok), getString(R.string.txt_wait), new AppUtils.ConfirmListener()
                {
                    @Override
                    public void onPositive()
                    {
                        saveAndCheckin();
                    }

                    @Override
                    public void onNegative()
                    {
                        AppUtils.postToastOnMainThread(getString(R.string.txt_refresh_try_again));
                    }
                });
                return;
            }
            else if (!isRecentLocation)
            {
                dialogs.showConfirmDialog(this, locationErrorMessage, getString(R.string.ok), getString(R.string.txt_wait), new AppUtils.ConfirmListener()
                {
                    @Override
                    public void onPositive()
                    {
                        saveAndCheckin();
                    }

                    @Override
                    public void onNegative()
                    {
                        AppUtils.postToastOnMainThread(getString(R.string.txt_refresh_try_again));
                    }
                });
                return;
            }

            if (servico.getCliente() == null)
                saveAndCheckin();
            else if (isLocationValid(lastLocation, neighborLocation, fromOrdemServico))
                saveAndCheckin();
            else if (neighborLocation == null)
                dialogs.showNeutralDialog(this, getString(R.string.toast_gps_off_weak), getString(R.string.ok), null);
            else
                dialogs.showNeutralDialog(this, restrictionMsg, getString(R.string.ok), object -> { });

            return;
        }

        // Strict path. With no reliable location, the check-in is blocked outright. A service
        // without a client passes only when it carries a free-text client name.
        if (!hasLocation)
        {
            dialogs.showNeutralDialog(this, getString(R.string.toast_gps_off_weak), getString(R.string.ok), null);
            return;
        }

        if (servico.getCliente() == null)
        {
            if (servico.getNomeClienteOutros() != null)
                saveAndCheckin();
            else
                dialogs.showNeutralDialog(this, getString(R.string.toast_gps_off_weak), getString(R.string.ok), null);

            return;
        }

        // A client without a geocoded address cannot be measured, so the check-in is saved without
        // a distance test.
        if (neighborLocation == null)
        {
            saveAndCheckin();
            return;
        }

        // A stale location asks for confirmation. After OK, the distance test still runs, using
        // the location and address captured at this point.
        if (!isRecentLocation)
        {
            dialogs.showConfirmDialog(this, locationErrorMessage, getString(R.string.ok), getString(R.string.txt_wait), new AppUtils.ConfirmListener()
            {
                @Override
                public void onPositive()
                {
                    if (isLocationValid(lastLocation, neighborLocation, fromOrdemServico))
                        saveAndCheckin();
                    else
                        dialogs.showNeutralDialog(CheckinActivity.this, restrictionMsg, getString(R.string.ok), object -> { });
                }

                @Override
                public void onNegative()
                {
                    AppUtils.postToastOnMainThread(getString(R.string.txt_refresh_try_again));
                }
            });

            return;
        }

        // With a fresh location and a known address, the rule in isWithinDistance decides.
        if (isLocationValid(lastLocation, neighborLocation, fromOrdemServico))
            saveAndCheckin();
        else
            dialogs.showNeutralDialog(this, restrictionMsg, getString(R.string.ok), object -> { });
    }

    /**
     * Writes the check-in onto the session Servico: the client id from the session, the start time
     * as now, the check-in coordinates or null, and the finished and sent flags set to false. It
     * is saved through ChecklistManager before any network work, so the check-in exists locally
     * even if the sync fails or is skipped.
     */
    private void saveAndCheckin()
    {
        if (hasPendingDialog()) return;

        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null)
        {
            AppUtils.postToastOnMainThread(getString(R.string.txt_erro_child_callback));
            finish();
            return;
        }

        Servico servico = ServicoSession.getServico();
        servico.setIdClienteCinq(SessionManager.getInstance().getClientId());
        servico.setRealizouCheckin(true);
        servico.setDataInicio(System.currentTimeMillis());
        servico.setLatitudeCheckin(lastLocation != null ? lastLocation.getLatitude() : null);
        servico.setLongitudeCheckin(lastLocation != null ? lastLocation.getLongitude() : null);
        servico.setFinalizado(false);
        servico.setEnviado(false);

        if (ordemServico != null)
            servico.setGrupo(ordemServico.getGrupo());

        // The segment is filled from the order's segment id only when it is missing. Any exception
        // from the lookup, including when no order was loaded, leaves it null.
        if (servico.getSegmento() == null)
        {
            Segmento segmento = null;
            try
            {
                segmento = CheckmobApplication.getSegmentoDao().queryForId(ordemServico.getIdSegmento());
            }
            catch (Exception e)
            {
            }
            servico.setSegmento(segmento);
        }

        ChecklistManager.saveServico(servico);

        // With a maximum check-in time, coordinates are needed to start CheckinMonitorService as a
        // foreground service. Without them, an error toast shows and the method returns after the
        // save, leaving the screen open. The static monitoring flag prevents a second start.
        if (appCliente.isHabilitaTempoMaximoCheckin())
        {
            if (servico.getLatitudeCheckin() == null || servico.getLongitudeCheckin() == null)
            {
                runOnUiThread(this::showLocationError);
                return;
            }

            if (!CheckinMonitorService.monitoring)
            {
                Intent intent = new Intent(this, CheckinMonitorService.class);
                ContextCompat.startForegroundService(this, intent);
            }
        }

        // An order whose idWeb is null or 0 is treated as not yet on the server, so the check-in
        // takes the local path. For example, a new order with idWeb 0 on a fast connection still
        // goes to finishCheckin.
        boolean hasUnsavedOrdemServico = false;
        if (servico.getOrdemServico() != null)
            hasUnsavedOrdemServico = servico.getOrdemServico().getIdWeb() == null || servico.getOrdemServico().getIdWeb() == 0;

        if (NetworkUtils.isConnectionFast(this) && !hasUnsavedOrdemServico)
        {
            observable = createSyncObservable();
            submitCheckin();
        }
        else
        {
            finishCheckin();
        }
    }

    private void showSendError()
    {
        AppUtils.postToastOnMainThread(getString(R.string.txt_erro_child_callback));
        AppUtils.dismissProgressDialog(this, progressDialog);
    }

    /**
     * The check-in upload comes first. With real-time tracking enabled, the user-location send is
     * appended with concatWith, so it subscribes only after the check-in completes, and an error
     * in the first stops the second.
     */
    private Observable<Object> createSyncObservable()
    {
        Observable<Object> checkinObservable = new CheckinSync(this, servico, true).submit();
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.isHabilitarTempoReal())
            return checkinObservable.concatWith(new UserLocationSync(this, false).send());

        return checkinObservable;
    }

    /**
     * Picks, among the addresses that have both coordinates, the one closest to the given
     * location. The first such address is the starting candidate, and a later one replaces it only
     * when strictly closer, so ties keep the earlier one. Example: addresses at 300 m, then 120 m,
     * then 120 m yield the second. With a null location, the first address with coordinates is
     * returned; when none has coordinates, the result is null.
     */
    private Location findNearestAddress(Location location)
    {
        if (enderecos == null || enderecos.isEmpty())
            return null;

        Location candidate, nearest = null;
        for (Endereco curAddress : enderecos)
        {
            if (curAddress.getLatitude() == null || curAddress.getLongitude() == null)
                continue;

            candidate = new Location("gps");
            candidate.setLatitude(curAddress.getLatitude());
            candidate.setLongitude(curAddress.getLongitude());

            if (nearest == null)
                nearest = candidate;
            else
            {
                if (location != null && location.distanceTo(candidate) < location.distanceTo(nearest))
                    nearest = candidate;
            }
        }
        return nearest;
    }

    /**
     * Completes the check-in without waiting for the server. It writes the Servico back to the
     * session, starts the registro timeout service unless it is running, and posts the in-progress
     * notification. For an order, both status fields are set to EM_EXECUCAO, the order is saved
     * and OrdemServicoActivity opens, before this screen closes with RESULT_OK. Used by the local
     * path and by the skip button.
     */
    private void finishCheckin()
    {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null)
        {
            AppUtils.postToastOnMainThread(getString(R.string.txt_erro_child_callback));
            finish();
            return;
        }

        ServicoSession.setServico(servico);

        // inicia o timer caso esteja configurado para tal função
        if (appCliente.isHabilitaTempoMaximoRegistro() && !RegistroTimeoutService.running)
        {
            Intent intent = new Intent(this, RegistroTimeoutService.class);
            startService(intent);
        }

        if (registroRequired && servico.getOrdemServico() == null)
        {
            RegistroNotification notification = new RegistroNotification();
            notification.showInProgress(this, servico.getId());
        }
        else if (registroRequired)
        {
            OrdemServicoNotification notification = new OrdemServicoNotification();
            notification.showInProgress(this, servico.getId());
        }

        // vai para a tela da ordem de serviço
        if (servico.getOrdemServico() != null)
        {
            servico.getOrdemServico().setStatusByTipo(ServiceStatus.EM_EXECUCAO.getCode());
            servico.getOrdemServico().setStatusAcompanhamento(ServiceStatus.EM_EXECUCAO.getCode());
            CheckmobApplication.getOrdemServicoDao().createOrUpdate(servico.getOrdemServico());

            Intent intent = new Intent(this, OrdemServicoActivity.class);
            intent.putExtra("ID_OS", servico.getOrdemServico().getId());
            startActivity(intent);
        }

        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Shown for each denied permission. The spinner hides, the label reports that no location can
     * be found, and an indefinite snackbar stays until its OK action is tapped.
     */
    private void showGpsWarning()
    {
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.lblBuscandoLocal.setText(getString(R.string.txt_nao_possivel_encontrar_localizacao));
        Snackbar snackbar = Snackbar.make(binding.getRoot(), getString(R.string.msg_permissions_3), BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.ok), v -> {
        });
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.cm_white));
        snackbar.show();
    }

    private void bindClickListeners()
    {
        // The finish button runs validateCheckin through dialogs.createClickListener, wrapped by
        // validateCallable; the menu item calls validateCheckin directly.
        binding.imgAproximar.setOnClickListener(this::zoomIn);
        binding.imgAfastar.setOnClickListener(this::zoomOut);
        binding.imgFoto1.setOnClickListener(this::onPhotoClick);
        binding.linearFinalizar.setOnClickListener(dialogs.createClickListener(this::validateCallable));
    }

    private Void validateCallable() throws Exception {
        validateCheckin();
        return null;
    }

    private void refreshUserName()
    {
        runOnUiThread(this::showUserName);
    }

    /**
     * The MapView receives a new empty Bundle rather than the saved state, and getMapAsync calls
     * onMapReady once the map is ready.
     */
    private void initMapView()
    {
        binding.mapView.onCreate(new Bundle());
        binding.mapView.getMapAsync(this);
    }

    /**
     * The photo box is hidden, keeping its space, only when AppCliente exists and disables the
     * check-in photo; with no AppCliente it is shown.
     */
    private void updatePhotoVisibility()
    {
        AppCliente cliente = CheckmobApplication.getAppCliente();
        if (cliente != null && !cliente.isMostrarFotoCheckin())
            binding.imgFoto1.setVisibility(View.INVISIBLE);
        else
            binding.imgFoto1.setVisibility(View.VISIBLE);
    }

    /**
     * True when AppUtils reports an unmet requirement, after posting its dialog to the UI thread.
     * Photo actions and saveAndCheckin stop when it returns true.
     */
    private boolean hasPendingDialog()
    {
        AlertInfo alert = AppUtils.getMissingRequirement(this);
        if (alert != null)
        {
            runOnUiThread(() -> showAlert(alert));
            return true;
        }

        return false;
    }

    /**
     * Resets the view to the camera placeholder and clears its tag, then deletes the stored file
     * and the database row of the position-0 check-in photo.
     */
    private void clearPhoto()
    {
        binding.imgFoto1.setImageResource(R.drawable.ic_box_cam_obg);
        binding.imgFoto1.setTag(null);

        Servico servico = ServicoSession.getServico();
        Foto foto = CheckmobApplication.getFotoDao().getByServicoTipoPosition(servico, AttachmentType.CHECKIN_SERVICO.getCode(), 0);
        if (foto != null)
        {
            StorageUtils.deleteFile(foto.getPathMobile());
            CheckmobApplication.getFotoDao().deleteById(foto.getId());
        }
    }

    /**
     * Cancelled captures, and results without data, change nothing. The position-0 check-in photo
     * row is reused when it exists, so this screen keeps at most one photo per service. Path and
     * date come from the extras, with the date falling back to 0 ms (the epoch), and both sent
     * flags are reset so the new file counts as unsent.
     */
    private void onCameraResult(ActivityResult result)
    {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
            return;

        Intent data = result.getData();
        Servico servico = ServicoSession.getServico();
        String path = data.getStringExtra("path");
        Date date = new Date(data.getLongExtra("date", 0));

        Foto foto = CheckmobApplication.getFotoDao().getByServicoTipoPosition(servico, AttachmentType.CHECKIN_SERVICO.getCode(), 0);
        if (foto == null)
            foto = new Foto();

        foto.setServico(servico);
        foto.setPosicao(0);
        foto.setPathMobile(path);
        foto.setDataFoto(date);
        foto.setTipo(AttachmentType.CHECKIN_SERVICO.getCode());
        foto.setEnviadoWeb(false);
        foto.setEnviadoS3(false);

        CheckmobApplication.getFotoDao().createOrUpdate(foto);
        refreshPhotoView();
    }

    /**
     * Only a denial reacts; granted entries do nothing here.
     */
    private void onPermissionResult(String permission, Boolean result)
    {
        if (!result)
            showGpsWarning();
    }

    /**
     * Tracking is enabled only when location permission is held. Each denied permission shows the
     * GPS warning, so denying both shows it twice.
     */
    private void onPermissionsResult(Map<String, Boolean> resultMap)
    {
        // Tracking depends on the permission state checked after the request, not on the entries
        // in the map.
        resultMap.forEach(this::onPermissionResult);
        if (GeoUtils.hasLocationPermission(this))
            enableLocationTracking();
    }

    /**
     * The dialog cannot be cancelled, so neither back nor an outside tap hides it. Before the sync
     * ends, the only way out is the skip button, which disableSkipButton keeps disabled for the
     * first five seconds.
     */
    private void showLoading()
    {
        progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
        progressDialog.setMessage(getString(R.string.enviando_checkin));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.skip_checkin), this::onSkipCheckin);
        progressDialog.setOnShowListener(this::disableSkipButton);
        progressDialog.show();
        AppUtils.dismissDialogWithActivity(this, progressDialog);
    }

    private void showLocationError()
    {
        AppUtils.postToastOnMainThread(StringUtils.capitalize(getString(R.string.txt_nao_possivel_encontrar_localizacao)));
    }

    /**
     * Each tap raises the shared mapZoom by 0.5, so 16 becomes 16.5.
     */
    private void zoomIn(View view)
    {
        if (mapboxMap == null)
            return;

        mapZoom += 0.5;
        CameraPosition cameraPosition = new CameraPosition.Builder().zoom(mapZoom).build();
        mapboxMap.setCameraPosition(cameraPosition);
    }

    private void zoomOut(View view)
    {
        if (mapboxMap == null)
            return;

        // Each tap lowers the shared mapZoom by 0.5, so 16 becomes 15.5.
        mapZoom -= 0.5;
        CameraPosition cameraPosition = new CameraPosition.Builder().zoom(mapZoom).build();
        mapboxMap.setCameraPosition(cameraPosition);
    }

    /**
     * Called once the MapView is ready. A map without a style gets the style from the Mapbox URL,
     * with the marker bitmap registered as "icon_id", and setupMap runs after it loads; a map that
     * already has a style only refreshes the marker. The scroll reset returns the screen to its
     * top.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap)
    {
        this.mapboxMap = mapboxMap;

        if (this.mapboxMap.getStyle() == null)
        {
            this.mapboxMap.setStyle(new Style.Builder()
                            .fromUrl("mapbox://styles/mapbox/streets-v11")
                            .withImage("icon_id", BitmapFactory.decodeResource(this.getResources(), R.drawable.mapbox_marker_icon_default)),
                    this::setupMap);
        }
        else
            updateMarker();

        binding.scrollRoot.scrollTo(0, 0);
        mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    @Override
    public void onBackPressed()
    {
        // Back asks for confirmation, because confirming deletes the started service.
        confirmCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = CheckinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle("Check-in");
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        dialogs = new AppUtils();
        userInfoUtils = new LabelCache();

        // Without extras, the screen works on the session Servico alone.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            fromOrdemServico = bundle.getBoolean("fromOS", false);
            ordemServicoId = bundle.getLong("ID_OS", 0L);
        }
        else
        {
            fromOrdemServico = false;
            ordemServicoId = 0L;
        }

        // Coming from an order, the order's client replaces the session service's client, together
        // with the client's main address and full address list. The session order is set only when
        // none is there yet.
        if (fromOrdemServico)
        {
            ordemServico = CheckmobApplication.getOrdemServicoDao().queryForId(ordemServicoId);

            // An order without a client leaves enderecos null, so no nearest address can be found
            // later.
            if (ordemServico.getCliente() != null)
            {
                ServicoSession.getServico().setCliente(ordemServico.getCliente());

                Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(ordemServico.getCliente());
                ServicoSession.getServico().setEndereco(endereco);

                enderecos = CheckmobApplication.getEnderecoDao().getEnderecosByCliente(ordemServico.getCliente(), false);
            }

            if (ServicoSession.getOrdemServico() == null)
                ServicoSession.setOrdemServico(ordemServico);
        }
        else
        {
            // Otherwise, the client already on the session Servico supplies the main address and
            // the address list.
            Cliente cliente = ServicoSession.getServico().getCliente();

            Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente);
            ServicoSession.getServico().setEndereco(endereco);

            enderecos = CheckmobApplication.getEnderecoDao().getEnderecosByCliente(cliente, false);
        }

        servico = ServicoSession.getServico();
        registroRequired = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();

        // The launchers must exist before setupMap or onPhotoClick launch them.
        registerPermissionLauncher();
        registerCameraLauncher();

        updatePhotoVisibility();
        refreshUserName();
        bindClickListeners();
        loadServiceInfo();
        initMapView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_checkin_checkout, menu);
        MenuItem item = menu.findItem(R.id.itFinalizar);
        item.setTitle(R.string.menu_fazer_checkin);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The MapView is destroyed with the activity, and the sync is disposed so its callbacks do
        // not reach a finished screen.
        binding.mapView.onDestroy();
        disposeSubscription();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home opens the same cancel confirmation as back, and the menu item runs validation;
        // super is still called for every item.
        switch (item.getItemId())
        {
            case android.R.id.home:
                confirmCancel();
                break;
            case R.id.itFinalizar:
                validateCheckin();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        binding.mapView.onPause();

        // Location updates stop while the screen is paused. Failures from stopping or
        // unregistering are ignored, for example when the receiver was never registered.
        try
        {
            LocationService.getInstance().stopUpdates();
            unregisterReceiver(locationReceiver);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        binding.mapView.onResume();

        // Updates restart only when permission is held, and a new receiver is registered for the
        // new-location action.
        if (GeoUtils.hasLocationPermission(this))
            LocationService.getInstance().startUpdates();

        LocalBroadcastManager.getInstance(this);

        locationReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Reads the current user's last stored location from the database rather than from
                // the intent. When one is present, it becomes lastLocation, its time is stored on
                // the service, and the map and status views refresh.
                Servico servico = ServicoSession.getServico();

                Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
                Location lastKnownLocation = usuario.getUltimaLocalizacao();

                if (lastKnownLocation != null)
                {
                    lastLocation = lastKnownLocation;
                    servico.setLastLocationDate(usuario.getUltimaLocalizacao().getTime());
                    updateLocationUi();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        registerReceiver(locationReceiver, intentFilter);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The MapView needs each lifecycle callback forwarded, which this and the other overrides
        // do for start, stop, resume, pause, low memory and destroy.
        binding.mapView.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        binding.mapView.onStop();
    }
}
