package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push service's part for the host (there is no push service here): hands the app's handlers, as OneSignal 4 has
 * them registered, a notification in the payload form the service delivers, carrying the sender's additional data.
 * In OneSignal's package because its notification types are built there.
 */
public final class HostPush {
    private static int sent;

    private static JSONObject payload(JSONObject additionalData) throws JSONException {
        JSONObject custom = new JSONObject().put("i", "host-push-" + ++sent).put("a", additionalData);
        return new JSONObject().put("custom", custom.toString()).put("title", "Checkmob")
                .put("alert", additionalData.optString("mensagem", "Checkmob"));
    }

    /** A push arrives: the extension named in the manifest's meta-data gets the received event. */
    public static void receive(Context context, JSONObject additionalData) throws JSONException {
        OSNotificationController.setupNotificationServiceExtension(context);
        JSONObject payload = payload(additionalData);
        OSNotificationController controller = new OSNotificationController(context, new OSNotification(payload), payload,
                false, true, System.currentTimeMillis() / 1000);
        OneSignal.remoteNotificationReceivedHandler.remoteNotificationReceived(context, controller.getNotificationReceivedEvent());
    }

    /** The user taps the push (actionId null) or one of its buttons: the app's opened handler gets the result. */
    public static void open(JSONObject additionalData, String actionId) throws JSONException {
        OSNotificationAction action = new OSNotificationAction(actionId == null ? OSNotificationAction.ActionType.Opened
                : OSNotificationAction.ActionType.ActionTaken, actionId);
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(payload(additionalData)), action));
    }
}
