/*
 * Binds a free-text answer row of the checklist: an edit field and one action button whose icon
 * and effect depend on the item's field type code. Numeric and monetary fields get a signed
 * decimal keyboard and a button that starts a calculator activity. Barcode fields start a scanner
 * activity. Date, time and date-time fields suppress the soft keyboard, open picker dialogs on
 * touch, and use the button to clear the answer. Typed text is written back to the item through a
 * watcher, while picker results and clears set the answer and then refresh the whole adapter.
 */
package checklist.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.camera.BarcodeScannerActivity;
import com.calnerio.checkmob.modules.checklist.activity.CalculatorActivity;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.layout.AdapterSafeEditText;

import app.checklist.ui.ChecklistAdapter;

import app.util.ImageUtils;

import app.model2.FieldType;
import app.model2.RequestCode;

@SuppressLint("InflateParams")
public class AnswerEditHolder extends ChecklistViewHolder {

    /**
     * Its icon comes from iconForType and its click from onActionButtonClick; it is shown and
     * enabled only while the item is editable.
     */
    private ImageButton btnAction;
    private AdapterSafeEditText         edtResposta;
    /**
     * Kept so that a rebind can detach the previous watcher before adding a new one; otherwise
     * each rebind of a recycled row would stack another watcher, and every keystroke would run the
     * write-back once per stacked watcher.
     */
    private TextWatcher answerWatcher;

    public AnswerEditHolder(View itemView, ChecklistAdapter adapter) {
        super(itemView, adapter);
        edtResposta = (AdapterSafeEditText) itemView.findViewById(R.id.edit_resposta);
        btnAction = (ImageButton) itemView.findViewById(R.id.imagebutton);
    }

    /**
     * Starts the scanner for a result under the BARCODE_1 request code, with the item id in the
     * ID_ITEM extra; this holder does not read the result.
     */
    private void openBarcodeScanner() {
        Activity mActivity = getAdapter().getActivity();
        Intent intent = new Intent();
        intent.setClass(mActivity, BarcodeScannerActivity.class);
        intent.putExtra("ID_ITEM", getItem().getIdItem());
        mActivity.startActivityForResult(intent, RequestCode.BARCODE_1.getCode());
    }

