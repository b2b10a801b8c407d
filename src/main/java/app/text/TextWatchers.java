/*
 * Provides TextWatcher implementations that rewrite an EditText's content after each change and
 * put the cursor at the end. Each guards with an editing flag because its own setText fires
 * afterTextChanged again, and that second pass returns at once. SimpleWatcher supplies the two
 * no-op callbacks so only afterTextChanged is written.
 */
package app.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/** Input watchers of the custom number fields; values are kept with a decimal point ("12.50"). */
public final class TextWatchers {

    private TextWatchers() {
    }

    /** Reads the typed digits as cents: typing 1, 2, 5, 0 shows "0.01", "0.12", "1.25", "12.50". */
    public static TextWatcher createCurrencyWatcher(EditText editText) {
        return new SimpleWatcher() {
            private boolean editing;

            @Override
            public void afterTextChanged(Editable s) {
                if (editing) return;
                // Every non-digit is dropped, so the point from the last pass is ignored: after
                // "0.01", typing 2 gives "0.012", digits "0012", BigDecimal 12, shown as "0.12".
                String digits = s.toString().replaceAll("[^0-9]", "");
                String formatted = digits.isEmpty() ? "" : new BigDecimal(digits).movePointLeft(2).toPlainString();
                if (!formatted.equals(s.toString())) {
                    editing = true;
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                    editing = false;
                }
            }
        };
    }

    /** Keeps at most maxIntegerDigits before the decimal point and maxDecimals after it. */
    public static class DecimalTextWatcher extends SimpleWatcher {
        private final EditText editText;
        private final int maxIntegerDigits;
        private final int maxDecimals;
        private boolean editing;

        public DecimalTextWatcher(EditText editText, int maxIntegerDigits, int maxDecimals) {
            this.editText = editText;
            this.maxIntegerDigits = maxIntegerDigits;
            this.maxDecimals = maxDecimals;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editing) return;
            // A comma is read as the point, and extra points after the first are removed: "1,2.3"
            // becomes integer "1" and decimals "23".
            String text = s.toString().replace(',', '.');
            int point = text.indexOf('.');
            String integerPart = point < 0 ? text : text.substring(0, point);
            String decimalPart = point < 0 ? null : text.substring(point + 1).replace(".", "");
            int signLength = integerPart.startsWith("-") ? 1 : 0;
            // A leading minus does not count toward the limit: with maxIntegerDigits 3, "-12345"
            // keeps "-123", and with maxDecimals 2, "1234.567" becomes "123.56".
            if (integerPart.length() - signLength > maxIntegerDigits) {
                integerPart = integerPart.substring(0, maxIntegerDigits + signLength);
            }
            if (decimalPart != null && decimalPart.length() > maxDecimals) {
                decimalPart = decimalPart.substring(0, maxDecimals);
            }
            String result = decimalPart == null ? integerPart : integerPart + "." + decimalPart;
            // Text already within limits is left untouched, so typing in the middle keeps the
            // cursor where it is.
            if (!result.equals(s.toString())) {
                editing = true;
                editText.setText(result);
                editText.setSelection(result.length());
                editing = false;
            }
        }
    }

    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
