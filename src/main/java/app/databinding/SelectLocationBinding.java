/*
 * Holds typed references to the toolbar, its progress bar, a Mapbox MapView and the
 * linearFinalizar container from activity_select_location. Instances come from bind, either
 * directly or after one of the inflate overloads inflates the layout. bind checks the four ids in
 * order and throws a NullPointerException naming the first missing one, so a partly built binding
 * is never returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Binding for activity_select_location, rooted at a RelativeLayout.
 */
public final class SelectLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar toolbarProgressBar;

  /**
   * This class only stores the MapView; it calls none of its lifecycle methods.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout linearFinalizar;

  private SelectLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull ProgressBar toolbarProgressBar,
      @NonNull MapView mapView,
      @NonNull LinearLayout linearFinalizar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarProgressBar = toolbarProgressBar;
    this.mapView = mapView;
    this.linearFinalizar = linearFinalizar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ XML attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static SelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; attaching manually with addView keeps
    // bind receiving that root rather than parent.
    View root = inflater.inflate(R.layout.activity_select_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLocationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_progress_bar;
      ProgressBar toolbarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProgressBar == null) {
        break missingId;
      }

      id = R.id.map_view;
      // Fails unless a view with map_view exists under rootView; a view of another class under
      // that id makes this assignment throw ClassCastException.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.linear_finalizar;
      LinearLayout linearFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (linearFinalizar == null) {
        break missingId;
      }

      return new SelectLocationBinding((RelativeLayout) rootView, toolbar, toolbarProgressBar, mapView, linearFinalizar);
    }
    // Builds the message from the resource name of id; e.g. if only linear_finalizar is absent,
    // the first three checks pass and it is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
