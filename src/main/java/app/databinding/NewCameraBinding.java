/*
 * Binds the layout activity_new_camera to typed view references. The inflate overloads inflate the
 * layout and call bind, and bind looks up each required id under the root before passing all the
 * views to the private constructor. If any id is absent, bind throws a NullPointerException naming
 * it instead of returning a partly filled object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class NewCameraBinding implements ViewBinding {
  /**
   * Kept as a plain View because bind does not cast its argument, so the layout's root element can
   * be any view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnAccept;

  @NonNull
  public final ImageButton btnCapture;

  @NonNull
  public final ImageButton btnFlash;

  @NonNull
  public final ImageButton btnLens;

  @NonNull
  public final ImageButton btnReject;

  @NonNull
  public final ConstraintLayout cameraControls;

  @NonNull
  public final ConstraintLayout confirmationControls;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AppCompatTextView tvZoomRatio;

  @NonNull
  public final FrameLayout zoomControls;

  @NonNull
  public final AppCompatSeekBar zoomRatio;

  /**
   * spacerConfirmation is required by bind and passed in, but no field keeps it. The remaining
   * view parameters map one to one onto the public fields.
   */
  private NewCameraBinding(@NonNull View rootView, @NonNull ImageButton btnAccept,
      @NonNull ImageButton btnCapture, @NonNull ImageButton btnFlash, @NonNull ImageButton btnLens,
      @NonNull ImageButton btnReject, @NonNull ConstraintLayout cameraControls,
      @NonNull ConstraintLayout confirmationControls, @NonNull ImageView imagePreview,
      @NonNull PreviewView previewView, @NonNull Space spacerConfirmation,
      @NonNull AppCompatTextView tvZoomRatio, @NonNull FrameLayout zoomControls,
      @NonNull AppCompatSeekBar zoomRatio) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCapture = btnCapture;
    this.btnFlash = btnFlash;
    this.btnLens = btnLens;
    this.btnReject = btnReject;
    this.cameraControls = cameraControls;
    this.confirmationControls = confirmationControls;
    this.imagePreview = imagePreview;
    this.previewView = previewView;
    this.tvZoomRatio = tvZoomRatio;
    this.zoomControls = zoomControls;
    this.zoomRatio = zoomRatio;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root and the parent only supplies
    // LayoutParams. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_new_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // A failed lookup breaks to the throw with id holding the id that failed. Reaching the return
    // requires every lookup to succeed.
    missingId: {
      // Button ids use the button_ prefix while the fields use btn, so button_accept fills
      // btnAccept; rename both sides together.
      id = R.id.button_accept;
      ImageButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.button_capture;
      ImageButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.button_flash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.button_lens;
      ImageButton btnLens = ViewBindings.findChildViewById(rootView, id);
      if (btnLens == null) {
        break missingId;
      }

      id = R.id.button_reject;
      ImageButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.camera_controls;
      ConstraintLayout cameraControls = ViewBindings.findChildViewById(rootView, id);
      if (cameraControls == null) {
        break missingId;
      }

      id = R.id.confirmation_controls;
      ConstraintLayout confirmationControls = ViewBindings.findChildViewById(rootView, id);
      if (confirmationControls == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.spacer_confirmation;
      Space spacerConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (spacerConfirmation == null) {
        break missingId;
      }

      id = R.id.tv_zoom_ratio;
      AppCompatTextView tvZoomRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomRatio == null) {
        break missingId;
      }

      // zoom_controls must be a FrameLayout and zoom_ratio an AppCompatSeekBar in the layout, or
      // the assignments in bind throw a ClassCastException.
      id = R.id.zoom_controls;
      FrameLayout zoomControls = ViewBindings.findChildViewById(rootView, id);
      if (zoomControls == null) {
        break missingId;
      }

      id = R.id.zoom_ratio;
      AppCompatSeekBar zoomRatio = ViewBindings.findChildViewById(rootView, id);
      if (zoomRatio == null) {
        break missingId;
      }

      return new NewCameraBinding(rootView, btnAccept, btnCapture, btnFlash, btnLens, btnReject,
          cameraControls, confirmationControls, imagePreview, previewView, spacerConfirmation,
          tvZoomRatio, zoomControls, zoomRatio);
    }
    // Example: with every button present but camera_controls absent, id is R.id.camera_controls
    // here, and its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
