/*
 * Runs the checkout screen for a service record. It shows the record's client and address, a map
 * with the address marker and the device position, and an optional checkout photo; on confirmation
 * it checks the latest location against the account's rules, then finalizes and saves the record.
 * The record being edited lives in ServicoSession, so onCreate, the checkout path and the
 * lifecycle callbacks all change that shared session object. Locations arrive through a broadcast
 * registered in onResume and fill lastLocation, which attemptCheckout and finishCheckout read
 * later. Leaving through back or up saves a draft in onPause, while a finished checkout clears the
 * session and routes to the order details or the navigation tabs.
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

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
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.CameraActivity;
import com.calnerio.checkmob.modules.camera.GalleryActivity;
import com.calnerio.checkmob.modules.camera.NewCameraActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.ApprovalRegistroOrdemServicoActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.util.NetworkUtils;
import app.util.ImageUtils;
import app.util.AppPreferences;
import app.notify.ServiceNotifier;
import app.notify.OrdemServicoNotification;
import app.notify.RegistroNotification;
import app.location.LocationService;

import app.service.ServicoSession;

import app.databinding.CheckoutBinding;

import app.model2.AttachmentType;
import app.model2.AlertInfo;
import app.model2.ServiceStatus;
import app.model2.RequestCode;
import app.model2.VideoQuality;
import app.model2.BroadcastAction;

import account.SessionManager;

import app.service.ChecklistManager;

import logging.Logger;

import geo.GeoJsonFeatures;

public class CheckoutActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Coarse and fine location are requested together, through permissionLauncher, once the map
     * style has loaded.
     */
    private static final String[] locationPermissions =
            new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

    /**
     * Registered in onCreate because AndroidX only allows registerForActivityResult before the
     * activity is started; it is launched later from onStyleLoaded.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;

    private CheckoutBinding binding;

    /**
     * Reference to the session record taken in onCreate and read by navigateBackToService and
     * showServicoInfo; most other methods call ServicoSession.getServico() again instead.
     */
    private Servico servico;
    private LabelCache locationLabels;
    private AppUtils dialogs;
    /**
     * Read from the "bundle" extra in extractBundle; openNavigationTab uses it to choose the
     * client tab, and it wins over fromNotification.
     */
    private boolean fromCliente;
    /**
     * Comes from the "fromOS" intent extra; it switches setup, range checks, finishing and back
     * navigation to the service-order flow.
     */
    private boolean fromOrdemServico;
    /**
     * Order id from the "ID_OS" extra, or 0 when that extra is absent; finishCheckout and
     * navigateBackToService fall back to it when the record has no order.
     */
    private Long osId;
    private boolean fromNotification;
    /**
     * Holds only a fix that passed GeoUtils.isReliableLocation and is reset to null otherwise; it
     * stays null until the first location broadcast arrives.
     */
    private Location lastLocation;
    /**
     * Account settings loaded in initState; finishCheckout reads its client-deactivation flag and
     * its order-closing flags from here.
     */
    private AppCliente cliente;

    private BroadcastReceiver locationReceiver;

    /**
     * True only when an account is loaded and it uses records; finishCheckout then cancels the
     * running notification and posts a finished one.
     */
    private boolean checkoutRequired = false;
    /**
     * Zoom level shared by the zoom buttons and updateMapCamera; each button press moves it by
     * 0.5, for example from 16 to 16.5.
     */
    private float zoom = 16;

    private MapboxMap mapboxMap;

    /**
     * Set only by navigateBackToService and cleared in onResume; onPause saves a draft only while
     * it is true, so a camera or gallery round trip saves nothing.
     */
    private boolean navigatingAway;

    /**
     * Picks the screen to return to. A service-order record goes to the approval screen when its
     * objective requires confirmation, and otherwise to the order details for osId. Any other
     * record goes to the approval screen, which also receives the notification flag, or to
     * NewRegistroActivity. The flag is set first so that the onPause caused by finish() stores the
     * record as a draft.
     */
    private void navigateBackToService()
    {
        navigatingAway = true;

        Intent intent = new Intent();

        if (fromOrdemServico) {
            if (servico != null
                    && servico.getObjetivo() != null
                    && servico.getObjetivo().isRequerConfirmacao()) {
                intent.setClass(this, ApprovalRegistroOrdemServicoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromCheckout", true);
                intent.putExtra("bundle", bundle);
            } else {
                intent.setClass(this, OrdemServicoDetailsActivity.class);
                intent.putExtra("ID_OS", osId);
            }
        } else {
            if (servico != null
                    && servico.getObjetivo() != null
                    && servico.getObjetivo().isRequerConfirmacao()) {
                intent.setClass(this, ApprovalRegistroActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("notificacao", fromNotification);
                bundle.putBoolean("fromCheckout", true);
                intent.putExtra("bundle", bundle);
            } else {
                intent.setClass(this, NewRegistroActivity.class);
            }
        }

        startActivity(intent);
        finish();

        AppUtils.transitionSlideRight(this);
    }

    /**
     * Opens the navigation screen on the client tab or the records tab, with the client flag
     * taking precedence. When neither flag is set it only finishes, returning to whatever activity
     * lies below in the task.
     */
    private void openNavigationTab()
    {
        Intent intent = new Intent(this, NavigationViewActivity.class);

        if (fromCliente) {
            intent.putExtra("FLAG_TAB", "CLIENTE");
            startActivity(intent);
        } else if (fromNotification){
            intent.putExtra("FLAG_TAB", "REGISTRO");
            startActivity(intent);
        }

        finish();
    }

    private void deletePhotoOnUiThread() {
        // Deletion resets the image view, so it has to run on the UI thread.
        runOnUiThread(this::deleteCheckoutPhoto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode != Activity.RESULT_OK)
            return;

        RequestCode request = RequestCode.byCode(requestCode);
        if (request != null) {

            // This local shadows the field and always uses the current session record.
            Servico servico = ServicoSession.getServico();

            if (request == RequestCode.PICTURE) {

                String path = intent.getStringExtra("path");
                // A missing "date" extra gives 0, which becomes the epoch date.
                Date date = new Date(intent.getLongExtra("date", 0));

                // Reuses the existing checkout photo at position 0 when there is one, so a retake
                // replaces the stored photo instead of adding a second one.
                Foto photo = CheckmobApplication.getFotoDao()
                        .getByServicoTipoPosition(servico, AttachmentType.CHECKOUT_SERVICO.getCode(), 0);

                if (photo == null) {
                    photo = new Foto();
                }

                photo.setServico(servico);
                photo.setPosicao(0);
                photo.setPathMobile(path);
                photo.setDataFoto(date);
                photo.setTipo(AttachmentType.CHECKOUT_SERVICO.getCode());
                // The new file is marked as not yet sent to the web or to S3, whatever the reused
                // record held before.
                photo.setEnviadoWeb(false);
                photo.setEnviadoS3(false);

                CheckmobApplication.getFotoDao().createOrUpdate(photo);

                refreshPhotoThumbnail();
            }
        }
    }

    /**
     * Adds the symbol layer that draws the address marker. Its source id and icon id must match
     * the source added in onStyleLoaded and the image registered in onMapReady. Allowing overlap
     * keeps the marker visible where it collides with map labels.
     */
    private void addMarkerLayer(@NonNull Style style) {
        style.addLayer(new SymbolLayer("marker_layer_id", "geojson_source_id")
                .withProperties(
                        PropertyFactory.iconImage("icon_id"),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconSize(1.0f)
                )
        );
    }

    /**
     * No-op callback for dialogs whose result needs no handling.
     */
    private static void ignoreDialogResult(Object result) {
    }

    /**
     * No-op snackbar action; tapping the action only dismisses the snackbar.
     */
    private static void ignoreSnackbarAction(View v) {
    }

    private void registerPermissionLauncher() {
        // Permission results go to onPermissionsResult, which enables the location component once
        // permission is held.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionsResult
        );
    }

    /**
     * Checks run in order: account loaded, required photo, location permission, then a branch on
     * whether checkout location is mandatory. In mandatory mode an unreliable fix blocks checkout,
     * while a reliable but old fix asks for confirmation and still checks range. In optional mode
     * an unreliable or old fix can proceed after confirmation, with the stored coordinates
     * cleared. The range check only runs when the record has a client whose address has
     * coordinates; otherwise checkout finishes directly.
     */
    private void attemptCheckout()
    {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return;
        }

        // A null tag on the photo view means no photo was taken; a photo is required only when the
        // account shows the checkout photo.
        if (binding.imgFoto1.getTag() == null && appCliente.isMostrarFotoCheckout()) {
            dialogs.showNeutralDialog(this,
                    getString(R.string.txt_picture_at_least_one),
                    getString(R.string.ok),
                    null);
            return;
        }

        // Without permission the dialog offers the system location settings; the positive choice
        // also closes this screen, and cancel leaves the user here.
        if (!GeoUtils.hasLocationPermission(this)) {
            AppUtils utils = new AppUtils();
            utils.showConfirmDialog(this,
                    getString(R.string.need_permission, getString(R.string.txt_localizacao).toLowerCase()),
                    getString(R.string.txt_open_settings),
                    getString(R.string.cancel),
                    new AppUtils.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            CheckoutActivity.this.finish();
                        }

                        @Override
                        public void onNegative() {

                        }
                    });

            return;
        }

        // Both checks get lastLocation, which is null when no reliable fix has arrived yet.
        boolean locationOk   = GeoUtils.isReliableLocation(lastLocation);
        boolean dateLocation = GeoUtils.isRecentLocation(lastLocation);

        Servico servico = ServicoSession.getServico();

        if (appCliente.isCheckOutObrigatorio()) {

            if (locationOk) {
                if (servico.getCliente() != null) {
                    if (servico.getEndereco() != null) {
                        // endLocation, the record's own address, is used only for the distance
                        // shown in the error message; the range check tests every address of the
                        // client.
                        if (servico.getEndereco().getLatitude() != null && servico.getEndereco().getLongitude() != null) {
                            Location endLocation = new Location("");
                            endLocation.setLatitude(servico.getEndereco().getLatitude());
                            endLocation.setLongitude(servico.getEndereco().getLongitude());
                            if (dateLocation) {
                                Cliente cli = ServicoSession.getServico().getCliente();
                                List<Endereco> listaEnderecos = CheckmobApplication.getEnderecoDao().getEnderecosByCliente(cli, false);

                                // True when lastLocation lies within the allowed distance of any
                                // of the client's addresses; see isWithinRange.
                                boolean withinRange = checkLocationValidity(lastLocation, listaEnderecos, fromOrdemServico);
                                if (withinRange) {
                                    // isLocationValidated returns true unconditionally, so a fix
                                    // within range goes straight to finishCheckout.
                                    boolean enviar = isLocationValidated();
                                    if (enviar) {
                                        finishCheckout();
                                    }
                                } else {
                                    // The message names the client label in lower case and the
                                    // distance to the record's address, rounded by
                                    // AppUtils.roundHalfUp.
                                    dialogs.showNeutralDialog(this,
                                            String.format(getString(R.string.txt_checkin_distante), locationLabels.getClientLabel(this).toLowerCase(), AppUtils.roundHalfUp(lastLocation.distanceTo(endLocation))),
                                            getString(R.string.ok), result -> ignoreDialogResult(result));
                                }
                            } else {
                                // The fix is reliable but not recent. Confirming runs the same
                                // range check on that same lastLocation, and "wait" only shows a
                                // try-again toast.
                                String message = getString(R.string.toast_gps_off_weak)
                                        + "\n\n" + getString(R.string.txt_no_location_confirmation);
                                dialogs.showConfirmDialog(this,
                                        message,
                                        getString(R.string.ok),
                                        getString(R.string.txt_wait),
                                        new AppUtils.ConfirmListener() {
                                            @Override
                                            public void onPositive() {
                                                Cliente cli = ServicoSession.getServico().getCliente();
                                                List<Endereco> enderecos = CheckmobApplication.getEnderecoDao().getEnderecosByCliente(cli, false);

                                                boolean withinRange = checkLocationValidity(lastLocation, enderecos, fromOrdemServico);
                                                if (withinRange) {
                                                    boolean enviar = isLocationValidated();
                                                    if (enviar) {
                                                        finishCheckout();
                                                    }
                                                } else {
                                                    dialogs.showNeutralDialog(CheckoutActivity.this,
                                                            String.format(getString(R.string.txt_checkin_distante), locationLabels.getClientLabel(CheckoutActivity.this).toLowerCase(), AppUtils.roundHalfUp(lastLocation.distanceTo(endLocation))),
                                                            getString(R.string.ok), result -> ignoreResult(result));
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                                AppUtils.postToastOnMainThread(getString(R.string.txt_refresh_try_again));
                                            }

                                            private void ignoreResult(Object result) {
                                            }
                                        });
                            }
                        } else {
                            // The record's address has no coordinates, so there is nothing to
                            // measure against and checkout proceeds.
                            finishCheckout();
                        }
                    } else {
                        // The record has a client but no address, so checkout proceeds without a
                        // range check.
                        finishCheckout();
                    }
                } else {
                    // With no client, checkout proceeds only when a free-text client name is set;
                    // otherwise the weak-GPS message is shown.
                    if (servico.getNomeClienteOutros() != null) {
                        finishCheckout();
                    } else {
                        dialogs.showNeutralDialog(this,
                                getString(R.string.toast_gps_off_weak),
                                getString(R.string.ok), null);
                    }
                }
            } else {
                // In mandatory mode an unreliable fix blocks checkout and offers no override.
                dialogs.showNeutralDialog(this,
                        getString(R.string.toast_gps_off_weak),
                        getString(R.string.ok), null);
            }
        } else {
            // Optional mode: the same range check applies when the fix is reliable and recent, and
            // the other cases can be confirmed by the user.
            if (locationOk) {
                if (dateLocation) {
                    if (servico.getCliente() != null) {
                        if (servico.getEndereco() != null) {
                            if (servico.getEndereco().getLatitude() != null && servico.getEndereco().getLongitude() != null) {
                                Location endLocation = new Location("");
                                endLocation.setLatitude(servico.getEndereco().getLatitude());
                                endLocation.setLongitude(servico.getEndereco().getLongitude());
                                Cliente cli = ServicoSession.getServico().getCliente();
                                List<Endereco> listaEnderecos = CheckmobApplication.getEnderecoDao().getEnderecosByCliente(cli, false);
                                boolean withinRange = checkLocationValidity(lastLocation, listaEnderecos, fromOrdemServico);

                                if (withinRange) {
                                    boolean enviar = isLocationValidated();
                                    if (enviar) {
                                        finishCheckout();
                                    }
                                } else {
                                    dialogs.showNeutralDialog(this,
                                            String.format(getString(R.string.txt_checkin_distante), locationLabels.getClientLabel(this).toLowerCase(), AppUtils.roundHalfUp(lastLocation.distanceTo(endLocation))),
                                            getString(R.string.ok),
                                            result -> ignoreRetryResult(result));
                                }
                            } else {
                                // The address has no coordinates, so checkout proceeds without a
                                // range check.
                                finishCheckout();
                            }
                        } else {
                            finishCheckout();
                        }
                    } else {
                        // No client is linked, so checkout proceeds without a range check.
                        finishCheckout();
                    }
                } else {
                    // Confirming clears the general and check-in coordinates on the session
                    // record. finishCheckout then rewrites latitude and longitude from
                    // lastLocation whenever lastLocation is non-null.
                    String message = getString(R.string.toast_gps_off_weak)
                            + "\n\n" + getString(R.string.txt_no_location_confirmation);
                    dialogs.showConfirmDialog(this,
                            message,
                            getString(R.string.ok),
                            getString(R.string.txt_wait),
                            new AppUtils.ConfirmListener() {
                                @Override
                                public void onPositive() {
                                    ServicoSession.getServico().setLatitude(null);
                                    ServicoSession.getServico().setLongitude(null);
                                    ServicoSession.getServico().setLatitudeCheckin(null);
                                    ServicoSession.getServico().setLongitudeCheckin(null);
                                    finishCheckout();
                                }

                                @Override
                                public void onNegative() {
                                    AppUtils.postToastOnMainThread(getString(R.string.txt_refresh_try_again));
                                }
                            });
                }
            } else {
                // An unreliable fix in optional mode is handled the same way: confirming clears
                // the stored coordinates and finishes.
                String message = getString(R.string.toast_gps_off_weak)
                        + "\n\n" + getString(R.string.txt_no_location_confirmation);
                dialogs.showConfirmDialog(this, message,
                        getString(R.string.ok),
                        getString(R.string.txt_wait),
                        new AppUtils.ConfirmListener() {
                            @Override
                            public void onPositive() {
                                ServicoSession.getServico().setLatitude(null);
                                ServicoSession.getServico().setLongitude(null);
                                ServicoSession.getServico().setLatitudeCheckin(null);
                                ServicoSession.getServico().setLongitudeCheckin(null);

                                finishCheckout();
                            }

                            @Override
                            public void onNegative() {
                                AppUtils.postToastOnMainThread(getString(R.string.txt_refresh_try_again));
                            }
                        });
            }
        }
    }

    /**
     * No-op callback for the out-of-range dialog in optional mode.
     */
    private static void ignoreRetryResult(Object result) {}

    /**
     * Finalizes the session record, saves it, posts notifications, handles the linked order and
     * navigates away. It stops early, saving nothing, when a required device setting is missing or
     * the service has expired or been deleted.
     */
    private void finishCheckout()
    {
        // When a requirement is missing, the settings dialog is posted to the UI thread and
        // checkout stops here.
        if (isStartupErrorShown())
            return;

        dialogs.enableTimeoutFlags();

        final Servico servico = ServicoSession.getServico();

        // An expired or deleted service is not saved; the user is sent straight to the navigation
        // tabs.
        boolean finalized = dialogs.excludeExpiredService(this, servico, true);

        if (finalized || servico.isExcluido()) {
            openNavigationTab();
            return;
        }

        // Creation and realization dates are both set to the checkout time.
        servico.setDataCriacao(System.currentTimeMillis());
        servico.setDataRealizacao(System.currentTimeMillis());
        servico.setRealizouCheckout(true);

        // Checkout coordinates come from lastLocation, or are null when no reliable fix exists.
        servico.setLatitudeCheckout(lastLocation != null ? lastLocation.getLatitude() : null);
        servico.setLongitudeCheckout(lastLocation != null ? lastLocation.getLongitude() : null);

        // This fallback and the override below combine as follows. With a fix at -23.5/-46.6,
        // latitude and longitude end up -23.5/-46.6. With no fix, existing coordinates are kept,
        // and missing ones stay null because the checkout coordinates are null too.
        if ((servico.getLatitude() == null) || (servico.getLongitude() == null)) {
            servico.setLatitude(servico.getLatitudeCheckout());
            servico.setLongitude(servico.getLongitudeCheckout());
        }

        if (lastLocation != null) {
            servico.setLatitude(lastLocation.getLatitude());
            servico.setLongitude(lastLocation.getLongitude());
        }

        ServicoSession.setServico(servico);

        // When the account deactivates clients after a service, the linked client is marked
        // inactive and saved right away.
        if (cliente.isInativarClienteAposServico() && servico.getCliente() != null) {
            servico.getCliente().setAtivo(false);
            CheckmobApplication.getClienteDao().update(servico.getCliente());
        }

        // Marked unsent and finalized before the save, so the stored copy is a finished record
        // waiting to be sent.
        servico.setEnviado(false);
        servico.setFinalizado(true);

        ChecklistManager.saveServico(servico);

        // The session is cleared right after the save; the code below keeps using the local
        // reference and osId.
        ServicoSession.clearServico();

        // Both branches replace the ongoing notification for this service id with a finished one;
        // only the notification class differs.
        if(checkoutRequired) {
            if(fromOrdemServico) {
                ServiceNotifier.cancel(this, servico.getId());
                OrdemServicoNotification ordemServicoNotification = new OrdemServicoNotification();
                ordemServicoNotification.showFinished(this, servico.getId());
            } else {
                ServiceNotifier.cancel(this, servico.getId());
                RegistroNotification registroNotification = new RegistroNotification();
                registroNotification.showFinished(this, servico.getId());
            }
        }

        if(fromOrdemServico) {
            // Looks the order up by the record's order id, or by osId from the intent when the
            // record has no order.
            OrdemServico os = CheckmobApplication.getOrdemServicoDao().queryForId(
                    (servico.getOrdemServico() == null ? osId : servico.getOrdemServico().getId()));
            // When neither auto-close flag is set, the order goes back to ABERTA, but only if it
            // has no drafts left, and the user lands on its details. Otherwise closing the order
            // is left to finalizeServiceOrder, and nothing happens when the order was not found.
            if(!cliente.isEncerraOSAutomatico() && !cliente.isEncerrarOrdemServicoAposRegistro()) {
                if ((os != null) && (!CheckmobApplication.getServicoDao().hasRascunhosFromOS(os))) {
                    os.setStatusByTipo(ServiceStatus.ABERTA.getCode());
                    os.setStatusAcompanhamento(ServiceStatus.ABERTA.getCode());
                    CheckmobApplication.getOrdemServicoDao().createOrUpdate(os);
                }
                // Uploads pending photos when online and no other service is active, then clears
                // the session once more.
                clearCurrentServico();
                Intent intent = new Intent(this, OrdemServicoDetailsActivity.class);
                if(servico.getOrdemServico() != null) {
                    intent.putExtra("ID_OS", servico.getOrdemServico().getId());
                } else {
                    intent.putExtra("ID_OS", osId);
                }
                startActivity(intent);
                finish();
            } else {
                if(os != null) {
                    dialogs.finalizeServiceOrder(this, os, checkoutRequired, true);
                }
            }
        } else {
            clearCurrentServico();
            openNavigationTab();
        }

        // Logged after every path that reaches the save; the early returns above skip it.
        AppUtils.logFirebaseEvent(this, "record_finish");
    }

    /**
     * Handles each broadcast fix. A mock-provider fix shows one warning dialog; the flag is set
     * after showing it so later fixes do not stack dialogs, and it is cleared when the dialog is
     * answered, which also closes the screen either way.
     */
    private void onLocationUpdate(Location location) {
        if (location.isFromMockProvider() && !fakeGpsWarned) {
            dialogs.showConfirmDialog(this, getString(R.string.txt_msg_fake_gps_1), getString(R.string.txt_settings), getString(R.string.cancel),
                    new AppUtils.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                            CheckoutActivity.this.finish();
                            fakeGpsWarned = false;
                        }

                        @Override
                        public void onNegative() {
                            CheckoutActivity.this.finish();
                            fakeGpsWarned = false;
                        }
                    });
            fakeGpsWarned = true;
        }

        // An unreliable fix clears lastLocation, so the screen returns to its searching state and
        // checkout sees no location.
        if (GeoUtils.isReliableLocation(location)) {
            lastLocation = location;
        } else {
            lastLocation = null;
        }

        // Stamps the session record with the time of this update, even when the fix was rejected.
        ServicoSession.getServico().setLastLocationDate(System.currentTimeMillis());

        updateMapCamera();
    }

    /**
     * Shown for each denied permission: stops the spinner, changes the searching label to a
     * not-found message and shows an indefinite snackbar that the user must dismiss.
     */
    private void showLocationError() {
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.lblBuscandoLocal.setText(getString(R.string.txt_nao_possivel_encontrar_localizacao));

        Snackbar snackbar = Snackbar.make(binding.getRoot(), getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.ok), view -> ignoreSnackbarAction(view));
        snackbar.setTextColor(ContextCompat.getColor(this,
                R.color.cm_white));

        snackbar.show();
    }

    private void setupClickListeners() {
        binding.imgAproximar.setOnClickListener(this::zoomIn);
        binding.imgAfastar.setOnClickListener(this::zoomOut);
        binding.imgFoto1.setOnClickListener(this::onPhotoClicked);
        // The checkout button goes through dialogs.createClickListener, which takes a callable, so
        // attemptCheckoutFromButton adapts attemptCheckout to return Void.
        binding.linearCheckout.setOnClickListener(dialogs.createClickListener(() -> attemptCheckoutFromButton()));
    }

    private void refreshLocationText() {
        // Posted to the UI thread because it sets label text.
        runOnUiThread(this::setLocationText);
    }

    private void initMapView() {
        // MapView.onCreate gets a fresh empty bundle, so no saved map state is restored.
        binding.mapBoxView.onCreate(new Bundle());
        binding.mapBoxView.getMapAsync(this);
    }

    /**
     * The photo slot is hidden only when an account is loaded and turns the photo off; with no
     * account it stays visible. INVISIBLE keeps its layout space.
     */
    private void updatePhotoButtonVisibility() {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && !appCliente.isMostrarFotoCheckout()) {
            binding.imgFoto1.setVisibility(View.INVISIBLE);
        } else {
            binding.imgFoto1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true, and posts the settings dialog to the UI thread, when AppUtils reports a
     * missing requirement.
     */
    private boolean isStartupErrorShown() {
        AlertInfo alert = AppUtils.getMissingRequirement(this);
        if (alert != null) {
            runOnUiThread(() -> showStartupError(alert));
            return true;
        }
        return false;
    }

    /**
     * Clearing the tag makes attemptCheckout and onPhotoClicked treat the slot as empty; the file
     * on disk and the database row are removed too.
     */
    private void deleteCheckoutPhoto() {
        binding.imgFoto1.setImageResource(R.drawable.ic_box_cam_obg);
        binding.imgFoto1.setTag(null);

        Servico servico = ServicoSession.getServico();
        Foto photo = CheckmobApplication.getFotoDao().getByServicoTipoPosition(servico, AttachmentType.CHECKOUT_SERVICO.getCode(), 0);
        if (photo != null) {
            StorageUtils.deleteFile(photo.getPathMobile());
            CheckmobApplication.getFotoDao().deleteById(photo.getId());
        }
    }

    /**
     * Runs once per requested permission, so denying both coarse and fine shows the error twice.
     */
    private void checkPermissionGranted(String permission, Boolean granted) {
        if (!granted) {
            showLocationError();
        }
    }

    /**
     * The location component is enabled only when location permission is held. Each denied
     * permission shows its own error snackbar.
     */
    private void onPermissionsResult(Map<String, Boolean> results) {
        // Each entry of the result map, one per requested permission, is checked on its own.
        results.forEach(this::checkPermissionGranted);
        if (GeoUtils.hasLocationPermission(this)) {
            enableLocationComponent();
        }
    }

    /**
     * On the first ready call the style is built with the marker icon under "icon_id" and finished
     * in onStyleLoaded; only that path adds the source and requests permissions. When a style
     * already exists, only the marker is refreshed.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(@NonNull MapboxMap readyMap) {
        this.mapboxMap = readyMap;
        if (readyMap.getStyle() == null) {
            this.mapboxMap.setStyle(
                    new Style.Builder()
                            .fromUri("mapbox://styles/mapbox/streets-v11")
                            .withImage("icon_id", BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default)),
                    this::onStyleLoaded
            );
        } else {
            updateMarkerOnMap();
        }

        // Keeps the screen scrolled to the top once the map is attached.
        binding.scrollRoot.scrollTo(0, 0);
        this.mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    /**
     * The zoom field has no bound, so repeated presses keep raising it; updateMapCamera reuses the
     * same value on the next fix.
     */
    private void zoomIn(View v) {
        if (mapboxMap != null) {
            zoom += 0.5;
            CameraPosition position = new CameraPosition.Builder()
                    .zoom(zoom)
                    .build();

            mapboxMap.setCameraPosition(position);
        }
    }

    /**
     * Mirror of zoomIn: each press lowers the stored zoom by 0.5 with no lower bound.
     */
    private void zoomOut(View v) {
        if (mapboxMap != null) {
            zoom -= 0.5;
            CameraPosition position = new CameraPosition.Builder()
                    .zoom(zoom)
                    .build();

            mapboxMap.setCameraPosition(position);
        }
    }

    /**
     * Callable adapter for createClickListener; any exception from the checkout path is thrown to
     * that wrapper.
     */
    private Void attemptCheckoutFromButton() throws Exception {
        attemptCheckout();
        return null;
    }

    private void setLocationText() {
        // The label text comes from locationLabels.getClientLabel.
        binding.lblCliente.setText(locationLabels.getClientLabel(this));
    }

    private void showStartupError(AlertInfo alert) {
        AppUtils.showEnableSettingsDialog(this, alert);
    }

    /**
     * Looks the photo up by service id and type, not by position, and draws it with rounded
     * corners of radius 10 when a path is stored.
     */
    private void loadPhotoThumbnail() {
        Servico servico = ServicoSession.getServico();
        Foto photo = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.CHECKOUT_SERVICO.getCode());
        if (photo != null && !StringUtils.isBlank(photo.getPathMobile())) {
            ImageUtils.loadRoundedBitmap(photo.getPathMobile(), binding.imgFoto1, 10);
        }
    }

    /**
     * The source starts empty and is filled by updateMarkerOnMap. Permissions are requested only
     * now because enableLocationComponent needs a loaded style and closes the screen without one.
     */
    private void onStyleLoaded(@NonNull Style style) {
        style.addSource(new GeoJsonSource("geojson_source_id"));
        addMarkerLayer(style);

        permissionLauncher.launch(locationPermissions);
        updateMarkerOnMap();
    }

    /**
     * With a client it shows the name and the formatted address, or hides the address line when
     * there is none; without a client it shows the free-text name and address fields.
     */
    private void showServicoInfo() {
        if (servico.getCliente() != null) {
            binding.txtCliente.setText(servico.getCliente().getNome());
            if (servico.getEndereco() != null) {
                binding.txtEndereco.setText(GeoUtils.formatAddress(servico.getEndereco().getLogradouro(),
                        servico.getEndereco().getNumero(),
                        servico.getEndereco().getBairro(),
                        servico.getEndereco().getCidade(),
                        servico.getEndereco().getEstado(),
                        servico.getEndereco().getCep(),
                        servico.getEndereco().getComplemento()));
            } else {
                binding.txtEndereco.setVisibility(View.GONE);
            }
        } else {
            binding.txtCliente.setText(servico.getNomeClienteOutros());
            binding.txtEndereco.setText(servico.getNomeEnderecoOutros());
        }

        refreshPhotoThumbnail();
    }

    /**
     * Needs both a map and a loaded style; otherwise it shows an error and closes the screen. It
     * also starts LocationService updates, which produce the broadcasts handled in onResume.
     */
    @SuppressLint("MissingPermission")
    private void enableLocationComponent() {

        if (mapboxMap == null || mapboxMap.getStyle() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        LocationComponent locationComponent = mapboxMap.getLocationComponent();
        locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(this, mapboxMap.getStyle())
                .build());

        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setCameraMode(24);

        locationComponent.setRenderMode(4);

        LocationService.getInstance().startUpdates();
    }

    /**
     * Guards against stacking mock-location dialogs; it is set while one is showing.
     */
    private boolean fakeGpsWarned = false;

    private void refreshPhotoThumbnail() {
        runOnUiThread(this::loadPhotoThumbnail);
    }

    /**
     * A non-null tag means a photo already exists, so the user can view it, delete it or go back.
     * Otherwise the camera opens: the legacy or new camera according to the preference, with width
     * and height from VideoQuality code 1 and the tapped view id. The result comes back to
     * onActivityResult under the PICTURE request code.
     */
    private void onPhotoClicked(View v) {
        if (v.getTag() != null) {

            dialogs.showTripleChoiceDialog(this,
                    getString(R.string.txt_what_do_you_want),
                    getString(R.string.txt_photo_view),
                    getString(R.string.txt_photo_delete),
                    getString(R.string.txt_go_back),
                    new AppUtils.TripleChoiceListener() {
                        @Override
                        public void onPositive() {
                            viewPhoto();
                        }

                        @Override
                        public void onNegative() {
                            deletePhotoOnUiThread();
                        }

                        @Override
                        public void onNeutral() {
                        }
                    });

        } else {
            PackageManager packageManager = getPackageManager();
            // Devices without a camera get a toast and no camera activity is launched.
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                AppUtils.postToastOnMainThread(getString(R.string.txt_cam_error_nocamera));
                return;
            }

            VideoQuality videoQuality = VideoQuality.byCode(1);
            int videoQualityWidth = videoQuality.getWidth();
            int videoQualityHeight = videoQuality.getHeight();

            Intent intent = new Intent();
            boolean useOldCamera = AppPreferences.isCameraLegacy();
            if (useOldCamera) {
                intent.setClass(this, CameraActivity.class);
            } else {
                intent.setClass(this, NewCameraActivity.class);
            }

            intent.putExtra("width", videoQualityWidth);
            intent.putExtra("height", videoQualityHeight);
            intent.putExtra("view_id", v.getId());

            startActivityForResult(intent, RequestCode.PICTURE.getCode());
        }
    }

    private void showServicoInfoOnUiThread() {
        // Posted to the UI thread because it fills text views.
        runOnUiThread(this::showServicoInfo);
    }

    private void initState() {
        // checkoutRequired is false whenever no account is loaded.
        cliente = CheckmobApplication.getAppCliente();
        checkoutRequired = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
    }

    /** Returns false when the activity was closed because the service order could not be loaded. */
    private boolean configureOrdemServicoMode() {
        fromOrdemServico = getIntent().getBooleanExtra("fromOS", false);
        if (fromOrdemServico) {
            // Defaults to 0 when "ID_OS" is missing; the lookup below reads the same extra again
            // with this value as its default.
            osId = getIntent().getLongExtra("ID_OS", 0);

            OrdemServico ordemServico = CheckmobApplication.getOrdemServicoDao()
                    .queryForId(getIntent().getLongExtra("ID_OS", osId));

            if (ordemServico == null || ordemServico.getCliente() == null) {
                AppUtils.postToastOnMainThread(getString(R.string.error_format));
                finish();
                return false;
            }

            // In order mode the session record's client is replaced by the order's client, and its
            // address by that client's main address.
            ServicoSession.getServico().setCliente(ordemServico.getCliente());

            Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(ordemServico.getCliente());
            ServicoSession.getServico().setEndereco(endereco);

            // An order already in the session is kept; isWithinRange reads the session order for
            // the per-client distance.
            if (ServicoSession.getOrdemServico() == null) {
                ServicoSession.setOrdemServico(ordemServico);
            }
        } else {
            // Outside order mode the record's address is replaced by its client's main address,
            // whatever address it held before.
            Cliente cliente = ServicoSession.getServico().getCliente();
            Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente);
            ServicoSession.getServico().setEndereco(endereco);
        }
        return true;
    }

    private void extractBundle()
    {
        // Without the bundle extra, fromNotification and fromCliente stay false, so
        // openNavigationTab only finishes.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            fromNotification = bundle.getBoolean("notificacao", false);
            fromCliente = bundle.getBoolean("fromCliente", false);
        }
    }

    /**
     * Saves the session record as unfinished. Failures are logged and shown as a toast instead of
     * being rethrown, so onPause always completes.
     */
    private void saveDraft()
    {
        Servico servico = ServicoSession.getServico();

        try {
            servico.setFinalizado(false);
            ServicoSession.setServico(servico);
            ChecklistManager.saveServico(servico);

            Toast.makeText(getApplicationContext(), getString(R.string.txt_store_draft_sucess), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Logger.logException(e);
            e.printStackTrace();

            Toast.makeText(getApplicationContext(), getString(R.string.txt_store_draft_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void viewPhoto() {
        Servico servico = ServicoSession.getServico();
        // Opens the gallery only when a position-0 checkout photo with a non-blank path exists;
        // the S3 path is passed along too.
        Foto photo = CheckmobApplication.getFotoDao().getByServicoTipoPosition(servico, AttachmentType.CHECKOUT_SERVICO.getCode(), 0);
        if (photo != null && !StringUtils.isBlank(photo.getPathMobile())) {
            Intent intent = new Intent();
            intent.setClass(this, GalleryActivity.class);
            intent.putExtra("path", photo.getPathMobile());
            intent.putExtra("path_s3", photo.getPathS3());
            startActivity(intent);
        }
    }

    private void clearCurrentServico() {
        // Pending photos are pushed only when the device is online and no other service is active;
        // the session is cleared in either case.
        if (NetworkUtils.isConnected(this) && !CheckmobApplication.isAnyServiceActive()) {
            dialogs.pushPendingPhotos(this);
        }

        ServicoSession.clearServico();
    }

    /**
     * Undoes the checkout flag and coordinates on whatever record the session holds. It runs on
     * back press and on every onStop, including when the camera or gallery opens.
     */
    private void resetCheckoutFields()
    {
        final Servico servico = ServicoSession.getServico();
        servico.setRealizouCheckout(false);

        servico.setLatitudeCheckout(null);
        servico.setLongitudeCheckout(null);
    }

    /**
     * Returns silently when the map, style, source, address or valid coordinates are missing;
     * otherwise it replaces the source content with a single point at the address.
     */
    private void updateMarkerOnMap() {
        if (mapboxMap == null || mapboxMap.getStyle() == null) return;

        GeoJsonSource source = (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");
        if (source == null) return;

        Servico servico = ServicoSession.getServico();
        if (servico.getEndereco() == null) return;

        if(!GeoUtils.isValidCoordinates(servico.getEndereco().getLatitude(), servico.getEndereco().getLongitude())) return;

        LatLng position = new LatLng(servico.getEndereco().getLatitude(), servico.getEndereco().getLongitude());

        source.setGeoJson(FeatureCollection.fromFeature(GeoJsonFeatures.pointFeature(
                position.getLatitude(),
                position.getLongitude()
        )));
    }

    /**
     * Returns true when the location is within the allowed distance of at least one address.
     * Distances come from Location.distanceTo, in metres, and addresses without coordinates are
     * skipped, so an empty or coordinate-less list gives false. Example with type 1 and a range of
     * 200: addresses at 350 m and 120 m return true at the second. Types other than 1 and 2 return
     * true.
     */
    private boolean isWithinRange(Location location, List<Endereco> enderecos, boolean fromOrdemServico) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null) return false;

        int validationType = appCliente.getTipoValidacaoCheckinCheckout();

        // 1: range configured for the whole account
        if (validationType == 1) {
            int maxRange = appCliente.getRangeDistanciaCheckinCheckout();
            for (Endereco endereco : enderecos) {
                if (endereco.getLatitude() == null || endereco.getLongitude() == null) continue;
                Location targetLocation = new Location("");
                targetLocation.setLatitude(endereco.getLatitude());
                targetLocation.setLongitude(endereco.getLongitude());

                float distance = location.distanceTo(targetLocation);
                if(distance <= maxRange) return true;
            }
            return false;
        }

        // 2: range configured per client; without a client no validation is done
        if (validationType == 2) {
            Servico servico = ServicoSession.getServico();
            OrdemServico ordemServico = ServicoSession.getOrdemServico();

            if (fromOrdemServico) {
                // ServicoSession.getOrdemServico() is set in configureOrdemServicoMode when it was
                // empty; when the order has no client, control falls through to true.
                if (ordemServico.getCliente() != null) {
                    int clientDistance = ordemServico.getCliente().getDistanciaCheckinCheckout();
                    for (Endereco endereco : enderecos) {
                        if (endereco.getLatitude() == null || endereco.getLongitude() == null) continue;
                        Location targetLocation = new Location("");
                        targetLocation.setLatitude(endereco.getLatitude());
                        targetLocation.setLongitude(endereco.getLongitude());

                        float distance = location.distanceTo(targetLocation);
                        if(distance <= clientDistance) return true;
                    }
                    return false;
                }
            } else if (servico.getCliente() != null) {
                // Outside order mode the distance comes from the record's client, using the same
                // any-address rule as type 1.
                int clientDistance = servico.getCliente().getDistanciaCheckinCheckout();

                for (Endereco endereco : enderecos) {
                    if (endereco.getLatitude() == null || endereco.getLongitude() == null) continue;
                    Location targetLocation = new Location("");
                    targetLocation.setLatitude(endereco.getLatitude());
                    targetLocation.setLongitude(endereco.getLongitude());

                    float distance = location.distanceTo(targetLocation);
                    if(distance <= clientDistance) return true;
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Reuses the shared check-in/checkout menu and retitles the finish item for checkout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_checkin_checkout, menu);

        MenuItem finalizar = menu.findItem(R.id.itFinalizar);
        finalizar.setTitle(R.string.menu_fazer_checkout);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up runs navigateBackToService and the finish item runs the same checkout as the button;
        // super is called in every case.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            navigateBackToService();
        } else if (id == R.id.itFinalizar) {
            attemptCheckout();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling runs first, then the checkout fields are reset before
        // returning to the service screen.
        super.onBackPressed();
        resetCheckoutFields();
        navigateBackToService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding has to be set before anything below touches its views.
        binding = CheckoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this,
                R.color.cm_orange));
        binding.toolbar.setTitle(R.string.txt_checkout_toolbar);
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // These helpers are created before configureOrdemServicoMode; its failure path returns
        // early and skips the rest of setup.
        dialogs = new AppUtils();
        locationLabels = new LabelCache();

        // When the order cannot be loaded the activity is already finishing, so the launcher,
        // listeners and map are never set up.
        if (!configureOrdemServicoMode()) {
            return;
        }
        extractBundle();

        // Taken after configureOrdemServicoMode has set the session record's client and address.
        servico = ServicoSession.getServico();

        initState();

        registerPermissionLauncher();
        updatePhotoButtonVisibility();
        refreshLocationText();
        setupClickListeners();
        showServicoInfoOnUiThread();
        // Map setup continues asynchronously in onMapReady.
        initMapView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is forwarded to the MapView, as the Mapbox MapView requires.
        binding.mapBoxView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that pausing for the camera or gallery does not save a draft.
        navigatingAway = false;
        binding.mapBoxView.onResume();

        if (GeoUtils.hasLocationPermission(this)) {
            // Location updates start again only when permission is already held; otherwise they
            // start once enableLocationComponent runs after the permission grant.
            LocationService.getInstance().startUpdates();
        }

        LocalBroadcastManager.getInstance(this);
        // A new receiver is created and registered on each resume and unregistered in onPause.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The fix is not read from the broadcast intent; the current user's last location
                // is loaded from the database.
                Usuario usuario = (Usuario) CheckmobApplication
                        .getUsuarioDao()
                        .queryForId(SessionManager.getInstance().getUserId());
                // onLocationUpdate dereferences this value, so the stored user must have a last
                // location when the broadcast arrives.
                Location location = usuario.getUltimaLocalizacao();
                onLocationUpdate(location);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        registerReceiver(locationReceiver, intentFilter);

        Servico servico = ServicoSession.getServico();

        // The expiry check is repeated on every resume; an expired or deleted service sends the
        // user to the navigation tabs.
        boolean finalized = dialogs.excludeExpiredService(this, servico, true);
        if (finalized || servico.isExcluido()) {
            openNavigationTab();
            dialogs.enableTimeoutFlags();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapBoxView.onPause();

        if (navigatingAway) {
            // Only back or up navigation saves a draft here.
            saveDraft();
        }

        // Exceptions are swallowed, for example unregistering a receiver that was never
        // registered, so onPause always completes.
        try {
            LocationService.getInstance().stopUpdates();
            unregisterReceiver(locationReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapBoxView.onStop();
        // Every stop clears the checkout flag and coordinates on the current session record.
        resetCheckoutFields();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapBoxView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapBoxView.onLowMemory();
    }

    /**
     * When the account verifies check-ins and has validation type 0, the type is set to 1 on the
     * in-memory account, so the account-wide range applies. With verification off and type 0,
     * isWithinRange returns true.
     */
    private boolean checkLocationValidity(Location location, List<Endereco> enderecos, boolean fromOrdemServico) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if(appCliente != null) {
            if (!appCliente.isCheckinSemVerificacao()) {
                if (appCliente.getTipoValidacaoCheckinCheckout() == 0) {
                    appCliente.setTipoValidacaoCheckinCheckout(1);
                }
            }
        }

        if (isWithinRange(location, enderecos, fromOrdemServico)) {
            return true;
        }
        return false;
    }

    /**
     * Always returns true.
     */
    private boolean isLocationValidated() {
        return true;
    }

    /**
     * Eases the camera to the last fix at the stored zoom and pushes that fix into the enabled
     * location component. It then shows the found panel or the searching spinner depending on
     * whether lastLocation is set.
     */
    private void updateMapCamera() {
        if (lastLocation != null && mapboxMap != null) {
            mapboxMap.easeCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation), zoom)
            );
            if (mapboxMap.getLocationComponent().isLocationComponentEnabled()) {
                mapboxMap.getLocationComponent().forceLocationUpdate(lastLocation);
            }
        }

        if (lastLocation == null) {
            binding.linearLocalizacaoEncontrada.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.lblBuscandoLocal.setVisibility(View.VISIBLE);
        } else {
            binding.linearLocalizacaoEncontrada.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
            binding.lblBuscandoLocal.setVisibility(View.GONE);
        }

    }

}
