/*
 * Holds the channel id string for each notification kind; some ids differ from the constant name,
 * as CRONOMETRO gives "chronometer".
 */
package app.model2;

public enum NotificationChannel2 {

    PUSH_SERVICE("push_service"),
    OS_ALARM("os_alarm"),
    CRONOMETRO("chronometer"),
    TIMEOUT_REGISTRO("service_timeout"),
    PENDING_DATA("pending_data"),
    SYNC( "sync");

    private final String channelId;

    NotificationChannel2(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

}
