package com.calnerio.checkmob.services.location;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.calnerio.checkmob.modules.application.CheckmobApplication;

import app.sync2.UserLocationSync;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import logging.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

public class EnviarLocalizacaoJobService extends JobService {

    /**
     * getInstance builds the object with new. schedule and cancelSchedule rely only on the Context
     * passed to them.
     */
    private static EnviarLocalizacaoJobService instance;

    public static EnviarLocalizacaoJobService getInstance() {
        if (instance == null) {
            instance = new EnviarLocalizacaoJobService();
        }
        return instance;
    }

    public static boolean sendingLocation;

    private void sendLocation(final Context context, final JobParameters jobParameters) {
        UserLocationSync sync = new UserLocationSync(context, false);
        sync.send()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("TEMPO REAL - Erro ao enviar localização");
                        Logger.logError(e);

                        // Passes false so the system does not retry. The next attempt comes only
                        // from the chain rescheduled after each run, unless cancelSchedule has
                        // ended the chain meanwhile.
                        jobFinished(jobParameters, false);

                        if (sendingLocation)
                            schedule(context);
                    }

                    @Override
                    public void onComplete() {
                        Logger.log("TEMPO REAL - Localização enviada com sucesso");

                        jobFinished(jobParameters, false);

                        if (sendingLocation)
                            schedule(context);
                    }
                });
    }

    /**
     * The job ID 210 must match the one in schedule, or the pending job is not cancelled.
     */
    public void cancelSchedule(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(210);

            sendingLocation = false;
        }
    }

    /**
     * Scheduling ID 210 again replaces any pending job with that ID, so there is at most one
     * pending send. The job waits at least 5 minutes, runs by 6 minutes, and needs a non-roaming
     * network.
     */
    public void schedule(Context context){
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date(System.currentTimeMillis());
        calendar.setTime(currentDate);

        ComponentName componentName = new ComponentName(context, EnviarLocalizacaoJobService.class);
        JobInfo.Builder jobInfo = new JobInfo.Builder(210, componentName);

        jobInfo.setMinimumLatency(300000); // 5 minutos
        jobInfo.setOverrideDeadline(360000); // 6 minutos
        jobInfo.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NOT_ROAMING);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo.build());

            sendingLocation = true;
        }
    }

    /**
     * Returns true because the send finishes asynchronously and ends with jobFinished.
     * Rescheduling when each send ends forms a repeating chain roughly every 5–6 minutes, also
     * when the job runs in a new process.
     */
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        sendingLocation = true;
        sendLocation(CheckmobApplication.getAppContext(), jobParameters);

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // The send under way still reschedules the chain when it ends, so sendingLocation stays
        // set; only cancelSchedule ends the chain.
        return false;
    }
}
