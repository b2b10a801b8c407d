/*
 * Full-screen photo capture built on Fotoapparat that returns a resized, rotated JPEG to its
 * caller. onCreate reads target size, ids and location from the intent, builds the controller and
 * requests the camera permission; onPermissionsGranted starts the preview. Pressing capture runs
 * startCapture, which locks the screen orientation and takes a picture; onPictureTaken scales and
 * rotates it and shows it in the preview layout. Accept saves it through savePhoto and
 * returnResult, and reject returns to the live view through discardPicture.
 */
package com.calnerio.checkmob.modules.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import base.BasePermissionActivity;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.util.ImageUtils;

import com.bumptech.glide.Glide;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;

import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.view.CameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.log.LoggersKt;
import io.fotoapparat.preview.Frame;
import io.fotoapparat.result.BitmapPhoto;

import io.fotoapparat.selector.AspectRatioSelectorsKt;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;

public class CameraActivity extends BasePermissionActivity {

  private RelativeLayout previewLayout;
  private RelativeLayout progressLayout;
  private FrameLayout controlsLayout;
  private CameraView cameraView;
  private SeekBar zoomSeekBar;

  private ImageButton captureButton;
  private ImageButton acceptButton;
  private ImageButton rejectButton;
  private ImageView imagePreview;
  private Location location;

  private Activity selfActivity;
  /**
   * Target size in pixels from the width and height extras, 0 when absent; scaleBitmap keeps one
   * of them and derives the other from the source ratio.
   */
  private int targetWidth;
  private int targetHeight;

  private boolean hasFlash;
  private boolean manualLocation;
  private boolean useBackCamera;
  /**
   * The user's preference, kept across recreation through onSaveInstanceState; updateFlashMode
   * still forces the flash off on the front lens.
   */
  private boolean flashOn;
  private String photoPath;
  private String photoName;
  private Bitmap photo;//foto recortada/dimensionada
  private long photoDate;
  private long itemId;
  private int viewId;
  private int rotation;
  private boolean rotated; //se para inverter de largura/altura, dependendo do ponto de partida da camera (landscape/retrato)
  private Fotoapparat cameraController;
  /**
   * While this stays true, onStop saves the current service with finalizado set to false.
   * returnResult, cancelAndFinish and the back button clear it.
   */
  private boolean shouldFinalizeService = true;

  /**
   * Reused by every lens switch: the highest resolution limited to the standard aspect ratio, the
   * first focus mode the device supports in the listed order, and the fastest preview frame rate.
   * Preview frames go to a no-op processor.
   */
  private final CameraConfiguration cameraConfig = CameraConfiguration.builder()
      .photoResolution(AspectRatioSelectorsKt.standardRatio(ResolutionSelectorsKt.highestResolution()))
      .focusMode(SelectorsKt.firstAvailable(
          FocusModeSelectorsKt.continuousFocusPicture(),
          FocusModeSelectorsKt.autoFocus(),
          FocusModeSelectorsKt.edof(),
          FocusModeSelectorsKt.fixed(),
          FocusModeSelectorsKt.infinity(),
          FocusModeSelectorsKt.continuousFocusVideo()))
      .previewFpsRange(PreviewFpsRangeSelectorsKt.highestFps())
      .frameProcessor(event -> ignoreCameraEvent(event))
      .build();

  private static void ignoreCameraEvent(Frame cameraEvent) {

  }

