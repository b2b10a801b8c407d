/*
 * Settings screen that binds a set of switch rows to values stored in AppPreferences and offers
 * maintenance actions: deleting listed media files, resetting downloaded data, clearing addresses,
 * uploading a backup and recovering photos. onCreate inflates the binding, and setupViews then
 * styles the toolbar, hides rows the current client does not use, wires row click listeners and
 * finally syncs every switch with its stored value. Long-running actions show a non-cancelable
 * ProgressDialog kept in the shared progressDialog field, and the callback that ends the work
 * dismisses it. A data reset sets awaitingPushResult; the receiver registered in onResume then
 * waits for the push-done broadcast and either starts a full sync or shows an error. onPause
 * unregisters that receiver.
 */
package com.calnerio.checkmob.modules.configuracoes.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.handler.sincronizacao.PhotoBackupUploader;
import com.calnerio.checkmob.network.handler.sincronizacao.SyncAllTask;
import com.calnerio.checkmob.network.handler.sincronizacao.UploadBackupTask;
import com.calnerio.checkmob.services.data.BackgroundPushService;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StorageUtils;

import base.BaseActivity;
import app.databinding.AdvancedSettingsBinding;
import app.model2.BackupFile;
import app.model2.BroadcastAction;
import app.model2.FontFace;

import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import app.util.NetworkUtils;

import app.notify.RegistroNotification;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import io.reactivex.disposables.Disposable;

public class AdvancedSettingsActivity extends BaseActivity {

