/*
 * Binds the screen laid out by R.layout.activity_new_chassi_capture, whose root is a FrameLayout.
 * inflate builds the tree and passes the root to bind. bind finds the camera preview, the capture,
 * flash and back buttons, the two border views, the chassi_box view, the control container and two
 * text views. Each lookup must succeed before the next one runs, and the first missing view ends
 * the search with its resource name in the exception. Every view found is kept in a public final
 * field, and getRoot returns the FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class ActivityNewChassiCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * borderBottom, borderTop and chassiBox are typed as plain View, so callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View borderBottom;

  @NonNull
  public final View borderTop;

  @NonNull
  public final ImageButton btnCapture;

  @NonNull
  public final ImageButton btnFlash;

  @NonNull
  public final AppCompatImageButton buttonBack;

  @NonNull
  public final ConstraintLayout cameraControls;

  @NonNull
  public final View chassiBox;

  /**
   * CameraX PreviewView. The binding holds the view only and attaches no camera to it.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AppCompatTextView txtTimer;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Stores each found view unchanged. The argument order matches the order of the lookups in bind.
   */
  private ActivityNewChassiCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull View borderBottom, @NonNull View borderTop, @NonNull ImageButton btnCapture,
      @NonNull ImageButton btnFlash, @NonNull AppCompatImageButton buttonBack,
      @NonNull ConstraintLayout cameraControls, @NonNull View chassiBox,
      @NonNull PreviewView previewView, @NonNull AppCompatTextView txtTimer,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.borderBottom = borderBottom;
    this.borderTop = borderTop;
    this.btnCapture = btnCapture;
    this.btnFlash = btnFlash;
    this.buttonBack = buttonBack;
    this.cameraControls = cameraControls;
    this.chassiBox = chassiBox;
    this.previewView = previewView;
    this.txtTimer = txtTimer;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot() somewhere
   * itself.
   */
  @NonNull
  public static ActivityNewChassiCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewChassiCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's FrameLayout rather than the
    // parent. parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_new_chassi_capture, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow a fixed order, from border_bottom to txt_title. When several views are missing,
   * only the first in that order is reported.
   */
  @NonNull
  public static ActivityNewChassiCaptureBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.border_bottom;
      View borderBottom = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom == null) {
        break missingId;
      }

      id = R.id.border_top;
      View borderTop = ViewBindings.findChildViewById(rootView, id);
      if (borderTop == null) {
        break missingId;
      }

      id = R.id.btn_capture;
      ImageButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.button_back;
      AppCompatImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.camera_controls;
      ConstraintLayout cameraControls = ViewBindings.findChildViewById(rootView, id);
      if (cameraControls == null) {
        break missingId;
      }

      id = R.id.chassi_box;
      View chassiBox = ViewBindings.findChildViewById(rootView, id);
      if (chassiBox == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.txt_timer;
      AppCompatTextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a FrameLayout.
      return new ActivityNewChassiCaptureBinding((FrameLayout) rootView, borderBottom, borderTop,
          btnCapture, btnFlash, buttonBack, cameraControls, chassiBox, previewView, txtTimer,
          txtTitle);
    }
    // id still holds the id that failed, because each lookup assigns it just before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
