/*
 * Wraps a view tree whose root is a ConstraintLayout and exposes its start button and top divider.
 * bind finds five child views before it builds an instance, so every stored field is non-null.
 * Three text views are checked but not kept. There is no inflate method here, so callers inflate
 * the layout themselves and pass its root view to bind.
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

public final class ChassiReadBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final View topDividerChassi;

  /**
   * The three AppCompatTextView arguments are accepted only so that bind can require them. None of
   * them is stored, so the binding exposes two of the five checked children.
   */
  private ChassiReadBinding2(@NonNull ConstraintLayout rootView, @NonNull Button buttonStart,
      @NonNull AppCompatTextView labelChassiRead,
      @NonNull AppCompatTextView labelInstructions,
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
  public static ChassiReadBinding2 bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported below.
    int id;
    // A break out of this labelled block leaves id set to the resource id of the lookup that
    // failed. The code after the block turns that id into the error message, so each id must be
    // assigned before its lookup.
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

      // The root is cast only after every lookup succeeds. A root of another class therefore fails
      // here with ClassCastException, not with the missing-view error.
      return new ChassiReadBinding2((ConstraintLayout) rootView, buttonStart, labelChassiRead,
          labelInstructions, labelInstructionsText, topDividerChassi);
    }
    // getResourceName gives the full "package:type/entry" name of the failed id, so the exception
    // names the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
