/*
 * Shows the closing screen for a service record that belongs to a service order. It fills labels
 * and fields from the Servico and OrdemServico held by ServicoSession, lists the checklists, shows
 * up to three service photos and the signature, and lets the user finish only once a signature
 * file exists. onCreate discards any stored signature unless the launch bundle carries
 * fromCheckout, then binds the header, listeners and order data. A signature comes back from
 * SignatureActivity under request code 22 and is stored as the service's ASSINATURA Foto, which
 * loadSignatureImage reads to reveal the finish button. Finishing marks the session service
 * finished and unsent, sets the order status by whether drafts remain, and then either closes the
 * order or opens its details screen.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import base.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import app.databinding.ApprovalRegistroOrdemServicoBinding;
import app.model2.AlertInfo;
import app.model2.AttachmentType;
import app.model2.Priority;
import app.model2.ServiceStatus;
import app.notify.OrdemServicoNotification;
import app.notify.ServiceNotifier;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.util.AppPreferences;
import app.util.ImageUtils;
import app.util.NetworkUtils;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.GalleryActivity;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.modules.pessoa.activity.PessoaDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.CheckoutActivity;
import com.calnerio.checkmob.modules.registro.adapter.ChecklistRegistroAdapter;
import com.calnerio.checkmob.modules.signature.SignatureActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.Logger;

public class ApprovalRegistroOrdemServicoActivity extends BaseActivity {
    /**
     * Set to this in onCreate; used as the context for intents, dialogs and finish calls.
     */
    private Activity activity;
    private ApprovalRegistroOrdemServicoBinding binding;
    private OrdemServico ordemServico;
    private Servico servico;
    /**
     * True only when an AppCliente exists and isUtilizaRegistros holds; assigned at the end of
     * onCreate, and read by finalizeRecord to decide on notifications and to pass on to
     * finalizeServiceOrder.
     */
    private boolean syncEnabled;
    private AppUtils appUtils;
    /**
     * Labels are loaded once in onCreate through loadLabels, before any bind method reads them.
     */
    private LabelCache prefsHelper;
    /**
     * Holds the full list from ChecklistManager after onCreate, then is replaced by only the
     * non-deleted items when the adapter is built.
     */
    private List<QuestionarioRespondido> questionarios;

    /**
     * Runs removePhotoView on the UI thread; reached from the delete choice of the photo dialog.
     */
    private void deletePhotoAsync(int imageViewId) {
        runOnUiThread(() -> {
            removePhotoView(imageViewId);
        });
    }

    /**
     * When the session service has a signature Foto, asks first: yes deletes its file and row and
     * goes to the order list, no leaves the user here. Without a signature it goes straight to the
     * list.
     */
    private void confirmDiscardSignature() {
        Servico service = ServicoSession.getServico();
        Foto signature = CheckmobApplication.getFotoDao().getByServiceIdAndType(
                service.getId(), AttachmentType.ASSINATURA.getCode());

        if (signature != null) {
            appUtils.showConfirmDialog(this, getString(R.string.txt_confirmacao_deletar_foto),
                    getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            deleteFoto(signature);
                            goToOrdemServicoList();
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
        } else {
            goToOrdemServicoList();
        }
    }

    /**
     * Runs sendRecord on the UI thread; chosen when the client still requires a checkout that has
     * not been done.
     */
    private void finalizeRecordAsync() {
        runOnUiThread(() -> {
            sendRecord();
        });
    }

    /**
     * Deletes the file at pathMobile, then the database row by id.
     */
    private void deleteFoto(Foto foto) {
        StorageUtils.deleteFile(foto.getPathMobile());
        CheckmobApplication.getFotoDao().deleteById(foto.getId());
    }

    /**
     * A missing AppCliente shows an error and closes the screen before anything is changed.
     */
    private void finalizeRecord() {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        Servico service = ServicoSession.getServico();

        // Stamps the completion time, marks checkout as done with no coordinates, and marks the
        // record finished but not yet sent.
        service.setDataRealizacao(System.currentTimeMillis());
        service.setRealizouCheckout(true);
        service.setLatitudeCheckout(null);
        service.setLongitudeCheckout(null);
        service.setFinalizado(true);
        service.setEnviado(false);

        // Writes the changed service back to the session so later reads see these flags.
        ServicoSession.setServico(service);

        ChecklistManager.saveServico(servico);

        // Only with sync enabled: cancels any existing notification for this service id, then
        // shows the finished notification.
        if (syncEnabled) {
            ServiceNotifier.cancel(this, servico.getId());

            OrdemServicoNotification notification = new OrdemServicoNotification();
            notification.showFinished(getApplicationContext(), ServicoSession.getServico().getId());
        }

        // Order status and the service timestamps are saved before the order is closed or its
        // details are opened, so both paths read the updated order.
        saveOrdemServicoStatus();
        appUtils.enableTimeoutFlags();

        // If the client closes orders automatically or after a registration, finalizeServiceOrder
        // takes over; otherwise pending photos may be pushed and the order details open with
        // ID_OS.
        if (appCliente.isEncerraOSAutomatico() || appCliente.isEncerrarOrdemServicoAposRegistro()) {
            appUtils.finalizeServiceOrder(this, ordemServico, syncEnabled, true);
        } else {
            showCheckoutPromptIfNeeded();

            Intent intent = new Intent(activity, OrdemServicoDetailsActivity.class);
            intent.putExtra("ID_OS", ordemServico.getId());
            startActivity(intent);
        }

        // Closes this screen on both branches.
        activity.finish();
    }

    /**
     * Maps the three photo views to the SERVICO code and the signature view to ASSINATURA; any
     * other id yields 0.
     */
    private int photoTypeForView(int imageViewId) {
        if (imageViewId == R.id.img_foto1 || imageViewId == R.id.img_foto2 || imageViewId == R.id.img_foto3) {
            return AttachmentType.SERVICO.getCode();
        }
        if (imageViewId == R.id.img_assinatura) {
            return AttachmentType.ASSINATURA.getCode();
        }
        return 0;
    }

    /**
     * Positions are 1-based, matching the position stored on each Foto; any other value gives
     * null.
     */
    private ImageView imageViewForPosition(int position) {
        switch (position) {
            case 1:
                return binding.imgFoto1;
            case 2:
                return binding.imgFoto2;
            case 3:
                return binding.imgFoto3;
            default:
                return null;
        }
    }

    /**
     * Opens the order list and closes this screen.
     */
    private void goToOrdemServicoList() {
        startActivity(new Intent(activity, OrdemServicoActivity.class));
        activity.finish();
    }

    /**
     * The finish button goes through appUtils.createClickListener with a callable, which is why
     * onSignatureConfirmClick returns Void and may throw.
     */
    private void bindClickListeners() {
        binding.ibInfoCliente.setOnClickListener(view -> openClienteDetails(view));
        binding.ibInfoPessoa.setOnClickListener(view -> openPessoaDetails(view));
        binding.cardAssinatura.setOnClickListener(view -> onSignatureClick(view));
        binding.imgAssinatura.setOnClickListener(view -> onSignatureViewClick(view));
        binding.btnFinalizar.setOnClickListener(appUtils.createClickListener(
                () -> onSignatureConfirmClick()));
        binding.listChecklists.setOnItemClickListener((parent, view, pos, id) ->
                onChecklistItemClick(parent, view, pos, id));

        // One listener serves all three photo slots; the clicked view's id and tag tell them apart
        // later.
        View.OnClickListener photoClick = view -> showPhotoOptions(view);
        binding.imgFoto1.setOnClickListener(photoClick);
        binding.imgFoto2.setOnClickListener(photoClick);
        binding.imgFoto3.setOnClickListener(photoClick);
    }

    /**
     * lblDadosOs fills the dados_da_os format with the lower-cased service order label. Some of
     * these labels are set again by the matching bind methods.
     */
    private void bindHeader() {
        binding.lblObjetivo.setText(prefsHelper.getTargetLabel(this));
        binding.lblPessoa.setText(prefsHelper.getPersonLabel(this));
        binding.lblSeletorOpcional.setText(prefsHelper.getProductLabel(this));
        binding.lblDadosOs.setText(String.format(
                getString(R.string.dados_da_os), prefsHelper.getServiceOrderLabel(this).toLowerCase()));
        binding.lblChecklist.setText(prefsHelper.getChecklistsLabel(this));
    }

    /**
     * getMissingRequirement returns an AlertInfo when something needed is missing; the settings
     * dialog is then shown on the UI thread and true is returned, which blocks the checklist from
     * opening.
     */
    private boolean hasPendingRecord() {
        AlertInfo alertInfo = AppUtils.getMissingRequirement(this);
        if (alertInfo != null) {
            runOnUiThread(() -> showMissingRequirement(alertInfo));
            return true;
        }
        return false;
    }

    /**
     * Resets the chosen slot to the camera placeholder and clears its tag, so showPhotoOptions
     * ignores later clicks on it. For example, img_foto2 gives position 2, so the SERVICO photo at
     * position 2 is looked up and its file and row are deleted. Any other id returns before the
     * database is touched.
     */
    private void removePhotoView(int imageViewId) {
        int photoPosition;
        if (imageViewId == R.id.img_foto1) {
            AppUtils.logFirebaseEvent(activity, "confirmacaoOs_deletePhoto1");
            binding.imgFoto1.setImageResource(R.drawable.ic_box_cam);
            binding.imgFoto1.setTag(null);
            photoPosition = 1;
        } else if (imageViewId == R.id.img_foto2) {
            AppUtils.logFirebaseEvent(activity, "confirmacaoOs_deletePhoto2");
            binding.imgFoto2.setImageResource(R.drawable.ic_box_cam);
            binding.imgFoto2.setTag(null);
            photoPosition = 2;
        } else if (imageViewId == R.id.img_foto3) {
            AppUtils.logFirebaseEvent(activity, "confirmacaoOs_deletePhoto3");
            binding.imgFoto3.setImageResource(R.drawable.ic_box_cam);
            binding.imgFoto3.setTag(null);
            photoPosition = 3;
        } else {
            return;
        }

        Servico service = ServicoSession.getServico();
        Foto photo = CheckmobApplication.getFotoDao().getByServicoTipoPosition(
                service, AttachmentType.SERVICO.getCode(), photoPosition);

        if (photo != null) {
            StorageUtils.deleteFile(photo.getPathMobile());
            CheckmobApplication.getFotoDao().deleteById(photo.getId());
        }
    }

    /**
     * Marks the session service unsent and finished and stamps the send time, then logs one of two
     * events depending on whether the service has a picture.
     */
    private void sendRecord() {
        try {
            AppCliente appCliente = CheckmobApplication.getAppCliente();

            Servico service = ServicoSession.getServico();
            service.setEnviado(false);
            service.setFinalizado(true);
            service.setDataEnvio(System.currentTimeMillis());

            if (CheckmobApplication.getFotoDao().serviceHasPicture(service.getId())) {
                AppUtils.logFirebaseEvent(this, "finalizou_registro_com_foto");
            } else {
                AppUtils.logFirebaseEvent(this, "finalizou_registro");
            }

            // With a null AppCliente, no checkout is required and only the timeout flags are set.
            // When checkout is required and not done, CheckoutActivity opens with the order id and
            // fromOS, and this screen closes.
            if (appCliente != null && appCliente.isRequerCheckOut() && !service.isRealizouCheckout()) {
                Intent intent = new Intent(activity, CheckoutActivity.class);
                intent.putExtra("ID_OS", ServicoSession.getServico().getOrdemServico().getId());
                intent.putExtra("fromOS", true);
                startActivity(intent);
                finish();
            } else {
                appUtils.enableTimeoutFlags();
            }

        } catch (Exception e) {
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Opens the client details while a record is in progress; no id is passed here.
     */
    private void openClienteDetails(View view) {
        AppUtils.logFirebaseEvent(activity, "confirmacaoOs_infoCliente");

        Intent intent = new Intent(activity, ClienteDetailsActivity.class);
        intent.putExtra("ONGOING_RECORD", true);
        startActivity(intent);
        AppUtils.transitionSlideLeft(activity);
    }

    /**
     * The person and client ids go inside a nested bundle under the key "bundle". Both getPessoa
     * and getCliente are dereferenced here, so both must be set.
     */
    private void openPessoaDetails(View view) {
        AppUtils.logFirebaseEvent(activity, "confirmacaoOs_infoPessoa");

        Intent intent = new Intent(activity, PessoaDetailsActivity.class);
        intent.putExtra("ONGOING_RECORD", true);
        Bundle extras = new Bundle();
        extras.putLong("ID_PESSOA", servico.getPessoa().getId());
        extras.putLong("ID_CLIENTE", servico.getCliente().getId());
        intent.putExtra("bundle", extras);
        startActivity(intent);
        AppUtils.transitionSlideLeft(activity);
    }

    /**
     * The signature card and the signature image both open the same capture screen.
     */
    private void onSignatureClick(View view) {
        openSignatureScreen();
    }

    private void onSignatureViewClick(View view) {
        openSignatureScreen();
    }

    /**
     * A missing AppCliente shows an error, closes the screen and returns null.
     */
    private Void onSignatureConfirmClick() throws Exception {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return null;
        }

        Servico service = ServicoSession.getServico();
        Foto signature = CheckmobApplication.getFotoDao().getByServiceIdAndType(
                service.getId(), AttachmentType.ASSINATURA.getCode());

        // A signature counts only when its row exists and pathMobile is not blank. For example,
        // with checkout required and not yet done, sendRecord runs and leads to CheckoutActivity;
        // otherwise finalizeRecord runs.
        if (signature != null && !StringUtils.isBlank(signature.getPathMobile())) {
            if (appCliente.isRequerCheckOut() && !service.isRealizouCheckout()) {
                finalizeRecordAsync();
            } else {
                finalizeRecord();
            }
        } else {
            Toast.makeText(activity, getString(R.string.txt_necessario_assinatura), Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * The clicked adapter item is cast to QuestionarioRespondido, the type the adapter was built
     * with.
     */
    private void onChecklistItemClick(AdapterView<?> parent, View view, int index, long id) {
        openChecklistItem((QuestionarioRespondido) parent.getItemAtPosition(index));
    }

    private void showMissingRequirement(AlertInfo alertInfo) {
        AppUtils.showEnableSettingsDialog(this, alertInfo);
    }

    /**
     * With a stored signature, loads its file, hides the prompt card and shows the image and the
     * finish button. Without one, it shows the card and hides the image but leaves the finish
     * button as it was.
     */
    private void loadSignatureImage() {
        Foto signature = CheckmobApplication.getFotoDao().getByServiceIdAndType(
                servico.getId(), AttachmentType.ASSINATURA.getCode());

        if (signature != null && !StringUtils.isBlank(signature.getPathMobile())) {
            ImageUtils.loadImage(this, new File(signature.getPathMobile()), binding.imgAssinatura);
            binding.cardAssinatura.setVisibility(View.GONE);
            binding.imgAssinatura.setVisibility(View.VISIBLE);
            binding.btnFinalizar.setVisibility(View.VISIBLE);
        } else {
            binding.cardAssinatura.setVisibility(View.VISIBLE);
            binding.imgAssinatura.setVisibility(View.GONE);
        }
    }

    /**
     * Goes through slots 1 to 3. A slot whose Foto has a non-blank path becomes visible, shows the
     * bitmap and keeps the path as its tag, which is what marks it as filled.
     */
    private void loadPhotoThumbnails() {
        Servico service = ServicoSession.getServico();
        FotoDao photoDao = CheckmobApplication.getFotoDao();
        boolean hasPhotos = false;

        for (int pos = 1; pos <= 3; pos++) {
            ImageView imageView = imageViewForPosition(pos);
            if (imageView == null) continue;

            Foto photo = photoDao.getByServicoTipoPosition(service, AttachmentType.SERVICO.getCode(), pos);
            if (photo != null && !StringUtils.isBlank(photo.getPathMobile())) {
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.loadBitmapIntoView(photo.getPathMobile(), imageView);
                imageView.setTag(photo.getPathMobile());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // Turns 1 dp into pixels, rounded: with a density of 2.75, 1 × 2.75 + 0.5 = 3.25,
                // which truncates to 3 px.
                float density = getResources().getDisplayMetrics().density;
                int padding = (int) (1.0f * density + 0.5f);
                imageView.setPadding(padding, padding, padding, padding);

                hasPhotos = true;
            }
        }

        // When no slot has a photo, the divider, label and photo row are all hidden.
        if (!hasPhotos) {
            binding.viewDividerFotos.setVisibility(View.GONE);
            binding.lblFotos.setVisibility(View.GONE);
            binding.linearFotos.setVisibility(View.GONE);
        }

        // The signature is refreshed again after the thumbnails; bindOrdemServico already
        // requested it once.
        refreshSignatureAsync();
    }

    private void refreshSignatureAsync() {
        runOnUiThread(() -> {
            loadSignatureImage();
        });
    }

    /**
     * loadChecklistItems runs first so the adapter gets only non-deleted items, and the ListView
     * is then sized to the total height of its rows.
     */
    private void setupChecklistAdapter() {
        loadChecklistItems();

        ChecklistRegistroAdapter adapter = new ChecklistRegistroAdapter(
                activity, questionarios, false, binding.listChecklists,
                new LabelCache().getFormLabel(activity), false);

        binding.listChecklists.setAdapter(adapter);
        AppUtils.setListViewHeightToChildren(binding.listChecklists);
    }

    /**
     * Posting to linearFotos defers loading until the view's message queue reaches it.
     */
    private void loadPhotosAsync() {
        binding.linearFotos.post(() -> {
            loadPhotoThumbnails();
        });
    }

    /**
     * Rebuilds the field from scratch, keeping only items whose isExcluido is false.
     */
    private void loadChecklistItems() {
        questionarios = new ArrayList<>();
        List<QuestionarioRespondido> allItems = ChecklistManager.listQuestionarios(servico);
        for (QuestionarioRespondido item : allItems) {
            if (!item.isExcluido()) {
                questionarios.add(item);
            }
        }
    }

    /**
     * Only slots that carry a tag, meaning they hold a photo, open the dialog: the first choice
     * opens the gallery, the second deletes the photo, and the neutral choice does nothing. Clicks
     * on empty slots are ignored.
     */
    private void showPhotoOptions(View view) {
        if (view.getTag() != null) {
            appUtils.showTripleChoiceDialog(activity,
                    getString(R.string.txt_what_do_you_want),
                    getString(R.string.txt_photo_view),
                    getString(R.string.txt_photo_delete),
                    getString(R.string.txt_go_back),
                    new AppUtils.TripleChoiceListener() {
                        @Override
                        public void onPositive() {
                            openPhotoGallery(view);
                        }

                        @Override
                        public void onNegative() {
                            deletePhotoAsync(view.getId());
                        }

                        @Override
                        public void onNeutral() {
                        }
                    });
        }
    }

    private void bindOrdemServico() {
        binding.lblCliente.setText(prefsHelper.getClientLabel(activity));
        binding.txtCliente.setText(ordemServico.getCliente().getNome());

        // Formats the expected completion date with the device's default locale, for example
        // "05/03/2024 14:30".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        binding.txtDataConclusaoEsperada.setText(dateFormat.format(ordemServico.getDataConclusaoEsperada()));

        if (StringUtils.isBlank(ordemServico.getObservacao())) {
            binding.lblObservacoesOs.setVisibility(View.GONE);
            binding.txtObservacoesOs.setVisibility(View.GONE);
        } else {
            binding.txtObservacoesOs.setText(ordemServico.getObservacao());
        }

        // A null priority or SEM_PRIORIDADE hides the priority row; any other value sets its text
        // and tints the icon with the priority's colour.
        Priority priority = Priority.byCode(ordemServico.getNivelPrioridade());
        if (priority == null || priority == Priority.SEM_PRIORIDADE) {
            binding.linearPrioridade.setVisibility(View.GONE);
        } else {
            binding.txtPrioridade.setText(priority.getStringRes());
            ImageUtils.tintImageView(findViewById(R.id.img_prioridade), priority.getColorRes());
            binding.linearPrioridade.setVisibility(View.VISIBLE);
        }

        bindObjetivo();
        bindPessoa();
        bindProduto();
        bindBarcode();
        bindObservacao();
        bindEmails();

        // Photos load on a later post, the signature refreshes on the UI thread, and the checklist
        // section is decided last.
        loadPhotosAsync();
        refreshSignatureAsync();
        updateChecklistVisibility();
    }

    /**
     * The order becomes ABERTA when the order has no drafts left and EM_EXECUCAO when drafts
     * remain, with both status fields given the same code.
     */
    private void saveOrdemServicoStatus() {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        Servico service = ServicoSession.getServico();
        OrdemServico order = ServicoSession.getOrdemServico();

        try {
            if (!CheckmobApplication.getServicoDao().hasRascunhosFromOS(order)) {
                order.setStatusByTipo(ServiceStatus.ABERTA.getCode());
                order.setStatusAcompanhamento(ServiceStatus.ABERTA.getCode());
            } else {
                order.setStatusByTipo(ServiceStatus.EM_EXECUCAO.getCode());
                order.setStatusAcompanhamento(ServiceStatus.EM_EXECUCAO.getCode());
            }

            // Send and creation times are both set to now, and the order is attached to the
            // service before each is saved.
            service.setFinalizado(true);
            service.setDataEnvio(System.currentTimeMillis());
            service.setDataCriacao(System.currentTimeMillis());
            service.setOrdemServico(order);

            CheckmobApplication.getOrdemServicoDao().createOrUpdate(order);

            // Deactivates the service's client only when the client configuration asks for it and
            // a client is present.
            if (appCliente != null && appCliente.isInativarClienteAposServico() && service.getCliente() != null) {
                service.getCliente().setAtivo(false);
                CheckmobApplication.getClienteDao().update(service.getCliente());
            }

            ChecklistManager.saveServico(service);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getString(R.string.txt_store_draft_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the position and type from the view id; a missing row or a blank path opens nothing.
     * The gallery gets both the local path and path_s3.
     */
    private void openPhotoGallery(View view) {
        Servico service = ServicoSession.getServico();
        int photoPosition = photoPositionForView(view.getId());
        int photoType = photoTypeForView(view.getId());

        Foto photo = CheckmobApplication.getFotoDao().getByServicoTipoPosition(
                service, photoType, photoPosition);
        if (photo == null || StringUtils.isBlank(photo.getPathMobile())) return;

        Intent intent = new Intent();
        intent.setClass(this, GalleryActivity.class);
        intent.putExtra("path", photo.getPathMobile());
        intent.putExtra("path_s3", photo.getPathS3());
        startActivity(intent);
    }

    /**
     * Pushes pending photos only on a fast connection and when no service is active.
     */
    private void showCheckoutPromptIfNeeded() {
        if (NetworkUtils.isConnectionFast(this) && !CheckmobApplication.isAnyServiceActive()) {
            appUtils.pushPendingPhotos(this);
        }
    }

    /**
     * Counts every checklist returned for the service, including those marked deleted; with none,
     * the divider and label are hidden.
     */
    private void updateChecklistVisibility() {
        if (ChecklistManager.listQuestionarios(servico).size() > 0) {
            setupChecklistAdapter();
        } else {
            binding.viewDividerChecklist.setVisibility(View.GONE);
            binding.lblChecklist.setVisibility(View.GONE);
        }
    }

    /**
     * Slot ids map to positions 1 to 3; any other id gives 0.
     */
    private int photoPositionForView(int imageViewId) {
        if (imageViewId == R.id.img_foto1) return 1;
        if (imageViewId == R.id.img_foto2) return 2;
        if (imageViewId == R.id.img_foto3) return 3;
        return 0;
    }

    /**
     * Only barcode1 is shown; a blank value hides both the label and the text.
     */
    private void bindBarcode() {
        if (StringUtils.isBlank(servico.getBarcode1())) {
            binding.lblBarcode.setVisibility(View.GONE);
            binding.txtBarcode.setVisibility(View.GONE);
        } else {
            binding.lblBarcode.setText(prefsHelper.getBarcodeLabel(activity));
            binding.txtBarcode.setText(servico.getBarcode1());
        }
    }

    /**
     * getOutrosEmails is dereferenced directly, so it must not be null; an empty value hides the
     * email row.
     */
    private void bindEmails() {
        if (!servico.getOutrosEmails().isEmpty()) {
            binding.txtEmail.setText(servico.getOutrosEmails());
        } else {
            binding.lblEmail.setVisibility(View.GONE);
            binding.txtEmail.setVisibility(View.GONE);
        }
    }

    /**
     * With no objective, both the label and its value are hidden.
     */
    private void bindObjetivo() {
        if (servico.getObjetivo() != null) {
            binding.lblObjetivo.setText(prefsHelper.getTargetLabel(activity));
            binding.txtObjetivo.setText(servico.getObjetivo().getNome());
        } else {
            binding.lblObjetivo.setVisibility(View.GONE);
            binding.txtObjetivo.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the service observation when it is blank, separately from the order observation
     * handled in bindOrdemServico.
     */
    private void bindObservacao() {
        if (StringUtils.isBlank(servico.getObservacao())) {
            binding.lblObservacoes.setVisibility(View.GONE);
            binding.txtObservacoes.setVisibility(View.GONE);
        } else {
            binding.txtObservacoes.setText(servico.getObservacao());
        }
    }

    /**
     * Hides the person row when there is no person or the person's name is blank.
     */
    private void bindPessoa() {
        if (servico.getPessoa() == null) {
            binding.linearPessoa.setVisibility(View.GONE);
        } else if (StringUtils.isBlank(servico.getPessoa().getNome())) {
            binding.linearPessoa.setVisibility(View.GONE);
        } else {
            binding.linearPessoa.setVisibility(View.VISIBLE);
            binding.lblPessoa.setText(prefsHelper.getPersonLabel(activity));
            binding.txtPessoa.setText(servico.getPessoa().getNome());
        }
    }

    /**
     * With no product, both the optional selector label and its value are hidden.
     */
    private void bindProduto() {
        if (servico.getProduto() != null) {
            binding.lblSeletorOpcional.setText(prefsHelper.getProductLabel(activity));
            binding.txtSeletorOpcional.setText(servico.getProduto().getNome());
        } else {
            binding.lblSeletorOpcional.setVisibility(View.GONE);
            binding.txtSeletorOpcional.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 22 is the one onActivityResult matches to store the signature.
     */
    private void openSignatureScreen() {
        startActivityForResult(new Intent(activity, SignatureActivity.class), 22);
    }

    private void openChecklistItem(QuestionarioRespondido item) {
        // A missing requirement shows its dialog and stops here.
        if (hasPendingRecord()) return;

        // The chosen checklist is placed in ChecklistManager before the flags and the launch, so
        // NewChecklistActivity can read it.
        ChecklistManager.setCurrentQuestionario(item);
        Intent intent = new Intent(activity, NewChecklistActivity.class);

        // All nine flags are set on every open, with only fifthFlag (fromApprove) true, so values from an earlier
        // screen do not carry over into NewChecklistActivity.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored.
        if (resultCode != RESULT_OK) return;

        Servico service = ServicoSession.getServico();

        if (requestCode == 22) {
            // The captured file path arrives in the "path" extra; a blank path leaves the stored
            // signature unchanged.
            String path = data.getStringExtra("path");
            if (StringUtils.isBlank(path)) return;

            Foto signature = CheckmobApplication.getFotoDao().getByServiceIdAndType(
                    service.getId(), AttachmentType.ASSINATURA.getCode());

            // Reuses the service's existing signature row when there is one, so each service keeps
            // a single ASSINATURA Foto at position 0.
            if (signature == null) {
                signature = new Foto();
            }

            signature.setServico(service);
            signature.setPosicao(0);
            signature.setPathMobile(path);
            signature.setDataFoto(new Date(System.currentTimeMillis()));
            signature.setTipo(AttachmentType.ASSINATURA.getCode());
            // Both sent flags are cleared so the new file counts as not yet sent.
            signature.setEnviadoWeb(false);
            signature.setEnviadoS3(false);

            CheckmobApplication.getFotoDao().createOrUpdate(signature);
            refreshSignatureAsync();
        }
    }

    /**
     * Does not call super; leaving goes through the discard-signature prompt instead.
     */
    @Override
    public void onBackPressed() {
        confirmDiscardSignature();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ApprovalRegistroOrdemServicoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The toolbar gets the orange colour and the record closure title before it becomes the
        // action bar.
        AppUtils.updateTaskDescription(this);
        this.activity = this;

        int color = ContextCompat.getColor(this, R.color.cm_orange);
        binding.toolbar.setBackgroundColor(color);
        binding.toolbar.setTitle(getString(R.string.record_closure));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        Intent intent = getIntent();
        this.servico = ServicoSession.getServico();
        this.ordemServico = ServicoSession.getOrdemServico();

        // Without extras the screen was not opened from checkout, so a stale signature is discarded
        Bundle extras = intent.getBundleExtra("bundle");
        boolean fromCheckout = false;
        if (extras != null) {
            fromCheckout = extras.getBoolean("fromCheckout", false);
        }

        // Skipped when the session has no service.
        if (!fromCheckout && servico != null) {
            Foto signature = CheckmobApplication.getFotoDao().getByServiceIdAndType(
                    servico.getId(), AttachmentType.ASSINATURA.getCode());
            if (signature != null) {
                deleteFoto(signature);
            }
        }

        this.appUtils = new AppUtils();
        this.prefsHelper = new LabelCache();
        this.prefsHelper.loadLabels(this);

        // A missing order or client shows an error naming the lower-cased client label and closes
        // the screen before any binding.
        if (this.ordemServico == null || this.ordemServico.getCliente() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.mensagem_erro_cliente_os,
                    new LabelCache().getClientLabel(this).toLowerCase()));
            finish();
            return;
        }

        this.questionarios = ChecklistManager.listQuestionarios(servico);

        // Labels are set first, then listeners, then the order and service data.
        bindHeader();
        bindClickListeners();
        bindOrdemServico();

        syncEnabled = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow uses the same discard prompt as back, and super still receives the item.
        if (item.getItemId() == android.R.id.home) {
            confirmDiscardSignature();
        }
        return super.onOptionsItemSelected(item);
    }
}
