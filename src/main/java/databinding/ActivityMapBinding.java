/*
 * Binds the activity_map layout, whose root is a DrawerLayout, to its toolbar, progress bar and
 * map view. inflate produces the detached view tree and optionally attaches it. bind then checks
 * the three required children in order and either builds the binding or throws naming the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Binding for activity_map, rooted at a DrawerLayout.
 */
public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MapView mapView;

  private ActivityMapBinding(@NonNull DrawerLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull ProgressBar progressBar,
      @NonNull MapView mapView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-derived layout params, while
    // inflate still returns the DrawerLayout itself for bind to cast.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this dereference throws before any binding
      // is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Only a view whose toolbar, progress bar and map view were all found gets here. A root that
      // is not a DrawerLayout fails this cast with ClassCastException.
      return new ActivityMapBinding((DrawerLayout) rootView, toolbar, progressBar, mapView);
    }
    // Because id is reassigned just before each lookup, it names exactly the child that failed. A
    // missing map view alone reports map_view, even though toolbar and progress bar were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
