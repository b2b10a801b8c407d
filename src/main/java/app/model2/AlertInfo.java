package app.model2;

import com.calnerio.checkmob.R;

/** A device setting a client may require (AppUtils.getMissingRequirement), with the name shown to the user. */
public enum AlertInfo {
    GPS(R.string.alert_info_gps),
    WIFI(R.string.alert_info_wifi),
    AUTO_DATE(R.string.alert_info_auto_date);

    private final int message;

    AlertInfo(int message) {
        this.message = message;
    }

    /** String resource naming the setting. */
    public int getMessage() {
        return message;
    }
}
