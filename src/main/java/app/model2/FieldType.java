/*
 * Gives each form field kind a code from 0 to 11 and resolves codes back to constants.
 */
package app.model2;

import android.util.SparseArray;

/**
 * Enum que mapeia os tipos de campos
 */
public enum FieldType {

    PERGUNTA          (0),
    TEXTO             (1),
    NUMERICO          (2),
    DATA              (3),
    HORA              (4),
    DATAEHORA         (5),
    RADIOBUTTON       (6),
    CHECKBOX          (7),
    COMBOBOX          (8),
    MONETARIO         (9),
    BARCODE           (10),
	LISTA          (11);

    private final int code;

    private static SparseArray<FieldType> map;

    FieldType (int code) {
        this.code = code;
    }

    /**
     * The lookup table is created on the first call; a code outside 0 to 11 returns null, so
     * callers must handle that.
     */
    public static FieldType byCode(int code) {
        if(map == null) {
            initMapping();
        }
        return map.get(code);
    }

    private static void initMapping() {
        map = new SparseArray<FieldType>();
        for (FieldType s : values()) {
            // A duplicated code would make the later constant replace the earlier one in the
            // table.
            map.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }

}
