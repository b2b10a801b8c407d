/*
 * Binds an already-inflated view tree; there is no inflate method, so the caller supplies the
 * root. bind checks eight ids in a fixed order and builds a holder exposing the root, the
 * clear-all button, three image views, the divider and the viewChassiVideo container. The first id
 * not found ends the lookups and is reported in a NullPointerException.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class ChassiVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonClearAll;

  @NonNull
  public final ImageView imageChassiFirst;

  @NonNull
  public final ImageView imageChassiSecond;

  @NonNull
  public final ImageView imageChassiVideo;

  @NonNull
  public final View topDividerChassi;

  @NonNull
  public final RelativeLayout viewChassiVideo;

  /**
   * Only bind calls this, once all eight lookups have returned views, so every stored field is
   * non-null.
   */
  private ChassiVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonClearAll, @NonNull ImageView imageChassiFirst,
      @NonNull ImageView imageChassiSecond, @NonNull ImageView imageChassiVideo,
      @NonNull AppCompatTextView labelChassiRead, @NonNull LinearLayout linearLayout2,
      @NonNull View topDividerChassi, @NonNull RelativeLayout viewChassiVideo) {
    this.rootView = rootView;
    this.buttonClearAll = buttonClearAll;
    this.imageChassiFirst = imageChassiFirst;
    this.imageChassiSecond = imageChassiSecond;
    this.imageChassiVideo = imageChassiVideo;
    this.topDividerChassi = topDividerChassi;
    this.viewChassiVideo = viewChassiVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChassiVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Lookups stop at the first failure, so only one missing id is ever reported: if
    // image_chassi_second and view_chassi_video are both absent, the message names
    // image_chassi_second because it is checked fourth, ahead of view_chassi_video at eighth.
    missingId: {
      id = R.id.button_clear_all;
      Button buttonClearAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonClearAll == null) {
        break missingId;
      }

      id = R.id.image_chassi_first;
      ImageView imageChassiFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageChassiFirst == null) {
        break missingId;
      }

      id = R.id.image_chassi_second;
      ImageView imageChassiSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageChassiSecond == null) {
        break missingId;
      }

      id = R.id.image_chassi_video;
      ImageView imageChassiVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageChassiVideo == null) {
        break missingId;
      }

      // This label and linearLayout2 must be present for bind to succeed, even though the holder
      // exposes no field for them; callers reach them only by id on the root.
      id = R.id.label_chassi_read;
      AppCompatTextView labelChassiRead = ViewBindings.findChildViewById(rootView, id);
      if (labelChassiRead == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.top_divider_chassi;
      View topDividerChassi = ViewBindings.findChildViewById(rootView, id);
      if (topDividerChassi == null) {
        break missingId;
      }

      id = R.id.view_chassi_video;
      RelativeLayout viewChassiVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewChassiVideo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ChassiVideoBinding((ConstraintLayout) rootView, buttonClearAll, imageChassiFirst,
          imageChassiSecond, imageChassiVideo, labelChassiRead, linearLayout2, topDividerChassi,
          viewChassiVideo);
    }
    // Reached only through a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
