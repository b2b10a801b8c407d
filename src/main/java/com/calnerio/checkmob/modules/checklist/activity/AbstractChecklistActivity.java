/*
 * Runs a checklist screen for either a questionnaire or a document, leaving the item source,
 * persistence and some menu entries to subclasses. onCreate checks the allowed time window, copies
 * flags from the "bundle" extra into static ChecklistManager fields, loads service data, builds
 * the toolbar and then loads sections on an io thread into a ChecklistAdapter. Until that load
 * ends, loadDisposable stays active and back and menu actions are ignored. Results from photo,
 * barcode, calculator and combobox screens write answers into adapter items, and menu actions save
 * a draft, validate and finalize, resend, or delete. The service in ServicoSession and the static
 * flags are shared with the rest of the app, and onDestroy saves a draft when the activity goes
 * away without finish().
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoActivity;
import com.calnerio.checkmob.modules.registro.activity.NewRegistroActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.android.material.snackbar.Snackbar;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import upload.PhotoUploadTask;

import app.checklist.ui.ChecklistAdapter;
import app.checklist.ui.ChecklistSection;

import app.sync2.ServicoSync;

import app.util.AppPreferences;
import app.util.BaseObserverTask;
import app.util.NetworkUtils;

import app.service.ChecklistManager;
import app.service.HorarioValidator;
import app.service.ServicoSession;

import app.model2.AttachmentType;
import app.model2.BroadcastAction;
import app.model2.RequestCode;

import app.notify.ServiceNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import base.BaseActivity;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.Disposable;

/**
 * Activity that manages the checklist flow (questionnaire and document).
 */
public abstract class AbstractChecklistActivity extends BaseActivity {

  /**
   * Subscription of the running saveChecklist task, kept only so onDestroy can dispose it.
   */
  private Disposable saveDisposable;
  /**
   * Set in the load observer's onSubscribe; back navigation and menu items return early while this
   * reports not disposed.
   */
  private Disposable loadDisposable;

  /**
   * Reset to an empty list when the load starts and replaced by each emitted list, so the last
   * emission is what the adapter receives.
   */
  private List<ChecklistSection> itemList;
  /**
   * Null until the item load completes; package-private so ChecklistItemLoader can reach it as
   * activity.adapter.
   */
  ChecklistAdapter adapter;

  /**
   * Computed once in onCreate from the app client; finishChecklist needs it to decide whether to
   * clear the session service.
   */
  private boolean online;
  /**
   * True from finish() until the next onResume; onDestroy skips its automatic draft save when this
   * is set.
   */
  private boolean finishing;

  /**
   * Inserted into the delete confirmation text.
   */
  abstract String getQuestionName();

  /**
   * Subscribed on an io thread; only its last emitted list is shown.
   */
  abstract Observable<List<ChecklistSection>> createItemsObservable();

  /**
   * Its service is linked to every photo saved from a result.
   */
  abstract QuestionarioRespondido getQuestionnaire();

  abstract String getTitleText();

  /**
   * Called on the main thread right after the adapter is built and the first group is opened.
   */
  abstract void refreshItems();

  /**
   * Called after the base menu has been inflated and its items shown or hidden.
   */
  abstract void addExtraMenuItems(Menu menu);

  /**
   * Runs in onCreate before the toolbar is set up; any exception ends the activity through
   * showLoadError.
   */
  abstract void loadServiceData() throws IOException, CheckmobException;

  abstract boolean isQuestionnaire();

  /**
   * Called off the main thread from saveDraftService (always with false) and from saveChecklist
   * when not persisting.
   */
  abstract void persistService(boolean saveDraft);

  /**
   * Checked before item validation when Finalize is chosen; false stops finalizing without showing
   * a validation dialog.
   */
  abstract boolean canFinalize();

  /**
   * When true after loading, the indefinite view-mode snackbar is shown.
   */
  abstract boolean shouldShowReadOnly();

  /**
   * Runs only after the user confirms deletion, immediately before finishChecklist.
   */
  abstract void removeItems();

  /**
   * Called only when a save was asked to notify and neither finishDirectly nor persist was set, as
   * in finalizing.
   */
  abstract void onSaveComplete();

