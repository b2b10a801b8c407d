package mask;

import com.calnerio.checkmob.R;

/** MaskEditText's declare-styleable (res/values/attrs.xml): its attribute array and the index of the mask attribute. */
public final class MaskStyleable {

    public static final int[] attrs = R.styleable.MaskEditText;
    public static final int mask = R.styleable.MaskEditText_mask;

    private MaskStyleable() {
    }
}
