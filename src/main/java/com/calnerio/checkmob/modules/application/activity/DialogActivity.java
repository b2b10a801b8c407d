/*
 * Shows one of six dialog flows, chosen by the DIALOG_TYPE int extra, and finishes itself once the
 * user answers or the flow ends; unknown codes finish at once. Codes 1 to 5 are prompts whose
 * buttons may start BackgroundPushService, log out through SincronizacaoHandler or open the store.
 * Code 6 instead shows a blocking progress dialog and sets waitingPushResult. The receiver
 * registered in onResume and removed in onPause reacts to the BACKGROUND_PUSH_DONE broadcast only
 * while that flag is set, syncing on success before finishing.
 */
package com.calnerio.checkmob.modules.application.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.BaseActivity;
import app.model2.BroadcastAction;
import app.sync.UpdateChecker;
import app.util.AppPreferences;
import app.util.NetworkUtils;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.handler.sincronizacao.SincronizacaoHandler;
import com.calnerio.checkmob.services.data.BackgroundPushService;
import com.calnerio.checkmob.utils.AppUtils;

public class DialogActivity extends BaseActivity {

  private AppUtils dialogUtils;
  /**
   * Set only by updateDataFromNotification, so the push receiver ignores broadcasts that arrive
   * for other flows or after a result was already handled.
   */
  private boolean waitingPushResult = false;
  /**
   * Recreated on every onResume and unregistered in onPause, so it only listens while the activity
   * is in the foreground.
   */
  private BroadcastReceiver pushReceiver;
  private ProgressDialog progressDialog;

  private void finishOnClick(Object dialog) {
    finish();
  }

  private void startPushService(Context context, boolean syncAfterPush) {
    Intent serviceIntent = new Intent(context, BackgroundPushService.class);
    // The flag becomes the FORCE_PUSH extra; the update flow passes true only when it skips its
    // prompt.
    serviceIntent.putExtra("FORCE_PUSH", syncAfterPush);
    context.startService(serviceIntent);
  }

  /**
   * Throttles the update prompt to once per 4*60*60*1000 = 14,400,000 ms. A zero timestamp means
   * never checked and always allows it. A check 3 hours ago (10,800,000 ms) is within the limit
   * and returns false; one 5 hours ago returns true.
   */
  private boolean shouldCheckForUpdate() {
    long lastCheck = AppPreferences.getLastVersionCheck();

    if (lastCheck == 0) {
      return true;
    }

    return !(System.currentTimeMillis() - lastCheck <= 4 * 60 * 60 * 1000);
  }

  private void showUserDisabledDialog() {
    dialogUtils.showNeutralDialog(this, getString(R.string.usuario_desativado), getString(R.string.ok), dialog -> onUserDisabledConfirm(dialog));
  }

  private void showSessionExpiredDialog() {
    dialogUtils.showNeutralDialog(this, getString(R.string.session_expired), getString(R.string.ok), dialog -> onSessionExpiredConfirm(dialog));
  }

  /**
   * Mandatory updates offer Cancel, optional ones Not now. Either button stamps the check time, so
   * for the next four hours this method skips the prompt and falls through to a forced push
   * instead.
   */
  private void showUpdateDialog(boolean mandatory) {
    String mensagem;
    String cancel;

    if (mandatory) {
      mensagem = getString(R.string.txt_new_version_mandatory);
      cancel = getString(R.string.cancel);
    } else {
      mensagem = getString(R.string.txt_new_version);
      cancel = getString(R.string.not_now);
    }

    if (shouldCheckForUpdate()) {

      dialogUtils.showConfirmDialog(this, mensagem, getString(R.string.update_now), cancel, new AppUtils.ConfirmListener() {
        @Override
        public void onPositive() {
          AppPreferences.setLastVersionCheck(System.currentTimeMillis());
          new UpdateChecker().openStore(DialogActivity.this);
          finish();
        }

        @Override
        public void onNegative() {
          AppPreferences.setLastVersionCheck(System.currentTimeMillis());

          // Declining a mandatory update only warns; no push is started.
          if (mandatory) {
            AppUtils.postToastOnMainThread(getString(R.string.err_new_version_mandatory));
          } else {
            startPushService(DialogActivity.this, false);
          }

          finish();
        }
      });
    } else {
      startPushService(this, true);
      finish();
    }
  }

