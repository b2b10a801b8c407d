/*
 * EditText that records the value passed to setEnabled and, each time it is attached to a window,
 * re-applies an enabled state by switching it off and back on so the enabled look is refreshed.
 */
package com.calnerio.checkmob.utils.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AdapterSafeEditText extends AppCompatEditText {

    private boolean enabled;

    public AdapterSafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // The field is false until setEnabled(true) is called on this class, so views never
            // enabled that way skip the toggle.
            if(!enabled) return;
            // Toggle the enabled state to refresh it after being attached
            super.setEnabled(false);
            super.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(enabled);
    }
}