    /**
     * Shared by the delete, reset, backup and photo-recovery flows; each flow assigns a new
     * instance before showing it, and the dismiss paths act on whichever instance is current at
     * that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Mirror of AppPreferences.isSwitch(), re-read each time the switches are refreshed or the
     * cellular row is clicked.
     */
    private boolean cellularEnabled = false;
    private AppUtils utils;
    private BroadcastReceiver receiver;
    private AdvancedSettingsBinding binding;
    /**
     * Set to true only by startDataDownload. The receiver ignores broadcasts while this is false
     * and clears it after handling one, so a single reset leads to at most one sync or one error
     * toast.
     */
    private boolean awaitingPushResult = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later method reaches its views through binding, so this has to happen before
        // setupViews runs.
        binding = AdvancedSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);

        utils = new AppUtils();
        // Needs both binding and utils, because setupViews wires listeners whose dialogs go
        // through utils.
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not currently
        // registered; catching it lets pause complete in that case instead of crashing.
        try {
            unregisterReceiver(this.receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this);
        // A fresh receiver is built and registered on every resume to pair with the unregister in
        // onPause, so the activity holds at most one registration while it is in the foreground.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Push-done broadcasts that arrive when no reset is pending are ignored entirely.
                if (awaitingPushResult) {
                    if (AdvancedSettingsActivity.this.progressDialog != null
                            && AdvancedSettingsActivity.this.progressDialog.isShowing()) {
                        AppUtils.dismissProgressDialog(AdvancedSettingsActivity.this, AdvancedSettingsActivity.this.progressDialog);
                    }
                    // BackgroundPushService.success is a static flag read when the broadcast
                    // arrives. If it is true, SyncAllTask starts to download data again; otherwise
                    // the user gets the internet-error toast and no sync happens.
                    if (BackgroundPushService.success) {
                        new SyncAllTask(AdvancedSettingsActivity.this).execute();
                    } else {
                        AppUtils.postToastOnMainThread(getString(R.string.msg_internet_error));
                    }
                    awaitingPushResult = false;
                }
            }
        };
        // The filter matches only the background-push-done action, so no other broadcast reaches
        // the receiver.
        IntentFilter intentFilter = new IntentFilter(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
        this.registerReceiver(this.receiver, intentFilter);
    }


    //region private methods

    private void toggleSectionBlocked() {

        // The inverted value is stored first and then read back for the switch, so the switch
        // always shows what was actually persisted.
        AppPreferences.setSectionBlocked(!AppPreferences.isSectionBlocked());

        binding.switchSectionBlocked.setChecked(AppPreferences.isSectionBlocked());
    }

    private void toggleCameraLegacy() {
        // The new value comes from the stored preference, not from the switch, so each row click
        // flips the setting relative to storage even if the switch was out of sync. The same
        // pattern is used by the agenda, repeat-checklist and save-section toggles.
        boolean newValue = !AppPreferences.isCameraLegacy();

        binding.switchCameraLegacy.setChecked(newValue);

        AppPreferences.setCameraLegacy(newValue);
    }

    private void toggleAgendaMode() {

        boolean newValue = !AppPreferences.isAgendaMode();

        binding.switchAgendaMode.setChecked(newValue);

        AppPreferences.setAgendaMode(newValue);
    }

    private void toggleRepeatChecklist() {
        boolean newValue = !AppPreferences.isRepeatChecklist();

        binding.switchRepeatChecklist.setChecked(newValue);

        AppPreferences.setRepeatChecklist(newValue);
    }

    private void toggleSaveChecklistSection() {
        boolean newValue = !AppPreferences.isSaveChecklistSection();
        binding.switchSaveChecklistSection.setChecked(newValue);
        AppPreferences.setSaveChecklistSection(newValue);
    }

    private void toggleCellularData() {
        // The switch is first synced to the stored value and then inverted along with the
        // preference. Example: stored true → switch set true → isChecked is true → switch and
        // preference both become false. The net effect is a plain inversion of the stored value.
        cellularEnabled = AppPreferences.isSwitch();
        binding.switchCellularData.setChecked(cellularEnabled);
        if (binding.switchCellularData.isChecked()) {
            binding.switchCellularData.setChecked(false);
            AppPreferences.setSwitch(false);
        } else {
            binding.switchCellularData.setChecked(true);
            AppPreferences.setSwitch(true);
        }
    }

    private void refreshToggles() {
        // Reads every preference and pushes it into its switch. Listeners sit on the row layouts,
        // not on the switches, so setChecked here never writes preferences back.
        cellularEnabled = AppPreferences.isSwitch();
        boolean repeatEnabled = AppPreferences.isRepeatChecklist();
        boolean agendaEnabled = AppPreferences.isAgendaMode();
        boolean legacyCamera = AppPreferences.isCameraLegacy();
        boolean saveChecklistSection = AppPreferences.isSaveChecklistSection();

        binding.switchCellularData.setChecked(cellularEnabled);

        binding.switchRepeatChecklist.setChecked(repeatEnabled);

        binding.switchAgendaMode.setChecked(agendaEnabled);

        binding.switchSectionBlocked.setChecked(AppPreferences.isSectionBlocked());

        binding.switchCameraLegacy.setChecked(legacyCamera);

        binding.switchSaveChecklistSection.setChecked(saveChecklistSection);
    }

    private void setupViews() {
        setupToolbar();

        // Fill the option text with the client's checklist label
        if (binding.switchSaveChecklistSection != null) {
            String checklistLabel = new LabelCache().getChecklistLabel(this);
            // The client's checklist label is lowercased and formatted into the string resource
            // for this option.
            binding.switchSaveChecklistSection.setText(getString(R.string.save_checklist_section, checklistLabel.toLowerCase()));
        }

        // When there is no client, every row stays visible.
        AppCliente cliente = CheckmobApplication.getAppCliente();
        if (cliente != null) {
            // The repeat-checklist row stays only when both client flags are true. For example, if
            // standalone questionnaires are enabled but questionnaires are not permitted, the row
            // is hidden.
            if (!cliente.isHabilitaQuestionarioAvulso() || !cliente.isPermiteQuestionario()) {
                binding.layoutRepeatChecklist.setVisibility(View.GONE);
            }
            if (!cliente.isUtilizaOS()) {
                binding.layoutAgendaMode.setVisibility(View.GONE);
            }
        }

        // Fonts and listeners are set before the switches are filled, so the last step leaves the
        // switches matching storage.
        setupFontsAndListeners();

        refreshToggles();

    }

    private void onDeleteFilesClick(View v) {
        // Deletion is refused with a warning toast while any service is active, which avoids
        // removing files a running service may be using.
        if (CheckmobApplication.isAnyServiceActive()) {
            AppUtils.postToastOnMainThread(this.getString(R.string.txt_delete_warning));
        } else {
            confirmDeleteFiles();
        }
    }

    private void onToggleCellularClick(View v) {
        toggleCellularData();
    }

    private void onSectionBlockedClick(View v) {
        toggleSectionBlocked();
    }

    private void onRepeatChecklistClick(View v) {
        toggleRepeatChecklist();
    }

    private void onAgendaModeClick(View v) {
        toggleAgendaMode();
    }

    private void onResetDataClick(View v) {
        confirmResetData();
    }

    private void onClearAddressClick(View v) {
        confirmClearAddress();
    }

    private void onSendBackupClick(View v) {
        confirmSendBackup();
    }

    private void onRecoverPhotosClick(View v) {
        confirmRecoverPhotos();
    }

    private void onCameraLegacyClick(View v) {
        toggleCameraLegacy();
    }

    private void onSaveChecklistSectionClick(View v) {
        toggleSaveChecklistSection();
    }

    private void confirmDeleteFiles() {
        utils.showConfirmDialog(this, getString(R.string.confirm_files_deletion), getString(R.string.yes),
                getString(R.string.no), new AppUtils.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // The non-cancelable dialog is shown on the UI thread before the worker
                        // thread starts. deleteUnusedFiles later posts its result back with
                        // runOnUiThread, which dismisses this dialog.
                        AdvancedSettingsActivity.this.progressDialog = new ProgressDialog(AdvancedSettingsActivity.this, R.style.CustomAlertDialog);
                        AdvancedSettingsActivity.this.progressDialog.setMessage(AdvancedSettingsActivity.this.getString(R.string.aguarde));
                        AdvancedSettingsActivity.this.progressDialog.setCancelable(false);
                        AdvancedSettingsActivity.this.progressDialog.setCanceledOnTouchOutside(false);
                        AdvancedSettingsActivity.this.progressDialog.show();

                        // File deletion runs on a plain background thread so that disk work does
                        // not block the UI.
                        new Thread(this::runDeletion).start();
                    }

                    @Override
                    public void onNegative() {

                    }

                    // This method belongs to the anonymous listener; it only forwards to the
                    // activity's deleteUnusedFiles so the method reference above can target it.
                    private void runDeletion() {
                        deleteUnusedFiles();
                    }
                });
    }

    private void deleteUnusedFiles() {
        // Both helper calls run on the worker thread before any file is touched.
        AppUtils.logFirebaseEvent(AdvancedSettingsActivity.this, "config_unusedInfo");
        AppUtils.updateIntercomUser("apagou informações não utilizadas");

        // Only files whose absolute path exactly matches an entry from the photo DAO are deleted;
        // files missing from that list are left alone. A null or empty DAO result means nothing is
        // deleted.
        List<String> unusedPaths = new ArrayList<>();

        List<String> fileCriterias = CheckmobApplication.getFotoDao().getPicturePathForDeletion();
        if (fileCriterias != null && !fileCriterias.isEmpty()) {
            unusedPaths.addAll(fileCriterias);
        }

        int deleted = 0;

        // Only direct children of the media directory are examined; subdirectories are not
        // traversed. A listed directory that is not empty fails File.delete and is not counted.
        File dirFile = StorageUtils.getMediaDir();
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File currentFile : files) {
                    String absolutePath = currentFile.getAbsolutePath();

                    if (!unusedPaths.contains(absolutePath)) continue;

                    // Only successful deletions are counted. Example: 5 listed paths, 3 present in
                    // the directory, 1 of which fails to delete, gives a count of 2.
                    if (currentFile.delete()) {
                        deleted++;
                        Timber.tag("File deleted:").d(currentFile.getAbsolutePath());
                    }
                }
            }
        }

        // An effectively final copy is needed so the lambda can capture the count.
        int finalDeleted = deleted;
        runOnUiThread(() -> showDeletedFiles(finalDeleted));
    }

    private void showDeletedFiles(int deleted) {
        // Runs on the UI thread through runOnUiThread and dismisses the dialog created in
        // confirmDeleteFiles.
        AppUtils.dismissProgressDialog(this, this.progressDialog);

        AppUtils.postToastOnMainThread(getString(R.string.files_deleted, deleted));
    }

    private void confirmResetData() {
        // As with file deletion, a reset is refused while any service is active.
        if (CheckmobApplication.isAnyServiceActive()) {
            AppUtils.postToastOnMainThread(this.getString(R.string.txt_delete_warning));
        } else {
            utils.showTitledConfirmDialog(this, getString(R.string.txt_resetar_dados),
                    getString(R.string.txt_sub_resetar_dados),
                    getString(R.string.resetar), getString(R.string.cancel), new AppUtils.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            // A fast connection is required. The draft-service ids are collected
                            // here so that both the Wi-Fi path and the mobile path can cancel the
                            // same services before downloading.
                            if (NetworkUtils.isConnectionFast(AdvancedSettingsActivity.this)) {
                                List externalIds = CheckmobApplication.getServicoDao().listServicosRascunho();

                                // On Wi-Fi the reset goes ahead at once; on mobile data a second
                                // confirmation is asked first. If neither network check passes,
                                // the click does nothing more.
                                if (NetworkUtils.isWifiConnected(AdvancedSettingsActivity.this)) {
                                    RegistroNotification.cancelServices(AdvancedSettingsActivity.this, externalIds);

                                    AppUtils.updateIntercomUser("Resetou dados - Wifi");

                                    AdvancedSettingsActivity.this.startDataDownload();
                                } else if (NetworkUtils.isMobileNetworkConnected(AdvancedSettingsActivity.this)) {
                                    utils.showTitledConfirmDialog(AdvancedSettingsActivity.this, getString(R.string.are_you_sure), getString(R.string.txt_baixar_todos_dados),
                                            getString(R.string.resetar), getString(R.string.cancel), new AppUtils.ConfirmListener() {
                                                @Override
                                                public void onPositive() {
                                                    RegistroNotification.cancelServices(AdvancedSettingsActivity.this, externalIds);

                                                    AppUtils.updateIntercomUser("Resetou dados - 3G");
                                                    AdvancedSettingsActivity.this.startDataDownload();
                                                }

                                                @Override
                                                public void onNegative() {

                                                }
                                            });
                                }
                            } else {
                                Toast.makeText(AdvancedSettingsActivity.this, R.string.txt_err_connection, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    private void confirmClearAddress() {
        utils.showTitledConfirmDialog(this, this.getString(R.string.txt_limpar_endereco),
                this.getString(R.string.txt_sub_resetar_endereco),
                this.getString(R.string.resetar), this.getString(R.string.cancel), new AppUtils.ConfirmListener() {

                    @Override
                    public void onPositive() {
                        // Clearing addresses needs no connectivity check or progress dialog here;
                        // the whole work is delegated to GeoUtils.
                        com.calnerio.checkmob.utils.GeoUtils.retryResetAddresses(AdvancedSettingsActivity.this);
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    private void startDataDownload() {
        // Nothing happens at all, including setting the flag, when the connection is not fast.
        if (NetworkUtils.isConnectionFast(this)) {
            if (!CheckmobApplication.isAnyServiceActive()) {
                // Pending photos are pushed only when no service is active; either way, the flag
                // below makes the receiver handle the next push-done broadcast.
                utils.pushPendingPhotos(this);
            }

            // Set before the dialog is shown, so the receiver can react to a broadcast that
            // arrives while the dialog is up.
            this.awaitingPushResult = true;

            progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
            progressDialog.setMessage(getString(R.string.aguarde));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            AppUtils.dismissDialogWithActivity(this, progressDialog);
        }
    }

    private void confirmSendBackup() {
        utils.showTitledConfirmDialog(
                this, this.getString(R.string.txt_enviar_backup),
                this.getString(R.string.txt_sub_enviar_backup),
                this.getString(R.string.yes), this.getString(R.string.no),
                new AppUtils.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // The connection is checked before any dialog is created, so a slow
                        // connection only produces a toast.
                        if (!NetworkUtils.isConnectionFast(AdvancedSettingsActivity.this)) {
                            AppUtils.postToastOnMainThread(AdvancedSettingsActivity.this.getString(R.string.txt_err_connection));
                            return;
                        }

                        // The dialog is configured here but shown in onSubscribe, which fires as
                        // soon as subscribe is called.
                        AdvancedSettingsActivity.this.progressDialog = new ProgressDialog(AdvancedSettingsActivity.this, R.style.CustomAlertDialog);
                        AdvancedSettingsActivity.this.progressDialog.setMessage(AdvancedSettingsActivity.this.getString(R.string.aguarde));
                        AdvancedSettingsActivity.this.progressDialog.setCancelable(false);
                        AdvancedSettingsActivity.this.progressDialog.setCanceledOnTouchOutside(false);

                        UploadBackupTask uploadBackupTask = new UploadBackupTask();
                        // The upload runs on the io scheduler and the callbacks are delivered on
                        // the main thread, so the dialog and toast calls happen on the UI thread.
                        uploadBackupTask.startUpload(AdvancedSettingsActivity.this, BackupFile.BACKUP_CHECKMOB, "Realizou upload do backup")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Void>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        AdvancedSettingsActivity.this.progressDialog.show();
                                    }

                                    @Override
                                    public void onNext(Void aVoid) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the error toast is shown and the dialog
                                        // closed; no retry is attempted.
                                        AppUtils.postToastOnMainThread(AdvancedSettingsActivity.this.getString(R.string.error_format));
                                        AdvancedSettingsActivity.this.progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onComplete() {
                                        // The dialog is dismissed before the confirmation dialog
                                        // opens, so the two never overlap.
                                        AdvancedSettingsActivity.this.progressDialog.dismiss();
                                        utils.showNeutralDialog(
                                                AdvancedSettingsActivity.this,
                                                AdvancedSettingsActivity.this.getString(R.string.todos_items_enviados),
                                                AdvancedSettingsActivity.this.getString(R.string.ok), null);
                                    }
                                });
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    private void confirmRecoverPhotos() {
        // Photo recovery runs only on Wi-Fi; otherwise a neutral dialog explains this, with the
        // no-op ignore method as its callback.
        if (NetworkUtils.isWifiConnected(this)) {
            utils.showConfirmDialog(this, AdvancedSettingsActivity.this.getString(R.string.txt_sub_recuperar_fotos),
                    AdvancedSettingsActivity.this.getString(R.string.yes),
                    AdvancedSettingsActivity.this.getString(R.string.no), new AppUtils.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            AdvancedSettingsActivity.this.progressDialog = new ProgressDialog(
                                    AdvancedSettingsActivity.this, R.style.CustomAlertDialog);
                            AdvancedSettingsActivity.this.progressDialog.setMessage(AdvancedSettingsActivity.this.getString(R.string.aguarde));
                            AdvancedSettingsActivity.this.progressDialog.setCancelable(false);
                            AdvancedSettingsActivity.this.progressDialog.setCanceledOnTouchOutside(false);

                            // Uses the same threading and dialog pattern as the backup upload:
                            // work on io, callbacks on the main thread, dialog shown in
                            // onSubscribe.
                            new PhotoBackupUploader().backupPhotos(AdvancedSettingsActivity.this)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Void>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            AdvancedSettingsActivity.this.progressDialog.show();
                                        }

                                        @Override
                                        public void onNext(Void aVoid) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Unlike the backup flow, the error is logged and
                                            // reported in a neutral dialog instead of a toast.
                                            Timber.e(e);
                                            AdvancedSettingsActivity.this.progressDialog.dismiss();
                                            utils.showNeutralDialog(
                                                    AdvancedSettingsActivity.this,
                                                    AdvancedSettingsActivity.this.getString(R.string.error_format),
                                                    AdvancedSettingsActivity.this.getString(R.string.ok), null);
                                        }

                                        @Override
                                        public void onComplete() {

                                            AdvancedSettingsActivity.this.progressDialog.dismiss();
                                            utils.showNeutralDialog(
                                                    AdvancedSettingsActivity.this,
                                                    AdvancedSettingsActivity.this.getString(R.string.todos_items_enviados),
                                                    AdvancedSettingsActivity.this.getString(R.string.ok), null);
                                        }
                                    });
                        }

                        @Override
                        public void onNegative() {

                        }
                    });

        } else {
            utils.showNeutralDialog(this, AdvancedSettingsActivity.this.getString(R.string.wifi_required),
                    AdvancedSettingsActivity.this.getString(R.string.ok), AdvancedSettingsActivity::ignore);
        }
    }

    private void setupFontsAndListeners() {

        // Both typefaces are loaded once and shared by all the description and section-title
        // views.
        Typeface typefaceMedium = AppUtils.getTypefaceByFont(this, FontFace.ROBOTO_MEDIUM);
        Typeface typefaceRegular = AppUtils.getTypefaceByFont(this, FontFace.ROBOTO_REGULAR);

        binding.thirdDescription.setTypeface(typefaceRegular);
        binding.secondDescription.setTypeface(typefaceRegular);
        binding.firstDescription.setTypeface(typefaceRegular);

        binding.fifthSectionTitle.setTypeface(typefaceMedium);
        binding.fourthSectionTitle.setTypeface(typefaceMedium);
        binding.firstSectionTitle.setTypeface(typefaceMedium);
        binding.secondSectionTitle.setTypeface(typefaceMedium);
        binding.thirdSectionTitle.setTypeface(typefaceMedium);


        // Listeners are attached to whole row layouts, so tapping anywhere on a row runs its
        // action.
        binding.layoutDeleteFiles.setOnClickListener(this::onDeleteFilesClick);

        binding.layoutCellularData.setOnClickListener(this::onToggleCellularClick);

        binding.layoutRepeatChecklist.setOnClickListener(this::onRepeatChecklistClick);

        binding.layoutAgendaMode.setOnClickListener(this::onAgendaModeClick);

        binding.layoutResetData.setOnClickListener(this::onResetDataClick);

        binding.layoutClearAddress.setOnClickListener(this::onClearAddressClick);

        binding.layoutSendBackup.setOnClickListener(this::onSendBackupClick);

        binding.layoutRecoverPhotos.setOnClickListener(this::onRecoverPhotosClick);

        binding.layoutCameraLegacy.setOnClickListener(this::onCameraLegacyClick);

        binding.layoutSaveChecklistSection.setOnClickListener(this::onSaveChecklistSectionClick);

        binding.layoutSectionBlocked.setOnClickListener(this::onSectionBlockedClick);
    }

    private void setupToolbar() {

        // The toolbar color is set before it becomes the support action bar.
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, in which case the up arrow and title are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
            actionBar.setTitle(getResources().getString(R.string.txt_advanced_config));
        }
    }

    //endregion

    private static void ignore(Object arg) { }

}
