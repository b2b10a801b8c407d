/*
 * Renders a yes/no checklist answer as a CheckBox and flips the stored answer on each tap. The
 * holder intercepts touches so the CheckBox never toggles itself. On release, an editable item
 * toggles at once, or first asks whether to delete its photo when it is checked and has one.
 * Either way the adapter is told to redraw, and bindValue then sets the checked state from the
 * item.
 */
package checklist.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;

import app.checklist.ui.ChecklistAdapter;

public class CheckBoxHolder extends ChecklistViewHolder
{
    private CheckBox checkBox;

    public CheckBoxHolder(View view, ChecklistAdapter adapter) {
        super(view, adapter);
        this.checkBox = view.findViewById(R.id.checkbox);
    }

    /**
     * Stores the string form of the opposite of hasResposta, so an unanswered item gets "true".
     * The adapter refresh rebinds the rows, which is how the CheckBox comes to show the new value.
     */
    private void toggleAnswer() {
        this.getItem().setResposta(String.valueOf(!getItem().hasResposta()));
        this.getAdapter().notifyDataSetChanged();
    }

    /**
     * Returns true for every event, so the CheckBox never changes its own state. Only ACTION_UP on
     * an editable item has any effect.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getItem().isEditavel()) {
                onCheckTapped();
            }
        }
        return true;
    }

    private void confirmClear() {
        final Activity activity = getAdapter().getActivity();
        if (activity == null) {
            return;
        }
        // Both answers toggle the answer. Only the positive one deletes the photo first.
        new AppUtils().showConfirmDialog(activity,
                activity.getString(R.string.txt_apagar_foto_alternativa),
                activity.getString(R.string.yes), activity.getString(R.string.no), new AppUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                getItem().deleteFoto();
                toggleAnswer();
            }

            @Override
            public void onNegative() {
                toggleAnswer();
            }
        });
    }

    /**
     * This method is private, so it does not override the base class method of the same name.
     * bindItem runs that one, and bind runs this one afterwards.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupObservationListeners() {
        this.checkBox.setOnTouchListener((view, event) -> this.handleTouch(view, event));
    }

    private void onCheckTapped() {
        // Only unchecking a box that has a photo path asks for confirmation. Checking a box, or
        // unchecking one without a photo, toggles straight away.
        if (getItem().hasResposta() && !StringUtils.isBlank(getItem().getPathFoto())) {
            confirmClear();
        }
        else {
            toggleAnswer();
        }
    }

    public void bind(QuestionAnswer item) {
        bindItem(item);
        setupObservationListeners();
    }

    @Override
    void bindValue() {
        this.checkBox.setText(getItem().getTexto());
        this.checkBox.setChecked(getItem().hasResposta());
        // A disabled CheckBox still shows the checked state, but handleTouch also refuses to act
        // when the item is not editable.
        this.checkBox.setEnabled(getItem().isEditavel());
    }
}
