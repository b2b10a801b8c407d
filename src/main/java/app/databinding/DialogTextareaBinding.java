/*
 * Exposes the EditText and two AppCompatTextViews of the dialog_textarea layout as final fields
 * over a LinearLayout root. Both inflate overloads inflate the layout and delegate to bind, which
 * resolves the children in a fixed order and stops at the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class DialogTextareaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final AppCompatTextView textView5;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogTextareaBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull AppCompatTextView textView5, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.editText = editText;
    this.textView5 = textView5;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogTextareaBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order is editText, textView5, tv_title; if textView5 and tv_title are both missing,
      // the exception names only textView5 because the first break skips the later lookups.
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textView5;
      AppCompatTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogTextareaBinding((LinearLayout) rootView, editText, textView5, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogTextareaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the inflated root is left unplaced; the caller decides
    // where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_textarea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
