/*
 * Binds the activity_checkin_monitor layout to typed fields for its loading and success panels,
 * status icon and text, and retry and share buttons. inflate builds the view tree detached, adds
 * it to the parent only when asked, then hands it to bind. bind looks up each child by id and
 * throws as soon as one is absent. The binding keeps the views found at bind time, and getRoot
 * returns the top RelativeLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding for activity_checkin_monitor, rooted at a RelativeLayout.
 */
public final class ActivityCheckinMonitorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final AppCompatButton shareButton;

  private ActivityCheckinMonitorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout loadingLayout,
      @NonNull LinearLayout successLayout,
      @NonNull ImageView statusIcon,
      @NonNull AppCompatTextView statusText,
      @NonNull AppCompatButton retryButton,
      @NonNull AppCompatButton shareButton) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.successLayout = successLayout;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.retryButton = retryButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes are dropped and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ActivityCheckinMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root and not parent;
    // otherwise bind would receive and cast the parent.
    View root = inflater.inflate(R.layout.activity_checkin_monitor, parent, false);
    if (attachToParent) {
      // The root keeps the layout params that parent generated for it during inflation, so addView
      // uses them unchanged.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinMonitorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.success_layout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.retry_button;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      AppCompatButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires that the view handed to bind
      // is the layout's RelativeLayout root, and any other root type throws ClassCastException.
      return new ActivityCheckinMonitorBinding((RelativeLayout) rootView, loadingLayout, successLayout, statusIcon, statusText, retryButton, shareButton);
    }
    // id holds the first lookup that returned null. For example, if both layouts were found but
    // not the icon, it is R.id.status_icon, and getResourceName turns it into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
