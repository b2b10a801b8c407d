/*
 * Process-wide Application that creates one shared DatabaseHelper in onCreate and exposes every
 * DAO through static getters that delegate to it. It also answers whether background work is
 * running by OR-ing static flags kept by sync, upload and monitoring tasks. onCreate sets up, in
 * order, the Rx error handler, the database, OneSignal, Intercom and Mapbox, and then records the
 * context, app version and device info in static fields. Static state is only valid after
 * onCreate, so any getter called earlier finds null fields.
 */
package com.calnerio.checkmob.modules.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.config.DatabaseHelper;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.CamposPersonalizadosDao;
import com.calnerio.checkmob.database.dao.ClienteDao;
import com.calnerio.checkmob.database.dao.DataAtualizacaoDao;
import com.calnerio.checkmob.database.dao.DocumentoDao;
import com.calnerio.checkmob.database.dao.DocumentoRespondidoDao;
import com.calnerio.checkmob.database.dao.EnderecoDao;
import com.calnerio.checkmob.database.dao.EnderecoHelperDao;
import com.calnerio.checkmob.database.dao.FieldsOpcoesCampoDao;
import com.calnerio.checkmob.database.dao.FieldsPersonalizadosDao;
import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.dao.GrupoCampoDao;
import com.calnerio.checkmob.database.dao.GrupoDao;
import com.calnerio.checkmob.database.dao.HorarioUsuarioDao;
import com.calnerio.checkmob.database.dao.OrdemServicoDao;
import com.calnerio.checkmob.database.dao.OrdemServicoQuestionarioDao;
import com.calnerio.checkmob.database.dao.OrdemServicoUsuarioDao;
import com.calnerio.checkmob.database.dao.PessoaClienteDao;
import com.calnerio.checkmob.database.dao.PessoaDao;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.dao.QuestionarioRespondidoDao;
import com.calnerio.checkmob.database.dao.QuestionarioVinculadoDao;
import com.calnerio.checkmob.database.dao.RespostasDocumentoDao;
import com.calnerio.checkmob.database.dao.RespostasQuestionarioDao;
import com.calnerio.checkmob.database.dao.SegmentoClienteDao;
import com.calnerio.checkmob.database.dao.SegmentoDao;
import com.calnerio.checkmob.database.dao.ServicoDao;
import com.calnerio.checkmob.database.dao.StatusOrdemServicoDao;
import com.calnerio.checkmob.database.dao.UsuarioCadastroOSDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CustomLabel;
import com.calnerio.checkmob.database.pojo.DocumentoQuestionario;
import com.calnerio.checkmob.database.pojo.HistoricoChecklistHelper;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.Objetivo;
import com.calnerio.checkmob.database.pojo.Produto;
import com.calnerio.checkmob.database.pojo.QuestionarioGrupo;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.QuestoesDocumento;
import com.calnerio.checkmob.database.pojo.SecaoDocumento;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.database.pojo.SegmentoGrupo;
import com.calnerio.checkmob.database.pojo.SegmentoQuestionario;
import com.calnerio.checkmob.database.pojo.SegmentoUsuario;
import com.calnerio.checkmob.database.pojo.Session;
import com.calnerio.checkmob.database.pojo.TipoServico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.database.pojo.UsuarioGrupo;
import com.calnerio.checkmob.database.pojo.VisualizacaoOrdemServico;
import com.calnerio.checkmob.network.handler.sincronizacao.HandlerResetarEnderecos;
import com.calnerio.checkmob.network.handler.sincronizacao.UploadBackupTask;
import com.calnerio.checkmob.network.handler.sincronizacao.VerifyDeviceTask;
import com.calnerio.checkmob.onesignal.NotificationOpenedHandler;
import com.calnerio.checkmob.services.RegistroTimeoutService;
import com.calnerio.checkmob.services.data.BackgroundPushService;
import com.calnerio.checkmob.services.location.CheckinMonitorService;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.support.ConnectionSource;
import com.mapbox.mapboxsdk.Mapbox;
import com.onesignal.OneSignal;

