/*
 * Wraps fragment_first_tutorial, which has no required children, so the binding holds only its
 * root. inflate creates the view and hands it to bind, which builds the instance without any child
 * lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding for fragment_first_tutorial, rooted at a LinearLayout.
 */
public final class FirstFragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FirstFragmentTutorialBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstFragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstFragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, comes back for binding. addView
    // attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_first_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstFragmentTutorialBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is that a view was given. A root that is not a
    // LinearLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FirstFragmentTutorialBinding((LinearLayout) rootView);
  }
}
