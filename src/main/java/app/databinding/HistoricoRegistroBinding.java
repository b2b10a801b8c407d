/*
 * Wraps activity_historico_registro and exposes its toolbar and its included content layout, which
 * is itself wrapped as a HistoryListBinding. inflate creates the view and hands it to bind. bind
 * checks the children in order, toolbar then content, and builds the instance only when both are
 * found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding for activity_historico_registro, rooted at a LinearLayout.
 */
public final class HistoricoRegistroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final HistoryListBinding content;

  private HistoricoRegistroBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull HistoryListBinding content) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoricoRegistroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoricoRegistroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the new root. The addView below attaches it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_historico_registro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoricoRegistroBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Toolbar is checked first, so when both children are missing the message names toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // The content view found here is passed to HistoryListBinding.bind, and its result, not the
      // raw view, becomes the content field.
      HistoryListBinding content = HistoryListBinding.bind(contentView);

      return new HistoricoRegistroBinding((LinearLayout) rootView, toolbar, content);
    }
    // id still holds the lookup that failed, so the message names that child's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
