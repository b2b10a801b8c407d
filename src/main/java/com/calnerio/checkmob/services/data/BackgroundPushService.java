/*
 * Uploads all locally pending records to the server on an IntentService worker thread and reports
 * progress in a single notification with id 404. onHandleIntent checks the connection, other
 * active services and the intent, then runs pushAllPending, either directly when FORCE_PUSH is set
 * or after token, user and mandatory-update checks pass. pushAllPending starts save, link, order,
 * upload and location tasks in a fixed order, adding each queued item to totalItems. Each
 * ITEM_UPLOAD_DONE broadcast reaching the registered receiver raises sentItems and rewrites the
 * notification. finishPush waits for active services to end, shows a summary unless an error
 * cleared success, and broadcasts BACKGROUND_PUSH_DONE.
 */
package com.calnerio.checkmob.services.data;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.VisualizacaoOrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.application.activity.DialogActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.VerifyDeviceTask;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import app.cliente.task.ClienteDeleteTask;
import app.cliente.task.ClienteSaveTask;
import app.cliente.task.ClienteSendTask;

import app.serviceorder.sync.OrderAcceptTask;
import app.serviceorder.sync.OrderSyncService;
import app.serviceorder.sync.OrderUploadTask;
import ordens.VisualizacaoSendTask;

import app.pessoa.task.PessoaSendTask;
import app.pessoa.task.SavePessoaTask;

import upload.PhotoUploadTask;
import upload.UploadCheckinTask;
import upload.UploadServicesTask;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import app.sync.UpdateChecker;

import app.sync2.ServicoSync;
import app.sync2.UserLocationSync;

import app.util.NetworkUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger;

