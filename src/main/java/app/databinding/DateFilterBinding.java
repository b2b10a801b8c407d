/*
 * Gives typed access to the views of the activity_date_filter layout. Either inflate method builds
 * the tree and passes its root to bind. bind checks eleven ids in a fixed order; if all are found
 * it returns a holder exposing two date fields, the visited radio group and its two buttons, the
 * spinner, the toolbar and two other views, and otherwise throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class DateFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etDataEnd;

  @NonNull
  public final EditText etDataStart;

  @NonNull
  public final LinearLayout llSelecionar;

  /**
   * bind looks up this group and rb_not_visited and rb_visited separately, so removing or renaming
   * either button id in the layout fails binding even when the group itself remains.
   */
  @NonNull
  public final RadioGroup radiogroupVisited;

  @NonNull
  public final AppCompatRadioButton rbNotVisited;

  @NonNull
  public final AppCompatRadioButton rbVisited;

  @NonNull
  public final Spinner spinnerData;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvAnd;

  /**
   * Only bind calls this, after all eleven lookups succeeded; lblSelecionar and llData must be
   * present in the tree but are not kept as fields.
   */
  private DateFilterBinding(@NonNull RelativeLayout rootView, @NonNull EditText etDataEnd,
      @NonNull EditText etDataStart, @NonNull AppCompatTextView lblSelecionar,
      @NonNull LinearLayout llData, @NonNull LinearLayout llSelecionar,
      @NonNull RadioGroup radiogroupVisited, @NonNull AppCompatRadioButton rbNotVisited,
      @NonNull AppCompatRadioButton rbVisited, @NonNull Spinner spinnerData,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvAnd) {
    this.rootView = rootView;
    this.etDataEnd = etDataEnd;
    this.etDataStart = etDataStart;
    this.llSelecionar = llSelecionar;
    this.radiogroupVisited = radiogroupVisited;
    this.rbNotVisited = rbNotVisited;
    this.rbVisited = rbVisited;
    this.spinnerData = spinnerData;
    this.toolbar = toolbar;
    this.tvAnd = tvAnd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; with attachToParent true, addView is called on
    // parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_date_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    // Lookups run in the order written here, not layout order: if both tv_and and et_data_start
    // were missing, et_data_start, the second lookup, would be reported and tv_and, the eleventh,
    // never reached.
    missingId: {
      id = R.id.et_data_end;
      EditText etDataEnd = ViewBindings.findChildViewById(rootView, id);
      if (etDataEnd == null) {
        break missingId;
      }

      id = R.id.et_data_start;
      EditText etDataStart = ViewBindings.findChildViewById(rootView, id);
      if (etDataStart == null) {
        break missingId;
      }

      id = R.id.lbl_selecionar;
      AppCompatTextView lblSelecionar = ViewBindings.findChildViewById(rootView, id);
      if (lblSelecionar == null) {
        break missingId;
      }

      id = R.id.ll_data;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.ll_selecionar;
      LinearLayout llSelecionar = ViewBindings.findChildViewById(rootView, id);
      if (llSelecionar == null) {
        break missingId;
      }

      id = R.id.radiogroup_visited;
      RadioGroup radiogroupVisited = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupVisited == null) {
        break missingId;
      }

      id = R.id.rb_not_visited;
      AppCompatRadioButton rbNotVisited = ViewBindings.findChildViewById(rootView, id);
      if (rbNotVisited == null) {
        break missingId;
      }

      id = R.id.rb_visited;
      AppCompatRadioButton rbVisited = ViewBindings.findChildViewById(rootView, id);
      if (rbVisited == null) {
        break missingId;
      }

      id = R.id.spinner_data;
      Spinner spinnerData = ViewBindings.findChildViewById(rootView, id);
      if (spinnerData == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_and;
      AppCompatTextView tvAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnd == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout or this cast throws ClassCastException.
      return new DateFilterBinding((RelativeLayout) rootView, etDataEnd, etDataStart, lblSelecionar,
          llData, llSelecionar, radiogroupVisited, rbNotVisited, rbVisited, spinnerData, toolbar,
          tvAnd);
    }
    // Reached only through a break; id still holds the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