import app.cliente.task.ClienteDeleteTask;
import app.cliente.task.ClienteSaveTask;
import app.cliente.task.ClienteSendTask;

import app.pessoa.task.PessoaSendTask;
import app.pessoa.task.SavePessoaTask;

import app.serviceorder.sync.OrderAcceptTask;
import app.serviceorder.sync.OrderCloseTask;
import app.serviceorder.sync.OrderDownloadTask;
import app.serviceorder.sync.OrderFinishTask;
import app.serviceorder.sync.OrderSyncService;
import app.serviceorder.sync.OrderUploadTask;
import app.serviceorder.sync.SendAcceptOrdemTask;

import upload.PhotoUploadTask;
import upload.UploadCheckinTask;
import upload.UploadServicesTask;

import app.sync2.CognitoLogin;
import app.sync2.SsoDomainLinker;
import app.sync2.UserLocationSync;

import logging.Logger;

import io.intercom.android.sdk.Intercom;

import java.sql.SQLException;

public class CheckmobApplication extends Application implements CameraXConfig.Provider {

    /**
     * Shared by all static DAO getters, which dereference it without a check, so calling any of
     * them before initDatabase throws NullPointerException.
     */
    private static DatabaseHelper databaseHelper;

    /**
     * Lazily filled by getAppCliente and replaced by setAppCliente, and it is kept for the life of
     * the process.
     */
    private static AppCliente appCliente;

    private static Context appContext;

    /**
     * Only read and written through getCurrentMode and setCurrentMode; it starts at 0 and no range
     * is enforced here.
     */
    private static int currentMode;

    /**
     * Public and mutable, and it stays null until initDeviceInfo runs at the end of onCreate.
     */
    public static String deviceName;

    /**
     * This stays null if the package lookup in onCreate fails.
     */
    private static String appVersion;

    public static String androidVersion;

    /**
     * This getter, like the other DAO getters below, passes straight through to databaseHelper
     * with no caching or null check of its own.
     */
    public static BaseDao<Objetivo> getObjetivoDao() {
        return databaseHelper.getObjetivoDao();
    }

    public static OrdemServicoDao getOrdemServicoDao() {
        return databaseHelper.getOrdemServico();
    }

    public static OrdemServicoQuestionarioDao getOrdemServicoQuestionarioDao() {
        return databaseHelper.getOrdemServicoQuestionario();
    }

    public static OrdemServicoUsuarioDao getOrdemServicoUsuarioDao() {
        return databaseHelper.getOrdemServicoUsuario();
    }

    public static PessoaClienteDao getPessoaClienteDao() {
        return databaseHelper.getPessoaClienteDao();
    }

    public static PessoaDao getPessoaDao() {
        return databaseHelper.getPessoaDao();
    }

    public static BaseDao<Produto> getProdutoDao() {
        return databaseHelper.getProdutoDao();
    }

    public static QuestionarioDao getQuestionarioDao() {
        return databaseHelper.getQuestionarioDao();
    }

    public static BaseDao<QuestionarioGrupo> getQuestionarioGrupoDao() {
        return databaseHelper.getQuestionarioGrupoDao();
    }

    public static QuestionarioRespondidoDao getQuestionarioRespondidoDao() {
        return databaseHelper.getQuestionarioRespondidoDao();
    }

    public static QuestionarioVinculadoDao getQuestionarioVinculadoDao() {
        return databaseHelper.getQuestionarioVinculadoDao();
    }

    public static BaseDao<Questoes> getQuestoesDao() {
        return databaseHelper.getQuestoesDao();
    }

    public static BaseDao<QuestoesDocumento> getQuestoesDocumentoDao() {
        return databaseHelper.getQuestoesDocumentoDao();
    }

