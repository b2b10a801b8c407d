/*
 * Schedules the real-time start and stop broadcasts at today's working-hours boundaries, plus an
 * alarm just after the next midnight, all delivered to RealTimeAlarmReceiver. Request codes tie
 * each alarm to its action: 201 start, 202 stop, 203 tomorrow. cancelAllAlarms rebuilds
 * PendingIntents with the same codes and actions so AlarmManager can match and remove the
 * scheduled ones.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.services.location.RealTimeAlarmReceiver;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import java.util.Calendar;
import java.util.Date;

import app.model2.BroadcastAction;
import app.service.HorarioValidator;

public class RealTimeAlarmScheduler {

    /**
     * Nothing is scheduled without an app client with real-time enabled. The tomorrow alarm is set
     * first, so it still exists when today's start or stop time cannot be found.
     */
    public void scheduleRealTimeAlarms(Context context) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente != null && appCliente.isHabilitarTempoReal()) {
            scheduleTomorrowAlarm(context);
            // Codes 201 and 202 must stay in step with cancelAllAlarms and
            // createStopPendingIntent, or cancelling will not find these alarms.
            final PendingIntent startPendingIntent = createPendingIntent(context, BroadcastAction.START_REAL_TIME_ALARM.getAction(), 201);
            final PendingIntent stopPendingIntent = createPendingIntent(context, BroadcastAction.STOP_REAL_TIME_ALARM.getAction(), 202);
            scheduleAlarm(context, true, startPendingIntent);
            scheduleAlarm(context, false, stopPendingIntent);
        }
    }

    public void cancelAllAlarms(Context context) {
        cancelAlarm(context, 201);
        cancelAlarm(context, 202);
        cancelAlarm(context, 203);
    }

    /**
     * The alarm to cancel is picked by request code, with the action scheduled under that code.
     */
    private void cancelAlarm(Context context, int pendingIntentId) {
        AlarmManager alarmManager = getAlarmManager(context);
        final PendingIntent stopPendingIntent = createStopPendingIntent(context, pendingIntentId);
        alarmManager.cancel(stopPendingIntent);
    }

    /**
     * RTC_WAKEUP wakes the device at the given wall-clock time; AlarmManager.set may deliver it
     * somewhat late on newer Android versions.
     */
    private void scheduleAlarm(Context context, boolean startRealTime, PendingIntent scheduledIntent) {
        AlarmManager alarmManager = getAlarmManager(context);
        try {
            long scheduleTime = getScheduleTime(startRealTime);
            alarmManager.set(AlarmManager.RTC_WAKEUP, scheduleTime, scheduledIntent);
        } catch (Exception err) {
            // No alarm is set when no schedule time is available
        }
    }

    /**
     * Returns epoch millis of the start boundary when startRealTime is true, else the end
     * boundary; throws when today is not enabled or no boundary date exists.
     */
    private long getScheduleTime(boolean startRealTime) throws CheckmobException {
        final HorarioValidator horarioValidator = new HorarioValidator();
        boolean dayEnabled = horarioValidator.isDayEnabled();
        if (!dayEnabled) throw new CheckmobException("Should not work today");
        Date date = horarioValidator.getHorarioBoundary(startRealTime);
        if (date == null) throw new CheckmobException("Date not found");
        return date.getTime();
    }

    private void scheduleTomorrowAlarm(Context context) {
        PendingIntent tomorrowIntent = createTomorrowPendingIntent(context);

        final AlarmManager alarmManager = getAlarmManager(context);

        long tomorrowStartTime = getTomorrowStartTime();

        // RTC does not wake a sleeping device; the broadcast is delivered at its next wake-up.
        alarmManager.set(AlarmManager.RTC, tomorrowStartTime, tomorrowIntent);

    }

    /**
     * Local time zone; for example, a call at 14:10 on 31 January yields 00:00:30 on 1 February,
     * since adding a day rolls the month.
     */
    private long getTomorrowStartTime() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 30);
        return calendar.getTimeInMillis();
    }

    private PendingIntent createTomorrowPendingIntent(Context context) {
        return createPendingIntent(context, BroadcastAction.SCHEDULE_REAL_TIME_TOMORROW_ALARM.getAction(), 203);
    }

    /**
     * Maps 201 to start and 202 to stop; any other code gets the tomorrow action. A PendingIntent
     * matches on request code, action, component and category, so these must equal the scheduled
     * ones for cancel to work.
     */
    private PendingIntent createStopPendingIntent(Context context, int stopActionRequestCode) {
        Intent newIntent = new Intent(context, RealTimeAlarmReceiver.class);
        newIntent.addCategory("android.intent.category.DEFAULT");
        newIntent.setAction(stopActionRequestCode == 201 ? BroadcastAction.START_REAL_TIME_ALARM.getAction()
                : stopActionRequestCode == 202 ? BroadcastAction.STOP_REAL_TIME_ALARM.getAction()
                : BroadcastAction.SCHEDULE_REAL_TIME_TOMORROW_ALARM.getAction());
        return PendingIntent.getBroadcast(context, stopActionRequestCode, newIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent createPendingIntent(Context context, String action, int requestCode) {
        Intent newIntent = new Intent(context, RealTimeAlarmReceiver.class);
        newIntent.addCategory("android.intent.category.DEFAULT");
        newIntent.setAction(action);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same code and intent, and
        // FLAG_IMMUTABLE satisfies the mutability flag newer Android requires.
        return PendingIntent.getBroadcast(context, requestCode, newIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
