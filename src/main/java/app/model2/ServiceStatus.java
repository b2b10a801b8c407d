/*
 * Describes each service order status with its numeric code, label string, color, icon drawable
 * and a sort position for filters. byStatus turns a code into a constant through a HashMap filled
 * on first use, and getCodeToStatusMapping exposes that same map.
 */
package app.model2;

import com.calnerio.checkmob.R;

import java.util.HashMap;
import java.util.Map;

public enum ServiceStatus {

    /**
     * Codes are not contiguous: 1 to 10, then 14, 15, 20 and 21, so a code such as 11 returns null
     * from byStatus.
     */
    INCOMPLETA      (1, R.string.txt_incompleta, R.color.status_gray, R.drawable.ic_minus_circle_outline, 100),
    NAO_ATRIBUIDA   (2, R.string.txt_nao_atribuida, R.color.status_gray, R.drawable.ic_account_plus, 101),
    COMPLETA         (3, R.string.txt_completa, R.color.status_gray, R.drawable.ic_check, 102),
    DESPACHADA      (4, R.string.txt_despachada, R.color.status_gray, R.drawable.ic_send, 103),
    /**
     * filterOrder puts six statuses first, AGENDADA 1, ABERTA 2, EM_EXECUCAO 3, FINALIZADO 4,
     * NAO_REALIZADA 5 and ENCERRADA 6, while the rest use 100 to 107 and sort after them.
     */
    AGENDADA        (5, R.string.txt_scheduled, R.color.status_gray, R.drawable.ic_clock, 1),
    EM_EXECUCAO     (6, R.string.txt_execucao, R.color.status_orange, R.drawable.ic_status_execucao, 3),
    FINALIZADO      (7, R.string.txt_status_finalizado, R.color.cm_pw_100, R.drawable.ic_check_circle, 4),
    ENCERRADA       (8, R.string.txt_acompanhamento_encerrad, R.color.status_gray, R.drawable.ic_lock_outline, 6),
    EM_ESPERA       (9, R.string.txt_em_espera, R.color.status_gray, R.drawable.ic_pause_circle_outline, 104),
    REJEITADA       (10, R.string.txt_rejeitada, R.color.status_gray, R.drawable.ic_block_helper, 105),

    ABERTA          (20, R.string.txt_aberta, R.color.status_gray, R.drawable.ic_lock_open_outline, 2),
    NAO_REALIZADA   (21, R.string.txt_nao_realizada, R.color.status_gray, R.drawable.ic_highlight_off, 5),
    /**
     * NAO_ENVIADO and CRIADO_OFFLINE share label and icon, so only code and filterOrder tell them
     * apart.
     */
    NAO_ENVIADO      (14, R.string.txt_icon_outbox, R.color.status_gray, R.drawable.ic_upload, 106),
    CRIADO_OFFLINE  (15, R.string.txt_icon_outbox, R.color.status_gray, R.drawable.ic_upload, 107);

    private final int code;
    private final int stringRes;
    private final int colorRes;
    private final int imgRes;
    private final int filterOrder;

    private static Map<Integer, ServiceStatus> codeToStatusMapping;

    /**
     * Arguments come in the order code, label, color, icon, filter order; the icon is stored as
     * imgRes.
     */
    ServiceStatus(int code, int stringRes, int colorRes, int iconRes, int filterOrder) {
        this.code = code;
        this.stringRes = stringRes;
        this.colorRes = colorRes;
        this.imgRes = iconRes;
        this.filterOrder = filterOrder;
    }

    public static ServiceStatus byStatus(int code) {
        if(codeToStatusMapping == null) {
            ServiceStatus.initMapping();
        }
        return codeToStatusMapping.get(code);

    }

    /**
     * Returns null until byStatus has run once, since only byStatus triggers initMapping; after
     * that it is the same map byStatus reads.
     */
    public static Map<Integer, ServiceStatus> getCodeToStatusMapping() {
        return codeToStatusMapping;
    }

    private static void initMapping() {
        codeToStatusMapping = new HashMap<Integer, ServiceStatus>();
        for (ServiceStatus s : values()) {
            codeToStatusMapping.put(s.code, s);
        }
    }

    public int getCode() {
        return code;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getFilterOrder() {
        return filterOrder;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getStringRes() {
        return stringRes;
    }
}
