/*
 * Binds an already-inflated view tree: there is no inflate method, so the caller inflates or
 * supplies the root. bind checks five ids in order and returns a holder exposing the root,
 * buttonStart and topDividerChassi, or throws with the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class ChassiInstructionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final View topDividerChassi;

  /**
   * Only bind calls this, after every lookup succeeded, so the stored button and divider are never
   * null.
   */
  private ChassiInstructionsBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonStart,
      @NonNull AppCompatTextView labelChassiRead, @NonNull AppCompatTextView labelInstructions,
      @NonNull AppCompatTextView labelInstructionsText, @NonNull View topDividerChassi) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.topDividerChassi = topDividerChassi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChassiInstructionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // All five ids must exist, the three label views included, or bind throws; for example, a tree
    // lacking only label_instructions gets through the first two lookups and stops on the third
    // with that id.
    missingId: {
      id = R.id.button_start;
      Button buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.label_chassi_read;
      AppCompatTextView labelChassiRead = ViewBindings.findChildViewById(rootView, id);
      if (labelChassiRead == null) {
        break missingId;
      }

      id = R.id.label_instructions;
      AppCompatTextView labelInstructions = ViewBindings.findChildViewById(rootView, id);
      if (labelInstructions == null) {
        break missingId;
      }

      id = R.id.label_instructions_text;
      AppCompatTextView labelInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (labelInstructionsText == null) {
        break missingId;
      }

      id = R.id.top_divider_chassi;
      View topDividerChassi = ViewBindings.findChildViewById(rootView, id);
      if (topDividerChassi == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails with ClassCastException
      // after all lookups succeed.
      return new ChassiInstructionsBinding((ConstraintLayout) rootView, buttonStart,
          labelChassiRead, labelInstructions, labelInstructionsText, topDividerChassi);
    }
    // Reached only through a break, with id still set to the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