  private void savePhoto() {

    if (photo == null) {
      AppUtils.postToastOnMainThread(getString(R.string.txt_erro_tirar_foto));
      returnResult();
    } else {

      // The progress overlay and the disabled accept button block a second tap while the file is
      // written.
      progressLayout.setVisibility(View.VISIBLE);
      acceptButton.setEnabled(false);

      try {
        // The try-with-resources closes the stream before saveExif runs, so the EXIF tags are
        // written into the complete file; 70 is the JPEG quality.
        try (FileOutputStream out = new FileOutputStream(photoPath)) {
          photo.compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        saveExif(photoPath);
      } catch (IOException e) {
        Toast.makeText(this, getString(R.string.txt_erro_tirar_foto), Toast.LENGTH_SHORT).show();
        cancelAndFinish();
        e.printStackTrace();
        return;
      }

      returnResult();
    }
  }

  private Fotoapparat buildCameraController() {
    // Starts on the back lens with the flash off and manual sensitivity 500, logging to logcat and
    // to a file; any camera error ends the activity through onCameraError.
    return Fotoapparat.with(this)
        .into(cameraView)
        .previewScaleType(ScaleType.CenterInside)
        .lensPosition(LensPositionSelectorsKt.back())
        .flash(FlashSelectorsKt.off())
        .sensorSensitivity(SensorSensitivitySelectorsKt.manualSensorSensitivity(500))
        .logger(LoggersKt.loggers(LoggersKt.logcat(), LoggersKt.fileLogger(this)))
        .cameraErrorCallback(error -> onCameraError(error))
        .build();
  }

  private void returnResult() {
    // Cleared first, so the onStop that follows finish does not save the service.
    shouldFinalizeService = false;

    Intent intentData = new Intent();
    intentData.putExtra("ID_ITEM", itemId);
    intentData.putExtra("path", photoPath);
    intentData.putExtra("date", photoDate);
    intentData.putExtra("view_id", viewId);

    AppCliente appCliente = CheckmobApplication.getAppCliente();
    // Location extras are sent back only when the client setting enables photos with coordinates;
    // a null client leaves them out.
    if (appCliente != null && appCliente.isHabilitaFotoComCoordenada()) {
      intentData.putExtra("location", location);
      intentData.putExtra("manual_location", manualLocation);
    }

    setResult(RESULT_OK, intentData);

    selfActivity.finish();
  }

  private void cancelAndFinish() {
    shouldFinalizeService = false;
    Intent intentData = new Intent();
    setResult(RESULT_CANCELED, intentData);

    finish();
  }

  /**
   * Obtem rotação da imagem e eventual inversão de parametros devido a rotação
   *
   * @param orientationCode orientação de tela no momento da captura
   */
  private void computeRotation(int orientationCode) {
    // Landscape needs no rotation and reverse landscape needs half a turn, with the sign depending
    // on the lens. Every other code, portrait included, gets a quarter turn and sets rotated, so
    // scaleBitmap swaps which target it keeps.
    switch (orientationCode) {
      case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
        rotation = 0;
        break;
      }
      case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
        if (useBackCamera) {
          rotation = 180;
        } else {
          rotation = -(180);
        }
        break;
      }
      default: {
        /*
         * rotated é usado para estabelecer inversão de parametros de rotação e resolução
         */
        if (useBackCamera) {
          rotation = -(270);
        } else {
          rotation = -(90);
        }
        rotated = true;
        break;
      }
    }
  }

  /**
   * ratio is width/height of the source. For a 4000x3000 source (ratio 1.333) with targets
   * 1280x960, both the unrotated and the rotated result are 1280x960 before rotation.
   */
  private Bitmap scaleBitmap(Bitmap original) {

    float originalWidth = original.getWidth();
    float originalHeight = original.getHeight();
    float ratio = originalWidth / originalHeight;

    // With the same targets and a 3000x4000 source (ratio 0.75), the unrotated branch gives
    // 720x960 and the rotated branch gives 1280x1706.
    int targetScaledWidth = (int) (targetHeight * ratio);
    int targetScaledHeigth = (int) (targetWidth / ratio);

    Bitmap result;

    // Any exception, such as the IllegalArgumentException createScaledBitmap raises for a zero
    // target from a missing extra, yields null; onPictureTaken reports that as insufficient memory
    // and cancels.
    try {
      if (rotated) {
        result = Bitmap.createScaledBitmap(original, targetWidth, targetScaledHeigth, true);
      } else {
        result = Bitmap.createScaledBitmap(original, targetScaledWidth, targetHeight, true);
      }
    } catch (Exception e) {
      result = null;
    }

    return result;
  }

  private void onCameraError(CameraException cameraException) {
    cameraException.printStackTrace();
    Toast.makeText(this, getString(R.string.txt_erro_tirar_foto), Toast.LENGTH_SHORT).show();
    cancelAndFinish();
  }

  private void onBackButtonClick(View view) {
    finish();
  }

  /**
   * Glide requires clearDiskCache to run off the main thread, which is why every caller of these
   * helpers starts a new Thread.
   */
  private void clearGlideDiskCacheOnDestroy() {
    Glide.get(this).clearDiskCache();
  }

  private void clearGlideDiskCacheOnDiscard() {
    Glide.get(this).clearDiskCache();
  }

  private void onCaptureClick(View view) {
    savePhoto();
  }

  private void onRejectClick(View view) {
    discardPicture();
  }

  private void onSwitchCameraClick(View v) {
    // Flipping the lens reapplies the camera configuration and the flash state through
    // updateCameraMode.
    useBackCamera = !useBackCamera;
    updateCameraMode();

    //ao trocar de camera, resetar zoom
    zoomSeekBar.setProgress(0);
  }

  private void clearGlideDiskCacheOnCapture() {
    Glide.get(this).clearDiskCache();
  }

  private void onPictureTaken(int orientation, BitmapPhoto source) {

    if (source == null) {
      return;
    }

    photoDate = System.currentTimeMillis();
    // photoName is fixed in onCreate, so a retake after reject targets the same file; the file is
    // only written on accept.
    photoPath = StorageUtils.getMediaDir() + File.separator + photoName + ".jpg";
    rotated = false;
    // rotated must be reset first because computeRotation only ever sets it to true.
    computeRotation(orientation);

    photo = scaleBitmap(source.bitmap);
    source.bitmap.recycle();

    if (photo == null) {
      AppUtils.postToastOnMainThread(getString(R.string.insufficient_memory));
      cancelAndFinish();
    } else {

      photo = ImageUtils.rotateBitmap(photo, rotation);

      //limpa cache anterior de foto
      new Thread(() -> clearGlideDiskCacheOnCapture()).start();

      ImageUtils.loadImage(this, photo, imagePreview);

      progressLayout.setVisibility(View.GONE);
      // Re-enables the buttons that onCaptureButtonClick disabled; togglePreview then swaps the
      // view to the captured image.
      captureButton.setEnabled(true);
      acceptButton.setEnabled(true);
      togglePreview();
    }
  }

  private void onCaptureButtonClick(View view) {
    // Both stay disabled until onPictureTaken completes, so a second tap cannot start an
    // overlapping capture.
    captureButton.setEnabled(false);
    acceptButton.setEnabled(false);
    startCapture();
  }

  private void onFlashButtonClick(View v) {
    flashOn = !flashOn;
    updateFlashMode();
  }

  private void discardPicture() {
    imagePreview.setVisibility(View.GONE);

    new Thread(() -> clearGlideDiskCacheOnDiscard()).start();

    // Releases the orientation lock taken by startCapture.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    togglePreview();
    photo = null;
  }

  private void setupAcceptButton() {
    acceptButton.setOnClickListener(v -> onCaptureClick(v));
  }

  private void saveExif(String path) {
    ImageUtils.setExifGpsLocation(path, location);
    ImageUtils.setExifTimestamp(path, photoDate);
  }

  private void setOrientation(int orientation) {
    switch (orientation) {
      case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        break;
      }
      case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        break;
      }
      default: {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        break;
      }
    }
  }

  private void setupRejectButton() {
    rejectButton.setOnClickListener(v -> onRejectClick(v));
  }

  private void setupSwitchButton() {
    View switchButton = findViewById(R.id.button_switch);
    // The switch button is shown and wired only when a front lens exists.
    boolean hasFront = cameraController.isAvailable(LensPositionSelectorsKt.front());

    switchButton.setVisibility(hasFront ? View.VISIBLE : View.GONE);

    if (hasFront) {
      bindSwitchClick(switchButton);
    }
  }

  private void bindSwitchClick(View switchButton) {
    switchButton.setOnClickListener(v -> onSwitchCameraClick(v));
  }

  private void startCapture() {
    // The orientation is read once, locked, and passed into the callback, so the rotation matches
    // the screen at the moment of the press.
    int orientation = AppUtils.getScreenOrientation(selfActivity);
    setOrientation(orientation);

    //limpa imageview para reforçar foto nova
    ImageUtils.loadImage(this, cameraView.getBackground(), imagePreview);
    imagePreview.setVisibility(View.VISIBLE);

    progressLayout.setVisibility(View.VISIBLE);
    controlsLayout.setVisibility(View.GONE);

    // The bitmap arrives asynchronously; onPictureTaken returns early on a null result.
    cameraController.takePicture().toBitmap().whenAvailable(result -> onPictureTaken(orientation, result));
  }

  private void setupCaptureButton() {
    captureButton.setOnClickListener(v -> onCaptureButtonClick(v));
  }

  private void setupFlashButton() {
    View flashButton = findViewById(R.id.button_flash);
    flashButton.setOnClickListener(v -> onFlashButtonClick(v));
  }

  private void togglePreview() {
    // previewLayout holds the captured image and controlsLayout the live camera controls; each
    // call swaps which one is visible.
    if (previewLayout.getVisibility() == View.GONE) {
      previewLayout.setVisibility(View.VISIBLE);
      controlsLayout.setVisibility(View.GONE);
    } else {
      // Returning to the live view reapplies the seek bar zoom as progress divided by max.
      cameraController.setZoom(((float) zoomSeekBar.getProgress()) / ((float) zoomSeekBar.getMax()));
      previewLayout.setVisibility(View.GONE);
      controlsLayout.setVisibility(View.VISIBLE);
    }

    updateFlashMode();
  }

  private void updateCameraMode() {
    if (useBackCamera) {
      cameraController.switchTo(LensPositionSelectorsKt.back(), cameraConfig);
    } else {
      // When no front lens exists, the controller stays on its current lens.
      if (cameraController.isAvailable(LensPositionSelectorsKt.front())) {
        cameraController.switchTo(LensPositionSelectorsKt.front(), cameraConfig);
      }
    }
    updateFlashMode();
  }

  private void updateFlashMode() {

    if (cameraController == null) {
      return;
    }

    View flashButton = findViewById(R.id.button_flash);

    // The flash is used only on devices reporting FEATURE_CAMERA_FLASH and only on the back lens.
    // The front lens forces it off and hides the button, while flashOn keeps the user's choice for
    // the next switch back.
    if (hasFlash) {
      if (flashOn) {
        cameraController.updateConfiguration(UpdateConfiguration.builder()
            .flash(FlashSelectorsKt.on())
            .build());
        flashButton.setBackgroundResource(R.drawable.ic_flash_on);
      } else {
        cameraController.updateConfiguration(UpdateConfiguration.builder()
            .flash(FlashSelectorsKt.off())
            .build());
        flashButton.setBackgroundResource(R.drawable.ic_flash_off);
      }

      if (!useBackCamera) {
        //desligar flash pois camera frontal não tem
        cameraController.updateConfiguration(UpdateConfiguration.builder()
            .flash(FlashSelectorsKt.off())
            .build());
        flashButton.setVisibility(View.GONE);
      }else{
        flashButton.setVisibility(View.VISIBLE);
      }
    } else {
      flashButton.setVisibility(View.GONE);
    }
  }

  private void setupZoomSeekBar() {
    zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress maps linearly to the controller's 0 to 1 zoom; for example, 50 of a max of 100
        // sets 0.5.
        cameraController.setZoom(((float) progress) / ((float) seekBar.getMax()));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }

    });
  }

  @Override
  protected void showPermissionSnackbar() {
    Snackbar snackbar = Snackbar.make(cameraView, getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE);
    // OK only finishes, which leaves the default canceled result and leaves shouldFinalizeService
    // set for onStop.
    snackbar.setAction(getString(R.string.ok), v -> onBackButtonClick(v));
    snackbar.setTextColor(ContextCompat.getColor(this, R.color.cm_white));
    snackbar.show();
  }

  @Override
  protected void onPermissionsGranted() {
    // These views stay hidden until permission is granted; the preview starts only here.
    findViewById(R.id.lout_picture_shot).setVisibility(View.VISIBLE);
    cameraView.setVisibility(View.VISIBLE);
    zoomSeekBar.setVisibility(View.VISIBLE);
    cameraController.start();
  }

  @Override
  public void onBackPressed() {
    if (cameraController != null) {
      cameraController.stop();
    }
    shouldFinalizeService = false;
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera);
    AppUtils.updateTaskDescription(this);

    selfActivity = this;
    targetWidth = getIntent().getIntExtra("width", 0);
    targetHeight = getIntent().getIntExtra("height", 0);
    viewId = getIntent().getIntExtra("view_id", 0);
    itemId = getIntent().getLongExtra("ID_ITEM", -1);
    location = getIntent().getParcelableExtra("location");
    manualLocation = getIntent().getBooleanExtra("manual_location", false);
    String customUIID = getIntent().getStringExtra("CUSTOM_UIID");

    previewLayout = findViewById(R.id.picture_preview);
    progressLayout = findViewById(R.id.progress_bar_layout);
    controlsLayout = findViewById(R.id.camera_controles);
    cameraView = findViewById(R.id.cameraView);
    zoomSeekBar = findViewById(R.id.seekBar);
    captureButton = findViewById(R.id.button_capture);
    acceptButton = findViewById(R.id.button_accept);
    rejectButton = findViewById(R.id.button_reject);
    imagePreview = findViewById(R.id.image_preview);
    imagePreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    hasFlash = selfActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

    previewLayout.setVisibility(View.GONE);

    cameraController = buildCameraController();

    String[] p = new String[1];
    p[0] = Manifest.permission.CAMERA;
    checkPermissions(p);

    // A non-blank CUSTOM_UIID names the file; otherwise a random UUID does.
    if (StringUtils.isBlank(customUIID)) {
      photoName = UUID.randomUUID().toString();
    } else {
      photoName = customUIID;
    }

    // Without any front or back lens, the activity cancels and no buttons are wired.
    if (cameraController == null || !(cameraController.isAvailable(LensPositionSelectorsKt.front()) || cameraController.isAvailable(LensPositionSelectorsKt.back()))) {
      Toast.makeText(this, getString(R.string.txt_err_open_camera), Toast.LENGTH_SHORT).show();
      cancelAndFinish();
    } else {
      setupCaptureButton();
      setupSwitchButton();
      setupFlashButton();
      setupAcceptButton();
      setupRejectButton();
      setupZoomSeekBar();

      // The keys match onSaveInstanceState; a fresh start uses the back lens with the flash off.
      if (savedInstanceState != null) {
        flashOn = savedInstanceState.getBoolean("FLASH_IS_ACTIVE");
        useBackCamera = savedInstanceState.getBoolean("ACTIVE_CAMERA_BACK");
      } else {
        flashOn = false;
        useBackCamera = true;
      }

      updateCameraMode();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The cache is cleared only when leaving for good, not when the activity is recreated for a
    // configuration change.
    if (isFinishing()) {
      Thread thread = new Thread(() -> clearGlideDiskCacheOnDestroy());
      thread.start();
    }

    if (cameraController != null) {
      cameraController.stop();
      // Nulling the controller lets updateFlashMode's null check skip any later call.
      cameraController = null;
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("FLASH_IS_ACTIVE", flashOn);
    outState.putBoolean("ACTIVE_CAMERA_BACK", useBackCamera);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();

    cameraController.stop();
    updateCameraMode();

    // Any stop while the flag is still set, for example pressing Home during capture, saves the
    // session's current service.
    if (shouldFinalizeService) {
      Servico s = ServicoSession.getServico();
      s.setFinalizado(false);
      ChecklistManager.saveServico(s);
    }
  }
}
