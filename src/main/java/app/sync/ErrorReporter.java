package app.sync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazonaws.AmazonClientException;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.LogAPI;
import com.calnerio.checkmob.network.parameters.ParametersLogErro;
import com.calnerio.checkmob.utils.AmazonS3Utils;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StorageUtils;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;

import app.util.AppPreferences;
import app.util.DateFormatter;

import account.SessionManager;

import retrofit2.Call;

/**
 * Sends error logs and backups to the server. Both methods block on network I/O, so callers must
 * run them off the Android main thread.
 */
public class ErrorReporter {

    /**
     * @param context        The application context
     * @param description    The error description
     * @param loginUsuario   The app login
     * @param senha          The user password
     * @param classOrigem    The origin class name
     * @param exceptionError The exception details
     */
    public void sendErrorLog(Context context, String description, String loginUsuario, String senha, String classOrigem, String exceptionError) {
        //pega a informação da versão do app para enviar junto
        PackageInfo pInfo = null;
        try {
            pInfo = CheckmobApplication.getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Without package info no log is sent at all, and the lookup failure above is only
        // printed.
        if (pInfo == null)
            return;

        //api com o retrofit
        LogAPI logAPI = ApiClientFactory.createRetrofit(
                AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create())
                .create(LogAPI.class);


        ParametersLogErro parametersLogErro = new ParametersLogErro(
                SessionManager.getInstance().getClientId(),
                SessionManager.getInstance().getUserId(),
                pInfo.versionName,
                description,
                DateFormatter.formatDate(System.currentTimeMillis()),
                loginUsuario,
                null,
                classOrigem,
                exceptionError);

        //chamada
        Call<okhttp3.ResponseBody> chamada = logAPI.pushLogErro(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersLogErro);

        // The response is never inspected, so a rejected log is dropped silently. A network
        // failure is only printed and is never thrown to the caller.
        try {
            chamada.execute();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Upload the backup
     *
     * @param context  The app context
     * @param fileName The backup file name
     * @param filename The suffix appended to the remote path
     */
    public void uploadBackup(Context context, String fileName, String filename) {
        File file = new File(new File(StorageUtils.getBackupDir()), fileName);
        String idCliente = String.valueOf(SessionManager.getInstance().getClientId());
        String idUsuario = String.valueOf(SessionManager.getInstance().getUserId());

        // If the backup is missing, or the name is a directory, the call ends with nothing
        // uploaded and nothing reported.
        if (!file.exists() || !file.isFile())
            return;

        // The suffix is appended straight after the user id with no separator. For client 12, user
        // 34 and suffix "_x.zip", the path ends in "/12/34_x.zip".
        String s3FilePath = context.getString(R.string.aws_service_absolute_path) + "/"
                + context.getString(R.string.aws_backup_relative_path) + "/"
                + idCliente + "/"
                + idUsuario
                + filename;

        // Upload the file to S3
        AmazonS3Utils s3Utils = new AmazonS3Utils();
        // Upload failures are reported as sync errors instead of being thrown, so the caller
        // cannot tell a failed upload from a successful one.
        try {
            s3Utils.uploadFile(s3FilePath, file.getAbsolutePath());
        } catch (AmazonClientException | IOException e) {
            new AppUtils().reportSyncError(
                    context,
                    AppUtils.getErrorLocation(e),
                    context.getString(R.string.erro_enviando_generico,
                            context.getString(R.string.backup)),
                    null,
                    e,
                    null
            );
        }
    }
}