  /**
   * Editable checklists are saved as drafts with notify set, so finishChecklist runs once the save
   * completes; others leave at once.
   */
  private void handleBackNavigation() {
    if (!loadDisposable.isDisposed()) return;
    if (isEditable()) {
      AppUtils.logFirebaseEvent(this, "checklist_saveDraft");
      saveChecklist(true, true, false, false);
    } else {
      finishChecklist();
    }
  }

  /**
   * The item is matched by the ID_ITEM extra (-1 when absent); onActivityResult refreshes the list
   * afterwards.
   */
  private void applyBarcodeResult(Intent data) {
    long itemId = data.getLongExtra("ID_ITEM", -1);
    String barcodeValue = data.getStringExtra("barcode");
    if (adapter == null) {
      AppUtils.postToastOnMainThread(getString(R.string.txt_erro_ler_codigo_barras));
      return;
    }
    QuestionAnswer item = adapter.findItemById(itemId);
    if (item != null) {
      item.setResposta(barcodeValue);
    } else {
      AppUtils.postToastOnMainThread(getString(R.string.error_format));
    }
  }

  /**
   * The computed value becomes the answer and the typed expression is stored beside it.
   */
  private void applyCalculatorResult(Intent data) {
    long itemId = data.getLongExtra("ID_ITEM", -1);
    String value = data.getStringExtra("value");
    String expressao = data.getStringExtra("expressao");
    if (adapter == null) {
      AppUtils.postToastOnMainThread(getString(R.string.txt_erro_child_callback));
      return;
    }
    QuestionAnswer item = adapter.findItemById(itemId);
    if (item != null) {
      item.setResposta(value);
      item.setRespostaCalculadora(expressao);
    } else {
      AppUtils.postToastOnMainThread(getString(R.string.error_format));
    }
  }

  /**
   * Builds a non-cancelable wait dialog and hands it to ChecklistItemLoader, which shows it and
   * dismisses it after the next layout.
   */
  private void runComboboxLookup(Intent data) {
    long questionId = data.getLongExtra("ID_QUESTAO", -1);
    long itemId = data.getLongExtra("ID_ITEM", -1);
    ProgressDialog dialog = new ProgressDialog(this, R.style.CustomAlertDialog);
    dialog.setMessage(getString(R.string.aguarde));
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    new ChecklistItemLoader(this, BaseObserverTask.defaultScheduler, dialog, questionId, itemId).execute();
  }

  /**
   * Reuses the item's stored Foto when its id is non-zero and found, otherwise creates one, then
   * saves it and links it to the item.
   */
  private void savePhotoResult(Intent data) {
    long itemId = data.getLongExtra("ID_ITEM", -1);
    String path = data.getStringExtra("path");
    // A missing "date" extra yields time zero.
    Date date = new Date(data.getLongExtra("date", 0));
    Location location = data.getParcelableExtra("location");
    boolean manual = data.getBooleanExtra("manual_location", false);
    if (adapter == null) {
      AppUtils.postToastOnMainThread(getString(R.string.txt_erro_tirar_foto));
      return;
    }
    QuestionAnswer item = adapter.findItemById(itemId);
    if (item == null) {
      AppUtils.postToastOnMainThread(getString(R.string.txt_erro_tirar_foto));
      return;
    }
    Foto photo = null;
    if (item.getIdFoto() != 0L) {
      photo = CheckmobApplication.getFotoDao().queryForId(item.getIdFoto());
    }
    if (photo == null) {
      photo = new Foto();
    }
    photo.setServico(getQuestionnaire().getServico());
    photo.setPosicao(0);
    photo.setPathMobile(path);
    photo.setDataFoto(date);
    // Both sent flags are reset, so a reused photo counts as unsent again.
    photo.setEnviadoWeb(false);
    photo.setEnviadoS3(false);
    // Coordinates are only overwritten when a location came back, so a reused photo keeps its
    // earlier position otherwise.
    if (location != null) {
      photo.setLatitude(location.getLatitude());
      photo.setLongitude(location.getLongitude());
      photo.setCoordenadaManual(manual);
    }
    // The attachment type follows the screen mode, questionnaire answer or document answer.
    if (isQuestionnaire()) {
      photo.setTipo(AttachmentType.RESPOSTA_QUESTIONARIO.getCode());
    } else {
      photo.setTipo(AttachmentType.RESPOSTA_DOCUMENTO.getCode());
    }
    CheckmobApplication.getFotoDao().createOrUpdate(photo);
    item.setFoto(photo);
  }

