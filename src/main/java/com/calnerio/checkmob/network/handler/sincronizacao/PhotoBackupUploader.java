/*
 * Builds a cold Observable that, each time it is subscribed, checks that the server allows photo
 * recovery, zips the media directory into the app files directory, uploads the zip to S3, and then
 * deletes the zip. The zipFile field carries the archive from prepareZip to uploadZip and
 * deleteZip, so two subscriptions to one instance at the same time would share it. Anything thrown
 * inside runBackup reaches the subscriber's onError through Observable.create.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.AppClienteAPI;
import com.calnerio.checkmob.utils.AmazonS3Utils;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.ObservableEmitter;

import app.sync.ApiClientFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.AppPreferences;

import account.SessionManager;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import io.reactivex.Observable;

public class PhotoBackupUploader {

    /**
     * Set by prepareZip and read by uploadZip and deleteZip in the same runBackup call.
     */
    private File zipFile;

    /**
     * Access is refused when the response code is not 200, when the body is empty, or when
     * permiteRecuperarFotos is missing, null or false. A response without a data object throws
     * JSONException instead.
     */
    private void checkPermission() throws CheckmobException, JSONException, IOException {
        Gson gson = new GsonBuilder().create();

        String baseUrl = AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext());

        String language = CheckmobApplication.getAppContext().getString(R.string.language);
        String token = SessionManager.getInstance().getToken();
        long clientId = SessionManager.getInstance().getClientId();

        AppClienteAPI interfaceAPI = ApiClientFactory.createRetrofit(baseUrl, gson).create(AppClienteAPI.class);

        Response<ResponseBody> response = interfaceAPI.getAppCliente(language, token, clientId).execute();

        if (response.code() != 200 || response.body() == null) {
            throw new CheckmobException(CheckmobApplication.getAppContext().getString(R.string.error_no_permission));
        }

        String responseBody = response.body().string();
        JSONObject jsonObject = new JSONObject(responseBody);
        JSONObject joData = new JSONObject(jsonObject.getJSONObject("data").toString());

        if (joData.isNull("permiteRecuperarFotos") || !joData.getBoolean("permiteRecuperarFotos")) {
            throw new CheckmobException(CheckmobApplication.getAppContext().getString(R.string.error_no_permission));
        }
    }

    /**
     * File.listFiles returns null when the directory is missing or unreadable, and an empty array
     * when it has no files; both cases give the same no-pictures error.
     */
    private void prepareZip(Context context) throws CheckmobException {
        File mediaDir = StorageUtils.getMediaDir();
        File[] listFiles = mediaDir.listFiles();

        if (listFiles == null || listFiles.length == 0) {
            throw new CheckmobException(CheckmobApplication.getAppContext().getString(R.string.error_no_pictures_found));
        }

        zipFile = StorageUtils.zipFolder(StorageUtils.getMediaDir(), context.getFilesDir().getPath());

        if (zipFile == null) {
            throw new CheckmobException(CheckmobApplication.getAppContext().getString(R.string.error_no_pictures_found));
        }
    }

    private void deleteZip() throws CheckmobException {
        // If the file cannot be deleted right away, the JVM is asked to delete it at exit.
        if (!zipFile.delete()) {
            //delete failed
            zipFile.deleteOnExit();
        }
    }

    /**
     * Order matters: permission is checked before any file is written, and the zip is deleted only
     * after the upload returns or throws. If any step throws, e.onComplete is skipped and the exception
     * leaves runBackup.
     */
    private void runBackup(Context context, ObservableEmitter e) throws Exception {
        checkPermission();
        prepareZip(context);
        try {
            uploadZip(context);
        } finally {
            deleteZip();
        }
        e.onComplete();
    }

    private void uploadZip(Context context) throws CheckmobException, IOException {

        // Checked again before upload because the zip must still be a regular file at the path
        // zipFolder returned.
        if (!zipFile.exists() || !zipFile.isFile()) {
            throw new CheckmobException(CheckmobApplication.getAppContext().getString(R.string.error_no_pictures_found));
        }

        String clientId = String.valueOf(SessionManager.getInstance().getClientId());
        String userId = String.valueOf(SessionManager.getInstance().getUserId());

        // The name is precise only to the minute, so two uploads by the same user within one
        // minute get the same object key.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm");
        String sufixo = dateFormat.format(new Date(System.currentTimeMillis())) + ".zip";

        // The key is built as absolute path / relative path / client id / user id / timestamp.zip,
        // so each client and user has a separate folder.
        String pathFoto = context.getString(R.string.aws_service_absolute_path) + "/"
                + context.getString(R.string.aws_backup_fotos_relative_path) + "/"
                + clientId + "/" + userId + "/" + sufixo;

        new AmazonS3Utils().uploadFile(
                pathFoto,
                zipFile.getAbsolutePath());
    }

    /**
     * Nothing runs until subscription, and each new subscription repeats the full check, zip,
     * upload and delete sequence.
     */
    public Observable<Void> backupPhotos(Context context) {
        return Observable.create(emitter -> runBackup(context, emitter));
    }
}
