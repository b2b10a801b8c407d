/*
 * Static helpers for strings and Android text views: an accent- and case-insensitive substring
 * test, strict "0"/"1" parsing that throws CheckmobException, comma joining of ids, blank checks,
 * capitalization, null-tolerant text reads from views, diacritic stripping and required-field
 * marking of hints. The methods are independent, except that capitalize uses isBlank to decide
 * when to leave its input alone.
 */
package com.calnerio.checkmob.utils;

import android.widget.EditText;
import android.widget.TextView;

import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.android.material.textfield.TextInputLayout;

import java.text.Collator;
import java.text.Normalizer;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Slides a window the length of what across src and compares each window with a
     * PRIMARY-strength collator for the default locale, which ignores case and accents; for src
     * "Café" and what "fe" there are 4-2+1 = 3 windows, and the last one matches.
     */
    public static boolean containsIgnoreCase(String src, String what) {
        final int length = what.length();
        if (length > src.length())
            return false;

        final Collator collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);
        final int firstLetter = src.length() - length + 1;

        for (int i = 0; i < firstLetter; i++) {
            if (collator.compare(src.substring(i, (i + length)), what) == 0)
                return true;
        }

        return false;
    }

    public static boolean parseBoolean(String input) throws CheckmobException {
        // Only the exact strings "0" and "1" are accepted, so "true", " 1" or "2" all throw; "1"
        // yields true.
        if (input.isEmpty() || (!input.equals("0") && !input.equals("1"))) {
            throw new CheckmobException("Wrong format.");
        }
        return !input.equals("0");
    }

    public static String join(List<Long> listOfId) {
        StringBuilder sb = new StringBuilder();
        for (Long id : listOfId) {
            sb.append(id).append(", ");
        }
        // Trims the trailing ", " so [3, 7] gives "3, 7"; an empty list makes the end index -2 and
        // substring throws.
        return sb.substring(0, sb.length() - 2); //To exclude last comma.
    }

    public static boolean isBlank(String string) {
        // Treats null, the literal text "null", one space and the empty string as blank; two
        // spaces or a tab are not blank.
        return string == null || string.equals("null") || string.equals(" ") || string.isEmpty();
    }

    public static String capitalize(String s) {
        if (isBlank(s)) {
            return s;
        } else {
            // Only the first character is changed and the rest keeps its case, so "hELLO" becomes
            // "HELLO".
            return s.toLowerCase().substring(0, 1).toUpperCase() + s.substring(1);
        }
    }

    public static String getEditTextValue(EditText editText) {
        return editText != null && editText.getText() != null ? editText.getText().toString() : null;
    }

    public static String getHintText(TextInputLayout textInputLayout) {
        return textInputLayout != null && textInputLayout.getHint() != null ? textInputLayout.getHint().toString() : null;
    }

    public static String getTextViewValue(TextView textView) {
        return textView != null && textView.getText() != null ? textView.getText().toString() : null;
    }

    public static String removeDiacritics(final String s)
    {
        // NFD splits a letter such as "é" into "e" plus a combining mark, which the pattern then
        // deletes.
        final String searchablePattern = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern p = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return p.matcher(searchablePattern).replaceAll("");
    }

    public static String appendRequiredMark(String hint) {
        final String requiredMark = " *";
        hint = hint.concat(requiredMark);
        return hint;
    }
}