    /**
     * Hands the calculator the current answer, the stored calculator expression, the field type
     * code and the item id; the result goes to the hosting activity under the CALCULATOR request
     * code.
     */
    private void openCalculator() {
        Activity activity = getAdapter().getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, CalculatorActivity.class);
        intent.putExtra("value", getItem().getResposta());
        intent.putExtra("expressao", getItem().getRespostaCalculadora());
        intent.putExtra("TIPO_QUESTAO", getItem().getTipoCampo());
        intent.putExtra("ID_ITEM", getItem().getIdItem());
        activity.startActivityForResult(intent, RequestCode.CALCULATOR.getCode());
    }

    /**
     * Sets the answer to null rather than an empty string, then rebinds every row so the field
     * shows the cleared value.
     */
    private void clearAnswer() {
        getItem().setResposta(null);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Uses the same type groups as onActionButtonClick, so the icon matches what the button does;
     * date-like types show the clear icon, and any other type gets 0.
     */
    private int iconForType() {
        FieldType type = FieldType.byCode(getItem().getTipoCampo());
        switch (type) {
            case MONETARIO:
            case NUMERICO:
                return R.drawable.ic_calculator;
            case BARCODE:
                return R.drawable.ic_barcode_scan;
            case DATA:
            case HORA:
            case DATAEHORA:
                return R.drawable.ic_apagar_azul;
            default:
                return 0;
        }
    }

    /**
     * Numeric and monetary fields accept a sign and a decimal point, so "-12.5" can be typed;
     * every other type, date-like ones included, gets plain text.
     */
    private int inputTypeForType() {
        FieldType type = FieldType.byCode(getItem().getTipoCampo());
        switch (type) {
            case MONETARIO:
            case NUMERICO:
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Returns without a dialog when the adapter has no activity. DATA opens a date dialog, HORA a
     * time-only dialog, DATAEHORA a date dialog followed by a time dialog, and any other type
     * opens nothing.
     */
    private void showPickerForType() {
        Activity activity = getAdapter().getActivity();
        if (activity == null) return;
        FieldType type = FieldType.byCode(getItem().getTipoCampo());
        if (type == FieldType.DATA) {
            showDateDialog(activity);
        } else if (type == FieldType.HORA) {
            showTimeOnlyDialog(activity);
        } else if (type == FieldType.DATAEHORA) {
            showDateTimeDialog(activity);
        }
    }

    /**
     * Calculator for numeric and monetary fields, clear for date-like fields, scanner for barcode
     * fields; other types ignore the tap.
     */
    private void onActionButtonClick() {
        FieldType type = FieldType.byCode(getItem().getTipoCampo());
        switch (type) {
            case MONETARIO:
            case NUMERICO:
                openCalculator();
                break;
            case DATA:
            case HORA:
            case DATAEHORA:
                clearAnswer();
                break;
            case BARCODE:
                openBarcodeScanner();
                break;
            default:
                // no-op
                break;
        }
    }

    private void onActionButtonTap(View v) {
        onActionButtonClick();
    }

    /**
     * Opens the picker only on ACTION_UP, so one tap yields one dialog instead of one for each
     * down or move event, and only for editable items. Returning false leaves the event to the
     * EditText's own focus and click handling.
     */
    private boolean onPickerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP &&
            getItem().isEditavel()) {
            showPickerForType();
        }
        return false;
    }

    /**
     * Second half of the date-time flow: the zero-padded 24-hour time follows the date prefix
     * after a space, so hour 9 and minute 7 store the prefix followed by " 09:07".
     */
    private void onTimeConfirmed(TimePicker timePicker, String datePrefix,
                                 DialogInterface d, int w) {

        int hour = timePicker.getCurrentHour();
        int minutes = timePicker.getCurrentMinute();
        String dateTime = datePrefix + " " + String.format("%02d:%02d",hour,minutes);
        getItem().setResposta(dateTime);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Runs when OK is pressed on the date step of the date-time flow. It freezes the chosen date
     * as "dd/MM/yyyy" and opens a time picker whose OK writes the combined value.
     */
    private void showTimeDialog(DatePicker datePicker, Activity context, DialogInterface dialog, int which) {

        int day = datePicker.getDayOfMonth();
        // DatePicker months are zero-based, so January (0) becomes "01".
        int month = datePicker.getMonth() + 1;
        int year = datePicker.getYear();
        String date = String.format("%02d/%02d/%04d", day, month, year);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);

        // Back and outside taps cannot dismiss the dialog; only OK or Cancel close it.
        alertDialogBuilder.setCancelable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_time_picker, null);
        TimePicker timePicker = (TimePicker) dialogLayout.findViewById(R.id.timepicker);
        // The 24-hour view matches the %02d:%02d formatting, so hours 0–23 are stored as shown.
        timePicker.setIs24HourView(true);

        // set layout and buttons
        alertDialogBuilder.setView(dialogLayout).setPositiveButton(R.string.ok, (d, w) -> onTimeConfirmed(timePicker, date, d, w))
                          .setNegativeButton(R.string.cancel, (d, w) -> onCancelTimeDialog(d, w));

        // show it
        alertDialogBuilder.show();
    }

    /**
     * The cancel handlers do nothing: the dialog closes and the stored answer stays as it was.
     */
    private static void onCancelTimeDialog(DialogInterface d, int which) {
    }

    /**
     * Stores a date-only answer as zero-padded day, one-based month and four-digit year, separated
     * by slashes.
     */
    private void onDateConfirmed(DatePicker datePicker, DialogInterface d, int w) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth() + 1;
        int year = datePicker.getYear();
        String date = String.format("%02d/%02d/%04d", day, month, year);
        getItem().setResposta(date);
        getAdapter().notifyDataSetChanged();
    }

    private static void onCancelDateDialog(DialogInterface d, int w) {
    }

    /**
     * Stores only the time, e.g. hour 14 and minute 5 become "14:05".
     */
    private void onTimeOnlyConfirmed(TimePicker timePicker, DialogInterface d, int w) {

        int hour = timePicker.getCurrentHour();
        int minutes = timePicker.getCurrentMinute();
        String dateTime = String.format("%02d:%02d",hour,minutes);
        getItem().setResposta(dateTime);
        getAdapter().notifyDataSetChanged();
    }

    private static void onCancelDateTimeDialog(DialogInterface d, int w) {
    }

    private static void onCancelTimeOnlyDialog(DialogInterface d, int w) {
    }

    /**
     * Date-like fields hide the keyboard on click, since their value comes from a dialog; other
     * fields show it.
     */
    private void onPickerFieldClicked(boolean isDateField, View view) {
        if (isDateField) {
            AppUtils.hideKeyboard(getAdapter().getActivity(), view);
        } else {
            AppUtils.showKeyboard(getAdapter().getActivity(), view);
        }
    }

    /**
     * Same choice as a click, but made only when focus is gained; losing focus changes nothing.
     */
    private void onPickerFieldFocus(boolean isDateField, View v, boolean hasFocus) {
        if (hasFocus) {
            if (isDateField) {
                AppUtils.hideKeyboard(getAdapter().getActivity(), v);
            } else {
                AppUtils.showKeyboard(getAdapter().getActivity(), v);
            }
        }
    }

    /**
     * bindItem comes first because applyInputType and the listener setup read the field type from
     * the bound item.
     */
    public void bind(QuestionAnswer item) {
        bindItem(item);
        applyInputType();
        setupObservationListeners();
    }

    private void applyInputType() {
        edtResposta.setInputType(inputTypeForType());
    }

    /**
     * First step of the date-time flow: OK does not write an answer but passes the picker to
     * showTimeDialog, so the answer changes only after both steps are confirmed; Cancel here ends
     * the flow.
     */
    private void showDateTimeDialog(Activity context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_date_picker, null);
        DatePicker datePicker = (DatePicker) dialogLayout.findViewById(R.id.datepicker);

        // set layout and buttons
        alertDialogBuilder.setView(dialogLayout).setPositiveButton(R.string.ok, (d, w) -> showTimeDialog(datePicker, context, d, w))
                          .setNegativeButton(R.string.cancel, (d, w) -> onCancelDateDialog(d, w));

        // show it
        alertDialogBuilder.show();
    }

    /**
     * Date-only variant: OK writes the date straight to the answer through onDateConfirmed.
     */
    private void showDateDialog(Activity context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        alertDialogBuilder.setCancelable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_date_picker, null);
        DatePicker datePicker = (DatePicker) dialogLayout.findViewById(R.id.datepicker);

        // set layout and buttons
        alertDialogBuilder.setView(dialogLayout).setPositiveButton(R.string.ok, (d, w) -> onDateConfirmed(datePicker, d, w))
                          .setNegativeButton(R.string.cancel, (d, w) -> onCancelDateTimeDialog(d, w));

        // show it
        alertDialogBuilder.show();
    }

    /**
     * Time-only variant for HORA fields, with the same 24-hour picker as the date-time flow.
     */
    private void showTimeOnlyDialog(Activity context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);

        alertDialogBuilder.setCancelable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogLayout = layoutInflater.inflate(R.layout.dialog_time_picker, null);
        TimePicker timePicker = (TimePicker) dialogLayout.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);

        // set layout and buttons
        alertDialogBuilder.setView(dialogLayout).setPositiveButton(R.string.ok, (d, w) -> onTimeOnlyConfirmed(timePicker, d, w))
                          .setNegativeButton(R.string.cancel, (d, w) -> onCancelTimeOnlyDialog(d, w));

        // show it
        alertDialogBuilder.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupObservationListeners() {
        // setOnClickListener replaces the previous click listener, so rebinding does not stack
        // button handlers.
        btnAction.setOnClickListener(v -> onActionButtonTap(v));

        if (answerWatcher != null) {
            edtResposta.removeTextChangedListener(answerWatcher);
        }
        answerWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the full current text on every change; an emptied field stores "" rather
                // than the null that clearAnswer sets.
                String text = s.toString();
                getItem().setResposta(text);
                updateObservation();
            }
        };
        edtResposta.addTextChangedListener(answerWatcher);

        // For date-like types, focusing the field does not raise the keyboard, and a touch opens
        // the matching picker instead.
        FieldType type = FieldType.byCode(getItem().getTipoCampo());
        if (type == FieldType.DATA || type == FieldType.HORA || type == FieldType.DATAEHORA) {
            edtResposta.setShowSoftInputOnFocus(false);
            edtResposta.setOnTouchListener((v, event) -> onPickerTouch(v, event));
        }
    }

    @Override
    void bindValue() {

        edtResposta.setText(getItem().getResposta());
        btnAction.setImageResource(iconForType());
        // Editing follows the item's editable flag, while the field stays focusable either way.
        edtResposta.setEnabled(getItem().isEditavel());
        edtResposta.setFocusable(true);
        btnAction.setEnabled(getItem().isEditavel());

        FieldType type = FieldType.byCode(getItem().getTipoCampo());
        // Computed once per bind and captured by the click and focus lambdas below.
        boolean isDateLike =
        (type == FieldType.DATA || type == FieldType.HORA || type == FieldType.DATAEHORA);

        edtResposta.setOnClickListener(v-> onPickerFieldClicked(isDateLike,v));
        edtResposta.setOnFocusChangeListener((v, hasFocus) -> onPickerFieldFocus(isDateLike,v,hasFocus));
        // bind do botão
        if (getItem().isEditavel()) {
            btnAction.setVisibility(View.VISIBLE);
            ImageUtils.tintImageView(btnAction, R.color.cm_bluish);
        } else {
            btnAction.setVisibility(View.GONE);
        }
    }

}
