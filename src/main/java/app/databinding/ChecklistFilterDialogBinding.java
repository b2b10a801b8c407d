/*
 * Gives typed access to the views of the dialog_checklist_filter layout, whose root is a
 * ScrollView. Either inflate method builds the tree and passes the root to bind. bind checks five
 * ids and returns a holder with the two checkboxes, or throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class ChecklistFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbPreenchidos;

  @NonNull
  public final CheckBox cbSemPreencher;

  /**
   * Only bind calls this, after all five lookups succeeded; filtroContainer and both text views
   * must exist but are not kept as fields.
   */
  private ChecklistFilterDialogBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox cbPreenchidos, @NonNull CheckBox cbSemPreencher,
      @NonNull LinearLayout filtroContainer, @NonNull AppCompatTextView textView6,
      @NonNull AppCompatTextView textViewChecklist) {
    this.rootView = rootView;
    this.cbPreenchidos = cbPreenchidos;
    this.cbSemPreencher = cbSemPreencher;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, addView is called on
    // parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_checklist_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistFilterDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Order matters for the message: a tree missing both cb_sem_preencher and textViewChecklist
    // reports cb_sem_preencher, since it is the second of the five lookups and textViewChecklist
    // is the fifth.
    missingId: {
      id = R.id.cb_preenchidos;
      CheckBox cbPreenchidos = ViewBindings.findChildViewById(rootView, id);
      if (cbPreenchidos == null) {
        break missingId;
      }

      id = R.id.cb_sem_preencher;
      CheckBox cbSemPreencher = ViewBindings.findChildViewById(rootView, id);
      if (cbSemPreencher == null) {
        break missingId;
      }

      id = R.id.filtro_container;
      LinearLayout filtroContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtroContainer == null) {
        break missingId;
      }

      id = R.id.textView6;
      AppCompatTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textViewChecklist;
      AppCompatTextView textViewChecklist = ViewBindings.findChildViewById(rootView, id);
      if (textViewChecklist == null) {
        break missingId;
      }

      // The layout root must be a ScrollView; another root type fails here with
      // ClassCastException.
      return new ChecklistFilterDialogBinding((ScrollView) rootView, cbPreenchidos, cbSemPreencher,
          filtroContainer, textView6, textViewChecklist);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
