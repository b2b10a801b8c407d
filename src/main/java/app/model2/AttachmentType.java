/*
 * Ties each attachment kind to a numeric code and a default file name, and turns a code back into
 * its constant.
 */
package app.model2;

import android.util.SparseArray;

/**
 * Enum que mapeia os tipos de anexo existentes
 */

public enum AttachmentType {

    SERVICO            (1,     "servico.jpg"),
    CHECKIN_SERVICO    (2,     "checkin.jpg"),
    ASSINATURA         (3,     "assinatura.jpg"),
    CHECKOUT_SERVICO   (4,     "checkout.jpg"),
    OCR                (5,     "ocr.jpg"),
    VIDEO              (6,     "video.mp4"),
    CONFIRMACAO        (7,     "confirmacao.jpg"),
    DOCUMENTO          (8,     "documento.jpg"),
    RESPOSTA_QUESTIONARIO       (9,    "resposta_questionario.jpg"),
    RESPOSTA_DOCUMENTO  (10,    "resposta_documento.jpg"),
    CLIENTE (11,    "1.png");

    private final int code;
    private final String titulo;

    /**
     * Built on the first byCode call and shared by later calls.
     */
    private static SparseArray<AttachmentType> map;

    AttachmentType (int code, String titulo) {
        this.code = code;
        this.titulo = titulo;
    }

    /**
     * Returns null for a code with no constant, such as 0 or 12, since SparseArray.get yields null
     * when the key is absent.
     */
    public static AttachmentType byCode(int code) {
        if(map == null) {
            initMapping();
        }
        return map.get(code);
    }

    private static void initMapping() {
        map = new SparseArray<AttachmentType>();
        for (AttachmentType s : values()) {
            // Codes must stay unique: a repeated code would let the later constant overwrite the
            // earlier one.
            map.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }

    public String getTitulo() {
        return titulo;
    }

}