    public static RespostasDocumentoDao getRespostasDocumentoDao() {
        return databaseHelper.getRespostasDocumentoDao();
    }

    public static RespostasQuestionarioDao getRespostasQuestionarioDao() {
        return databaseHelper.getRespostasQuestionarioDao();
    }

    public static BaseDao<SecaoDocumento> getSecaoDocumentoDao() {
        return databaseHelper.getSecaoDocumentoDao();
    }

    public static BaseDao<SecaoQuestionario> getSecaoQuestionarioDao() {
        return databaseHelper.getSecaoQuestionarioDao();
    }

    public static SegmentoClienteDao getSegmentoClienteDao() {
        return databaseHelper.getSegmentoClienteDao();
    }

    public static SegmentoDao getSegmentoDao() {
        return databaseHelper.getSegmentoDao();
    }

    public static BaseDao<SegmentoGrupo> getSegmentoGrupoDao() {
        return databaseHelper.getSegmentoGrupoDao();
    }

    public static BaseDao<SegmentoQuestionario> getSegmentoQuestionarioDao() {
        return databaseHelper.getSegmentoQuestionarioDao();
    }

    public static BaseDao<SegmentoUsuario> getSegmentoUsuarioDao() {
        return databaseHelper.getSegmentoUsuarioDao();
    }

    /**
     * NullPointerException is unchecked, so this throws clause does not force callers to catch it.
     * The exception arises when databaseHelper is still null, as it does with the getters that
     * omit the clause.
     */
    public static ServicoDao getServicoDao() throws NullPointerException {
        return databaseHelper.getServicoDao();
    }

    public static BaseDao<Session> getSessionDao() {
        return databaseHelper.getSession();
    }

    public static StatusOrdemServicoDao getStatusOrdemServicoDao() throws NullPointerException {
        return databaseHelper.getStatusOrdemServicoDao();
    }

    public static BaseDao<TipoServico> getTipoServicoDao() {
        return databaseHelper.getTipoServico();
    }

    /**
     * The effect on the table is decided entirely by DatabaseHelper.clearTable for the given
     * entity class.
     */
    public static void clearTable(Class<?> clazz) {
        databaseHelper.clearTable(clazz);
    }

    public static UsuarioCadastroOSDao getUsuarioCadastroOSDao() {
        return databaseHelper.getUsuario_cadastro_os_dao();
    }

    /**
     * The first successful query is cached, and later calls return it without touching the
     * database. On SQLException it returns null without caching, so the next call retries the
     * query. If the query yields null, the field stays null and each call queries again.
     */
    public static AppCliente getAppCliente() {
        if (appCliente == null)
            try {

                appCliente = getAppClienteDao().getFirst();

            } catch (SQLException e) {

                return null;
            }

        return appCliente;
    }

    public static BaseDao<Usuario> getUsuarioDao() {
        return databaseHelper.getUsuarioDao();
    }

    public static BaseDao<AppCliente> getAppClienteDao() {
        return databaseHelper.getAppClienteDao();
    }

    public static BaseDao<UsuarioGrupo> getUsuarioGrupoDao() {
        return databaseHelper.getUsuarioGrupoDao();
    }

    public static CamposPersonalizadosDao getCamposPersonalizadosDao() {

        return databaseHelper.getCamposPersonalizados();
    }

    public static BaseDao<VisualizacaoOrdemServico> getVisualizacaoOrdemServicoDao() throws NullPointerException {
        return databaseHelper.getVisualizacaoOrdemServicoDao();
    }

    public static ClienteDao getClienteDao() {
        return databaseHelper.getClienteDao();
    }

    /**
     * Gives direct access to the helper's ORMLite ConnectionSource, for calls that need it rather
     * than a DAO.
     */
    public static ConnectionSource getConnectionSource() {
        return databaseHelper.getConnectionSource();
    }

