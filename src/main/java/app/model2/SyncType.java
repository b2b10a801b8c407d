/*
 * Lists sync event types with codes 1 to 16.
 */
package app.model2;

public enum SyncType {

    STATUS_REGISTRO(1),
    ORDEM_SERVICO(2),
    CLIENTE_CRIADO(3),
    APP_CLIENTE(4),
    CLIENTE_EDITADO(5),
    ID_DEVICE_EXCLUIDO(6),
    SINCRONIZACAO_CLIENTE(7),
    SINCRONIZACAO_ORDEM_SERVICO(8),
    REENVIAR_REGISTRO(9),
    CHECKLIST_PUBLICADO(10),
    CHECKLIST_DESPUBLICADO(11),
    CHECKLIST_EXCLUIDO(12),
    ATUALIZAR_DADOS(13),
    ATUALIZAR_LOCALIZACAO_USUARIO(14),
    HORARIO_USUARIO_ALTERADO(15),
    CLIENTES_EDITADOS(16);

    /**
     * Not final, but only set in the constructor.
     */
    private int code;

    SyncType(int code) {
        this.code = code;
    }

    /**
     * Scans values() on every call instead of caching, returning the first constant whose code
     * matches, or null, as for 0 or 17.
     */
    public static SyncType byCode(int code) {
        for (SyncType syncType : values()) {
            if(syncType.code == code){
                return syncType;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
