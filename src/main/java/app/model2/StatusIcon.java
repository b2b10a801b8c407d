/*
 * Links each record status number to an icon drawable and resolves a number back to its constant.
 */
package app.model2;

import com.calnerio.checkmob.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe que mapeia os Status do registro (Aprovado/Pendente/Reprovado) com o id que identifica sua imagem.
 */

public enum StatusIcon {
    /**
     * Numbers run 1 to 25 without gaps; only the first three are the approval states, the rest are
     * further icons picked by number.
     */
    APROVADO        (1, R.drawable.ic_check_circle),
    PENDENTE        (2, R.drawable.ic_clock),
    REPROVADO       (3, R.drawable.ic_close_circle),
    ALARM_OFF       (4, R.drawable.ic_alarm_off),
    BLOCK           (5, R.drawable.ic_block_helper),
    CALENDAR        (6, R.drawable.ic_calendar_check),
    CALENDAR_OFF    (7, R.drawable.ic_calendar_remove),
    CAR             (8, R.drawable.ic_car),
    COFFEE          (9, R.drawable.ic_coffee),
    DOLLAR          (10,R.drawable.ic_currency_usd),
    EMAIL           (11, R.drawable.ic_email),
    ALERT           (12, R.drawable.ic_exclamation),
    FILES           (13, R.drawable.ic_file_multiple),
    FLAG            (14, R.drawable.ic_flag),
    HEADSET         (15, R.drawable.ic_headset),
    HOTEL           (16, R.drawable.ic_hotel),
    LOCK            (17, R.drawable.ic_lock),
    PAUSE           (18, R.drawable.ic_pause),
    SECURITY        (19, R.drawable.ic_security),
    STAR            (20, R.drawable.ic_star),
    UP              (21, R.drawable.ic_thumb_up),
    DOWN            (22, R.drawable.ic_thumb_down),
    WIFI            (23, R.drawable.ic_wifi),

    INCOMPLETO      (24, R.drawable.ic_pencil),
    NAO_ENVIADO (25, R.drawable.ic_upload);

    private final int status;
    private final int icon;

    /**
     * Keys are boxed Integer values; the map is built on the first byStatus call.
     */
    private static Map<Integer, StatusIcon> idToStatusMap;

    /**
     * The status number comes first and the drawable id second, matching each constant's
     * arguments.
     */
    StatusIcon(int status, int icon){
        this.status = status;
        this.icon = icon;
    }

    /**
     * Returns null for numbers outside 1 to 25, such as 0, because HashMap.get finds no entry.
     */
    public static StatusIcon byStatus(int status){
        if(idToStatusMap == null){
            initMapping();
        }
        return idToStatusMap.get(status);
    }

    private static void initMapping(){
        idToStatusMap = new HashMap<>();
        for(StatusIcon s : values()){
            // A repeated status number would keep only the constant declared later.
            idToStatusMap.put(s.status, s);
        }
    }

    public int getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }
}
