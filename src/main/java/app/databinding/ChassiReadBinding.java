/*
 * Wraps an already inflated view tree whose root is a ConstraintLayout and exposes typed
 * references to its button, three image views and divider. There are no inflate methods here, so
 * callers obtain the view elsewhere and pass it to bind. bind checks eight child ids in a fixed
 * order and builds the binding through the private constructor only after all of them are found.
 * The fields are final, so the references stay tied to that one view tree for the life of the
 * binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

public final class ChassiReadBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, returned by getRoot once the cast to
     * ConstraintLayout has succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonClearAll;

    @NonNull
    public final ImageView imageChassiFirst;

    @NonNull
    public final ImageView imageChassiSecond;

    @NonNull
    public final ImageView imageChassiVideo;

    @NonNull
    public final View topDividerChassi;

    /**
     * Only reachable from bind, which has already confirmed that every argument was found and is
     * non-null.
     */
    private ChassiReadBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonClearAll,
            @NonNull ImageView imageChassiFirst, @NonNull ImageView imageChassiSecond,
            @NonNull ImageView imageChassiVideo, @NonNull AppCompatTextView labelChassiRead,
            @NonNull LinearLayout linearLayout2, @NonNull View topDividerChassi,
            @NonNull RelativeLayout viewChassiVideo) {
        this.rootView = rootView;
        this.buttonClearAll = buttonClearAll;
        this.imageChassiFirst = imageChassiFirst;
        this.imageChassiSecond = imageChassiSecond;
        this.imageChassiVideo = imageChassiVideo;
        this.topDividerChassi = topDividerChassi;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup assigns id before searching, so a break leaves id holding exactly the id that
     * was missing. For example, if image_chassi_second is absent, the first two lookups pass and
     * the message names id/image_chassi_second. A missing view never yields a partial binding; it
     * always ends in the exception below.
     */
    @NonNull
    public static ChassiReadBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button_clear_all;
            Button buttonClearAll = ViewBindings.findChildViewById(rootView, id);
            if (buttonClearAll == null) {
                break missingId;
            }

            id = R.id.image_chassi_first;
            ImageView imageChassiFirst = ViewBindings.findChildViewById(rootView, id);
            if (imageChassiFirst == null) {
                break missingId;
            }

            id = R.id.image_chassi_second;
            ImageView imageChassiSecond = ViewBindings.findChildViewById(rootView, id);
            if (imageChassiSecond == null) {
                break missingId;
            }

            id = R.id.image_chassi_video;
            ImageView imageChassiVideo = ViewBindings.findChildViewById(rootView, id);
            if (imageChassiVideo == null) {
                break missingId;
            }

            id = R.id.label_chassi_read;
            AppCompatTextView labelChassiRead = ViewBindings.findChildViewById(rootView, id);
            if (labelChassiRead == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.top_divider_chassi;
            View topDividerChassi = ViewBindings.findChildViewById(rootView, id);
            if (topDividerChassi == null) {
                break missingId;
            }

            id = R.id.view_chassi_video;
            RelativeLayout viewChassiVideo = ViewBindings.findChildViewById(rootView, id);
            if (viewChassiVideo == null) {
                break missingId;
            }

            // The cast runs only after all eight lookups pass, so a root that is not a
            // ConstraintLayout fails here with ClassCastException rather than with the missing-id
            // message.
            return new ChassiReadBinding((ConstraintLayout) rootView, buttonClearAll, imageChassiFirst,
                    imageChassiSecond, imageChassiVideo, labelChassiRead, linearLayout2,
                    topDividerChassi, viewChassiVideo);
        }
        // getResourceName turns the numeric id into its readable "package:type/entry" form, so the
        // error names the view as it appears in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
