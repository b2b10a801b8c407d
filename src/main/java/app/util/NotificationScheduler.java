/*
 * Schedules a prebuilt notification to reach OrdemServicoReceiver by broadcast ten minutes before
 * a given date. The Notification, its id and the caller's bundle travel as intent extras.
 * alarmCode is both that id and the PendingIntent request code, so a later call with the same code
 * cancels the earlier PendingIntent and its alarm.
 */
package app.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.calnerio.checkmob.services.notification.OrdemServicoReceiver;

import java.util.Calendar;
import java.util.Date;

public class NotificationScheduler {

  public static void scheduleOrderNotification(
    Context context,
    Date scheduleDate,
    int alarmCode,
    String channelId,
    String notificationPrefix,
    String notificationTitle,
    int smallIcon,
    Bundle bundle
  ) {
    // The vibration pattern waits 1000 ms, then vibrates for 1000 ms.
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
      .setContentTitle(notificationPrefix)
      .setContentText(notificationTitle)
      .setAutoCancel(true)
      .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationTitle))
      .setVibrate(new long[]{1000, 1000})
      .setSmallIcon(smallIcon);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationBuilder.setChannelId(channelId);
    }

    Notification notification = notificationBuilder.build();

    Intent notificationIntent = new Intent(context, OrdemServicoReceiver.class);
    notificationIntent.putExtra(OrdemServicoReceiver.NOTIFICATION_ID_KEY, alarmCode);
    notificationIntent.putExtra(OrdemServicoReceiver.NOTIFICATION_KEY, notification);
    notificationIntent.putExtra(OrdemServicoReceiver.EXTRAS_KEY, bundle);

    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmCode, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    // Fire ten minutes before the scheduled date
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(scheduleDate);
    // Example: a date of 14:30 gives an alarm at 14:20 wall-clock time. RTC_WAKEUP wakes the
    // device, and a time already past fires as soon as possible.
    calendar.add(Calendar.MINUTE, -10);

    //noinspection ConstantConditions
    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
  }
}
