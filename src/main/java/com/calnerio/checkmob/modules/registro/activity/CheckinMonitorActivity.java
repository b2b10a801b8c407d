/*
 * Shows a blocking screen stating that the service is locked by location or, when the "timeLock"
 * extra is true, by time, and closes itself when the CHECKIN_TIMEOUT_CLEARED broadcast arrives.
 * Back does nothing; the share button offers to cancel the session's service.
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.AppUtils;

import databinding.ActivityCheckinMonitorBinding;
import app.model2.BroadcastAction;
import app.service.ServicoSession;
import app.util.ImageUtils;

public class CheckinMonitorActivity extends BaseActivity {
  /**
   * Public static flag, true from onResume until onDestroy, so other code can tell whether this
   * screen is up; onPause and onStop leave it true.
   */
  public static boolean isVisible = false;
  private BroadcastReceiver receiver;
  private ActivityCheckinMonitorBinding binding;

  @Override
  public void onBackPressed() {
    // Back navigation is disabled on this screen.
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityCheckinMonitorBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    Bundle bundle = this.getIntent().getExtras();
    // With no extras at all, the screen shows the location lock text.
    boolean timeLock = bundle != null
      ? bundle.getBoolean("timeLock", false)
      : false;

    binding.statusIcon.setImageResource(R.drawable.intercom_message_error);
    ImageUtils.tintImageView(binding.statusIcon, R.color.cm_white);

    if (!timeLock) {
      binding.statusText.setText(getString(R.string.service_location_lock));
    } else {
      binding.statusText.setText(getString(R.string.service_time_lock));
    }

    // Retry only switches the loading and success layouts on this screen.
    binding.retryButton.setOnClickListener(this::onRetryClick);
    binding.shareButton.setOnClickListener(v -> onShareClick(this, v));
  }

  @Override
  public void onDestroy() {
    // Cleared before unregistering so the flag is reset even when no receiver was registered.
    isVisible = false;
    try {
      unregisterReceiver(receiver);
    } catch (IllegalArgumentException ee) {
      // Receiver was not registered.
    }
    super.onDestroy();
  }

  /**
   * A receiver is made and registered on the first resume. It is not exported, so only this app's
   * broadcasts reach it.
   */
  @Override
  public void onResume() {
    super.onResume();
    isVisible = true;
    LocalBroadcastManager.getInstance(this);
    // A receiver made on an earlier resume is kept, so repeated resumes register it only once.
    if (receiver != null) {
      return;
    }
    receiver =
      new BroadcastReceiver() {
        // The context passed in is the one the receiver was registered on, this activity, so the
        // cast holds and the screen finishes.
        @Override
        public void onReceive(Context context, Intent intent) {
          ((AppCompatActivity) context).finish();
        }
      };
    IntentFilter intentFilter = new IntentFilter(
      BroadcastAction.CHECKIN_TIMEOUT_CLEARED.getAction()
    );
    // androidx.core 1.6.0 has no ContextCompat.registerReceiver(…, flags) (added in 1.9.0); the
    // not-exported flag exists from Android 13.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(receiver, intentFilter);
    }
  }

  private void onRetryClick(View view) {
    showLoadingState();
    // The success view appears 1200 ms after the loading view.
    new Handler().postDelayed(() -> showSuccessState(), 1200);
  }

  private void showLoadingState() {
    binding.successLayout.setVisibility(View.GONE);
    binding.loadingLayout.setVisibility(View.VISIBLE);
  }

  private void showSuccessState() {
    binding.successLayout.setVisibility(View.VISIBLE);
    binding.loadingLayout.setVisibility(View.GONE);
  }

  /**
   * Static and given the context explicitly; it asks the user to confirm cancelling the service
   * currently held in ServicoSession.
   */
  private static void onShareClick(Context context, View view) {
    AppUtils appUtils = new AppUtils();
    appUtils.confirmCancelService(context, ServicoSession.getServico());
  }
}
