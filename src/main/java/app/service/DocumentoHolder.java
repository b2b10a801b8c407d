/*
 * Holds the document being worked on in one static slot shared by all callers, with no locking and
 * no default value.
 */
package app.service;

import com.calnerio.checkmob.database.pojo.DocumentoRespondido;

public class DocumentoHolder {

    private static DocumentoRespondido  currentDocumento;

    public static DocumentoRespondido getCurrentDocumento() {
        return currentDocumento;
    }

    public static void setCurrentDocumento(DocumentoRespondido currentDocumento) {
        DocumentoHolder.currentDocumento = currentDocumento;
    }
}
