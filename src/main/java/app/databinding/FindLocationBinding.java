/*
 * Inflates the activity_find_location screen, or binds an existing one, and exposes typed
 * references to its toolbar, buttons, coordinate text views, an edit field and four LinearLayout
 * sections. Both inflate overloads delegate to bind, which looks up sixteen child ids in a fixed
 * order and throws on the first one missing, so a returned binding always has every field set. The
 * root doubles as the container view: it is cast rather than looked up, and the same object is
 * passed as both the stored root and the container argument.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class FindLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnInsertManutally;

  /**
   * Bound to the btn_next id but typed as LinearLayout, so the view under that id must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final AppCompatButton btnTryAgain;

  @NonNull
  public final AppCompatEditText editLatLng;

  @NonNull
  public final AppCompatTextView latitude;

  @NonNull
  public final LinearLayout layoutInsertLocation;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutLocationNotFound;

  @NonNull
  public final LinearLayout layoutSearchingLocation;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final AppCompatImageView locationIcon;

  @NonNull
  public final AppCompatTextView longitude;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the same AppCompatButton object as btnInsertManutally. The constructor assigns both
   * fields from one argument and no separate id is looked up, so listeners or state set through
   * either name affect a single view.
   */
  @NonNull
  public final AppCompatButton btnInsertManually;

  private FindLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnInsertManutally, @NonNull LinearLayout btnNext,
      @NonNull AppCompatButton btnTryAgain, @NonNull ConstraintLayout container,
      @NonNull AppCompatEditText editLatLng, @NonNull AppCompatTextView latitude,
      @NonNull LinearLayout layoutInsertLocation, @NonNull LinearLayout layoutLocation,
      @NonNull LinearLayout layoutLocationNotFound, @NonNull LinearLayout layoutSearchingLocation,
      @NonNull AppCompatTextView lblConfirmLocation, @NonNull AppCompatTextView lblTitle,
      @NonNull AppCompatImageView locationIcon, @NonNull AppCompatTextView longitude,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView textInfo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnInsertManutally = btnInsertManutally;
    this.btnNext = btnNext;
    this.btnTryAgain = btnTryAgain;
    this.editLatLng = editLatLng;
    this.latitude = latitude;
    this.layoutInsertLocation = layoutInsertLocation;
    this.layoutLocation = layoutLocation;
    this.layoutLocationNotFound = layoutLocationNotFound;
    this.layoutSearchingLocation = layoutSearchingLocation;
    this.lblTitle = lblTitle;
    this.locationIcon = locationIcon;
    this.longitude = longitude;
    this.toolbar = toolbar;
    this.btnInsertManually = btnInsertManutally;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the inflater returns the layout root, then adds it to parent by
   * hand when requested; parent must be non-null in that case.
   */
  @NonNull
  public static FindLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_find_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindLocationBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so that, after a break, the error names the first missing view.
    // For example, if progressBar is absent, the first thirteen lookups pass and the message ends
    // in id/progressBar.
    int id;
    missingId: {
      id = R.id.btn_insert_manutally;
      AppCompatButton btnInsertManutally = ViewBindings.findChildViewById(rootView, id);
      if (btnInsertManutally == null) {
        break missingId;
      }

      id = R.id.btn_next;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      AppCompatButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      // The root itself serves as the container, so this step never breaks out of the block.
      // Because the cast runs after the first three lookups, a root that is not a ConstraintLayout
      // fails here with ClassCastException, and the later ids are never checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.edit_lat_lng;
      AppCompatEditText editLatLng = ViewBindings.findChildViewById(rootView, id);
      if (editLatLng == null) {
        break missingId;
      }

      id = R.id.latitude;
      AppCompatTextView latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.layout_insert_location;
      LinearLayout layoutInsertLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutInsertLocation == null) {
        break missingId;
      }

      id = R.id.layout_location;
      LinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_location_not_found;
      LinearLayout layoutLocationNotFound = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationNotFound == null) {
        break missingId;
      }

      id = R.id.layout_searching_location;
      LinearLayout layoutSearchingLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchingLocation == null) {
        break missingId;
      }

      id = R.id.lbl_confirm_location;
      AppCompatTextView lblConfirmLocation = ViewBindings.findChildViewById(rootView, id);
      if (lblConfirmLocation == null) {
        break missingId;
      }

      id = R.id.lbl_title;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.location_icon;
      AppCompatImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.longitude;
      AppCompatTextView longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textInfo;
      AppCompatTextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      // R.id.toolbar is searched only under this rootView, so the same id name used in other
      // layouts does not interfere.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This second cast of rootView repeats the earlier one and cannot fail once container has
      // been obtained.
      return new FindLocationBinding((ConstraintLayout) rootView, btnInsertManutally, btnNext,
          btnTryAgain, container, editLatLng, latitude, layoutInsertLocation, layoutLocation,
          layoutLocationNotFound, layoutSearchingLocation, lblConfirmLocation, lblTitle,
          locationIcon, longitude, progressBar, textInfo, toolbar);
    }
    // Converts the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
