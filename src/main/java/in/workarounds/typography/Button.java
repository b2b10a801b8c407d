/*
 * A Button that, once the framework constructor has read its XML attributes, passes itself and
 * them to a.r.
 */
package in.workarounds.typography;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypography(attrs);
    }

    private void setTypography(AttributeSet attrs) {
        a.r(this, attrs);
    }
}
