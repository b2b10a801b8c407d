/*
 * Inflates the dialog_debug_panel layout, or binds an existing view, and exposes its single
 * EditText. Both inflate overloads end in bind, which checks for the one required child and then
 * casts the root to LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class DebugPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etMultiplicador;

    private DebugPanelBinding(@NonNull LinearLayout rootView, @NonNull EditText etMultiplicador) {
        this.rootView = rootView;
        this.etMultiplicador = etMultiplicador;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment, so no layout params from a parent
     * are applied to the root.
     */
    @NonNull
    public static DebugPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DebugPanelBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes the inflater return the layout's own root
        // rather than the parent, which is what bind needs. Attaching is then done by hand, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_debug_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DebugPanelBinding bind(@NonNull View rootView) {
        int id = R.id.et_multiplicador;
        EditText etMultiplicador = ViewBindings.findChildViewById(rootView, id);
        if (etMultiplicador == null) {
            // Resolves the id to its resource name so that the exception identifies which view is
            // missing.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new DebugPanelBinding((LinearLayout) rootView, etMultiplicador);
    }
}
