/*
 * Binds a tutorial layout's pager, dot container, checkbox and two buttons to final fields.
 * inflate creates the tree, attaches it only on request, and passes it to bind. bind looks up the
 * five ids in field order and throws, naming the first that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calnerio.checkmob.R;

/**
 * Binding for activity_chassi_tutorial, rooted at a RelativeLayout.
 */
public final class ChassiTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout dotsLayout;

  /**
   * bind requires a CheckBox under this id; a view of another class fails the cast at lookup.
   */
  @NonNull
  public final CheckBox dontShowCheckBox;

  @NonNull
  public final Button startButton;

  @NonNull
  public final Button nextButton;

  /**
   * Only bind constructs this, after all five lookups succeeded.
   */
  private ChassiTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager viewPager,
      @NonNull LinearLayout dotsLayout,
      @NonNull CheckBox dontShowCheckBox,
      @NonNull Button startButton,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.dotsLayout = dotsLayout;
    this.dontShowCheckBox = dontShowCheckBox;
    this.startButton = startButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChassiTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation. The root is added to it only when
   * attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static ChassiTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is the separate addView
    // step.
    View root = inflater.inflate(R.layout.activity_chassi_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChassiTutorialBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // The order is view_pager, dots_layout, dont_show_check_box, start_button, next_button; with
    // dots_layout and next_button both missing, the message names dots_layout.
    missingId: {
      id = R.id.view_pager;
      // The ViewPager is the androidx one; a view of another class with this id fails the cast on
      // assignment.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dots_layout;
      LinearLayout dotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.dont_show_check_box;
      CheckBox dontShowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dontShowCheckBox == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ChassiTutorialBinding((RelativeLayout) rootView, viewPager, dotsLayout, dontShowCheckBox, startButton, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the value of the lookup that failed, and getResourceName turns it into
    // package:type/entry form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
