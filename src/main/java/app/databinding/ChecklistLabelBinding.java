/*
 * Wraps an already inflated card view and its one required text child, exposing each under two
 * field names. bind casts the given root to CardView, finds the text view by id, and throws a
 * NullPointerException naming the id if it is absent.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class ChecklistLabelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final AppCompatTextView lblAddMaisChecklist;

  @NonNull
  public final CardView addChecklistButton;

  @NonNull
  public final AppCompatTextView addChecklistText;

  /**
   * addChecklistButton and addChecklistText are the same objects as card and lblAddMaisChecklist,
   * so a change made through either name shows through the other.
   */
  private ChecklistLabelBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull AppCompatTextView lblAddMaisChecklist) {
    this.rootView = rootView;
    this.card = card;
    this.lblAddMaisChecklist = lblAddMaisChecklist;
    this.addChecklistButton = card;
    this.addChecklistText = lblAddMaisChecklist;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistLabelBinding bind(@NonNull View rootView) {
    // The root itself serves as the card, so rootView, card and addChecklistButton all point to
    // one view; a root that is not a CardView throws ClassCastException.
    CardView card = (CardView) rootView;

    View lblAddMaisChecklist = ViewBindings.findChildViewById(rootView, R.id.lbl_add_mais_checklist);
    if (lblAddMaisChecklist == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.lbl_add_mais_checklist)
      ));
    }
    AppCompatTextView lblAddMaisChecklist_ = (AppCompatTextView) lblAddMaisChecklist;

    return new ChecklistLabelBinding(card, card, lblAddMaisChecklist_);
  }
}
