/*
 * Returns an Observable that, when subscribed, backs up the database under the given file name,
 * sends an error log with the message, and uploads the database copy with a minute-precision
 * timestamp in its name. The static uploadInProgress flag is true while these steps run.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.sync.ErrorReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.model2.BackupFile;

import com.calnerio.checkmob.utils.StorageUtils;

public class UploadBackupTask {

    public static boolean uploadInProgress = false;

    private void runUpload(Context context, BackupFile backupFile, String errorMessage, ObservableEmitter e) throws Exception {
        uploadInProgress = true;
        uploadFiles(context, backupFile, errorMessage);
        // Cleared only after uploadFiles returns normally; if it throws, the flag stays true and
        // the error goes to onError.
        uploadInProgress = false;
        e.onComplete();
    }

    private void uploadFiles(Context context, BackupFile backupFile, String errorMessage) {
        StorageUtils.backupDatabase(backupFile.getFileName());

        new ErrorReporter().sendErrorLog(context, "HandlerUploadBackup", errorMessage, null, null, null);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm");

        // For the file name "backup", the local path is "/backup.db" and the upload path is
        // "/backup_" plus the dd_MM_yyyy_HH_mm timestamp plus ".db".
        String pathToDatabase = "/" + backupFile.getFileName() + ".db";
        String pathToUpload = "/" + backupFile.getFileName() + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".db";

        new ErrorReporter().uploadBackup(context, pathToDatabase, pathToUpload);
    }

    public Observable<Void> startUpload(Context context, BackupFile backupFile, String errorMessage) {
        return Observable.create(emitter -> runUpload(context, backupFile, errorMessage, emitter));
    }
}
