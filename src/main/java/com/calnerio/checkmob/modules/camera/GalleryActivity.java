/*
 * Shows a single photo full screen, taken from a local file path or downloaded from S3 when the
 * local copy is missing. onCreate reads the path and path_s3 extras, and each onResume runs
 * loadPhoto. Its task shows a blocking progress dialog, resolves the file in produce, and then
 * calls onComplete or onError. onComplete hands off to displayImage, which picks the view by the
 * downloaded flag; onError shows a toast and finishes.
 */
package com.calnerio.checkmob.modules.camera;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import app.databinding.GalleryBinding;
import app.model2.VideoQuality;
import app.util.BaseObserverTask;
import app.util.ImageUtils;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.AmazonS3Utils;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import io.reactivex.disposables.Disposable;

public class GalleryActivity extends BaseActivity {
  /**
   * True only when the local path was blank and the file was fetched into history.jpg;
   * displayImage then loads it with Glide, and otherwise decodes a downscaled bitmap.
   */
  boolean downloaded;
  private GalleryBinding binding;
  private String s3Path;
  private String localPath;
  private ProgressDialog progressDialog;

  private void showLoading() {
    // onResume can run loadPhoto again, so an old dialog is closed before a new one replaces it.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
    progressDialog.setMessage(getString(R.string.txt_wait));
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }

  private void showNoPhotoAndFinish() {
    AppUtils.postToastOnMainThread(getString(R.string.txt_no_photo));
    finish();
  }

  private void hideLoading() {
    AppUtils.dismissProgressDialog(GalleryActivity.this, progressDialog);
  }

  private void showImageView() {
    binding.imageZoom.setVisibility(View.GONE);
    binding.imageGlide.setVisibility(View.VISIBLE);
    ImageUtils.loadImage(this, new File(localPath), binding.imageGlide);
  }

  private void showBitmap(Bitmap bitmap) {
    binding.imageZoom.setImageBitmap(bitmap);
  }

  private void loadPhoto() {
    BaseObserverTask loadTask = new BaseObserverTask(BaseObserverTask.defaultScheduler) {

      @Override
      public void produce(ObservableEmitter emitter) {

        if (StringUtils.isBlank(localPath)) {

          if (!StringUtils.isBlank(s3Path)) {
            downloaded = true;
            // Every S3-only view downloads to the same history.jpg, overwriting the previous one.
            localPath = StorageUtils.getMediaDir() + "/history.jpg";
            boolean ok = new AmazonS3Utils().downloadFile(GalleryActivity.this, s3Path, localPath);

            if (ok) {
              onComplete();
            } else {
              onError(new IOException("erro ao baixar arquivo"));
            }
          } else {
            onError(new IOException("empty pathLocal"));
          }
        } else {
          File file = new File(localPath);

          if (file.exists() && file.isFile()) {
            onComplete();
          } else {
            // A local path whose file is gone is refilled from s3Path at that same path, leaving
            // downloaded false so the sampled-decode branch is used.
            boolean ok = new AmazonS3Utils().downloadFile(GalleryActivity.this, s3Path, localPath);

            if (ok) {
              onComplete();
            } else {
              onError(new IOException("erro ao baixar arquivo"));
            }
          }
        }
      }

      @Override
      protected void onComplete() {
        hideLoading();
        displayImage();
      }

      @Override
      protected void onError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        showNoPhotoAndFinish();
      }

      @Override
      public void onSubscribe(Disposable d) {
        showLoading();
      }
    };

    loadTask.execute();
  }

  private void displayImage() {
    if (downloaded) {
      // View updates go through runOnUiThread, so they work whichever thread the task's callbacks
      // run on.
      runOnUiThread(() -> showImageView());
    } else {
      // Decoding is sampled down to the BAIXA quality size to limit memory, then posted to the
      // zoom view.
      int desiredWidth = VideoQuality.BAIXA.getWidth();
      int desiredHeigth = VideoQuality.BAIXA.getHeight();
      Bitmap bitmap = ImageUtils.decodeSampledBitmap(localPath, desiredWidth, desiredHeigth);
      runOnUiThread(() -> showBitmap(bitmap));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = GalleryBinding.inflate(getLayoutInflater());
    View activityView = binding.getRoot();
    setContentView(activityView);
    AppUtils.updateTaskDescription(this);

    Bundle extras = getIntent().getExtras();

    if (extras != null) {
      s3Path = extras.getString("path_s3");
      localPath = extras.getString("path");
    } else {
      // Without extras the activity closes at once; calling finish inside onCreate means onResume,
      // and with it loadPhoto, does not run.
      showNoPhotoAndFinish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    loadPhoto();
  }
}
