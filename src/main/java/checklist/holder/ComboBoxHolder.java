/*
 * Shows a selection answer in a read-only text field and opens a separate selection screen when it
 * is tapped. Touches on the field are consumed, and on release an editable item launches that
 * screen. The screen receives the question id, name and checklist flag, and its result returns to
 * the activity under the COMBOBOX request code. Before opening, if the adapter's item for this
 * question has a photo, the user is asked whether to delete it.
 */
package checklist.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.checklist.activity.ComboBoxActivity;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.AdapterSafeEditText;

import app.checklist.ui.ChecklistAdapter;

import app.model2.RequestCode;

public class ComboBoxHolder extends ChecklistViewHolder
{
    private AdapterSafeEditText answerField;

    public ComboBoxHolder(View view, ChecklistAdapter adapter) {
        super(view, adapter);
        this.answerField = view.findViewById(R.id.edit_resposta);
    }

    private void onSelectTapped() {
        // The photo check uses the item the adapter returns for this question id, not necessarily
        // the row's own item.
        final QuestionAnswer item = getAdapter().findEnabledItem(getItem().getIdQuestao());
        // A null lookup result or a blank path skips the dialog and opens the screen directly.
        if (item != null && !StringUtils.isBlank(item.getPathFoto())) {
            confirmClear(item);
        }
        else {
            openComboBox();
        }
    }

    /**
     * Always returns true, so the field never takes focus or the keyboard through touch.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getItem().isEditavel()) {
                onSelectTapped();
            }
        }
        return true;
    }

    private void confirmClear(final QuestionAnswer item) {
        final Activity activity = getAdapter().getActivity();
        if (activity == null) {
            return;
        }
        // Either answer still opens the selection screen. Only the positive answer deletes the
        // looked-up item's photo first.
        new AppUtils().showConfirmDialog(activity,
                activity.getString(R.string.txt_apagar_foto_alternativa),
                activity.getString(R.string.yes), activity.getString(R.string.no), new AppUtils.ConfirmListener() {

            @Override
            public void onPositive() {
                item.deleteFoto();
                openComboBox();
            }

            @Override
            public void onNegative() {
                openComboBox();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupObservationListeners() {
        this.answerField.setOnTouchListener((view, event) -> this.handleTouch(view, event));
    }

    private void openComboBox() {
        final Activity activity = getAdapter().getActivity();
        // Does nothing when the adapter has no activity.
        if (activity != null) {
            Intent intent = new Intent(activity, ComboBoxActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("ID_QUESTAO", getItem().getIdQuestao());
            bundle.putString("NOME_QUESTAO", getItem().getNome());
            bundle.putBoolean("IS_CHECKLIST", getItem().isChecklist());
            // The extras travel inside one nested Bundle under the "bundle" key, so the receiving
            // screen must unpack it from there.
            intent.putExtra("bundle", bundle);
            activity.startActivityForResult(intent, RequestCode.COMBOBOX.getCode());
        }
    }

    public void bind(QuestionAnswer item) {
        bindItem(item);
        setupObservationListeners();
    }

    @Override
    void bindValue() {
        // Clears the field when there is no answer, so a recycled row does not keep the previous
        // item's text.
        if (getItem().hasResposta()) {
            this.answerField.setText(getItem().getTexto());
        }
        else {
            this.answerField.getText().clear();
        }
        this.answerField.setEnabled(getItem().isEditavel());
        // Non-focusable, so typing is impossible and the value can only change through the
        // selection screen.
        this.answerField.setFocusable(false);
    }
}
