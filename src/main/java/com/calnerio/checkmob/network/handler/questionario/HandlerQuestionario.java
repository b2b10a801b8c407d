/*
 * A started service downloads questionnaires, optionally limited to a list of ids, and shows the
 * progress in one notification. onStartCommand turns the long[] extra into a list and calls
 * startDownload, which runs downloadAll on the io scheduler. onSubscribe builds the notification
 * and a SyncManager that has this service as its observer, so each progress change reaches update
 * and then the notification. Completion replaces the notification with a success message. An error
 * reports the failure and shows a message that, when tapped, restarts the service with the same
 * ids. Every notification call uses id 616, so each one replaces the last.
 */
package com.calnerio.checkmob.network.handler.questionario;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.amazonaws.AmazonClientException;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import io.reactivex.ObservableEmitter;

import app.sync.SyncManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

import app.model2.NotificationChannel2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

public class HandlerQuestionario extends Service implements Observer {

    /**
     * Created in onSubscribe and null before the first download, which is why onTaskRemoved checks
     * it before reading progress.
     */
    private SyncManager downloader;
    private Context context;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Kept as the raw array so createRetryIntent can put it back into the restart intent
     * unchanged.
     */
    private long[] idsArray;
    /**
     * A boxed copy of idsArray passed to syncQuestionarios; it stays null when no array was
     * supplied.
     */
    private List<Long> ids;

    /**
     * Pulls the extra details out of a CheckmobException when there is one, sends the report, then
     * shows the failure text with a retry tap.
     */
    private void handleError(Exception e) {
        String msg = context.getString(R.string.msg_internet_error);
        String info = null;

        if (e instanceof CheckmobException) {
            info = ((CheckmobException) e).getDetails();
        }
        new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e), msg, null, e, info);

        updateNotification(getString(R.string.download_failed_title, new LabelCache().getChecklistLabel(context).toLowerCase()), getString(R.string.download_failed_content), true);
    }

    private void notifySuccess() {
        updateNotification(getString(R.string.download_success, new LabelCache().getChecklistLabel(context)), null, false);
    }

    private void startDownload() {
        // With subscribeOn, RxJava calls onSubscribe on the subscribing thread before the create
        // lambda is scheduled, so downloader and the notification builder exist before downloadAll
        // runs.
        io.reactivex.Observable.<Void>create(emitter -> downloadAll(emitter)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new io.reactivex.Observer<Void>() {

            @Override
            public void onComplete() {
                notifySuccess();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                handleError((Exception) e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                notificationManager = (NotificationManager) CheckmobApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                showStartNotification(context);
                downloader = new SyncManager();
                downloader.addObserver(HandlerQuestionario.this);
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Only the listed checked exceptions go through e.onError here; anything else thrown by
     * syncQuestionarios leaves the lambda, and Observable.create also delivers it to onError.
     */
    private void downloadAll(ObservableEmitter e) throws Exception {
        try {
            downloader.syncQuestionarios(context, 1, ids);
            e.onComplete();
        } catch (JSONException | AmazonClientException | IOException | CheckmobException | SQLException ex) {
            e.onError(ex);
        }
    }

    /**
     * Uses the extra key that onStartCommand reads and request code 616. FLAG_UPDATE_CURRENT makes
     * an existing pending intent with that code take the newest ids.
     */
    private void createRetryIntent() {
        Intent retryIntent = new Intent(context, HandlerQuestionario.class);
        retryIntent.putExtra("IDS_QUESTIONARIO", idsArray);
        PendingIntent retryPendingIntent = PendingIntent.getService(context, 616, retryIntent, (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationBuilder.setContentIntent(retryPendingIntent);
    }

    /**
     * Starts ongoing at low priority with a determinate bar at 0 of 100, which updateProgress then
     * moves.
     */
    private void showStartNotification(Context context) {
        NotificationChannel2 channel = NotificationChannel2.SYNC;
        notificationBuilder = new NotificationCompat.Builder(context, channel.getChannelId())
                .setGroup(channel.getChannelId())
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_enviar)
                .setContentTitle(context.getString(R.string.downloading, new LabelCache().getChecklistLabel(context).toLowerCase()))
                .setProgress(100, 0, false);
        notificationManager.notify(616, notificationBuilder.build());
    }

    /**
     * A blank title or message keeps the text already on the builder. Setting progress to 0 of 0
     * removes the bar, and clearing ongoing lets the user dismiss the final notice.
     */
    private void updateNotification(String title, String msg, boolean addRetryIntent) {
        if (!StringUtils.isBlank(title)) {
            notificationBuilder.setContentTitle(title);
        }

        if (!StringUtils.isBlank(msg)) {
            notificationBuilder.setContentText(msg);
        }

        if (addRetryIntent) {
            createRetryIntent();
        }

        notificationBuilder.setProgress(0, 0, false).setOngoing(false);
        notificationManager.notify(616, notificationBuilder.build());
    }

    /**
     * Progress is drawn against a maximum of 100, so SyncManager values are read as percentages.
     */
    private void updateProgress(int progress) {
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(616, notificationBuilder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the intent has no extras, idsArray keeps any value stored by an earlier start of
        // this same service instance.
        this.context = CheckmobApplication.getAppContext();

        if (intent.getExtras() != null) {
            idsArray = intent.getExtras().getLongArray("IDS_QUESTIONARIO");
        }

        if (idsArray == null) {
            ids = null;
        } else {
            ids = new ArrayList<>();
            for (long id : idsArray) {
                ids.add(id);
            }
        }

        startDownload();

        // The system will not recreate the service after killing it, so an interrupted download
        // only resumes through the retry tap.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * If the app task is swiped away while progress is below 100, the notification is switched to
     * the failure message with a retry tap.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (downloader != null && downloader.getProgress() < 100) {
            updateNotification(getString(R.string.download_failed_title, new LabelCache().getChecklistLabel(context).toLowerCase()), getString(R.string.download_failed_content), true);
        }

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Called by SyncManager as its observer; o is always the downloader this service registered in
     * onSubscribe.
     */
    @Override
    public void update(Observable o, Object arg) {
        int progress = ((SyncManager) o).getProgress();
        updateProgress(progress);
    }
}
