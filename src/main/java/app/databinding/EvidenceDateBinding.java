/*
 * Exposes typed references to views laid out under a ConstraintLayout: a date EditText, a clear
 * ImageButton, an image, two labels, two LinearLayout containers, a date text view and a divider.
 * The class offers only bind, so the view tree must already exist before it is called. bind looks
 * up eleven ids one after another and stops at the first one not found. Only when all eleven are
 * present does it call the private constructor, so a returned binding always has every field set.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;

public final class EvidenceDateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText edtEvidenceDate;

    @NonNull
    public final ImageButton ibClearEvidenceDate;

    /**
     * Typed as RoundRectCornerImageView, so the view under image_evidence in the layout must be
     * that class or a subclass. If it is not, the typed assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final RoundRectCornerImageView imageEvidence;

    @NonNull
    public final AppCompatTextView labelEvidenceInstruction;

    @NonNull
    public final LinearLayout layoutEvidenceDateInput;

    @NonNull
    public final LinearLayout layoutEvidenceDateResult;

    @NonNull
    public final View topDividerEvidence;

    @NonNull
    public final AppCompatTextView tvEvidenceDate;

    /**
     * bind calls this only after every lookup returned non-null, which is why each parameter
     * carries NonNull.
     */
    private EvidenceDateBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtEvidenceDate,
            @NonNull ImageButton ibClearEvidenceDate, @NonNull RoundRectCornerImageView imageEvidence,
            @NonNull AppCompatTextView labelEvidence, @NonNull AppCompatTextView labelEvidenceInstruction,
            @NonNull LinearLayout layoutEvidenceDateInput, @NonNull LinearLayout layoutEvidenceDateResult,
            @NonNull AppCompatTextView lblEvidenceDate, @NonNull LinearLayout linearEvidence,
            @NonNull View topDividerEvidence, @NonNull AppCompatTextView tvEvidenceDate) {
        this.rootView = rootView;
        this.edtEvidenceDate = edtEvidenceDate;
        this.ibClearEvidenceDate = ibClearEvidenceDate;
        this.imageEvidence = imageEvidence;
        this.labelEvidenceInstruction = labelEvidenceInstruction;
        this.layoutEvidenceDateInput = layoutEvidenceDateInput;
        this.layoutEvidenceDateResult = layoutEvidenceDateResult;
        this.topDividerEvidence = topDividerEvidence;
        this.tvEvidenceDate = tvEvidenceDate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EvidenceDateBinding bind(@NonNull View rootView) {
        // id is reassigned before each of the eleven lookups, so on a break it holds the first id
        // that failed. For example, with a layout lacking lbl_evidence_date, the first seven
        // lookups pass and the exception names id/lbl_evidence_date.
        int id;
        missingId: {
            id = R.id.edt_evidence_date;
            EditText edtEvidenceDate = ViewBindings.findChildViewById(rootView, id);
            if (edtEvidenceDate == null) {
                break missingId;
            }

            id = R.id.ib_clear_evidence_date;
            ImageButton ibClearEvidenceDate = ViewBindings.findChildViewById(rootView, id);
            if (ibClearEvidenceDate == null) {
                break missingId;
            }

            id = R.id.image_evidence;
            // Like every lookup here, this searches rootView's descendants. A view of another
            // class under this id fails the implicit cast with ClassCastException instead of
            // reaching the null check.
            RoundRectCornerImageView imageEvidence = ViewBindings.findChildViewById(rootView, id);
            if (imageEvidence == null) {
                break missingId;
            }

            id = R.id.label_evidence;
            AppCompatTextView labelEvidence = ViewBindings.findChildViewById(rootView, id);
            if (labelEvidence == null) {
                break missingId;
            }

            id = R.id.label_evidence_instruction;
            AppCompatTextView labelEvidenceInstruction = ViewBindings.findChildViewById(rootView, id);
            if (labelEvidenceInstruction == null) {
                break missingId;
            }

            id = R.id.layout_evidence_date_input;
            LinearLayout layoutEvidenceDateInput = ViewBindings.findChildViewById(rootView, id);
            if (layoutEvidenceDateInput == null) {
                break missingId;
            }

            id = R.id.layout_evidence_date_result;
            LinearLayout layoutEvidenceDateResult = ViewBindings.findChildViewById(rootView, id);
            if (layoutEvidenceDateResult == null) {
                break missingId;
            }

            id = R.id.lbl_evidence_date;
            AppCompatTextView lblEvidenceDate = ViewBindings.findChildViewById(rootView, id);
            if (lblEvidenceDate == null) {
                break missingId;
            }

            id = R.id.linear_evidence;
            LinearLayout linearEvidence = ViewBindings.findChildViewById(rootView, id);
            if (linearEvidence == null) {
                break missingId;
            }

            id = R.id.top_divider_evidence;
            View topDividerEvidence = ViewBindings.findChildViewById(rootView, id);
            if (topDividerEvidence == null) {
                break missingId;
            }

            id = R.id.tv_evidence_date;
            AppCompatTextView tvEvidenceDate = ViewBindings.findChildViewById(rootView, id);
            if (tvEvidenceDate == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout is checked only here, after all lookups, so a
            // wrong root type surfaces as ClassCastException.
            return new EvidenceDateBinding((ConstraintLayout) rootView, edtEvidenceDate, ibClearEvidenceDate,
                    imageEvidence, labelEvidence, labelEvidenceInstruction, layoutEvidenceDateInput,
                    layoutEvidenceDateResult, lblEvidenceDate, linearEvidence, topDividerEvidence,
                    tvEvidenceDate);
        }
        // Reached only through a break; converts the failing id into its "package:id/name"
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
