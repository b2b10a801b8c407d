package app.util;

import android.util.Patterns;
import android.widget.EditText;

/** Checks of form fields. */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    /** False, with the message shown on the field and the field focused, when it is blank. */
    public static boolean validateRequiredField(EditText field, String message) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(message);
            field.requestFocus();
            return false;
        }
        field.setError(null);
        return true;
    }

    public static boolean isFilled(EditText field, String message) {
        return validateRequiredField(field, message);
    }

    /** Whether the field holds an e-mail address. */
    public static boolean isValidEmail(EditText field) {
        String text = field.getText().toString().trim();
        return !text.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean validateEmail(EditText field) {
        return isValidEmail(field);
    }

    public static boolean isEmailValid(EditText field) {
        return isValidEmail(field);
    }
}
