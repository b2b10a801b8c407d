/*
 * Shows one stored service record read-only and lets the user delete it, add a status observation,
 * resend it or switch to editing. onCreate reads the bundle, confirms the row exists, then
 * loadRecord fills `servico` and `questionarios` and calls init, which builds the loading dialog
 * and runs showLoadedContent. showLoadedContent binds the section headers, the checklist list, the
 * record fields and the Mapbox map. Photos and the signature are loaded afterwards through a
 * posted task. The map's GeoJSON source must be added by onStyleLoaded before updateMapPosition
 * can place the marker. Menu actions, the snackbar's Edit button and the back/home paths all work
 * on the same `servico` field, and most of them end with finish().
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.GalleryActivity;
import com.calnerio.checkmob.modules.chassicapture.activity.VideoViewActivity;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.modules.registro.adapter.ChecklistRegistroAdapter;
import com.calnerio.checkmob.network.interfaces.ServicoAPI;
import com.calnerio.checkmob.network.parameters.ParametersStatusRegistro;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.reactivex.Observable;

import app.sync.ApiClientFactory;

import app.sync2.ServicoSync;

import upload.PhotoUploadTask;

import app.util.AppPreferences;
import app.util.DateFormatter;
import app.util.ImageUtils;
import app.util.NetworkUtils;

import app.service.ChecklistManager;
import app.service.HorarioValidator;
import app.service.ServicoSession;

import app.databinding.ActivityRegistroDetailsBinding;
import app.databinding.DialogClienteManualBinding;

import app.model2.AttachmentType;
import app.model2.BroadcastAction;
import app.model2.StatusIcon;

import account.SessionManager;

import app.notify.RegistroNotification;
import app.notify.ServiceNotifier;

import geo.GeoJsonFeatures;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.joda.time.DateTime;

public class RegistroDetailsActivity extends BaseActivity {

    /**
     * Callback that loadRecord runs only after the record and its questionnaires are read without
     * an SQLException; onCreate passes init.
     */
    interface LoadCallback {
        void call();
    }

    /**
     * Assigned to this in onCreate before loadRecord runs, because the foreground guards in init
     * and showLoadedContent read it.
     */
    private Activity hostActivity;
    /**
     * Created in init, shown in showLoadedContent, and dismissed once initMapView has requested
     * the map, and again in onDestroy.
     */
    private ProgressDialog loadingDialog;
    /**
     * Stays null until onMapReady; updateMapPosition does nothing while it is null or has no
     * style.
     */
    private MapboxMap mapboxMap;
    private ActivityRegistroDetailsBinding binding;
    /**
     * Answered questionnaires whose "idServico" column matches the record; an empty list hides the
     * checklist header and list instead of building an adapter.
     */
    private List<QuestionarioRespondido> questionarios;
    private AppUtils recordHelper;
    private Snackbar snackbar;
    /**
     * Created in onCreate and replaced by bindInfoFields; setupChecklist reads the form label from
     * whichever instance is current at that moment.
     */
    private LabelCache deviceInfo;
    /**
     * Taken from the bundle's "id" extra, with -1 when it is missing; onCreate then fails the
     * existence check and finishes.
     */
    private long servicoId;
    private Servico servico;
    /**
     * True only when an app client is configured and isUtilizaRegistros returns true; it gates
     * cancelling the record's notification on delete and showing the in-progress notification on
     * edit.
     */
    private boolean canEdit = false;
    /**
     * Read from the bundle as an int. The value -10 makes loadRecord use a plain id lookup. The
     * value is also handed back to the caller as POSITION_SERVICO after a delete.
     */
    private long position;

    /**
     * Opens the observation dialog only on a fast connection, so the dialog is never shown when
     * sendObservacao could not send it; otherwise only a toast appears.
     */
    private void retryObservacao() {

        if (NetworkUtils.isConnectionFast(this)) {
            showObservacaoDialog(servico);
        } else {
            Toast.makeText(hostActivity, getString(R.string.txt_err_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the linked work order's details, if any, and finishes in every case. Back, home and
     * onResume's expiry path all leave the screen through here.
     */
    private void openOrdemServico() {
        if (servico.getOrdemServico() != null) {
            Intent i = new Intent(RegistroDetailsActivity.this, OrdemServicoDetailsActivity.class);
            i.putExtra("ID_OS", servico.getOrdemServico().getId());
            startActivity(i);
        }
        finish();
    }

    /**
     * The symbol layer draws the "icon_id" image, which onMapReady registers in the style, at each
     * feature of "geojson_source_id". The source must already exist, which onStyleLoaded ensures.
     * iconAllowOverlap keeps the single marker from being hidden by label collisions.
     */
    private void addMarkerLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addLayer(new SymbolLayer("marker_layer_id", "geojson_source_id")
                .withProperties(PropertyFactory.iconImage("icon_id"), PropertyFactory.iconAllowOverlap(true), PropertyFactory.iconSize(1f))
        );
    }

    /**
     * Builds an indefinite snackbar whose Edit action calls openEdit. showSnackbar then decides
     * whether it is actually displayed, which happens only for unfinished records.
     */
    private void showViewModeSnackbar() {
        snackbar = AppUtils.createSnackbar(binding.linearPrincipal, getString(R.string.txt_modo_visualizao), true, getString(R.string.btn_edit), AppUtils.getColorCompat(R.color.cm_bluish), Snackbar.LENGTH_INDEFINITE, v -> openEdit(v), false, null);

        showSnackbar();
    }

    /**
     * Refuses to run while any service is active. It confirms with a message that depends on
     * whether the record was already sent. On Yes it either removes the record and its photos
     * locally (finalized) or flags it deleted and unsent (unfinished), then returns to the caller
     * or to the work order.
     */
    private void deleteRecord() {
        if (!CheckmobApplication.isAnyServiceActive()) {
            String message = servico.isEnviado() ? getString(R.string.txt_dialog_excluir) : getString(R.string.warning_record_not_sent);

            recordHelper.showConfirmDialog(this, message, getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {

                @Override
                public void onPositive() {
                    if (canEdit) {
                        // Cancels the notification tied to this record's id; openEdit only creates
                        // such notifications when canEdit is true.
                        ServiceNotifier.cancel(RegistroDetailsActivity.this, servicoId);
                    }

                    Servico servicoInProgress = ServicoSession.getServico();

                    // Ids are compared with equals, so a record that is currently open in the edit
                    // session is recognised even though it is a different object; timeout flags
                    // are then enabled for it.
                    if (servicoInProgress != null && servico.getId().equals(servicoInProgress.getId())) {
                        recordHelper.enableTimeoutFlags();
                    }

                    // Finalized records are removed outright: their photos first, then the service
                    // row by id.
                    if (servico.isFinalizado()) {
                        List<Foto> fotos = CheckmobApplication.getFotoDao().listByIdServico(servico.getId());

                        if (fotos != null && !fotos.isEmpty()) {
                            CheckmobApplication.getFotoDao().delete(fotos);
                        }

                        CheckmobApplication.getServicoDao().deleteById(servico.getId());

                    } else {
                        // Unfinished records keep their row. They are stamped with the logged-in
                        // user, marked excluido and reset to not sent, then saved with
                        // createOrUpdate.
                        servico.setUsuario((Usuario) CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
                        servico.setExcluido(true);
                        servico.setEnviado(false);
                        CheckmobApplication.getServicoDao().createOrUpdate(servico);
                    }

                    // Without a work order the caller receives RESULT_OK with DELETE_FLAG and the
                    // list position, so it can drop that row. With a work order, the work order
                    // screen is opened instead.
                    if (servico.getOrdemServico() == null) {
                        Intent it = new Intent();
                        it.putExtra("DELETE_FLAG", true);
                        it.putExtra("POSITION_SERVICO", position);
                        setResult(RESULT_OK, it);

                    } else {
                        Intent i = new Intent(RegistroDetailsActivity.this, OrdemServicoDetailsActivity.class);
                        i.putExtra("ID_OS", servico.getOrdemServico().getId());
                        startActivity(i);
                    }

                    finish();
                }

                @Override
                public void onNegative() {

                }
            });
        } else {
            Toast.makeText(this, getString(R.string.erro_enviar_registros), Toast.LENGTH_SHORT).show();
        }
    }

    private void showObservacaoDialog(Servico servico) {
        AlertDialog.Builder builder;
        // Reuses the manual-client dialog layout; only its hint is changed to the observations
        // text.
        builder = new AlertDialog.Builder(hostActivity, R.style.CustomAlertDialog);

        DialogClienteManualBinding dialogBinding = DialogClienteManualBinding.inflate(getLayoutInflater());

        dialogBinding.inputNovoCliente.setHint(getResources().getString(R.string.txt_observacoes));

        InputMethodManager inputMethodManager = (InputMethodManager) hostActivity.getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog appears; both dialog buttons hide it again
        // through the edit field's window token.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        builder.setView(dialogBinding.getRoot())
                .setPositiveButton(R.string.ok, (dialog, which) -> sendObservacao(dialogBinding, servico, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancelObservacao(dialogBinding, dialog, which));

        Dialog alertFiltro = builder.create();
        alertFiltro.show();

        AppUtils.dismissDialogWithActivity(this, alertFiltro);
    }

    /**
     * Maps a clicked image id to an attachment type code: the three photo ids give SERVICO,
     * img_checkin gives CHECKIN_SERVICO, img_checkout gives CHECKOUT_SERVICO, and any other id
     * gives 0.
     */
    private int getTipoByViewId(int idView) {
        int tipo = 0;

        if (idView == R.id.img_foto1 || idView == R.id.img_foto2 || idView == R.id.img_foto3) {
            tipo = AttachmentType.SERVICO.getCode();
        } else if (idView == R.id.img_checkin) {
            tipo = AttachmentType.CHECKIN_SERVICO.getCode();
        } else if (idView == R.id.img_checkout) {
            tipo = AttachmentType.CHECKOUT_SERVICO.getCode();
        }

        return tipo;
    }

    /**
     * Positions 1 to 3 select the three photo slots; any other value returns null, which
     * loadPhotos skips.
     */
    private ImageView getFotoImageView(int posicaofoto) {
        switch (posicaofoto) {
            case 1:
                return binding.photo1Image;
            case 2:
                return binding.photo2Image;
            case 3:
                return binding.photo3Image;
        }

        return null;
    }

    /**
     * Runs the upload on the io scheduler and handles callbacks on the main thread. The blocking
     * dialog appears in onSubscribe, and individual onNext values are ignored. Errors broadcast
     * ITEM_UPLOAD_ERROR and leave the dialog open but cancelable, showing the error text.
     * Completion broadcasts ITEM_UPLOAD_DONE and dismisses the dialog.
     */
    private void uploadWithProgress(Observable<Boolean> uploadObservable) {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);

        uploadObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDialog.setMessage(getString(R.string.aguarde));
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        AppUtils.sendBroadcastAction(RegistroDetailsActivity.this, BroadcastAction.ITEM_UPLOAD_ERROR);
                        progressDialog.setCancelable(true);
                        progressDialog.setMessage(RegistroDetailsActivity.this.getString(R.string.error_format));
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.sendBroadcastAction(RegistroDetailsActivity.this, BroadcastAction.ITEM_UPLOAD_DONE);
                        progressDialog.dismiss();
                    }
                });
    }

    private void setImageClickListeners() {
        // All five images share one handler; onPhotoClick works out the position and attachment
        // type from the clicked view's id.
        View.OnClickListener onclick = this::onPhotoClick;

        binding.checkinImage.setOnClickListener(onclick);
        binding.checkoutImage.setOnClickListener(onclick);
        binding.photo1Image.setOnClickListener(onclick);
        binding.photo2Image.setOnClickListener(onclick);
        binding.photo3Image.setOnClickListener(onclick);
    }

    private void postInfoUpdate() {
        runOnUiThread(this::bindInfoFields);
    }

    /**
     * The MapView receives a fresh Bundle rather than saved state. The map object arrives later in
     * onMapReady, while the loading dialog is dismissed right after the request is made.
     */
    private void initMapView() {
        binding.mapView.onCreate(new Bundle());
        binding.mapView.getMapAsync(this::onMapReady);
        binding.rlMapView.setVisibility(View.VISIBLE);
        AppUtils.dismissProgressDialog(this, loadingDialog);
    }

    /**
     * Refuses to open the editor outside the hours allowed by HorarioValidator. Otherwise it puts
     * this record into ServicoSession, starts NewRegistroActivity with "notificacao" true inside a
     * "bundle" extra, and finishes.
     */
    private void openEdit(View view) {
        HorarioValidator horarioValidator = new HorarioValidator();

        if (!horarioValidator.isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        binding.txtNomeAssinante.setPadding(0, 0, 100, 0);
        ServicoSession.setServico(servico);
        Intent it = new Intent(hostActivity, NewRegistroActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("notificacao", true);
        it.putExtra("bundle", bundle);
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente != null) {
            // The in-progress notification is shown only when canEdit is true and either the
            // client requires check-in and the record already checked in, or the client does not
            // require check-in at all.
            if (appCliente.isRequerCheckIn() && servico.isRealizouCheckin() && canEdit) {
                RegistroNotification registroNotification = new RegistroNotification();

                registroNotification.showInProgress(hostActivity, servico.getId());
            } else if (!appCliente.isRequerCheckIn() && canEdit) {
                RegistroNotification registroNotification = new RegistroNotification();
                registroNotification.showInProgress(hostActivity, servico.getId());
            }
        }

        startActivity(it);
        finish();
    }

    /**
     * Hides the keyboard, shows a non-cancelable progress dialog, and posts the typed text with
     * the record's web id and the user id to the framework API. The Retrofit call is built before
     * the connectivity check but is enqueued only on a fast connection. Every path dismisses the
     * dialog.
     */
    private void sendObservacao(DialogClienteManualBinding dialogBinding, Servico servico, DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(hostActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialogBinding.editNovoCliente.getWindowToken(), 0);

        ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
        progressDialog.setMessage(getApplicationContext().getString(R.string.aguarde));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        { //Atualizar observacao

            ServicoAPI service = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(getApplicationContext()),
                    new GsonBuilder().create()).create(ServicoAPI.class);

            // The second argument is fixed at 0L; only the web id, the user id and the typed
            // observation vary.
            ParametersStatusRegistro parameters = new ParametersStatusRegistro(servico.getIdWeb(), 0L, SessionManager.getInstance().getUserId(), dialogBinding.editNovoCliente.getText().toString());

            retrofit2.Call<ResponseBody> call_registro = service.insertObservacao(getApplicationContext().getString(R.string.language), SessionManager.getInstance().getToken(), parameters);

            if (NetworkUtils.isConnectionFast(getApplicationContext())) {
                call_registro.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only HTTP 200 updates the record. The observation is stored on the
                        // activity's record, which retryObservacao passed in as the parameter,
                        // then saved with update and shown under the status. Other codes and
                        // network failures change nothing locally.
                        if (response.code() == 200) {

                            RegistroDetailsActivity.this.servico.setObservacaoStatus(dialogBinding.editNovoCliente.getText().toString());
                            CheckmobApplication.getServicoDao().update(RegistroDetailsActivity.this.servico);

                            RegistroDetailsActivity.this.binding.lblErrorLocalizacao.setVisibility(View.VISIBLE);
                            RegistroDetailsActivity.this.binding.txtDescricaoMotivo.setVisibility(View.VISIBLE);
                            RegistroDetailsActivity.this.binding.txtDescricaoMotivo.setText(dialogBinding.editNovoCliente.getText().toString());
                        }
                        AppUtils.dismissProgressDialog(RegistroDetailsActivity.this, progressDialog);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        AppUtils.dismissProgressDialog(RegistroDetailsActivity.this, progressDialog);
                    }
                });
            } else {
                AppUtils.dismissProgressDialog(this, progressDialog);
                Toast.makeText(hostActivity, getString(R.string.txt_err_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Only hides the keyboard; the dialog itself closes through the builder's button handling.
     */
    private void cancelObservacao(DialogClienteManualBinding dialogBinding, DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(hostActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialogBinding.editNovoCliente.getWindowToken(), 0);
    }

    /**
     * Stops if the app is not in the foreground or the activity is finishing. The steps run in
     * order: checklist, section labels, record fields (which may finish the activity if the record
     * is null), map and snackbar. Because init runs this on the main thread, runOnUiThread
     * executes it immediately.
     */
    private void showLoadedContent() {
        if (!AppUtils.isAppInForeground(hostActivity) || isFinishing()) {
            return;
        }

        loadingDialog.show();
        AppUtils.dismissDialogWithActivity(this, loadingDialog);
        setImageClickListeners();

        if (questionarios.isEmpty()) {
            binding.lblCheckin.setVisibility(View.GONE);
            binding.viewChecklist.setVisibility(View.GONE);
        } else {
            setupChecklist();
        }

        postInfoUpdate();
        checkAndBind();
        initMapView();
        showViewModeSnackbar();
    }

    /**
     * Gives each section header its configurable label from a new LabelCache. The labels are not
     * matched one-to-one by view name; for example, lblMotivo and lblCheckout both receive the
     * product label.
     */
    private void bindInfoFields() {
        deviceInfo = new LabelCache();

        binding.lblChecklists.setText(deviceInfo.getIdLabel(hostActivity));
        binding.lblEquipe.setText(deviceInfo.getClientLabel(hostActivity));
        binding.lblLocalVisita.setText(deviceInfo.getPersonLabel(hostActivity));
        binding.lblFotos.setText(deviceInfo.getTargetLabel(hostActivity));
        binding.lblMotivo.setText(deviceInfo.getProductLabel(hostActivity));
        binding.lblDuracao.setText(deviceInfo.getGroupLabel(hostActivity));
        binding.lblLocalizacao.setText(deviceInfo.getSegmentLabel(hostActivity));
        binding.lblCheckout.setText(deviceInfo.getProductLabel(hostActivity));
        binding.lblCheckin.setText(deviceInfo.getChecklistLabel(hostActivity));
    }

    /**
     * The empty GeoJSON source must be added before the layer that references it and before
     * updateMapPosition looks it up by id to fill it with the record's point.
     */
    private void onStyleLoaded(Style loadedMapStyle) {
        loadedMapStyle.addSource(new GeoJsonSource("geojson_source_id"));
        addMarkerLayer(loadedMapStyle);
        updateMapPosition();
    }

    /**
     * A style, with the default marker bitmap registered as "icon_id", is set only when the map
     * has none; its load callback then adds the source and layer. If a style already exists, the
     * marker is simply repositioned.
     */
    private void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;

        if (mapboxMap.getStyle() == null) {
            this.mapboxMap.setStyle(
                    new Style.Builder()
                            .fromUri("mapbox://styles/mapbox/streets-v11")
                            .withImage("icon_id", BitmapFactory.decodeResource(
                                    getResources(), R.drawable.mapbox_marker_icon_default)),
                    this::onStyleLoaded
            );
        } else {
            updateMapPosition();
        }

        this.mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    /**
     * Looks up the record's ASSINATURA attachment. If there is none or its local path is blank,
     * the signature image and two neighbouring views are hidden; otherwise the file is loaded into
     * the signature view.
     */
    private void loadSignature() {
        Foto foto = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.ASSINATURA.getCode());

        if (foto == null || StringUtils.isBlank(foto.getPathMobile())) {
            hideMediaAsync();
        } else {
            File file_foto = new File(foto.getPathMobile());
            ImageUtils.loadImage(this, file_foto, binding.signatureImage);
        }
    }

    private void onChecklistItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the checklist adapter holds QuestionarioRespondido items, as
        // setupChecklist gives it.
        QuestionarioRespondido item1 = (QuestionarioRespondido) parent.getItemAtPosition(position);

        openChecklist(item1);
    }

    /**
     * Checks photo positions 1, 2 and 3 for SERVICO attachments and shows each one that has a
     * local path. The photo section is visible if at least one was found: for example, only
     * position 2 present shows photo 2 and the section, while none present hides all three section
     * views. The signature is loaded last.
     */
    private void loadPhotos() {
        boolean hasPeople = false;

        FotoDao fotoDao = CheckmobApplication.getFotoDao();

        for (int i = 1; i <= 3; i++) {
            ImageView imageView = getFotoImageView(i);

            if (imageView == null) {
                continue;
            }

            Foto foto = fotoDao.getByServicoTipoPosition(servico, AttachmentType.SERVICO.getCode(), i);

            if (foto != null && !StringUtils.isBlank(foto.getPathMobile())) {
                imageView.setVisibility(View.VISIBLE);
                File file_foto = new File(foto.getPathMobile());
                ImageUtils.loadImage(this, file_foto, imageView);
                hasPeople = true;
            }
        }

        if (hasPeople) {
            binding.viewFotos.setVisibility(View.VISIBLE);
            binding.viewFotosTop.setVisibility(View.VISIBLE);
            binding.linearFotos.setVisibility(View.VISIBLE);

        } else {
            binding.viewFotos.setVisibility(View.GONE);
            binding.viewFotosTop.setVisibility(View.GONE);
            binding.linearFotos.setVisibility(View.GONE);
        }

        loadPhotosAsync();
    }

    /**
     * Chooses the status badge. When status is above 0: unfinished means draft, finalized with
     * pending pictures means not sent, and otherwise the icon for that status and the server's
     * status name are used. When status is 0 or less: finalized means not sent, otherwise draft.
     * For example, status 0 and finalized shows not sent. The remaining fields are then filled,
     * and photos are deferred.
     */
    private void bindServiceDetails() {
        int status = servico.getStatus();

        if (status > 0) {
            boolean existFotoNaoEnviada = CheckmobApplication.getFotoDao().serviceHasPendingPicture(servico.getId());

            if (!servico.isFinalizado()) {
                binding.iconStatus.setImageResource(StatusIcon.INCOMPLETO.getIcon());
                binding.txtSituacaoAtual.setText(getString(R.string.status_rascunho));

            } else if (existFotoNaoEnviada) {
                binding.iconStatus.setImageResource(StatusIcon.NAO_ENVIADO.getIcon());
                binding.txtSituacaoAtual.setText(getString(R.string.not_sent));

            } else {
                binding.iconStatus.setImageResource(StatusIcon.byStatus(status).getIcon());
                binding.txtSituacaoAtual.setText(servico.getNomeStatus());
            }

        } else if (servico.isFinalizado()) {
            binding.iconStatus.setImageResource(StatusIcon.NAO_ENVIADO.getIcon());
            binding.txtSituacaoAtual.setText(getString(R.string.not_sent));

        } else {
            binding.iconStatus.setImageResource(StatusIcon.INCOMPLETO.getIcon());
            binding.txtSituacaoAtual.setText(getString(R.string.status_rascunho));
        }

        // A stored status observation, for example one saved by sendObservacao, is shown under the
        // status header.
        if (!StringUtils.isBlank(servico.getObservacaoStatus())) {
            binding.lblErrorLocalizacao.setVisibility(View.VISIBLE);
            binding.txtDescricaoMotivo.setVisibility(View.VISIBLE);
            binding.txtDescricaoMotivo.setText(servico.getObservacaoStatus());
        }

        // A registered client shows its name, and the address is formatted from the record's
        // getEndereco.
        if (servico.getCliente() != null) {
            binding.lblEquipe.setVisibility(View.VISIBLE);
            binding.txtLocalVisita.setVisibility(View.VISIBLE);
            binding.txtLocalVisita.setText(servico.getCliente().getNome());
            binding.viewLocalVisita.setVisibility(View.VISIBLE);
            String address = "";

            if (servico.getCliente() == null) {
                if (servico.getNomeEnderecoOutros() != null) {
                    address = servico.getNomeEnderecoOutros();
                }
            } else {
                if (servico.getEndereco() != null) {
                    address = GeoUtils.formatFullAddress(servico.getEndereco(), false);
                }
            }

            if (!address.isEmpty()) {
                binding.lblDadosRegistro.setVisibility(View.VISIBLE);
                binding.txtEndereco.setVisibility(View.VISIBLE);
                binding.txtEndereco.setText(address);
                binding.viewEndereco.setVisibility(View.VISIBLE);
            }

        } else if (servico.getNomeClienteOutros() != null) {
            binding.txtLocalVisita.setText(servico.getNomeClienteOutros());
            binding.lblEquipe.setVisibility(View.VISIBLE);
            binding.txtLocalVisita.setVisibility(View.VISIBLE);
            binding.viewLocalVisita.setVisibility(View.VISIBLE);
            String address = "";

            if (servico.getNomeEnderecoOutros() != null) {
                address = servico.getNomeEnderecoOutros();
            }

            if (!address.isEmpty()) {
                binding.lblDadosRegistro.setVisibility(View.VISIBLE);
                binding.txtEndereco.setVisibility(View.VISIBLE);
                binding.txtEndereco.setText(address);
                binding.viewEndereco.setVisibility(View.VISIBLE);
            }
        } else {
            binding.txtLocalVisita.setText(servico.getClienteNome());
            binding.lblEquipe.setVisibility(View.VISIBLE);
            binding.txtLocalVisita.setVisibility(View.VISIBLE);
            binding.viewLocalVisita.setVisibility(View.VISIBLE);
            String address = "";

            if (servico.getEndereco() != null) {
                address = GeoUtils.formatFullAddress(servico.getEndereco(), false);
            }

            if (!address.isEmpty()) {
                binding.lblDadosRegistro.setVisibility(View.VISIBLE);
                binding.txtEndereco.setVisibility(View.VISIBLE);
                binding.txtEndereco.setText(address);
                binding.viewEndereco.setVisibility(View.VISIBLE);
            }
        }

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        Date data_inicio = new Date(servico.getDataCriacao());
        binding.txtInicio.setText(sdf.format(data_inicio));

        Date data_termino = new Date(servico.getDataEnvio());

        // The end field shows the send time only when it differs from the creation time; identical
        // timestamps show a dash.
        if (servico.getDataCriacao() != servico.getDataEnvio()) {
            binding.txtTermino.setText(sdf.format(data_termino));
        } else {
            binding.txtTermino.setText("-");
        }

        // Duration is shown only for finalized records. It runs from dataInicio to dataRealizacao,
        // or to dataEnvio when dataRealizacao is 0. For example, a start at 10:00, realizacao 0
        // and envio at 10:45 measures 10:00 to 10:45.
        if (servico.isFinalizado()) {
            Date dateInicio = new Date(servico.getDataInicio());
            Date dateFim;

            if (servico.getDataRealizacao() != 0) {
                dateFim = new Date(servico.getDataRealizacao());
            } else {
                dateFim = new Date(servico.getDataEnvio());
            }

            String diferenca_data = DateFormatter.formatDuration(new DateTime(dateInicio), new DateTime(dateFim));

            binding.lblCodigo.setVisibility(View.VISIBLE);
            binding.txtDuracao.setText(diferenca_data);
            binding.txtDuracao.setVisibility(View.VISIBLE);
            binding.viewDuracao.setVisibility(View.VISIBLE);
        }

        // The check-in time shown is dataInicio, while the check-out time further down is
        // dataCriacao; each photo loads only when its local path is non-blank.
        if (servico.isRealizouCheckin()) {
            binding.checkin.setVisibility(View.VISIBLE);
            Foto foto = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.CHECKIN_SERVICO.getCode());

            if (foto != null && !StringUtils.isBlank(foto.getPathMobile())) {
                File file_foto = new File(foto.getPathMobile());
                ImageUtils.loadImage(this, file_foto, binding.checkinImage);
            }

            binding.txtCheckin.setText(DateFormatter.formatDateTime(new Date(servico.getDataInicio()), "dd/MM/yyyy HH:mm:ss"));
            binding.viewCheckin.setVisibility(View.VISIBLE);
        }

        if (servico.isRealizouCheckout()) {
            binding.checkout.setVisibility(View.VISIBLE);
            Foto foto = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.CHECKOUT_SERVICO.getCode());

            if (foto != null && !StringUtils.isBlank(foto.getPathMobile())) {
                File file_foto = new File(foto.getPathMobile());
                ImageUtils.loadImage(this, file_foto, binding.checkoutImage);
            }

            binding.txtCheckout.setText(DateFormatter.formatDateTime(new Date(servico.getDataCriacao()), "dd/MM/yyyy HH:mm:ss"));
            binding.viewCheckout.setVisibility(View.VISIBLE);
        }

        // From here on, each optional field reveals its header, value and divider only when the
        // value is present. Code, barcode and extra e-mails also require a non-empty string, and
        // observation requires a non-blank one.
        if (servico.getCodigo() != null && !servico.getCodigo().isEmpty()) {
            binding.lblChecklists.setVisibility(View.VISIBLE);
            binding.txtCodigo.setVisibility(View.VISIBLE);
            binding.txtCodigo.setText(servico.getCodigo());
            binding.viewCodigo.setVisibility(View.VISIBLE);
        }

        if (servico.getPessoa() != null) {
            binding.lblLocalVisita.setVisibility(View.VISIBLE);
            binding.txtPessoa.setVisibility(View.VISIBLE);
            binding.txtPessoa.setText(servico.getPessoa().getNome());
            binding.viewPessoa.setVisibility(View.VISIBLE);
        }

        if (servico.getOutrosEmails() != null && !servico.getOutrosEmails().isEmpty()) {
            binding.lblCodigoBarras.setVisibility(View.VISIBLE);
            binding.txtEmail.setVisibility(View.VISIBLE);
            binding.txtEmail.setText(servico.getOutrosEmails());
            binding.viewEmail.setVisibility(View.VISIBLE);
        }

        if (servico.getObjetivo() != null) {
            binding.lblFotos.setVisibility(View.VISIBLE);
            binding.txtObjetivo.setVisibility(View.VISIBLE);
            binding.txtObjetivo.setText(servico.getObjetivo().getNome());
            binding.viewObjetivo.setVisibility(View.VISIBLE);

            AppCliente appCliente = CheckmobApplication.getAppCliente();

            // The chassis section needs both the objective's chassis flag and the app client's
            // chassis-reading flag; if either is off, it stays hidden.
            if (servico.getObjetivo().isHabilitaChassi() && appCliente != null && appCliente.isHabilitaLeituraChassi()) {
                binding.chassiResultLayout.getRoot().setVisibility(View.VISIBLE);
                loadChassiPhotos();
            } else {
                binding.chassiResultLayout.getRoot().setVisibility(View.GONE);
            }

            // For dated-photo objectives, the date entry part is hidden and the result part is
            // shown, so the screen stays read-only.
            if (servico.getObjetivo().isHabilitaFotoComData()) {
                binding.evidenceLayout.getRoot().setVisibility(View.VISIBLE);
                binding.evidenceLayout.layoutEvidenceDateInput.setVisibility(View.GONE);
                binding.evidenceLayout.layoutEvidenceDateResult.setVisibility(View.VISIBLE);
                loadDocumentoPhoto();
            } else {
                binding.evidenceLayout.getRoot().setVisibility(View.GONE);
            }
        }

        if (servico.getProduto() != null) {
            binding.lblMotivo.setVisibility(View.VISIBLE);
            binding.txtSeletorOpcional.setVisibility(View.VISIBLE);
            binding.txtSeletorOpcional.setText(servico.getProduto().getNome());
            binding.viewSeletorOpcional.setVisibility(View.VISIBLE);
        }

        if (servico.getGrupo() != null) {
            binding.lblDuracao.setVisibility(View.VISIBLE);
            binding.txtEquipe.setVisibility(View.VISIBLE);
            binding.txtEquipe.setText(servico.getGrupo().getNome());
            binding.viewEquipe.setVisibility(View.VISIBLE);
        }

        // Segments marked as the default segment are not shown.
        if (servico.getSegmento() != null && !servico.getSegmento().isSegmentoPadrao()) {
            binding.lblLocalizacao.setVisibility(View.VISIBLE);
            binding.txtSegmento.setVisibility(View.VISIBLE);
            binding.txtSegmento.setText(servico.getSegmento().getNome());
            binding.viewSegmento.setVisibility(View.VISIBLE);
        }

        if (servico.getBarcode1() != null && !servico.getBarcode1().isEmpty()) {
            binding.lblCheckout.setVisibility(View.VISIBLE);
            binding.txtCodigoBarras.setVisibility(View.VISIBLE);
            binding.txtCodigoBarras.setText(servico.getBarcode1());
            binding.viewCodigoBarras.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isBlank(servico.getObservacao())) {
            binding.lblInicio.setVisibility(View.VISIBLE);
            binding.txtObservacao.setVisibility(View.VISIBLE);
            binding.txtObservacao.setText(servico.getObservacao());
            binding.viewObservacoes.setVisibility(View.VISIBLE);
        }

        loadServiceDetailsDone();
    }

    /**
     * Opens the gallery with both the local path and the S3 path; the View argument is not used.
     */
    private void openOcrGallery(Foto foto, View v) {
        Intent i = new Intent(this, GalleryActivity.class);
        i.putExtra("path", foto.getPathMobile());
        i.putExtra("path_s3", foto.getPathS3());
        startActivity(i);
    }

    private void openConfirmGallery(Foto foto, View v) {
        Intent i = new Intent(this, GalleryActivity.class);
        i.putExtra("path", foto.getPathMobile());
        i.putExtra("path_s3", foto.getPathS3());
        startActivity(i);
    }

    /**
     * Stops early under the same foreground and finishing guard as showLoadedContent. Otherwise it
     * prepares the loading dialog without showing it and hands over to showLoadedContent, which
     * shows it.
     */
    private void init() {
        if (!AppUtils.isAppInForeground(hostActivity) || isFinishing()) {
            return;
        }

        loadingDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
        loadingDialog.setTitle(R.string.txt_wait);
        loadingDialog.setMessage(getString(R.string.txt_loading));

        runOnUiThread(this::showLoadedContent);
    }

    /**
     * Passes only the local path of the video attachment to the video player.
     */
    private void openVideoView(Foto foto, View v) {
        Intent it = new Intent(this, VideoViewActivity.class);
        it.putExtra("EXTRA_VIDEO_PATH", foto.getPathMobile());
        startActivity(it);
    }

    private void openDocumentGallery(Foto foto, View v) {
        Intent i = new Intent(this, GalleryActivity.class);
        i.putExtra("path", foto.getPathMobile());
        i.putExtra("path_s3", foto.getPathS3());
        startActivity(i);
    }

    private void hideMediaViews() {
        binding.signatureImage.setVisibility(View.GONE);
        binding.viewLocalizacao.setVisibility(View.GONE);
        binding.lblAprovacaoRegistro.setVisibility(View.GONE);
    }

    /**
     * Runs loadSignature on the UI thread; loadPhotos calls this after the three photo slots are
     * filled.
     */
    private void loadPhotosAsync() {
        runOnUiThread(this::loadSignature);
    }

    /**
     * The adapter gets the form label from deviceInfo. The list's height is then set from its
     * children, and clicking a row opens that questionnaire.
     */
    private void setupChecklist() {
        ChecklistRegistroAdapter adapter = new ChecklistRegistroAdapter(hostActivity, questionarios, false, binding.lvChecklists, deviceInfo.getFormLabel(hostActivity), true);
        binding.lvChecklists.setAdapter(adapter);
        AppUtils.setListViewHeightToChildren(binding.lvChecklists);

        binding.lvChecklists.setOnItemClickListener((parent, view, position, id) ->
                onChecklistItemClick(parent, view, position, id)
        );
    }

    private void loadServiceDetailsDone() {
        // post defers loadPhotos to a later main-thread message, so the photos load after the
        // current binding pass and after the loading dialog has been dismissed.
        binding.linearFotos.post(this::loadPhotos);
    }

    /**
     * A position of -10 uses a plain queryForId. onCreate has already confirmed that this query
     * finds the row, so servico.getId() is safe in that branch. Any other position uses
     * getServicoVerRegistro, which may return null; checkAndBind handles that case. On an
     * SQLException the activity shows an error and finishes without calling the callback.
     */
    private void loadRecord(LoadCallback callback) {
        try {
            // position -10 loads the record directly by id
            if (position != -10) {
                this.servico = CheckmobApplication.getServicoDao().getServicoVerRegistro(servicoId);
                this.questionarios = CheckmobApplication.getQuestionarioRespondidoDao().listBy("idServico", servicoId);
            } else {
                this.servico = CheckmobApplication.getServicoDao().queryForId(servicoId);
                this.questionarios = CheckmobApplication.getQuestionarioRespondidoDao().listBy("idServico", servico.getId());
            }

            callback.call();

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
        }
    }

    private void openChecklist(QuestionarioRespondido s) {
        // The chosen questionnaire and all nine static ChecklistManager flags are set before the
        // checklist activity starts, leaving only fourthFlag true.
        ChecklistManager.setCurrentQuestionario(s);

        Intent i = new Intent(hostActivity, NewChecklistActivity.class);
        ChecklistManager.firstFlag = false;
        ChecklistManager.secondFlag = false;
        ChecklistManager.thirdFlag = false;
        ChecklistManager.fourthFlag = true;
        ChecklistManager.fifthFlag = false;
        ChecklistManager.sixthFlag = false;
        ChecklistManager.seventhFlag = false;
        ChecklistManager.eighthFlag = false;
        ChecklistManager.ninthFlag = false;

        startActivity(i);
    }

    /**
     * A null record, possible from getServicoVerRegistro, shows an error and finishes. Otherwise
     * the record fields are bound.
     */
    private void checkAndBind() {
        if (servico == null) {
            Toast.makeText(hostActivity, getString(R.string.error_showing_record), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        runOnUiThread(this::bindServiceDetails);
    }

    /**
     * Requires a fast connection and a finalized record. Records with a linked questionnaire are
     * synchronised through ServicoSync under uploadWithProgress's dialog; the rest go through
     * PhotoUploadTask with its flag set to true.
     */
    private void resendRecord() {
        if (!NetworkUtils.isConnectionFast(this)) {
            Toast.makeText(hostActivity, getString(R.string.txt_err_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        if (servico == null || !servico.isFinalizado()) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return;
        }

        boolean possuiQuestionario = CheckmobApplication.getQuestionarioRespondidoDao().possuiQuestionarioVinculadoByServico(servico.getId());

        if (possuiQuestionario) {
            ServicoSync uploader = new ServicoSync();

            uploadWithProgress(uploader.sincronizar(this, servico));

        } else {
            new PhotoUploadTask(this, servico, true).execute();
        }
    }

    /**
     * Looks up the attachment by record, type and position from the clicked view's id; check-in
     * and check-out views use position 0. The gallery opens only when that attachment has a
     * non-blank local path.
     */
    private void onPhotoClick(View view) {
        int foto = getFotoIndex(view.getId());
        int tipo = getTipoByViewId(view.getId());

        Foto item = CheckmobApplication.getFotoDao().getByServicoTipoPosition(servico, tipo, foto);

        if (item != null && !StringUtils.isBlank(item.getPathMobile())) {
            Intent i = new Intent();
            i.setClass(this, GalleryActivity.class);
            i.putExtra("path", item.getPathMobile());
            i.putExtra("path_s3", item.getPathS3());
            startActivity(i);
        }
    }

    /**
     * Called both from onStyleLoaded and from onMapReady when a style already exists, so it must
     * tolerate a missing map, style or record. Both coordinates must be non-null and pass
     * GeoUtils.isValidCoordinates.
     */
    private void updateMapPosition() {
        if (servico == null || mapboxMap == null || mapboxMap.getStyle() == null) {
            return;
        }

        Double latitude = null, longitude = null;

        if (servico.getLatitude() != null && servico.getLongitude() != null) {
            latitude = servico.getLatitude();
            longitude = servico.getLongitude();
        }

        if (GeoUtils.isValidCoordinates(latitude, longitude)) {
            binding.rlMapView.setVisibility(View.VISIBLE);

            GeoJsonSource geoJsonSource = (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");

            if (geoJsonSource == null) {
                return;
            }

            // Replaces the source's features with the single record point, then centres the camera
            // on it at zoom 15 and scrolls the page back to the top.
            geoJsonSource.setGeoJson(GeoJsonFeatures.fromCoordinates(latitude, longitude));

            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(15).build());

            binding.scrollRoot.scrollTo(0, 0);

        } else {
            // Without valid coordinates the map container is hidden and lblEmail is shown in its
            // place.
            binding.rlMapView.setVisibility(View.GONE);
            binding.lblEmail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The chassis images and their click handlers are set only when all three attachments (OCR,
     * confirmation and video) exist; if any one is missing, none of them is loaded.
     */
    private void loadChassiPhotos() {
        Foto fotoOcr = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.OCR.getCode());
        Foto fotoConfirm = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.CONFIRMACAO.getCode());
        Foto fotoVideo = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.VIDEO.getCode());

        if (fotoOcr != null && fotoConfirm != null && fotoVideo != null) {
            ImageUtils.loadImage(this, new File(fotoOcr.getPathMobile()), binding.chassiResultLayout.imageChassiFirst);
            ImageUtils.loadImage(this, new File(fotoConfirm.getPathMobile()), binding.chassiResultLayout.imageChassiSecond);
            ImageUtils.loadImage(this, new File(fotoVideo.getPathMobile()), binding.chassiResultLayout.imageChassiVideo);

            binding.chassiResultLayout.imageChassiFirst.setOnClickListener(v -> openOcrGallery(fotoOcr, v));
            binding.chassiResultLayout.imageChassiSecond.setOnClickListener(v -> openConfirmGallery(fotoConfirm, v));
            binding.chassiResultLayout.viewChassiVideo.setOnClickListener(v -> openVideoView(fotoVideo, v));
        }
    }

    /**
     * Shows the document photo, its informed date as dd/MM/yyyy when present, and the objective's
     * instruction text, hiding the instruction when it is blank. It is called only inside
     * bindServiceDetails' non-null objective branch, so getObjetivo is non-null here.
     */
    private void loadDocumentoPhoto() {
        Foto foto = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.DOCUMENTO.getCode());

        if (foto != null && !StringUtils.isBlank(foto.getPathMobile())) {
            File file_foto = new File(foto.getPathMobile());

            ImageUtils.loadImage(this, file_foto, binding.evidenceLayout.imageEvidence);

            binding.evidenceLayout.imageEvidence.setOnClickListener(view -> openDocumentGallery(foto, view));

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            if (foto.getDataInformada() != null) {
                binding.evidenceLayout.tvEvidenceDate.setText(dateFormat.format(foto.getDataInformada()));
            }

            if (!StringUtils.isBlank(servico.getObjetivo().getInstrucaoFotoComData())) {
                binding.evidenceLayout.labelEvidenceInstruction.setText(servico.getObjetivo().getInstrucaoFotoComData());
            } else {
                binding.evidenceLayout.labelEvidenceInstruction.setVisibility(View.GONE);
            }
        }
    }

    private void hideMediaAsync() {
        runOnUiThread(this::hideMediaViews);
    }

    /**
     * Whites out the snackbar text and shows it only for unfinished records that do not already
     * display it. onResume calls this again after showViewModeSnackbar.
     */
    private void showSnackbar() {
        if (snackbar != null && servico != null) {
            TextView textViewSnack = snackbar.getView().findViewById(R.id.snackbar_text);
            textViewSnack.setTextColor(ContextCompat.getColor(this, R.color.cm_white));

            if (!servico.isFinalizado() && !snackbar.isShown()) {
                // bottom margin of 75dp, converted to pixels
                final float scale = getResources().getDisplayMetrics().density;
                // Adding 0.5 before truncation rounds to the nearest pixel: density 2.0 gives
                // 150.5, so 150 px, and density 1.5 gives 113 px.
                int viewOffSet = (int) (75 * scale + 0.5f);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.linearPrincipal.getLayoutParams();
                params.setMargins(0, 0, 0, viewOffSet);
                binding.linearPrincipal.setLayoutParams(params);
                snackbar.show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, openOrdemServico opens the linked work order, if any,
        // and finishes.
        openOrdemServico();
    }

    /**
     * Setup order matters here. The bundle and id are validated, the row's existence is checked,
     * canEdit and hostActivity are set, and only then is loadRecord started with init. A missing
     * bundle or an unknown id shows an error and finishes before anything is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRegistroDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);

        recordHelper = new AppUtils();
        deviceInfo = new LabelCache();
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(R.string.txt_view_service);

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        binding.chassiResultLayout.buttonClearAll.setVisibility(View.GONE);

        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        servicoId = bundle.getLong("id", -1L);
        // Stored as an int in the bundle; a missing "position" gives 0, not -10.
        position = bundle.getInt("position");

        Servico isExists = CheckmobApplication.getServicoDao().queryForId(servicoId);

        if (isExists == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        canEdit = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
        hostActivity = this;

        loadRecord(this::init);
    }

    /**
     * Observation is offered only for records that are both finalized and sent. Delete is hidden
     * once the linked work order is finalized. Resend is made visible for finalized records whose
     * client isCriado reports true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fragment_detalhes_registro, menu);

        if (servico != null) {
            if (!servico.isFinalizado() || !servico.isEnviado()) {
                menu.findItem(R.id.adc_observacao).setVisible(false);
            }

            if (servico.getOrdemServico() != null && servico.getOrdemServico().isFinalizado())
                menu.findItem(R.id.delete).setVisible(false);

            if (servico.isFinalizado() && servico.getCliente() != null && servico.getCliente().isCriado())
                menu.findItem(R.id.it_reenviar).setVisible(true);
        }

        return true;
    }

    /**
     * Dismisses the loading dialog and forwards destruction to the MapView; the other lifecycle
     * overrides forward their matching event to the MapView the same way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.dismissProgressDialog(this, loadingDialog);
        binding.mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    /**
     * Home behaves like back, through openOrdemServico. Every branch falls through to the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            openOrdemServico();
        } else if (id == R.id.delete) {
            deleteRecord();
        } else if (id == R.id.adc_observacao) {
            retryObservacao();
        } else if (id == R.id.it_reenviar) {
            resendRecord();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    /**
     * For unfinished records, if excludeExpiredService returns true or the record is already
     * flagged excluido, timeout flags are enabled and the screen is left through openOrdemServico.
     */
    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();

        if (servico != null && !servico.isFinalizado()) {
            if (recordHelper.excludeExpiredService(this, servico, true) || servico.isExcluido()) {
                recordHelper.enableTimeoutFlags();
                openOrdemServico();
            }
        }

        showSnackbar();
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

    /**
     * Returns the attachment position for the three photo views, 1 to 3, and 0 for any other id,
     * such as the check-in and check-out images.
     */
    private int getFotoIndex(int viewId) {
        if (viewId == R.id.img_foto1) {
            return 1;
        } else if (viewId == R.id.img_foto2) {
            return 2;
        } else if (viewId == R.id.img_foto3) {
            return 3;
        }

        return 0;
    }
}
