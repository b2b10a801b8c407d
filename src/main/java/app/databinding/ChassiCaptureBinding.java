/*
 * Binds the nine children of a capture screen layout to final fields: a texture view, top and
 * bottom bars, a box view, two text views and three image buttons. inflate creates and optionally
 * attaches the tree, then bind resolves each id in field order. bind throws a NullPointerException
 * naming the first absent one, so no field is ever null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.chassicapture.util.AutoFitTextureView;

/**
 * Binding for activity_chassi_capture, rooted at a FrameLayout.
 */
public final class ChassiCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind casts the found view to AutoFitTextureView, so a view of another class with this id fails
   * that cast.
   */
  @NonNull
  public final AutoFitTextureView texture;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final LinearLayout bottom;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View chassiBox;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonRecord;

  @NonNull
  public final ImageButton buttonFlash;

  /**
   * Private; bind is the only caller and passes the views in field order.
   */
  private ChassiCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull AutoFitTextureView texture,
      @NonNull LinearLayout top,
      @NonNull LinearLayout bottom,
      @NonNull View chassiBox,
      @NonNull TextView txtTitle,
      @NonNull TextView textTimer,
      @NonNull ImageButton buttonBack,
      @NonNull ImageButton buttonRecord,
      @NonNull ImageButton buttonFlash) {
    this.rootView = rootView;
    this.texture = texture;
    this.top = top;
    this.bottom = bottom;
    this.chassiBox = chassiBox;
    this.txtTitle = txtTitle;
    this.textTimer = textTimer;
    this.buttonBack = buttonBack;
    this.buttonRecord = buttonRecord;
    this.buttonFlash = buttonFlash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChassiCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ChassiCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when parent is given; parent only shapes layout params, and addView
    // below attaches on request.
    View root = inflater.inflate(R.layout.activity_chassi_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChassiCaptureBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Runs nine lookups in this order: texture, top, bottom, chassi_box, txt_title, text_timer,
    // button_back, button_record, button_flash. If both top and button_flash are missing, the
    // error names top.
    missingId: {
      id = R.id.texture;
      // findChildViewById searches rootView's children and their descendants, so the root itself
      // never counts as a match.
      AutoFitTextureView texture = ViewBindings.findChildViewById(rootView, id);
      if (texture == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.chassi_box;
      // Because the target is a plain View, this lookup fails only on absence, never on the type
      // of the view found.
      View chassiBox = ViewBindings.findChildViewById(rootView, id);
      if (chassiBox == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.text_timer;
      TextView textTimer = ViewBindings.findChildViewById(rootView, id);
      if (textTimer == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_record;
      ImageButton buttonRecord = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecord == null) {
        break missingId;
      }

      id = R.id.button_flash;
      ImageButton buttonFlash = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlash == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all nine views were
      // found.
      return new ChassiCaptureBinding((FrameLayout) rootView, texture, top, bottom, chassiBox, txtTitle, textTimer, buttonBack, buttonRecord, buttonFlash);
    }
    // id still holds the failing lookup's value; getResourceName gives its package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
