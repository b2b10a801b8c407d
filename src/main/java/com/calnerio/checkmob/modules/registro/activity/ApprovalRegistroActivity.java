/*
 * Shows the closing screen for the service held in ServicoSession, with its filled fields,
 * checklists, photos, signature and a map of its coordinates, and finalizes it from the finish
 * button. onCreate loads the data, deletes any stored signature unless the intent says it comes
 * from checkout, and hands map, label and photo work to callbacks that run on the UI thread.
 * Finalizing either sends the user to CheckoutActivity, when the client requires a check-out not
 * yet done, or saves the service as finished and closes. Back and home go through a signature
 * check to a new record; other exits save a draft in onDestroy unless a flag blocks it.
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.registro.adapter.ChecklistRegistroAdapter;
import com.calnerio.checkmob.modules.signature.SignatureActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.databinding.ActivityApprovalRegistroBinding;
import geo.GeoJsonFeatures;
import logging.Logger;
import app.model2.AlertInfo;
import app.model2.AttachmentType;
import app.notify.RegistroNotification;
import app.notify.ServiceNotifier;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.util.AppPreferences;
import app.util.ImageUtils;
import app.util.NetworkUtils;

public class ApprovalRegistroActivity extends BaseActivity {
    private Activity activity;
    private ActivityApprovalRegistroBinding binding;
    /**
     * One AppUtils instance, used for the dialogs, the click wrapper, timeout flags and pushing
     * pending photos.
     */
    private AppUtils activityUtils;
    private Servico servico;
    private List<QuestionarioRespondido> questionarios;
    private LabelCache fileUtils;
    private AppCliente appCliente;
    private MapboxMap mapboxMap;
    /**
     * Set in onCreate; when true, finalizing replaces the service's ongoing notification with a
     * finished one.
     */
    private boolean hasAttachments = false;
    /**
     * Read in onCreate from the "notificacao" entry of the intent's "bundle" extra.
     */
    private boolean fromNotification = false;
    /**
     * Shown in onCreate and dismissed by updateMapLocation once the map shows a position or the
     * error label, and again in onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by goToNewRegistro, so onDestroy does not save the service being left for a new
     * record as a draft.
     */
    private boolean goingToNewRegistro = false;
    /**
     * Starts true so nothing is saved as a draft before onCreate finishes; onCreate clears it at
     * its end. It is set again before leaving for checkout, after a successful finish and before
     * the signature screen, and onActivityResult clears it.
     */
    private boolean skipDraftSave = true;

    /**
     * Looks up the signature attachment of the session's service. If one exists the user must
     * confirm; yes deletes it and goes to a new record, no leaves the user on this screen with
     * nothing changed. With no signature it goes straight to a new record.
     */
    private void confirmSignatureDelete() {
        Servico servico = ServicoSession.getServico();
        Foto fotoAssinatura = CheckmobApplication.getFotoDao().getByServiceIdAndType(
                servico.getId(),
                AttachmentType.ASSINATURA.getCode()
        );
        if (fotoAssinatura != null) {

            activityUtils.showConfirmDialog(
                    this,
                    getString(R.string.txt_confirmacao_deletar_foto),
                    getString(R.string.yes),
                    getString(R.string.no),
                    new AppUtils.ConfirmListener() {

                        @Override
                        public void onPositive() {
                            deleteFoto(fotoAssinatura);
                            goToNewRegistro();
                        }

                        @Override
                        public void onNegative() {

                        }
                    }
            );

        } else {
            goToNewRegistro();
        }

    }

    /**
     * Draws the image registered as "icon_id" at each feature of the "geojson_source_id" source,
     * so these ids must match the ones used in onMapReady and onStyleLoaded. Overlap is allowed so
     * the single marker is not hidden by other map symbols.
     */
    private void addMarkerLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addLayer(new SymbolLayer("marker_layer_id",
                "geojson_source_id")
                .withProperties(
                        PropertyFactory.iconImage("icon_id"),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconSize(1.0f)
                ));
    }

    /**
     * Deletes the image file by its mobile path and then the database row by id, so the signature
     * is gone from both storage and the Foto table.
     */
    private void deleteFoto(Foto fotoAssinatura) {
        StorageUtils.deleteFile(fotoAssinatura.getPathMobile());
        CheckmobApplication.getFotoDao().deleteById(fotoAssinatura.getId());
    }


    private void finalizeRegistroOnUiThread() {
        runOnUiThread(() -> finalizeRegistro());
    }

    private void goToNewRegistro() {
        // Set before finish() so onDestroy, which runs afterwards, skips the draft save.
        goingToNewRegistro = true;
        Intent newRegistroIntent = new Intent(activity, NewRegistroActivity.class);
        startActivity(newRegistroIntent);
        finish();
    }

    private void setListeners() {
        // The card and the image both open the signature screen with request code 22, which
        // onActivityResult handles; only the card also sets skipDraftSave first.
        binding.cardAssinatura.setOnClickListener(view -> onSignatureClick(view));
        binding.imgAssinatura.setOnClickListener(view -> onSignatureImageClick(view));

        binding.linearFinalizar.setOnClickListener(activityUtils.createClickListener(() -> tryFinalize()));
    }

    private void fillLabelsOnUiThread() {
        runOnUiThread(() -> fillLabels());
    }

    private void setupMap() {
        // The map view needs onCreate before getMapAsync; its other lifecycle calls are forwarded
        // from this activity's onStart, onResume, onPause, onStop, onLowMemory and onDestroy.
        binding.mapView.onCreate(new Bundle());
        binding.mapView.getMapAsync((mapboxMap) -> onMapReady(mapboxMap));
        binding.rlMapView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the finish button's text to the check-out label only when the session's service has
     * not checked out and the client configuration requires it; otherwise the layout's text stays.
     */
    private void loadCliente() {
        appCliente = CheckmobApplication.getAppCliente();

        if (!ServicoSession.getServico().isRealizouCheckout()) {
            if (appCliente != null && appCliente.isRequerCheckOut()) {
                binding.lblFinalizar.setText(R.string.fazer_check_out);
            }
        }
    }

    /**
     * Returns true, after posting a settings dialog to the UI thread, when AppUtils reports a
     * missing requirement, so callers must stop; false lets them go on.
     */
    private boolean handleLocationLock() {
        AlertInfo alert = AppUtils.getMissingRequirement(this);
        if (alert != null) {
            runOnUiThread(() -> showAlert(alert));
            return true;
        }
        return false;
    }

    private void finalizeRegistro() {
        com.calnerio.checkmob.database.pojo.Servico servico =
                ServicoSession.getServico();

        try {
            // The send date is stamped before the checkout branch, so it is set on the session's
            // service on both paths.
            servico.setDataEnvio(System.currentTimeMillis());

            // A client that requires check-out sends the user to CheckoutActivity before anything
            // is saved here; skipDraftSave keeps onDestroy from storing the service as a draft on
            // the way out.
            if (appCliente.isRequerCheckOut() && !servico.isRealizouCheckout()) {
                skipDraftSave = true;
                Intent checkoutIntent = new Intent(this, CheckoutActivity.class);
                startActivity(checkoutIntent);
                finish();
                return;
            }

            // Marks the service finished but not yet sent, with realization and creation times
            // both set to now.
            servico.setEnviado(false);
            servico.setFinalizado(true);
            servico.setDataRealizacao(System.currentTimeMillis());
            servico.setDataCriacao(System.currentTimeMillis());

            // DEBUG: multiply service if in debug mode
            if (getString(R.string.debugPanel).equals("1") &&
                    CheckmobApplication.getCurrentMode() > 0) {
                int mode = CheckmobApplication.getCurrentMode();
                // Each pass saves the object under the id and token it holds at that moment, then
                // resets the id to 0 and gives it a fresh random token before copying the
                // checklists onto it; with mode 3 the body runs three times.
                for (int i = 0; i < mode; i++) {
                    ChecklistManager.saveServico(servico);
                    servico.setId(0L);
                    servico.setTokenServico(UUID.randomUUID().toString());
                    ChecklistManager.cloneChecklist(servico);
                }
                Toast.makeText(
                        this,
                        getString(R.string.multiplied_to, mode),
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                ChecklistManager.saveServico(servico);
            }

            activityUtils.enableTimeoutFlags();

            // The cancel and the finished notification use the id the service holds once the
            // saving above is done.
            if (hasAttachments) {
                // Uses the id assigned by the save above. hasAttachments comes from
                // AppCliente.isUtilizaRegistros() in onCreate.
                ServiceNotifier.cancel(this, servico.getId());
                new RegistroNotification().showFinished(activity, servico.getId());
            }

            // When the client configuration asks for it, the linked Cliente is marked inactive and
            // persisted; a service with only a free-text client name is not touched.
            if (appCliente.isInativarClienteAposServico() && servico.getCliente() != null) {
                servico.getCliente().setAtivo(false);
                CheckmobApplication.getClienteDao().update(servico.getCliente());
            }

            // Reached only when every step above succeeded; an exception earlier leaves the
            // service in the session, shows the error toast and does not finish the screen.
            skipDraftSave = true;
            ServicoSession.clearServico();
            showPendingDialog();

            AppUtils.postToastOnMainThread(getString(R.string.txt_store_background_sucess));
            AppUtils.logFirebaseEvent(activity, "approveRecord_finish");

            // When opened from a notification, this opens the navigation screen on the record tab
            // before finishing.
            if (fromNotification) {
                Intent intent = new Intent(activity, NavigationViewActivity.class);
                intent.putExtra("FLAG_TAB", "REGISTRO");
                startActivity(intent);
                finish();
            } else {
                finish();
            }

        } catch (Exception e) {
            Logger.logError(e);
            AppUtils.postToastOnMainThread(getString(R.string.txt_store_entry_error));
        }
    }

    /**
     * Set before leaving for the signature screen so a draft is not saved on the way. The result
     * clears it again.
     */
    private void onSignatureClick(View view) {
        skipDraftSave = true;
        Intent intent = new Intent();
        intent.setClass(activity, SignatureActivity.class);
        startActivityForResult(intent, 22);
    }

    /**
     * Uses the same request code 22 as the card, so onActivityResult treats both alike; this path
     * does not change skipDraftSave.
     */
    private void onSignatureImageClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SignatureActivity.class);
        startActivityForResult(intent, 22);
    }

    /**
     * A missing requirement reported by handleLocationLock stops here, before anything is saved;
     * otherwise the finish runs on the UI thread. The null return carries no result.
     */
    private Void tryFinalize() throws Exception {
        if (handleLocationLock())
            return null;
        finalizeRegistroOnUiThread();
        return null;
    }

    /**
     * Loads the configurable labels and sets each section title from them; the optional selector
     * and the barcode rows both get the product label. A NullPointerException from any getter
     * leaves the remaining titles unset and is only printed.
     */
    private void fillLabels() {
        fileUtils.loadLabels(activity);

        try {
            binding.lblCodigo.setText(fileUtils.getIdLabel(activity));
            binding.lblEquipe.setText(fileUtils.getGroupLabel(activity));
            binding.lblSegmento.setText(fileUtils.getSegmentLabel(activity));
            binding.lblLocalVisita.setText(fileUtils.getClientLabel(activity));
            binding.lblPessoa.setText(fileUtils.getPersonLabel(activity));
            binding.lblObjetivo.setText(fileUtils.getTargetLabel(activity));
            binding.lblSeletorOpcional.setText(fileUtils.getProductLabel(activity));
            binding.lblCodigoBarras.setText(fileUtils.getProductLabel(activity));
            binding
                    .lblChecklists
                    .setText(fileUtils.getChecklistLabel(activity));
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }

    }

    private void onStyleLoaded(Style style) {
        // Map is set up and the style has loaded. Now we can add data or make other map adjustments.
        GeoJsonSource geoJsonSource = new GeoJsonSource("geojson_source_id");
        // The source must exist before addMarkerLayer, because the layer refers to it by id, and
        // both must exist before updateMapLocation fills the source.
        style.addSource(geoJsonSource);

        addMarkerLayer(style);
        updateMapLocation();

    }

    /**
     * A map that already has a style goes straight to placing the marker; otherwise the streets
     * style is loaded with the default marker bitmap registered as "icon_id", and onStyleLoaded
     * places the marker once it is ready.
     */
    private void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        if (mapboxMap.getStyle() == null) {
            this.mapboxMap.setStyle(
                    new Style.Builder()
                            .fromUri("mapbox://styles/mapbox/streets-v11")
                            .withImage("icon_id", BitmapFactory.decodeResource(this.getResources(), R.drawable.mapbox_marker_icon_default)),
                    (style) -> onStyleLoaded(style)
            );
        } else {
            updateMapLocation();
        }

        mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    private void showAlert(AlertInfo alert) {

        AppUtils.showEnableSettingsDialog(this, alert);

    }

    /**
     * The tapped row's item is read through the parent AdapterView and opened as a checklist.
     */
    private void onChecklistItemClick(AdapterView<?> parent, View clikedView, int position, long id) {
        QuestionarioRespondido questionario = (QuestionarioRespondido)
                parent.getItemAtPosition(position);
        openChecklist(questionario);
    }

    /**
     * setListViewHeightToChildren runs after setAdapter so there are rows to measure; the list's
     * height is then set from its rows.
     */
    private void setupChecklists() {
        ChecklistRegistroAdapter adapterChecklist =
                new ChecklistRegistroAdapter(activity, questionarios, false, binding.lvChecklists,
                        fileUtils.getFormLabel(activity), false);
        binding.lvChecklists.setAdapter(adapterChecklist);
        AppUtils.setListViewHeightToChildren(binding.lvChecklists);

        binding.lvChecklists
                .setOnItemClickListener((parent, clikedView, position, id) -> onChecklistItemClick(parent, clikedView, position, id));
    }

    private void setupChecklistsOnUiThread() {
        runOnUiThread(() -> setupChecklists());
    }

    private void loadSignatureOnUiThread() {
        runOnUiThread(() -> loadSignature());
    }

    /**
     * No stored signature, or one with a blank path, shows the card that invites signing.
     * Otherwise the image is loaded in place of the card and the finish button is made visible.
     */
    private void loadSignature() {
        FotoDao fotoDao = CheckmobApplication.getFotoDao();
        Foto foto = fotoDao.getByServiceIdAndType(
                servico.getId(),
                AttachmentType.ASSINATURA.getCode()
        );
        if (foto == null || StringUtils.isBlank(foto.getPathMobile())) {
            binding.cardAssinatura.setVisibility(View.VISIBLE);
            binding.imgAssinatura.setVisibility(View.GONE);

        } else {
            ImageUtils.loadImage(this, new File(foto.getPathMobile()), binding.imgAssinatura);
            binding.cardAssinatura.setVisibility(View.GONE);
            binding.imgAssinatura.setVisibility(View.VISIBLE);
            binding.linearFinalizar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only with three or more service photos are the first three shown; with none, one or two, or
     * a null list, the whole photo section is hidden. The signature is loaded afterwards in every
     * case.
     */
    private void loadPhotos() {
        List<Foto> fotos = CheckmobApplication
                .getFotoDao()
                .listByServiceAndType(servico, AttachmentType.SERVICO.getCode());

        if (fotos == null || fotos.isEmpty() || fotos.size() < 3) {
            binding.linearFotos.setVisibility(View.GONE);
        } else {
            ImageUtils.loadBitmapIntoView(fotos.get(0).getPathMobile(), binding.imgFoto1);
            binding.imgFoto1.setVisibility(View.VISIBLE);
            ImageUtils.loadBitmapIntoView(fotos.get(1).getPathMobile(), binding.imgFoto2);
            binding.imgFoto2.setVisibility(View.VISIBLE);
            ImageUtils.loadBitmapIntoView(fotos.get(2).getPathMobile(), binding.imgFoto3);
            binding.imgFoto3.setVisibility(View.VISIBLE);
        }

        loadSignatureOnUiThread();
    }

    /**
     * Each section's label, value and divider become visible only when the service holds that
     * value. The visit location row is always shown, using the free-text client name when no
     * Cliente is linked, and a segment flagged as the default one stays hidden.
     */
    private void showServicoFields() {
        Servico servico = this.servico;

        if (servico.getCodigo() != null && !servico.getCodigo().isEmpty()) {
            binding.lblCodigo.setVisibility(View.VISIBLE);
            binding.txtCodigo.setVisibility(View.VISIBLE);
            binding.txtCodigo.setText(servico.getCodigo());
            binding.viewCodigo.setVisibility(View.VISIBLE);
        }

        if (servico.getGrupo() != null) {
            binding.lblEquipe.setVisibility(View.VISIBLE);
            binding.txtEquipe.setVisibility(View.VISIBLE);
            binding.txtEquipe.setText(servico.getGrupo().getNome());
            binding.viewEquipe.setVisibility(View.VISIBLE);
        }

        if (servico.getSegmento() != null && !servico.getSegmento().isSegmentoPadrao()) {
            binding.lblSegmento.setVisibility(View.VISIBLE);
            binding.txtSegmento.setVisibility(View.VISIBLE);
            binding.txtSegmento.setText(servico.getSegmento().getNome());
            binding.viewSegmento.setVisibility(View.VISIBLE);
        }

        if (servico.getCliente() != null) {
            binding.lblLocalVisita.setVisibility(View.VISIBLE);
            binding.txtLocalVisita.setVisibility(View.VISIBLE);
            binding.txtLocalVisita.setText(servico.getCliente().getNome());
            binding.viewLocalVisita.setVisibility(View.VISIBLE);
        } else {
            binding.txtLocalVisita.setText(servico.getNomeClienteOutros());
            binding.lblLocalVisita.setVisibility(View.VISIBLE);
            binding.txtLocalVisita.setVisibility(View.VISIBLE);
            binding.viewLocalVisita.setVisibility(View.VISIBLE);
        }

        if (servico.getPessoa() != null) {
            binding.lblPessoa.setVisibility(View.VISIBLE);
            binding.txtPessoa.setVisibility(View.VISIBLE);
            binding.txtPessoa.setText(servico.getPessoa().getNome());
            binding.viewPessoa.setVisibility(View.VISIBLE);
        }

        if (servico.getObjetivo() != null) {
            binding.lblObjetivo.setVisibility(View.VISIBLE);
            binding.txtObjetivo.setVisibility(View.VISIBLE);
            binding.txtObjetivo.setText(servico.getObjetivo().getNome());
            binding.viewObjetivo.setVisibility(View.VISIBLE);
        }

        if (servico.getProduto() != null) {
            binding.lblSeletorOpcional.setVisibility(View.VISIBLE);
            binding.txtSeletorOpcional.setVisibility(View.VISIBLE);
            binding.txtSeletorOpcional.setText(servico.getProduto().getNome());
            binding.viewSeletorOpcional.setVisibility(View.VISIBLE);
        }

        if (servico.getBarcode1() != null && !servico.getBarcode1().isEmpty()) {
            binding.lblCodigoBarras.setVisibility(View.VISIBLE);
            binding.txtCodigoBarras.setVisibility(View.VISIBLE);
            binding.txtCodigoBarras.setText(servico.getBarcode1());
            binding.viewCodigoBarras.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isBlank(servico.getObservacao())) {
            binding.lblObservacao.setVisibility(View.VISIBLE);
            binding.txtObservacao.setVisibility(View.VISIBLE);
            binding.txtObservacao.setText(servico.getObservacao());
            binding.viewObservacoes.setVisibility(View.VISIBLE);
        }

        if (servico.getOutrosEmails() != null && !servico.getOutrosEmails().isEmpty()) {
            binding.lblEmail.setVisibility(View.VISIBLE);
            binding.txtEmail.setVisibility(View.VISIBLE);
            binding.txtEmail.setText(servico.getOutrosEmails());
            binding.viewEmail.setVisibility(View.VISIBLE);
        }

    }

    private void initServiceViewOnUiThread() {
        runOnUiThread(() -> showServicoFields());
    }

    private void loadPhotosDeferred() {
        // Posting to the photo container runs loadPhotos later on the UI thread, not inside
        // onCreate.
        binding.linearFotos.post(() -> loadPhotos());
    }

    private void initServiceView() {
        initServiceViewOnUiThread();

        loadPhotosDeferred();
    }

    /**
     * A missing requirement stops here. Otherwise the chosen questionnaire is stored in
     * ChecklistManager for NewChecklistActivity to read, and the nine static flags are reset with
     * only fifthFlag left true.
     */
    private void openChecklist(QuestionarioRespondido _questionario) {
        if (handleLocationLock())
            return;

        ChecklistManager.setCurrentQuestionario(_questionario);

        Intent intent = new Intent(activity, NewChecklistActivity.class);
        ChecklistManager.firstFlag = false;
        ChecklistManager.secondFlag = false;
        ChecklistManager.thirdFlag = false;
        ChecklistManager.fourthFlag = false;
        ChecklistManager.fifthFlag = true;
        ChecklistManager.sixthFlag = false;
        ChecklistManager.seventhFlag = false;
        ChecklistManager.eighthFlag = false;
        ChecklistManager.ninthFlag = false;
        startActivity(intent);
    }

    /**
     * Saves the session's service as not finished only when it has a Cliente or a free-text client
     * name; otherwise nothing is stored. Errors become a log entry and a toast, not an exception,
     * since this runs from onDestroy.
     */
    private void saveDraft() {
        Servico servico = ServicoSession.getServico();

        if (servico.getCliente() != null || servico.getNomeClienteOutros() != null) {
            try {
                servico.setFinalizado(false);
                ChecklistManager.saveServico(servico);
                Toast.makeText(getApplicationContext(), getString(R.string.txt_store_draft_sucess), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Logger.logError(e);
                Toast.makeText(getApplicationContext(), getString(R.string.txt_store_draft_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateMapLocation() {

        // Returns early until the service, the map and its style all exist, which lets both
        // onMapReady and onStyleLoaded call it. Missing coordinates stay at 0 and 0 and go through
        // the same validity check as any other pair.
        if (this.servico == null || mapboxMap == null || mapboxMap.getStyle() == null)
            return;

        double lat = 0d, lng = 0d;

        if (this.servico.getLatitude() != null && this.servico.getLongitude() != null) {
            lat = this.servico.getLatitude();
            lng = this.servico.getLongitude();
        }

        if (GeoUtils.isValidCoordinates(lat, lng)) {
            binding.rlMapView.setVisibility(View.VISIBLE);

            GeoJsonSource source =
                    (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");

            // Without the source no marker can be placed; the loading dialog is closed and the map
            // is left unchanged.
            if (source == null) {
                progressDialog.dismiss();
                return;
            }

            source.setGeoJson(GeoJsonFeatures.createPoint(
                    lat,
                    lng
            ));

            // The camera centers on the point at zoom 15, and the scroll view then returns to the
            // top.
            mapboxMap.setCameraPosition(
                    new CameraPosition.Builder()
                            .target(new LatLng(lat, lng))
                            .zoom(15)
                            .build()
            );

            binding.scrollRoot.scrollTo(0, 0);

        } else {
            // An invalid position hides the map and shows the location error label instead.
            binding.rlMapView.setVisibility(View.GONE);
            binding.lblErrorLocalizacao.setVisibility(View.VISIBLE);
        }

        progressDialog.dismiss();

    }

    /**
     * Starts uploading pending photos only on a fast connection while no service is active;
     * otherwise it does nothing.
     */
    private void showPendingDialog() {
        if (NetworkUtils.isConnectionFast(this) &&
                !CheckmobApplication.isAnyServiceActive()) {
            activityUtils.pushPendingPhotos(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled signature, clears skipDraftSave
        // and ends here.
        if (resultCode != RESULT_OK) {
            skipDraftSave = false;
            return;
        }

        Servico servico = ServicoSession.getServico();

        switch (requestCode) {
            case 22: {
                skipDraftSave = false;
                String path = data.getStringExtra("path");
                // A blank or missing "path" extra means no signature was returned, and nothing is
                // stored.
                if(StringUtils.isBlank(path)) {
                    return;
                }
                FotoDao fotoDao = CheckmobApplication.getFotoDao();
                Foto foto = fotoDao.getByServiceIdAndType(
                        servico.getId(),
                        AttachmentType.ASSINATURA.getCode()
                );
                // The existing signature row is reused when there is one, so a service keeps at
                // most one such row from this screen; its upload flags are cleared so the new file
                // is sent again.
                if(foto == null) foto = new Foto();
                foto.setServico(servico);
                foto.setPosicao(0);
                foto.setPathMobile(path);
                foto.setDataFoto(new Date(System.currentTimeMillis()));
                foto.setTipo(AttachmentType.ASSINATURA.getCode()); // Assinatura.
                foto.setEnviadoWeb(false);
                foto.setEnviadoS3(false);
                CheckmobApplication.getFotoDao().createOrUpdate(foto);

                // The signature view is refreshed from the database so the card gives way to the
                // new image.
                loadSignatureOnUiThread();

                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the signature check and on to a new record.
        confirmSignatureDelete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityApprovalRegistroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);
        progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
        progressDialog.setTitle(R.string.txt_wait);
        progressDialog.setMessage(getString(R.string.txt_loading));
        progressDialog.show();
        activityUtils = new AppUtils();
        fileUtils = new LabelCache();
        activity = this;
        servico = ServicoSession.getServico();

        // The intent must carry a "bundle" extra, since both flags are read from it directly.
        Bundle data = getIntent().getBundleExtra("bundle");
        this.fromNotification = data.getBoolean("notificacao", false);

        //Remover assinatura se não for coming from checkout.
        if (!data.getBoolean("fromCheckout", false)) {
            //Deletar as assinaturas.
            Servico servico = ServicoSession.getServico();
            if (servico != null) {
                FotoDao fotoDao = CheckmobApplication.getFotoDao();
                Foto assinatura = fotoDao.getByServiceIdAndType(
                        servico.getId(),
                        AttachmentType.ASSINATURA.getCode()
                );
                if (assinatura != null) {
                    deleteFoto(assinatura);
                }
            }
        }

        // Filled before setupChecklists, which builds the list adapter from it.
        questionarios = ChecklistManager.listQuestionarios(servico);

        loadCliente();

        if (questionarios.isEmpty()) {
            binding.lblChecklists.setVisibility(View.GONE);
            binding.viewChecklist.setVisibility(View.GONE);
        } else {
            setupChecklistsOnUiThread();
        }

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(R.string.record_closure);
        this.setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // A null AppCliente counts as false.
        hasAttachments = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
        setupMap();
        fillLabelsOnUiThread();
        setListeners();
        loadCliente();
        initServiceView();
        // Draft saving is turned on only now, once setup has run.
        skipDraftSave = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
        progressDialog.dismiss();
        // The draft is saved last, and only while neither flag is set, for example after a plain
        // exit or a cancelled signature screen.
        if (!skipDraftSave && !goingToNewRegistro)
            this.saveDraft();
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
            // Home takes the same signature check as back before the default handling runs.
            confirmSignatureDelete();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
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
}
