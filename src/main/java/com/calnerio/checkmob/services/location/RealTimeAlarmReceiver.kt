/*
 * Starts, stops or reschedules real-time location tracking, depending on the broadcast action.
 * Starting schedules the EnviarLocalizacaoJobService job unless it is already sending and then
 * starts location monitoring. Stopping cancels that job, stops LocationService updates and sends a
 * stop command to monitoring. From Android 12 (S) on, monitoring runs as a one-off WorkManager
 * worker; below that it runs as a foreground service. The command string is carried as the work
 * tag or as the intent action.
 */
package com.calnerio.checkmob.services.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.calnerio.checkmob.services.work.LocationMonitorWorker
import com.calnerio.checkmob.utils.GeoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.LocationService
import logging.Logger
import app.model2.BroadcastAction

class RealTimeAlarmReceiver : BroadcastReceiver() {

    private val scope = CoroutineScope(Dispatchers.Default)

    private fun startLocationMonitorService(context: Context, action: String) {
        // On S and later the command travels as the tag of the work request, because there is no
        // intent action to set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            scope.launch {
                val workRequest = OneTimeWorkRequest.Builder(LocationMonitorWorker::class.java)
                    .addTag(action)
                    .build()

                WorkManager.getInstance(context).enqueue(workRequest)
            }
        } else {
            // Below S the command is the intent action of a foreground-service start, so START and
            // STOP reach the same service.
            val savedLocationIntent = Intent(context, LocationMonitorService::class.java)
            savedLocationIntent.action = action
            ContextCompat.startForegroundService(context, savedLocationIntent)
        }
    }

    fun startRealTimeAlarm(context: Context?) {
        // While sendingLocation is true the job is not scheduled again, so there is no second
        // schedule.
        if (EnviarLocalizacaoJobService.sendingLocation.not()) {
            EnviarLocalizacaoJobService.getInstance().schedule(context)
        }

        context?.let {
            startLocationMonitorService(it, "START_LOCATION_MONITOR")
        }

        Logger.debug("SERVICO TEMPO REAL INICIADO")
    }

    fun stopRealTimeAlarm(context: Context?) {

        // The job is cancelled and updates stop even when context is null. Only the monitor stop
        // command needs a non-null context.
        EnviarLocalizacaoJobService.getInstance().cancelSchedule(context)
        LocationService.getInstance().stopUpdates()

        context?.let {
            startLocationMonitorService(it, "STOP_LOCATION_MONITOR")
        }

        Logger.debug("SERVICO TEMPO REAL FINALIZADO")
    }

    /**
     * A null context, a null action or an action matching none of the three branches is ignored.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            intent?.action?.let { action ->
                when (action) {
                    BroadcastAction.START_REAL_TIME_ALARM.getAction() -> startRealTimeAlarm(context)
                    BroadcastAction.STOP_REAL_TIME_ALARM.getAction() -> stopRealTimeAlarm(context)
                    BroadcastAction.SCHEDULE_REAL_TIME_TOMORROW_ALARM.getAction() -> GeoUtils.startRealTimeLocation(context)
                }
            }
        }
    }

}
