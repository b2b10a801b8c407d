/*
 * Gives typed access to the views of one checklist row. inflate builds the row_checklist_item
 * layout, attaches it to a parent only if asked, and passes its root to bind. bind finds the name,
 * filled-count and required-marker texts and the valid and invalid icons under that root. It
 * returns a binding that holds all five views plus the LinearLayout root, or it throws naming the
 * first id it could not find, so a caller never gets a partly filled binding. bind can also be
 * called on its own for a view inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding for row_checklist_item, rooted at a LinearLayout.
 */
public final class ChecklistItemBinding implements ViewBinding {
  /**
   * Returned by getRoot, and held as a LinearLayout because bind casts the root view to that type
   * before building the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView checklistName;

  @NonNull
  public final AppCompatTextView filledCount;

  @NonNull
  public final AppCompatTextView requiredIndicator;

  @NonNull
  public final ImageView validIndicator;

  /**
   * validIndicator and invalidIndicator are separate ids, each required, so both icons exist in
   * every bound row.
   */
  @NonNull
  public final ImageView invalidIndicator;

  private ChecklistItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView checklistName,
      @NonNull AppCompatTextView filledCount,
      @NonNull AppCompatTextView requiredIndicator,
      @NonNull ImageView validIndicator,
      @NonNull ImageView invalidIndicator) {
    this.rootView = rootView;
    this.checklistName = checklistName;
    this.filledCount = filledCount;
    this.requiredIndicator = requiredIndicator;
    this.validIndicator = validIndicator;
    this.invalidIndicator = invalidIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root gets no layout params built by a
    // parent.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself rather than parent.
    // Attaching is done by hand below, so bind receives the row root in both cases.
    View root = inflater.inflate(R.layout.row_checklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.checklist_name;
      AppCompatTextView checklistName = ViewBindings.findChildViewById(rootView, id);
      if (checklistName == null) {
        break missingId;
      }

      id = R.id.filled_count;
      AppCompatTextView filledCount = ViewBindings.findChildViewById(rootView, id);
      if (filledCount == null) {
        break missingId;
      }

      id = R.id.required_indicator;
      AppCompatTextView requiredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (requiredIndicator == null) {
        break missingId;
      }

      id = R.id.valid_indicator;
      ImageView validIndicator = ViewBindings.findChildViewById(rootView, id);
      if (validIndicator == null) {
        break missingId;
      }

      id = R.id.invalid_indicator;
      ImageView invalidIndicator = ViewBindings.findChildViewById(rootView, id);
      if (invalidIndicator == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new ChecklistItemBinding((LinearLayout) rootView, checklistName, filledCount, requiredIndicator, validIndicator, invalidIndicator);
    }
    // id still holds the failed lookup. For example, if only filled_count is absent, the first
    // lookup passes and the message names filled_count, not checklist_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
