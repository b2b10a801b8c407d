/*
 * Assigns each request kind a distinct code from 901 to 932 and maps a returned code back to its
 * constant.
 */
package app.model2;

import android.util.SparseArray;

/**
 * Enum que mapeia os códigos de requisição de intents
 */
public enum RequestCode {

    /**
     * Codes run one apart in declaration order, starting at 901.
     */
    PICTURE                 (901),
    VIDEO                   (902),
    BARCODE_1               (903),
    BARCODE_2               (904),
    CALCULATOR              (905),
    COMBOBOX                (906),
    MAP                     (907),
    LISTA                   (908),
    QR_CODE                 (909),
    QR_CODE_FOR_CLIENTE     (910),
    CHASSI_TUTORIAL         (911),
    CHASSI_CAPTURE          (912),
    DOCUMENTO               (913),
    ENDERECO                (914),
    GRUPO                   (915),
    SEGMENTO                (916),
    CLIENTE                 (917),
    PESSOA                  (918),
    OBJETIVO                (919),
    PRODUTO                 (920),
    CHECKLIST               (921),
    CHECK_IN                (922),
    CAMPOS_PERSONALIZADOS_FILTER (923),
    SEGMENTO_FOR_FILTER (924),
    STATUS_OS_FOR_FILTER (925),
    CLIENTES_FOR_FILTER (926),
    STATUS_REGISTRO_FOR_FILTER (927),
    CHECKLIST_TEMPLATE_FOR_FILTER (928),
    DATE_FILTER (929),
    LOCATION_FILTER (930),
    OPTIONS_LOCATION_FILTER (931),
    NIVEL_PRIORIORIDADE_FOR_FILTER (932);

    private final int code;

    /**
     * Filled on the first byCode call with every constant, keyed by code.
     */
    private static SparseArray<RequestCode> map;

    RequestCode(int code) {
        this.code = code;
    }

    /**
     * Returns null for codes it does not know, for example 900 or 933, so a result carrying an
     * unrelated request code yields no constant.
     */
    public static RequestCode byCode(int code) {
        if(map == null) {
            initMapping();
        }
        return map.get(code);
    }

    private static void initMapping() {
        map = new SparseArray<RequestCode>();
        for (RequestCode s : values()) {
            // Codes must stay unique; with a repeat, SparseArray.put would keep only the constant
            // declared last.
            map.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }
}
