/*
 * Lists filter operators with codes 0 to 8; byCode fills a SparseArray from values() on first use
 * and returns null for codes it does not hold, for example 9.
 */
package app.model2;

import android.util.SparseArray;

public enum FilterOperator {
    IGUAL_A(0),
    DIFERENTE_DE(1),
    CONTEM(2),
    NAO_CONTEM(3),
    MAIOR_QUE(4),
    MENOR_QUE(5),
    ENTRE(6),
    ANTES_DE(7),
    DEPOIS_DE(8);

    private final int code;
    private static SparseArray<FilterOperator> map;

    FilterOperator(int code) {
        this.code = code;
    }

    public static FilterOperator byCode(int code) {
        if(map == null) {
            initMapping();
        }
        return map.get(code);
    }

    private static void initMapping() {
        map = new SparseArray<FilterOperator>();
        for (FilterOperator s : values()) {
            map.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }
}
