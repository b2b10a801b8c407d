/*
 * Wraps the fragment_tutorial_layout view tree and exposes only its root LinearLayout, as no child
 * view is bound. The inflate overloads inflate the layout unattached, add it to the parent when
 * asked, and hand it to bind, which checks the root for null, casts it and wraps it.
 */
package databinding;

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
 * Binding for fragment_tutorial_layout, rooted at a LinearLayout.
 */
public final class TutorialLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TutorialLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but attached only below; attachToParent true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tutorial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // With no children to look up, bind can fail only on a null root or a root that is not a
    // LinearLayout.
    return new TutorialLayoutBinding((LinearLayout) rootView);
  }
}