import app.model2.BroadcastAction;
import app.model2.NotificationChannel2;
import app.model2.ServiceStatus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BackgroundPushService extends IntentService {

    public BackgroundPushService() {
        super("BackgroundPushService");
    }

    /**
     * Static, so other classes can see a push is running; set true once the checks in
     * onHandleIntent pass, and set false by finishPush or by any check that opens a dialog
     * instead.
     */
    public static boolean inProgress;
    /**
     * Starts true for each push; showErrorNotification sets it false, which makes finishPush skip
     * its summary so the error notification stays visible.
     */
    public static boolean success;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private List<Cliente> clientes;
    private List<Pessoa> pessoas;
    /**
     * Count of items queued in the current push, reset to zero at the start of each
     * onHandleIntent; deletions, links, views, location and the bulk call in sendServicos are not
     * counted.
     */
    private int totalItems;
    /**
     * Raised only by the upload receiver on each ITEM_UPLOAD_DONE broadcast.
     */
    private int sentItems;
    /**
     * Application context assigned in onHandleIntent; every helper that uses it must run after
     * that assignment.
     */
    private Context context;
    private String playerId;
    private final String channelId = NotificationChannel2.PUSH_SERVICE.getChannelId();

    /**
     * Clears the pending-data notification, which also resets PendingDataReceiver.pushScheduled,
     * then shows the ongoing progress notification before any task starts.
     */
    private void pushAllPending() {

        PendingDataReceiver.cancelNotification();
        createNotificationBuilder();
        getNotificationManager().notify(404, notificationBuilder.build());

        try {

            // Clientes
            clientes = CheckmobApplication.getClienteDao().listClientesNaoEnviados();
            // Both lists are loaded up front because sendPessoas and sendLinks read these fields
            // later rather than querying again.
            pessoas = CheckmobApplication.getPessoaDao().listPessoasNaoEnviadas();
            sendClientes();

            // Pessoas
            sendPessoas();

            // Vínculos
            sendLinks();

            // Aceites e Upload Ordens de Serviço
            sendOrdens();
            sendVisualizacoes();
            sendOfflineOrdens();

            // Uploads
            sendDraftServicos();
            sendServicos();
            sendLocation();

            // Runs last so device verification happens after every upload task has been started.
            syncData();
            finishPush();

        } catch (SQLException e) {
            Logger.error(e);
            showErrorNotification();
            finishPush();
        }

    }

    /**
     * Replaces the notification under the shared id 404 with a dismissible one. It is called from
     * the worker thread, from Rx callbacks on the main thread and from the receiver.
     */
    private void showErrorNotification() {

        success = false;

        notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_telegram)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(getString(R.string.erro_enviar_registros))
                .setOngoing(false)
                .setOnlyAlertOnce(false)
                .setGroup(channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(channelId);
        }

        getNotificationManager().notify(404, notificationBuilder.build());

    }

    /**
     * Clears inProgress first, then spins with Thread.yield until CheckmobApplication reports no
     * active service, so the summary reflects the tasks started by this push.
     */
    private void finishPush() {

        inProgress = false;

        while (CheckmobApplication.isAnyServiceActive()) {
            Thread.yield();
        }

        if (success) {

            String text;

            // Example: 3 items sent of 5 queued gives the progress-style text with arguments 3 and
            // 5. If either count is zero, for instance when only deletions were sent, the generic
            // all-sent text is shown.
            if (sentItems > 0 && totalItems > 0) {
                text = context.getString(R.string.txt_registros_enviados, sentItems, totalItems);
            } else {
                text = context.getString(R.string.todos_items_enviados);
            }

            notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_telegram)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(text)
                    .setOngoing(false)
                    .setOnlyAlertOnce(false)
                    .setGroup(channelId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId(channelId);
            }

            getNotificationManager().notify(404, notificationBuilder.build());

        }

        // Sent on every path through finishPush, including after an SQLException.
        Intent intent = new Intent();
        intent.setAction(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
        sendBroadcast(intent);

    }

    private NotificationManager getNotificationManager() {

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;

    }

    /**
     * Runs an Rx upload on the io scheduler and handles results on the main thread. Each emitted
     * value broadcasts ITEM_UPLOAD_DONE, which the receiver counts toward sentItems. An error only
     * logs and shows the error notification, so later emissions from other streams still count.
     */
    private void subscribeUpload(Observable<Boolean> thread) {

        thread.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

                Intent intent = new Intent();
                intent.setAction(BroadcastAction.ITEM_UPLOAD_DONE.getAction());
                context.sendBroadcast(intent);

            }

            @Override
            public void onError(Throwable e) {

                Logger.error(e);
                showErrorNotification();

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Deleted clientes are collected and sent in one ClienteDeleteTask. Every other cliente gets
     * its own ClienteSaveTask, carrying its main address, its unsent servicos and its custom
     * fields, and is counted in totalItems.
     */
    private void sendClientes() throws SQLException {

        List<Cliente> delList = new ArrayList<>();
        for (Cliente cliente : clientes) {

            if (cliente.isExcluido()) {

                delList.add(cliente);

            } else {

                Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente);
                List<Servico> servicos = CheckmobApplication.getServicoDao().listNaoEnviadosByCliente(cliente.getId());
                List<CamposPersonalizados> camposPersonalizados = CheckmobApplication.getCamposPersonalizadosDao().listBy("idCliente", cliente);
                // True only when the record is flagged both created and edited.
                boolean cliSaved = cliente.isCriado() && cliente.isEditado();

                totalItems++;
                new ClienteSaveTask(BackgroundPushService.this, cliente, endereco, cliente.getIdsSegmentoSelecionados(), null,
                        camposPersonalizados, servicos, cliSaved, false, false).execute();

            }

        }

        if (!delList.isEmpty()) {
            new ClienteDeleteTask(BackgroundPushService.this, delList, false).execute();
        }

    }

    /**
     * Sends the cliente–pessoa link lists only after the save tasks finish, so the links refer to
     * records already saved. Deleted records and records with blank selection strings are skipped.
     */
    private void sendLinks() {

        // Waits until the cliente and pessoa save tasks are done
        while (ClienteSaveTask.running || SavePessoaTask.running) {
            Thread.yield();
        }

        for (Cliente cliente : clientes) {
            if (!cliente.isExcluido() && !StringUtils.isBlank(cliente.getIdsPessoasSelecionadas())) {
                new ClienteSendTask(context, cliente, cliente.getIdsPessoasSelecionadas(), false).execute();
            }
        }

        for (Pessoa pessoa : pessoas) {
            if (!pessoa.isExcluido() && !StringUtils.isBlank(pessoa.getIdsClientesSelecionadas())) {
                new PessoaSendTask(context, pessoa, pessoa.getIdsClientesSelecionadas(), false).execute();
            }
        }

    }

    private void syncData() {
        new VerifyDeviceTask(this.context, playerId).execute();
    }

    /**
     * Sent only when the app client enables real time. The result is logged and is not counted in
     * totalItems or sentItems.
     */
    private void sendLocation() {

        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.isHabilitarTempoReal()) {

            new UserLocationSync(context, true).send()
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
                            Logger.log("BackgroundPushService - Erro ao enviar localização");
                            Logger.error(e);
                        }

                        @Override
                        public void onComplete() {
                            Logger.log("BackgroundPushService - Localização enviada com sucesso");
                        }

                    });

        }

    }

    /**
     * Each pending order is counted once. Orders whose status code equals ENCERRADA are uploaded;
     * every other status goes through the accept task.
     */
    private void sendOrdens() throws SQLException {

        List<OrdemServico> list = CheckmobApplication.getOrdemServicoDao().listOrdensServicoPendente();
        for (OrdemServico ordemServico : list) {

            totalItems++;

            if (ordemServico.getStatus() == ServiceStatus.ENCERRADA.getCode()) {
                new OrderUploadTask(context, ordemServico, false).execute();
            } else {
                new OrderAcceptTask(BackgroundPushService.this, ordemServico, null, -1, null, false, false).execute();
            }

        }

    }

    /**
     * Orders are added to totalItems in one step by list size, then uploaded as a single Rx stream
     * whose emissions drive sentItems through subscribeUpload.
     */
    private void sendOfflineOrdens() throws SQLException {

        List<OrdemServico> ordensServico = CheckmobApplication.getOrdemServicoDao().listOrdensServicoOffline();
        if (ordensServico != null && !ordensServico.isEmpty()) {

            totalItems += ordensServico.size();
            final OrderSyncService orderSyncService = new OrderSyncService();
            subscribeUpload(orderSyncService.observeOrders(context, ordensServico));

        }

    }

    /**
     * Same split as sendClientes, except the deleted pessoas collected in delList are not passed
     * to any task here.
     */
    private void sendPessoas() {

        List<Pessoa> delList = new ArrayList<>();
        for (Pessoa pessoa : pessoas) {

            if (pessoa.isExcluido()) {

                delList.add(pessoa);

            } else {

                Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalPessoa(pessoa);
                List<CamposPersonalizados> camposPessoa = CheckmobApplication.getCamposPersonalizadosDao().listBy("idPessoa", pessoa);
                boolean pesSaved = pessoa.isCriado() && pessoa.isEditado();

                totalItems++;
                new SavePessoaTask(BackgroundPushService.this, pessoa, endereco, null, camposPessoa, pesSaved, false).execute();

            }

        }

    }

    /**
     * Runs only when the app client requires check-in; excluded drafts are neither counted nor
     * uploaded.
     */
    private void sendDraftServicos() throws SQLException {
        final AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.isRequerCheckIn()) {
            List<Servico> servicos = CheckmobApplication.getServicoDao().listRascunhosPendentes();
            for (Servico servico : servicos) {
                if (!servico.isExcluido()) {
                    totalItems++;
                    new UploadCheckinTask(context, servico, false, false).execute();
                }
            }
        }
    }

    /**
     * Each pending servico is counted. Servicos with a linked answered questionnaire go through
     * the ServicoSync Rx stream; the rest go through PhotoUploadTask.
     */
    private void sendServicos() throws SQLException {

        // Bulk Upload
        final List<Servico> pendingServicos = CheckmobApplication.getServicoDao().listServicosPendentes();
        if (!pendingServicos.isEmpty()) {
            for (Servico servico : pendingServicos) {
                totalItems++;
                if (CheckmobApplication.getQuestionarioRespondidoDao().possuiQuestionarioVinculadoByServico(servico.getId())) {
                    final ServicoSync servicoSync = new ServicoSync();
                    subscribeUpload(servicoSync.sincronizar(context, servico));
                } else {
                    new PhotoUploadTask(this.context, servico, false).execute();
                }
            }
        }
        // Servicos already sent are reported in one call by their web ids. For example, three sent
        // servicos with idWeb 10, 11 and 12 give the array [10, 11, 12].
        final List<Servico> enviados = CheckmobApplication.getServicoDao().listServicosEnviados();
        if (enviados != null && !enviados.isEmpty()) {
            long[] idsSelecionados = new long[enviados.size()];
            for (int i = 0; i < enviados.size(); i++) {
                idsSelecionados[i] = enviados.get(i).getIdWeb();
            }
            new UploadServicesTask(context, idsSelecionados, false).execute();
        }

    }

    /**
     * One send task per stored view record; these are not counted in totalItems.
     */
    private void sendVisualizacoes() {

        List<VisualizacaoOrdemServico> visualizacoes = CheckmobApplication.getVisualizacaoOrdemServicoDao().list();
        for (VisualizacaoOrdemServico visualizacao : visualizacoes) {
            new VisualizacaoSendTask(context, visualizacao.getIdOrdemServico(), visualizacao.getIdMobile()).execute();
        }

    }

    /**
     * Receiver registered in registerUploadReceiver and unregistered in onDestroy and
     * onTaskRemoved.
     */
    private BroadcastReceiver uploadReceiver;

    @Override
    public void onDestroy() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example after an early return in onHandleIntent, so that case is
        // ignored.
        try {
            unregisterReceiver(uploadReceiver);
        } catch (IllegalArgumentException e) {
            // Ignored
        }

        super.onDestroy();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        try {
            unregisterReceiver(uploadReceiver);
        } catch (IllegalArgumentException e) {
            // Ignored
        }

        super.onTaskRemoved(rootIntent);

    }

    /**
     * IntentService calls this on its worker thread and handles one intent at a time. The blocking
     * waits in finishPush and sendLinks therefore hold back the next queued intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Counters are reset before the guard checks, so a rejected request still leaves both at
        // zero.
        totalItems = 0;
        sentItems = 0;
        context = getApplicationContext();

        // Guards are checked in order: a fast connection is required, then no other service may be
        // active, then the intent must be present. Each failure shows a toast and returns before
        // inProgress is set.
        if (!NetworkUtils.isConnectionFast(context)) {

            AppUtils.postToastOnMainThread(getString(R.string.no_internet_connection));
            return;

        } else if (CheckmobApplication.isAnyServiceActive()) {

            AppUtils.postToastOnMainThread(getString(R.string.txt_delete_warning));
            return;

        } else if (intent == null) {

            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return;

        }

        inProgress = true;
        success = true;
        // Registered before pushAllPending so that no ITEM_UPLOAD_DONE broadcast from the started
        // tasks is missed.
        registerUploadReceiver();
        loadPlayerId();
        updateLocale();

        boolean forcePush = intent.getBooleanExtra("FORCE_PUSH", false);

        Intent dialogIntent = new Intent();
        dialogIntent.setClass(context, DialogActivity.class);
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A forced push skips the token, active-user and mandatory-update checks.
        if (forcePush) {

            pushAllPending();

        } else {

            boolean tokenValido = new UpdateChecker().checkTokenValid(context);

            // Each failed check clears inProgress and opens DialogActivity with a different
            // DIALOG_TYPE: 3 for an invalid token, 5 for an inactive user and 4 for a mandatory
            // update.
            if (!tokenValido) {

                inProgress = false;

                dialogIntent.putExtra("DIALOG_TYPE", 3);
                context.startActivity(dialogIntent);

            } else {

                boolean usuarioAtivo = new UpdateChecker().isUsuarioAtivo(context);

                if (!usuarioAtivo) {

                    inProgress = false;

                    dialogIntent.putExtra("DIALOG_TYPE", 5);
                    context.startActivity(dialogIntent);

                } else {

                    Boolean mandatory = new UpdateChecker().fetchMandatoryUpdate(context);

                    // A non-null result means an update is required; its value is forwarded as
                    // VERSION_MANDATORY, and no data is pushed.
                    if (mandatory != null) {

                        inProgress = false;

                        dialogIntent.putExtra("DIALOG_TYPE", 4);
                        dialogIntent.putExtra("VERSION_MANDATORY", mandatory);
                        context.startActivity(dialogIntent);

                    } else {
                        pushAllPending();
                    }

                }

            }

        }

    }

    /**
     * Drops any receiver left from an earlier intent before creating a new one, so uploads are not
     * counted twice.
     */
    private void registerUploadReceiver() {

        LocalBroadcastManager.getInstance(this);

        if (uploadReceiver != null) {
            try {
                unregisterReceiver(uploadReceiver);
            } catch (IllegalArgumentException e) {
                // Ignored
            }
        }

        uploadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null && intent.getAction() != null) {

                    // Example: with totalItems 7, the second done broadcast sets sentItems to 2
                    // and shows progress text with arguments 2 and 7.
                    if (intent.getAction().equals(BroadcastAction.ITEM_UPLOAD_DONE.getAction())) {

                        sentItems++;
                        String text = context.getString(R.string.txt_enviando_registros_progress, sentItems, totalItems);

                        // Built lazily in case a broadcast arrives before pushAllPending has
                        // created the builder.
                        if (notificationBuilder == null) {
                            createNotificationBuilder();
                        }

                        notificationBuilder.setContentText(text);
                        getNotificationManager().notify(404, notificationBuilder.build());

                    }

                    if (intent.getAction().equals(BroadcastAction.ITEM_UPLOAD_ERROR.getAction())) {
                        showErrorNotification();
                    }

                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.ITEM_UPLOAD_DONE.getAction());
        intentFilter.addAction(BroadcastAction.ITEM_UPLOAD_ERROR.getAction());
        registerReceiver(uploadReceiver, intentFilter);

    }

    /**
     * Applies the current default locale to this service's resources so that getString returns
     * text in that language.
     */
    private void updateLocale() {

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = Locale.getDefault();
        resources.updateConfiguration(config, dm);

    }

    /**
     * Ongoing, and alerting only once, so repeated progress updates under id 404 refresh the text
     * without alerting again; the empty vibration pattern is passed to setVibrate.
     */
    private void createNotificationBuilder() {

        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_telegram)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.txt_enviando_registros))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setGroup(channelId)
                .setVibrate(new long[0])
                .setPriority(NotificationCompat.PRIORITY_HIGH);

    }

    /**
     * Stores the OneSignal user id for syncData. When no device state exists, playerId keeps its
     * earlier value, which is null on a fresh instance.
     */
    private void loadPlayerId() {

        OSDeviceState deviceState = OneSignal.getDeviceState();

        if (deviceState != null) {
            playerId = deviceState.getUserId();
        }

    }

}
