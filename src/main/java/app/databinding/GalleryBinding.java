/*
 * Inflates activity_gallery, or binds an existing view, and exposes two image views held in a
 * RelativeLayout root. inflate always ends in bind, which requires imageGlide and imageZoom to be
 * present, casts the root and returns the binding. A missing view stops construction with a
 * NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.ScaleImageView;

public final class GalleryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageGlide;

    /**
     * Must be a ScaleImageView in the layout; a plain view under imageZoom fails the typed
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final ScaleImageView imageZoom;

    private GalleryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageGlide,
            @NonNull ScaleImageView imageZoom) {
        this.rootView = rootView;
        this.imageGlide = imageGlide;
        this.imageZoom = imageZoom;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Not attaching during inflation keeps root as the layout root rather than the parent.
        // Attachment then happens by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so if only imageZoom is missing the message names
        // id/imageZoom.
        missingId: {
            id = R.id.imageGlide;
            ImageView imageGlide = ViewBindings.findChildViewById(rootView, id);
            if (imageGlide == null) {
                break missingId;
            }

            id = R.id.imageZoom;
            ScaleImageView imageZoom = ViewBindings.findChildViewById(rootView, id);
            if (imageZoom == null) {
                break missingId;
            }

            return new GalleryBinding((RelativeLayout) rootView, imageGlide, imageZoom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
