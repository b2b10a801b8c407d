/*
 * Links priority codes 0 to 3 with a color and a string resource, and resolves a code back to its
 * constant through a SparseArray built on first use.
 */
package app.model2;

import android.util.SparseArray;

import com.calnerio.checkmob.R;

public enum Priority {
    /**
     * Code 0 means no priority yet still has both a color and a label resource.
     */
    SEM_PRIORIDADE(0, R.color.cm_white, R.string.no_priority),
    BAIXA(1, R.color.priority_low, R.string.low_priority),
    MEDIA(2, R.color.priority_medium, R.string.medium_priority),
    ALTA(3, R.color.priority_high, R.string.high_priority);

    private final int code;
    private final int colorRes;
    private final int stringRes;
    private static SparseArray<Priority> map;

    Priority(int code, int colorRes, int stringRes) {
        this.code = code;
        this.colorRes = colorRes;
        this.stringRes = stringRes;
    }

    public static Priority byCode(int code) {
        if(map == null) {
            initMapping();
        }
        // Returns null for codes other than 0 to 3, so a caller reading getColorRes on the result
        // must check first.
        return map.get(code);
    }

    private static void initMapping() {
        map = new SparseArray<Priority>();
        for (Priority s : values()) {
            map.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getStringRes() {
        return stringRes;
    }
}