    /**
     * Short-circuit OR of six running flags. OrderFinishTask.instance is dereferenced, so it must
     * be non-null whenever this is reached.
     */
    public static boolean hasActiveLibrary() {
        return UserLocationSync.sending
                || UploadBackupTask.uploadInProgress
                || OrderSyncService.syncing
                || OrderFinishTask.instance.isRunning()
                || SsoDomainLinker.Companion.isRunning()
                || CognitoLogin.Companion.isRunning();
    }

    static {
        // This static block runs when the class loads, before onCreate. If native-lib is
        // missing, UnsatisfiedLinkError stops the class from loading and the app cannot start.
        // The debug library is optional and is loaded only when it is packaged.
        System.loadLibrary("native-lib");
        try {
            System.loadLibrary("native-lib-debug");
        } catch (UnsatisfiedLinkError e) {
            // not packaged in this build.
        }
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    @NonNull
    @Override
    public CameraXConfig getCameraXConfig() {
        return Camera2Config.defaultConfig();
    }

    /**
     * Returns true as soon as any task flag is set: for example, if only
     * PhotoUploadTask.uploadRunning is true, the chain stops there and hasActiveLibrary is not
     * evaluated. The flags are read without locking, so the result is only a snapshot.
     * isEnderecoResetActive and isMonitoringActive are not part of this check.
     */
    public static boolean isAnyServiceActive() {
        return BackgroundPushService.inProgress
                || ClienteSaveTask.running
                || ClienteDeleteTask.running
                || ClienteSendTask.running
                || OrderDownloadTask.running
                || OrderUploadTask.running
                || OrderCloseTask.running
                || OrderAcceptTask.running
                || SendAcceptOrdemTask.running
                || PessoaSendTask.running
                || SavePessoaTask.running
                || UploadCheckinTask.uploadingCheckin
                || UploadServicesTask.isRunning
                || PhotoUploadTask.uploadRunning
                || VerifyDeviceTask.isRunning
                || hasActiveLibrary();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Kept separate from isAnyServiceActive, so a caller that must also wait for the address reset
     * has to check this too.
     */
    public static boolean isEnderecoResetActive() {
        return HandlerResetarEnderecos.isRunning;
    }

    /**
     * This flag is also the first term of isAnyServiceActive.
     */
    public static boolean isBackgroundPushRunning() {
        return BackgroundPushService.inProgress;
    }

    public static BaseDao<CustomLabel> getCustomLabelDao() {
        return databaseHelper.getCustomLabelDao();
    }

    /**
     * @return true if the checkin monitoring service or the timeout service is running.
     */
    public static boolean isMonitoringActive() {
        // Neither flag is included in isAnyServiceActive, so monitoring does not count as a busy
        // service there.
        return CheckinMonitorService.monitoring
                || RegistroTimeoutService.running;
    }

    public static DataAtualizacaoDao getDataAtualizacaoDao() {
        return databaseHelper.getDataAtualizacaoDao();
    }

    /**
     * Stored as given, with no validation.
     */
    public static void setCurrentMode(int currentMode) {
        CheckmobApplication.currentMode = currentMode;
    }

    public static DocumentoDao getDocumentoDao() {
        return databaseHelper.getDocumentoDao();
    }

    /**
     * It builds deviceName from the capitalized manufacturer and the model. For example,
     * MANUFACTURER "abc" and MODEL "M1" give capitalize("abc") + " - M1". With a blank
     * manufacturer and deviceName still unset, the result is just the model.
     */
    public static void initDeviceInfo() {

        String manufacturer = Build.MANUFACTURER;

        if (!StringUtils.isBlank(manufacturer)) {

            // Assigning here, not concatenating, means a repeat call with a non-blank manufacturer
            // rebuilds the name instead of appending to the previous one.
            deviceName = StringUtils.capitalize(manufacturer);
        }

        if (StringUtils.isBlank(deviceName))
            deviceName = Build.MODEL;
        else
            deviceName = deviceName.concat(" - ").concat(Build.MODEL);

        androidVersion = Build.VERSION.RELEASE;
    }

    public static BaseDao<DocumentoQuestionario> getDocumentoQuestionarioDao() {

        return databaseHelper.getDocumentoQuestionarioDao();
    }

    /**
     * Overwrites the cache used by getAppCliente, and passing null makes the next getAppCliente
     * call reload from the database.
     */
    public static void setAppCliente(AppCliente appCliente) {
        CheckmobApplication.appCliente = appCliente;
    }

    public static DocumentoRespondidoDao getDocumentoRespondidoDao() {
        return databaseHelper.getDocumentoRespondidoDao();
    }

    public static EnderecoDao getEnderecoDao() {
        return databaseHelper.getEnderecoDao();
    }

    public static EnderecoHelperDao getEnderecoHelperDao() throws NullPointerException {
        return databaseHelper.getEnderecoHelperDao();
    }

    public static FieldsPersonalizadosDao getFieldsPersonalizadosDao() {

        return databaseHelper.getField_personalizado_dao();

    }

    public static FieldsOpcoesCampoDao getFieldsOpcoesCampoDao() {

        return databaseHelper.getFields_opcoes_campo_dao();

    }

    public static FotoDao getFotoDao() {
        return databaseHelper.getFotoDao();
    }

    public static GrupoCampoDao getGrupoCampoDao() {
        return databaseHelper.getGrupoCampoDao();
    }

    public static GrupoDao getGrupoDao() {
        return databaseHelper.getGrupoDao();
    }

    public static BaseDao<HistoricoChecklistHelper> getHistoricoChecklistHelperDao() {
        return databaseHelper.getHistoricoChecklistHelperDao();
    }

    public static BaseDao<HistoricoServico> getHistoricoServicoDao() {
        return databaseHelper.getHistoricoServico();
    }

    public static HorarioUsuarioDao getHorarioUsuarioDao() {
        return databaseHelper.getHorarioUsuarioDao();
    }

    public static BaseDao<ItemQuestoes> getItemQuestoesDao() {
        return databaseHelper.getItemQuestoesDao();
    }

    public static BaseDao<ItemQuestoesDocumento> getItemQuestoesDocumentoDao() {
        return databaseHelper.getItemQuestoesDocumentoDao();
    }

    public static String getAppVersion() {
        return appVersion;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // It only delegates, so the base context is attached unchanged.
        super.attachBaseContext(base);
    }

    /**
     * The null check keeps the first helper on repeat calls, so all DAOs share one DatabaseHelper.
     */
    public synchronized void initDatabase() {

        if (databaseHelper == null)
            databaseHelper = new DatabaseHelper(this);
    }

    @Override
    public void onCreate() {
        // The Rx error handler is installed first, so errors raised by any later step in onCreate
        // reach Logger.logError.
        super.onCreate();

        // global error handler.

        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(Logger::logError);

        // The database is created before the SDKs and the notification handler are set up, so work
        // they start can already reach the static DAOs.
        initDatabase();

        // one signal.

        OneSignal.initWithContext(this);
        // OneSignal must be initialized with the context before its app id and opened-notification
        // handler are set.
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        // The handler gets the application context, not this instance, to use when a notification
        // is opened.
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler(getApplicationContext()));

        // instantiate intercom library.

        Intercom.initialize(this, getString(R.string.intercom_api_key_checkmob), getString(R.string.intercom_app_id_checkmob));

        // mapbox instance.

        Mapbox.getInstance(this, getString(R.string.mapbox_key));

        // instantiate app context.

        appContext = getApplicationContext();

        // get version name.

        try {
            // Flags 0 request only the basic package info, which is enough for versionName. If the
            // package is not found, appVersion stays null.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // silence.
        }

        StorageUtils.createNoMediaFile();

        // It runs last, so deviceName and androidVersion are null for any code that runs earlier
        // in onCreate.
        initDeviceInfo();
    }
}
