/*
 * Binds an evidence entry whose root is a ConstraintLayout. It exposes a date edit field, a
 * clear-date image button, a rounded-corner image, an instruction text and a divider. bind
 * requires seven children and builds the binding only when all are present; it throws naming the
 * first one missing in lookup order. There is no inflate method, so the caller supplies an already
 * inflated root.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;

public final class EvidenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText evidenceDateEdit;

  @NonNull
  public final AppCompatImageButton clearDateButton;

  @NonNull
  public final RoundRectCornerImageView evidenceImage;

  @NonNull
  public final AppCompatTextView evidenceInstruction;

  @NonNull
  public final View topDivider;

  /**
   * evidenceLabel and evidenceLinear must exist for bind to succeed, but they are dropped here.
   * Code that needs them has to look them up again from getRoot().
   */
  private EvidenceBinding(@NonNull ConstraintLayout rootView, @NonNull EditText evidenceDateEdit,
      @NonNull AppCompatImageButton clearDateButton,
      @NonNull RoundRectCornerImageView evidenceImage,
      @NonNull AppCompatTextView evidenceLabel, @NonNull AppCompatTextView evidenceInstruction,
      @NonNull LinearLayout evidenceLinear, @NonNull View topDivider) {
    this.rootView = rootView;
    this.evidenceDateEdit = evidenceDateEdit;
    this.clearDateButton = clearDateButton;
    this.evidenceImage = evidenceImage;
    this.evidenceInstruction = evidenceInstruction;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvidenceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in order; the first one missing is reported below.
    int id;
    // Lookups run in the order the ids are listed. For example, if both image_evidence and
    // linear_evidence are absent, the message names image_evidence, because the block is left at
    // the first failure.
    missingId: {
      // Field names differ from the resource ids (edt_evidence_date becomes evidenceDateEdit,
      // ib_clear_evidence_date becomes clearDateButton), so renaming an id in the layout means
      // updating these lines, not the fields.
      id = R.id.edt_evidence_date;
      EditText evidenceDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (evidenceDateEdit == null) {
        break missingId;
      }

      id = R.id.ib_clear_evidence_date;
      AppCompatImageButton clearDateButton = ViewBindings.findChildViewById(rootView, id);
      if (clearDateButton == null) {
        break missingId;
      }

      id = R.id.image_evidence;
      RoundRectCornerImageView evidenceImage = ViewBindings.findChildViewById(rootView, id);
      if (evidenceImage == null) {
        break missingId;
      }

      id = R.id.label_evidence;
      AppCompatTextView evidenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (evidenceLabel == null) {
        break missingId;
      }

      id = R.id.label_evidence_instruction;
      AppCompatTextView evidenceInstruction = ViewBindings.findChildViewById(rootView, id);
      if (evidenceInstruction == null) {
        break missingId;
      }

      id = R.id.linear_evidence;
      LinearLayout evidenceLinear = ViewBindings.findChildViewById(rootView, id);
      if (evidenceLinear == null) {
        break missingId;
      }

      id = R.id.top_divider_evidence;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only check on the root's class. It happens after all
      // seven lookups, so a wrong root type shows up as ClassCastException.
      return new EvidenceBinding((ConstraintLayout) rootView, evidenceDateEdit, clearDateButton,
          evidenceImage, evidenceLabel, evidenceInstruction, evidenceLinear, topDivider);
    }
    // Reached only through a break. id still holds the failed lookup's resource id, and that id
    // becomes the readable name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