  private void updateDataFromNotification() {

    // A slow or absent connection, a finishing activity or another running service each end the
    // flow before any upload work starts.
    if (!NetworkUtils.isConnectionFast(this)) {
      AppUtils.postToastOnMainThread(getString(R.string.txt_err_connection));
      finish();
      return;
    }

    if (isFinishing() || CheckmobApplication.isAnyServiceActive()) {
      AppUtils.postToastOnMainThread(getString(R.string.txt_err_connection));
      finish();
      return;
    }

    dialogUtils.pushPendingPhotos(this);

    AppUtils.updateIntercomUser("Atualizou dados pela notificação");

    // The flag must be set before the dialog shows, so the next BACKGROUND_PUSH_DONE broadcast is
    // treated as this flow's result.
    waitingPushResult = true;
    progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
    progressDialog.setMessage(getString(R.string.aguarde));
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    progressDialog.show();
    // The progress dialog cannot be cancelled by the user. It is dismissed by the push result, by
    // onPause when the activity is finishing, or through this binding to the activity.
    AppUtils.dismissDialogWithActivity(this, progressDialog);
  }

  private void showTooMuchDataDialog() {
    dialogUtils.showNeutralDialog(this, getString(R.string.too_much_data), getString(R.string.ok), dialog -> finishOnClick(dialog));
  }

  private void showLotOfDataDialog() {
    dialogUtils.showConfirmDialog(this, getString(R.string.a_lot_of_data), getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {
      @Override
      public void onPositive() {
        startPushService(DialogActivity.this, false);
        finish();
      }

      @Override
      public void onNegative() {
        finish();
      }
    });
  }

  private void onUserDisabledConfirm(Object dialog) {
    // Disabled-user and expired-session confirmations log out in the same way before closing.
    SincronizacaoHandler handler = new SincronizacaoHandler(this, true, null);
    handler.logout();

    finish();
  }

  private void onSessionExpiredConfirm(Object dialog) {
    SincronizacaoHandler handler = new SincronizacaoHandler(this, true, null);
    handler.logout();

    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_dialog);

    // A missing extra yields 0, which falls to the default branch and closes the activity.
    int code = getIntent().getIntExtra("DIALOG_TYPE", 0);
    dialogUtils = new AppUtils();

    switch (code) {

      case 1: {
        showLotOfDataDialog();
        break;
      }
      case 2: {
        showTooMuchDataDialog();
        break;
      }
      case 3: {
        showSessionExpiredDialog();
        break;
      }
      case 4: {
        boolean mandatory = getIntent().getBooleanExtra("VERSION_MANDATORY", false);
        showUpdateDialog(mandatory);
        break;
      }
      case 5: {
        showUserDisabledDialog();
        break;
      }
      case 6: {
        updateDataFromNotification();
        break;
      }
      default: {
        finish();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
    // example when onPause already removed it; the catch absorbs that.
    try {
      unregisterReceiver(pushReceiver);
      waitingPushResult = false;
    } catch (IllegalArgumentException ignored) {
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    try {
      unregisterReceiver(pushReceiver);
      // Only when leaving for good is the wait abandoned and the progress dialog closed; a plain
      // pause keeps the dialog but stops listening until onResume registers a new receiver.
      if (isFinishing()) {
        waitingPushResult = false;
        AppUtils.dismissProgressDialog(this, progressDialog);
      }
    } catch (IllegalArgumentException ignored) {
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    LocalBroadcastManager.getInstance(this);
    pushReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no code-6 flow is waiting are ignored.
        if (waitingPushResult) {

          // The outcome is read from BackgroundPushService's static success flag, not from the
          // intent.
          if (BackgroundPushService.success) {
            new SincronizacaoHandler(DialogActivity.this, false, null).syncAll();
          } else {
            AppUtils.postToastOnMainThread(getString(R.string.msg_internet_error));
          }

          AppUtils.dismissProgressDialog(DialogActivity.this, progressDialog);

          finish();
          // Clearing the flag turns any later duplicate broadcast into a no-op.
          waitingPushResult = false;
        }
      }
    };

    IntentFilter pushIntentFilter = new IntentFilter(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
    registerReceiver(pushReceiver, pushIntentFilter);
  }
}
