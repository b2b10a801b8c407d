/*
 * Maps date comparisons to codes 0 to 3 and back; byCode builds a SparseArray on first call and
 * returns null for any other code.
 */
package app.model2;

import android.util.SparseArray;

public enum DateRelation {
    /**
     * Codes match declaration order here, but byCode reads the code field, so reordering constants
     * leaves lookups unchanged.
     */
    IGUAL_A(0),
    ANTES_DE(1),
    DEPOIS_DE(2),
    ENTRE(3);

    private final int code;
    private static SparseArray<DateRelation> map;

    DateRelation(int code) {
        this.code = code;
    }

    public static DateRelation byCode(int code) {
        if(map == null) {
            initMapping();
        }
        return map.get(code);
    }

    private static void initMapping() {
        map = new SparseArray<DateRelation>();
        for (DateRelation s : values()) {
            map.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }
}
