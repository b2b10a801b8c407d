/*
 * Binds the calculator screen's view tree built from R.layout.activity_calculator. inflate creates
 * the tree and hands its root to bind. bind looks up each required child by id in a fixed order
 * and builds the binding only when every lookup succeeds. The first view it cannot find stops the
 * search, and its id is turned into a readable resource name for the thrown exception. The binding
 * keeps the RelativeLayout root, the expression field and the toolbar, and exposes the toolbar
 * under two field names.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class ActivityCalculatorBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts it to RelativeLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText expression;

  @NonNull
  public final Toolbar toolbarCalc;

  /**
   * Holds the same Toolbar object as toolbarCalc. Both names reach one widget, so changes made
   * through either show on the same view.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives every view bind found, in bind's lookup order. It stores the root, the expression
   * field and the toolbar_calc view, the last one under both toolbar names.
   */
  private ActivityCalculatorBinding(@NonNull RelativeLayout rootView, @NonNull Button add,
      @NonNull Button bracketClose, @NonNull Button bracketOpen, @NonNull Button clr,
      @NonNull Button decimalPoint, @NonNull ImageButton del, @NonNull Button digit0,
      @NonNull Button digit1, @NonNull Button digit2, @NonNull Button digit3, @NonNull Button digit4,
      @NonNull Button digit5, @NonNull Button digit6, @NonNull Button digit7, @NonNull Button digit8,
      @NonNull Button digit9, @NonNull Button divide, @NonNull EditText expression,
      @NonNull LinearLayout layoutCalc, @NonNull Button multiply, @NonNull Button result,
      @NonNull ScrollView scrollView, @NonNull Button subtract, @NonNull Toolbar toolbarCalc) {
    this.rootView = rootView;
    this.expression = expression;
    this.toolbarCalc = toolbarCalc;
    this.toolbar = toolbarCalc;
  }

  /**
   * Returns the root passed to bind: either the tree inflate just created or a tree the caller
   * bound directly.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no layout params from a container and is
   * attached nowhere. The caller must add getRoot() to a window or container itself.
   */
  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is always false. The inflater therefore uses parent
    // only to build layout params from the root's layout attributes. Attaching is done by hand
    // below, so bind receives the layout's own root rather than the parent that an attaching
    // inflate would return.
    View root = inflater.inflate(R.layout.activity_calculator, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so a parent
    // is required whenever the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, not only one made by inflate. For example, if
   * digit_5 is absent, id still holds R.id.digit_5 when the break runs. The views after it are
   * never searched, and the exception names digit_5.
   */
  @NonNull
  public static ActivityCalculatorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bracket_close;
      Button bracketClose = ViewBindings.findChildViewById(rootView, id);
      if (bracketClose == null) {
        break missingId;
      }

      id = R.id.bracket_open;
      Button bracketOpen = ViewBindings.findChildViewById(rootView, id);
      if (bracketOpen == null) {
        break missingId;
      }

      id = R.id.clr;
      Button clr = ViewBindings.findChildViewById(rootView, id);
      if (clr == null) {
        break missingId;
      }

      id = R.id.decimal_point;
      Button decimalPoint = ViewBindings.findChildViewById(rootView, id);
      if (decimalPoint == null) {
        break missingId;
      }

      id = R.id.del;
      ImageButton del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.digit_0;
      Button digit0 = ViewBindings.findChildViewById(rootView, id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit_1;
      Button digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit_2;
      Button digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit_3;
      Button digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit_4;
      Button digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit_5;
      Button digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit_6;
      Button digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digit_7;
      Button digit7 = ViewBindings.findChildViewById(rootView, id);
      if (digit7 == null) {
        break missingId;
      }

      id = R.id.digit_8;
      Button digit8 = ViewBindings.findChildViewById(rootView, id);
      if (digit8 == null) {
        break missingId;
      }

      id = R.id.digit_9;
      Button digit9 = ViewBindings.findChildViewById(rootView, id);
      if (digit9 == null) {
        break missingId;
      }

      id = R.id.divide;
      Button divide = ViewBindings.findChildViewById(rootView, id);
      if (divide == null) {
        break missingId;
      }

      // The EditText found here becomes the binding's expression field.
      id = R.id.expression;
      EditText expression = ViewBindings.findChildViewById(rootView, id);
      if (expression == null) {
        break missingId;
      }

      id = R.id.layout_calc;
      LinearLayout layoutCalc = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalc == null) {
        break missingId;
      }

      id = R.id.multiply;
      Button multiply = ViewBindings.findChildViewById(rootView, id);
      if (multiply == null) {
        break missingId;
      }

      id = R.id.result;
      Button result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subtract;
      Button subtract = ViewBindings.findChildViewById(rootView, id);
      if (subtract == null) {
        break missingId;
      }

      id = R.id.toolbar_calc;
      Toolbar toolbarCalc = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCalc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // every child view was found.
      return new ActivityCalculatorBinding((RelativeLayout) rootView, add, bracketClose,
          bracketOpen, clr, decimalPoint, del, digit0, digit1, digit2, digit3, digit4, digit5,
          digit6, digit7, digit8, digit9, divide, expression, layoutCalc, multiply, result,
          scrollView, subtract, toolbarCalc);
    }
    // Reached only through a break, so id is the first id in lookup order that had no view.
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces any partial result, so callers of bind and inflate never receive a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