  /**
   * Runs the sync on an io thread with a wait dialog; success broadcasts ITEM_UPLOAD_DONE and
   * dismisses it.
   */
  private void uploadItems(Observable<Boolean> observable) {
    ProgressDialog dialog = new ProgressDialog(this, R.style.CustomAlertDialog);
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {
            dialog.setMessage(getString(R.string.aguarde));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
          }

          @Override
          public void onNext(Boolean result) {
          }

          // On failure the dialog stays open but becomes cancelable and shows the error text, and
          // ITEM_UPLOAD_ERROR is broadcast.
          @Override
          public void onError(Throwable e) {
            Timber.e(e);
            AppUtils.sendBroadcastAction(AbstractChecklistActivity.this, BroadcastAction.ITEM_UPLOAD_ERROR);
            dialog.setCancelable(true);
            dialog.setMessage(getString(R.string.error_format));
          }

          @Override
          public void onComplete() {
            AppUtils.sendBroadcastAction(AbstractChecklistActivity.this, BroadcastAction.ITEM_UPLOAD_DONE);
            dialog.dismiss();
          }
        });
  }

  /**
   * Swaps the loading view for the content only on completion; an error shows a toast and closes
   * the activity instead.
   */
  private void loadChecklistItems() {
    createItemsObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<ChecklistSection>>() {
          @Override
          public void onSubscribe(Disposable d) {
            findViewById(R.id.relative_loading).setVisibility(View.VISIBLE);
            findViewById(R.id.linear_content).setVisibility(View.GONE);
            loadDisposable = d;
            itemList = new ArrayList<>();
          }

          @Override
          public void onNext(List<ChecklistSection> items) {
            itemList = items;
          }

          @Override
          public void onError(Throwable e) {
            Timber.e(e);
            showLoadError();
          }

          @Override
          public void onComplete() {
            // The adapter is created here with the last emitted list, so it stays null if the load
            // fails.
            adapter = new ChecklistAdapter(AbstractChecklistActivity.this, itemList);
            setupRecyclerView();
            // Runs after setupRecyclerView, so opening the first group already triggers the expand
            // listener and can save a draft.
            openFirstItem();
            refreshItems();
            if (shouldShowReadOnly()) {
              showReadOnlySnackbar();
            }
            findViewById(R.id.linear_content).setVisibility(View.VISIBLE);
            findViewById(R.id.relative_loading).setVisibility(View.GONE);
          }
        });
  }

  /**
   * Keeps each ChecklistSection's expanded flag in step with the list.
   */
  private void setupRecyclerView() {
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
      @Override
      public void onGroupCollapsed(ExpandableGroup group) {
        ((ChecklistSection) group).setExpanded(false);
      }

      @Override
      public void onGroupExpanded(ExpandableGroup group) {
        ((ChecklistSection) group).setExpanded(true);
        // With the preference on, each expansion of an editable checklist stores a draft silently
        // (persist true, notify false), so no navigation follows.
        if (isEditable() && AppPreferences.isSaveChecklistSection()) {
          saveChecklist(true, false, false, false);
        }
      }
    });
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
    toolbar.setTitle(getTitleText());
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
    }
  }

  Disposable getLoadDisposable() {
    return loadDisposable;
  }

  /**
   * Nothing is saved until subscription; saveChecklist waits on it blocking, while onDestroy
   * subscribes asynchronously.
   */
  Completable createSaveObservable() {
    return Completable.create(this::saveDraftService);
  }

  /**
   * Marks the session service as not finalized, writes it back to the session, persists items as a
   * non-draft call and saves the service; an exception from any step reaches the emitter as an
   * error.
   */
  private void saveDraftService(CompletableEmitter e) throws Exception {
    Servico servico = ServicoSession.getServico();
    servico.setFinalizado(false);
    ServicoSession.setServico(servico);
    persistService(false);
    ChecklistManager.saveServico(servico);
    e.onComplete();
  }

  /**
   * For a standalone checklist that is online and not read-only, its notification is cancelled and
   * the session service cleared before leaving.
   */
  void finishChecklist() {
    if (isChecklistAvulso() && online && !isReadOnly()) {
      ServiceNotifier.cancel(this, ServicoSession.getServico().getId());
      ServicoSession.clearServico();
    }
    // Only questionnaires opened from a regular flow, not standalone, approval, details or
    // read-only, return to the service order screen or the new record screen, chosen by isFromOS.
    if (isQuestionnaire() && !isChecklistAvulso() && !isFromApprove() && !isFromDetails() && !isReadOnly()) {
      Intent intent = new Intent();
      if (isFromOS()) {
        intent.setClass(this, OrdemServicoActivity.class);
      } else {
        intent.setClass(this, NewRegistroActivity.class);
      }
      startActivity(intent);
    }
    // Clears the static read-only flag so the next checklist screen does not inherit it.
    if (isReadOnly()) {
      ChecklistManager.ninthFlag = false;
    }
    finish();
  }

  /**
   * Replaces this screen with the matching editable screen; setting firstFlag makes isEditable
   * true there, because this action is only offered when not read-only.
   */
  private void startEditActivity(View view) {
    Intent intent = new Intent();
    if (isQuestionnaire()) {
      intent.setClass(this, NewChecklistActivity.class);
    } else {
      intent.setClass(this, NewDocumentoActivity.class);
    }
    ChecklistManager.firstFlag = true;
    startActivity(intent);
    finish();
  }

  /**
   * Toggles group 0 when it exists, so the first section starts open.
   */
  private void openFirstItem() {
    if (!adapter.getGroups().isEmpty() && adapter.getGroups().get(0) != null) {
      adapter.toggleGroup(0);
    }
  }

  /**
   * These getters read static ChecklistManager flags that onCreate copies from the launch bundle;
   * they outlive this activity.
   */
  boolean isChecklistAvulso() {
    return ChecklistManager.secondFlag;
  }

  /**
   * In read-only mode editability comes from tenthFlag; otherwise from firstFlag, the bundle's
   * "editable" value.
   */
  boolean isEditable() {
    if (isReadOnly()) {
      return ChecklistManager.tenthFlag;
    }
    return ChecklistManager.firstFlag;
  }

  boolean isFromApprove() {
    return ChecklistManager.fifthFlag;
  }

  boolean isFromDetails() {
    return ChecklistManager.fourthFlag;
  }

  boolean isFromNewRecord() {
    return ChecklistManager.thirdFlag;
  }

  boolean isFromNotify() {
    return ChecklistManager.seventhFlag;
  }

  boolean isFromOS() {
    return ChecklistManager.sixthFlag;
  }

  boolean isReadOnly() {
    return ChecklistManager.ninthFlag;
  }

  boolean isOnline() {
    return online;
  }

  ChecklistAdapter getAdapter() {
    return adapter;
  }

  /**
   * Marks the activity as finishing before the framework call so onDestroy skips its automatic
   * draft save.
   */
  @Override
  public void finish() {
    finishing = true;
    super.finish();
  }

  /**
   * Needs a fast connection and a finalized session service; services linked to a questionnaire
   * get a full sync, others only a photo upload.
   */
  private void resendService() {
    if (NetworkUtils.isConnectionFast(this)) {
      Servico servico = ServicoSession.getServico();
      if (servico == null || !servico.isFinalizado()) {
        AppUtils.postToastOnMainThread(getString(R.string.error_format));
        return;
      }
      if (CheckmobApplication.getQuestionarioRespondidoDao().possuiQuestionarioVinculadoByServico(servico.getId())) {
        Observable<Boolean> observable = new ServicoSync().sincronizar(this, servico);
        uploadItems(observable);
      } else {
        new PhotoUploadTask(this, servico, true).execute();
      }
    } else {
      Toast.makeText(this, getString(R.string.txt_err_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Yes removes the items and leaves through finishChecklist; No does nothing.
   */
  private void confirmDeletion() {
    String question = getQuestionName();
    new AppUtils().showConfirmDialog(this, getString(R.string.txt_quest_remove_dynamic, question),
      getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {
        @Override
        public void onPositive() {
          removeItems();
          finishChecklist();
        }

        @Override
        public void onNegative() {
        }
      });
  }

  /**
   * The Edit action is added only when not read-only, which keeps startEditActivity's flag change
   * valid.
   */
  private void showReadOnlySnackbar() {
    Snackbar snackbar = Snackbar.make((RecyclerView) findViewById(R.id.recycler_view),
        getString(R.string.txt_modo_visualizao), Snackbar.LENGTH_INDEFINITE);
    if (!isReadOnly()) {
      snackbar.setAction(getString(R.string.btn_edit), view -> startEditActivity(view));
    }
    View sbView = snackbar.getView();
    ((TextView) sbView.findViewById(R.id.snackbar_action)).setTextColor(ContextCompat.getColor(this, R.color.cm_bluish));
    ((TextView) sbView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
    snackbar.show();
  }

  /**
   * Looks up the answered element for the item's question through findEnabledItem and reports at
   * most one error in a dialog, prefixed with the question number, e.g. the number label, " 3: "
   * and the message.
   */
  private boolean validateItem(QuestionAnswer item) {
    String value = item.getResposta();
    String obs = item.getObservacao();
    QuestionAnswer questionElement = adapter.findEnabledItem(item.getIdQuestao());
    String error = null;
    // Rules are checked in this order and only the first failure is reported: whitespace-only
    // answer, required question with no answered element, missing required photo, whitespace-only
    // observation, missing required observation.
    if (!StringUtils.isBlank(value) && value.trim().isBlank()) {
      error = getString(R.string.txt_quest_item_white_space);
    } else if (questionElement == null && item.isObrigatoria()) {
      error = getString(R.string.txt_quest_item_required);
    } else if (item.hasResposta() && StringUtils.isBlank(item.getPathFoto()) &&
        item.isPermiteFoto() && item.isFotoObrigatoria()) {
      error = getString(R.string.txt_quest_item_photo_required);
    } else if (item.hasResposta() && !StringUtils.isBlank(obs) && obs.trim().isBlank()) {
      error = getString(R.string.txt_quest_obs_item_white_space);
    } else if (item.hasResposta() && item.isObservacaoObrigatoria() && StringUtils.isBlank(obs)) {
      error = getString(R.string.txt_quest_obs_required);
    }
    if (error != null) {
      error = getString(R.string.txt_quest_number) + " " + item.getNumero() + ": " + error;
      new AppUtils().showNeutralDialog(this, error, getString(R.string.ok), null);
      return false;
    }
    return true;
  }

  /**
   * Items marked isDesviar are skipped; the first invalid item stops the loop, so only one dialog
   * appears.
   */
  private boolean validateAllItems() {
    for (QuestionAnswer item : adapter.getItems()) {
      if (item.isDesviar()) continue;
      if (!validateItem(item)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Shows a wait dialog and runs the save on the default scheduler; persist runs the draft save,
   * otherwise persistService(saveDraft). On completion: back press (true, true, false, false) goes
   * to finishChecklist, Finalize (false, true, false, true) calls onSaveComplete, and a section
   * save (true, false, false, false) does nothing more.
   */
  void saveChecklist(final boolean persist, final boolean notify,
                     final boolean finishDirectly, final boolean saveDraft) {
    ProgressDialog progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
    progressDialog.setMessage(getString(R.string.aguarde));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    new BaseObserverTask(BaseObserverTask.defaultScheduler) {
      @Override
      public void produce(ObservableEmitter emitter) {
        if (persist) {
          createSaveObservable().blockingAwait();
        } else {
          persistService(saveDraft);
        }
        emitter.onComplete();
      }

      @Override
      public void onSubscribe(Disposable d) {
        saveDisposable = d;
      }

      // A failed save dismisses the dialog, shows the error toast and closes the screen.
      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        AppUtils.dismissProgressDialog(AbstractChecklistActivity.this, progressDialog);
        showLoadError();
      }

      @Override
      public void onComplete() {
        AppUtils.dismissProgressDialog(AbstractChecklistActivity.this, progressDialog);
        if (!notify) return;
        if (finishDirectly) {
          finish();
        } else if (persist) {
          finishChecklist();
        } else {
          onSaveComplete();
        }
      }
    }.execute();
  }

  /**
   * Shared by load and save failures; always finishes the activity.
   */
  void showLoadError() {
    AppUtils.postToastOnMainThread(getString(R.string.error_format));
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results and results without data are ignored, as are request codes RequestCode
    // does not recognise.
    if (resultCode != RESULT_OK || data == null) return;
    if (adapter == null) {
      AppUtils.postToastOnMainThread(getString(R.string.error_format));
      return;
    }
    RequestCode request = RequestCode.byCode(requestCode);
    if (request == null) return;
    switch (request) {
      case PICTURE:
        savePhotoResult(data);
        break;
      case BARCODE_1:
        applyBarcodeResult(data);
        break;
      case CALCULATOR:
        applyCalculatorResult(data);
        break;
      // Returns without refreshing because ChecklistItemLoader refreshes the list itself once its
      // work is done.
      case COMBOBOX:
        runComboboxLookup(data);
        return;
      default:
        break;
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onBackPressed() {
    handleBackNavigation();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_checklist);
    AppUtils.updateTaskDescription(this);
    // The time-window check runs before any flag or data is read, so a blocked open touches no
    // shared state.
    if (!new HorarioValidator().isRegistroAllowed()) {
      AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
      finish();
      return;
    }
    Bundle params = getIntent().getBundleExtra("bundle");
    try {
      online = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
      // Without the "bundle" extra the static flags keep whatever values an earlier screen left.
      if (params != null) {
        ChecklistManager.firstFlag = params.getBoolean("editable", false);
        ChecklistManager.secondFlag = params.getBoolean("checklistAvulso", false);
        ChecklistManager.sixthFlag = params.getBoolean("fromOS", false);
        ChecklistManager.thirdFlag = params.getBoolean("fromNewRecord", false);
        ChecklistManager.fourthFlag = params.getBoolean("fromDetails", false);
        ChecklistManager.fifthFlag = params.getBoolean("fromApprove", false);
        ChecklistManager.seventhFlag = params.getBoolean("isFromNotify", false);
        ChecklistManager.seventhFlag = params.getBoolean("isFromNotify", false);
      }
      // Runs before the toolbar and item load, which both depend on the loaded service data.
      loadServiceData();
    } catch (final Exception e) {
      e.printStackTrace();
      showLoadError();
      return;
    }
    setupToolbar();
    loadChecklistItems();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_fragment_checklist, menu);
    // Expects a service in ServicoSession, which loadServiceData ran before.
    Servico servico = ServicoSession.getServico();
    OrdemServico ordemServico = servico.getOrdemServico();
    boolean notFinalizado = !servico.isFinalizado();
    // Delete shows for standalone checklists, unfinished services, or an open service order whose
    // service was not sent; e.g. a finalized, unsent service on an open order still shows it.
    boolean delete = isChecklistAvulso() || (!isChecklistAvulso() && notFinalizado) ||
      (ordemServico != null && !ordemServico.isFinalizado() && !servico.isEnviado());
    MenuItem deleteItem = menu.findItem(R.id.excluir);
    deleteItem.setTitle(getString(R.string.txt_excluir));
    deleteItem.setVisible(delete);
    menu.findItem(R.id.salvar).setVisible(isEditable());
    menu.findItem(R.id.finalizar).setVisible(isEditable());
    // Resend appears only for non-editable checklists whose service is finalized.
    menu.findItem(R.id.it_reenviar).setVisible(!isEditable() && !notFinalizado);
    boolean sectionBlocked = AppPreferences.isSectionBlocked();
    menu.findItem(R.id.abrir_secoes).setVisible(!sectionBlocked);
    menu.findItem(R.id.fechar_secoes).setVisible(!sectionBlocked);
    addExtraMenuItems(menu);
    return true;
  }

  /**
   * When the activity is destroyed without finish() and is editable, a draft save is fired
   * asynchronously; its subscription is not stored, so the disposals below do not cancel it.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (!finishing && isEditable()) {
      Completable observable = createSaveObservable();
      observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(() -> { }, throwable -> Timber.e(throwable));
    }
    if (loadDisposable != null) loadDisposable.dispose();
    if (saveDisposable != null) saveDisposable.dispose();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true so the selection counts as handled while items are still loading.
    if (!loadDisposable.isDisposed()) return true;
    int id = item.getItemId();
    if (id == android.R.id.home) {
      handleBackNavigation();
    } else if (id == R.id.salvar) {
      AppUtils.logFirebaseEvent(this, "checklist_saveDraft");
      saveChecklist(true, true, false, false);
      return true;
    } else if (id == R.id.abrir_secoes) {
      adapter.expandAll();
      return true;
    } else if (id == R.id.fechar_secoes) {
      adapter.collapseAll();
      return true;
    } else if (id == R.id.finalizar) {
      // Finalizing saves only after canFinalize and every item pass; the save itself ends in
      // onSaveComplete.
      if (canFinalize() && validateAllItems()) {
        saveChecklist(false, true, false, true);
      }
      return true;
    } else if (id == R.id.it_reenviar) {
      resendService();
      return true;
    } else if (id == R.id.excluir) {
      confirmDeletion();
      return true;
    }
    return false;
  }

  /**
   * Section expansion state is restored only once an adapter exists.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (adapter != null) {
      adapter.onRestoreInstanceState(savedInstanceState);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clears the flag so a later destroy without finish() saves a draft again.
    finishing = false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (adapter != null) {
      adapter.onSaveInstanceState(outState);
    }
  }

  /**
   * Runs produce on the given scheduler, then refreshes the list and dismisses the wait dialog
   * after the next layout pass.
   */
  class ChecklistItemLoader extends BaseObserverTask {

    final AbstractChecklistActivity activity;
    final ProgressDialog dialog;
    final long questaoId;
    final long itemId;

    ChecklistItemLoader(AbstractChecklistActivity activity, Scheduler scheduler, ProgressDialog dialog,
                        long questaoId, long itemId) {
      super(scheduler);
      this.activity = activity;
      this.dialog = dialog;
      this.questaoId = questaoId;
      this.itemId = itemId;
    }

    @Override
    public void onSubscribe(Disposable d) {
      // Clears the dialog through the helper before showing it.
      AppUtils.dismissDialogWithActivity(activity, dialog);
      dialog.show();
    }

    @Override
    public void onError(Throwable e) {
      e.printStackTrace();
      AppUtils.dismissProgressDialog(activity, dialog);
    }

    @Override
    public void onComplete() {
      activity.adapter.getRecyclerView()
          .getViewTreeObserver()
          .addOnGlobalLayoutListener(new DismissOnLayoutListener(this));
      activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void produce(ObservableEmitter emitter) {
      // Answers "false" on the question's enabled element and updates its deviations before
      // marking the picked item.
      QuestionAnswer selectedGroup = activity.adapter.findEnabledItem(questaoId);
      if (selectedGroup != null) {
        selectedGroup.setResposta(Boolean.FALSE.toString());
        selectedGroup.updateDesvios(activity.adapter, false, selectedGroup.isEncerramento());
      }
      // -1 is the default when ID_ITEM was absent; the question is then only cleared.
      if (itemId == -1) {
        emitter.onComplete();
        return;
      }
      QuestionAnswer matchedItem = activity.adapter.findItemById(itemId);
      if (matchedItem == null) {
        // Both tables are read with the same id; only the one matching the screen mode is applied
        // to the question's element found by code.
        ItemQuestoes itemQuestao = CheckmobApplication.getItemQuestoesDao().queryForId(itemId);
        ItemQuestoesDocumento itemQuestaoDocumento = CheckmobApplication.getItemQuestoesDocumentoDao().queryForId(itemId);
        matchedItem = activity.adapter.findQuestionByCode(questaoId);
        if (activity.isQuestionnaire()) {
          matchedItem.applyItem(itemQuestao);
        } else {
          matchedItem.applyItemDocumento(itemQuestaoDocumento);
        }
      }
      // Marks the chosen item "true" and recomputes deviations from its answer and closing flag.
      matchedItem.setResposta(Boolean.TRUE.toString());
      matchedItem.updateDesvios(activity.adapter, matchedItem.hasResposta(), matchedItem.isEncerramento());
      emitter.onComplete();
    }

    /**
     * One-shot listener: dismisses the dialog after the first layout following the refresh and
     * then unregisters itself so later layouts leave it alone.
     */
    class DismissOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

      final ChecklistItemLoader loader;

      DismissOnLayoutListener(ChecklistItemLoader loader) {
        this.loader = loader;
      }

      @Override
      public void onGlobalLayout() {
        AppUtils.dismissProgressDialog(loader.activity, loader.dialog);
        loader.activity.adapter.getRecyclerView()
            .getViewTreeObserver()
            .removeOnGlobalLayoutListener(this);
      }
    }
  }
}
