/*
 * Shared base for the timer notifications. Subclasses check the time-limit flag, call
 * createBuilder to get a high-priority builder on the stopwatch channel, fill it in, then post it
 * with show. Notifications are keyed by the service id cast to int, with no tag, so cancel can
 * remove one by that same id.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import app.model2.NotificationChannel2;

public abstract class ServiceNotifier {

	/**
	 * Resolved once when the class loads and used as both channel and group key, so every
	 * notification built here shares one channel and one group.
	 */
	private static String channelId = NotificationChannel2.CRONOMETRO.getChannelId();

	// When set, no timer notifications are shown
	final boolean timeLimitEnabled;

	ServiceNotifier() {
		final AppCliente appCliente = CheckmobApplication.getAppCliente();
		// Read once at construction, so a later change to the client setting only affects
		// notifiers created afterwards.
		timeLimitEnabled = appCliente != null && appCliente.isHabilitaTempoMaximoRegistro();
	}

	private static NotificationManager getNotificationManager(final Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void cancelAll(final Context context) {
		getNotificationManager(context).cancelAll();
	}

	public static void cancel(final Context context, final long serviceId) {
		// The null tag and int cast mirror show, so id 42 matches the notification posted for
		// service 42. Ids are reduced to their low 32 bits.
		getNotificationManager(context).cancel(null, (int) serviceId);
	}

	NotificationCompat.Builder createBuilder(final int icon, final Context context, final String subText, final boolean ongoing, final boolean onlyAlertOnce) {
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(icon)
				.setSubText(subText)
				.setOngoing(ongoing)
				.setOnlyAlertOnce(onlyAlertOnce)
				.setGroup(channelId)
				.setVibrate(new long[0])
				.setPriority(Notification.PRIORITY_HIGH);

		// Before Android O the priority above sets prominence; from O on the channel does, and the
		// builder already received channelId in its constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(channelId);
		}

		return builder;
	}

	void show(final Context context, final long serviceId, final NotificationCompat.Builder builder) {
		getNotificationManager(context).notify((int) serviceId, builder.build());
	}

}
