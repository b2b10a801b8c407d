/*
 * Renders one alternative of a single-choice question as a radio button that is checked when the
 * item has an answer. Touches are intercepted: on release, for an editable item, the holder looks
 * up the question's enabled item by question id. If that item has a photo, the user is asked
 * whether to delete it, and either answer then toggles. Toggling runs ToggleTask on
 * BaseObserverTask.defaultScheduler behind a non-cancelable progress dialog.
 */
package checklist.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;

import app.checklist.ui.ChecklistAdapter;

import app.util.BaseObserverTask;

public class RadioButtonHolder extends ChecklistViewHolder {

    private RadioButton radioButton;

    public  RadioButtonHolder(View itemView, ChecklistAdapter adapter) {
        super (itemView, adapter);

        radioButton = (RadioButton) itemView.findViewById(R.id.radiobutton);
    }

    /**
     * The dialog is only built here; ToggleTask shows it in onSubscribe and dismisses it after the
     * refreshed layout or on error.
     */
    private void toggleAnswer() {

        Activity activity = getAdapter().getActivity();
        ProgressDialog dialog = new ProgressDialog(activity,R.style.CustomAlertDialog);
        dialog.setMessage(activity.getString(R.string.aguarde));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        new ToggleTask(this, BaseObserverTask.defaultScheduler, activity, dialog).execute();
    }

    private boolean onCheckTouch(View view, MotionEvent motionEvent) {
        // the touch is always consumed, so the radio button never toggles itself
        if(motionEvent.getAction() == android.view.MotionEvent.ACTION_UP &&
                getItem().isEditavel())
            onCheckboxTouched();

        return true;
    }

    /**
     * Returns without toggling if there is no activity. "Yes" deletes the photo and then toggles,
     * and "no" toggles while keeping the photo.
     */
    private void confirmClearImage(QuestionAnswer childItem) {
        Activity activity = getAdapter().getActivity();

        if(activity == null)
            return ;

        new AppUtils().showConfirmDialog(activity, activity.getString(R.string.txt_apagar_foto_alternativa), activity.getString(R.string.yes), activity.getString(R.string.no),
                new AppUtils.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        childItem.deleteFoto();
                        toggleAnswer();
                    }

                    @Override
                    public void onNegative() {
                        toggleAnswer();
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupObservationListeners() {
        radioButton.setOnTouchListener((view, motionEvent) -> onCheckTouch(view, motionEvent));
    }

    /**
     * With no enabled item, or one whose photo path is blank, the toggle runs at once without a
     * prompt.
     */
    private void onCheckboxTouched() {
        QuestionAnswer childItem = getAdapter().findEnabledItem(getItem().getIdQuestao());
        if(childItem != null && !StringUtils.isBlank(childItem.getPathFoto())) {
            confirmClearImage(childItem);
        }
        else
            toggleAnswer();
    }

    public void bind(QuestionAnswer item) {
        bindItem(item);
        setupObservationListeners();
    }

    @Override
    void bindValue() {

        radioButton.setText(getItem().getTexto());
        // The checked state is taken from hasResposta on every bind, so the view only reflects
        // what ToggleTask stored.
        radioButton.setChecked(getItem().hasResposta());
        radioButton.setEnabled(getItem().isEditavel());
    }

}
