package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.application.activity.DialogActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.services.data.BackgroundPushService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import account.SessionManager;
import app.model2.BroadcastAction;
import server.BackendServer;

/** Background upload of pending data (survey/jobs.md S3, S12, S13), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private BackendServer server;
    private final List<Boolean> done = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logged in on the main screen; each BACKGROUND_PUSH_DONE is recorded with the run's outcome. */
    private Host loggedIn() throws Exception {
        Host host = SyncTest.login(server);
        assertTrue(SyncTest.reached(host, NavigationViewActivity.class));
        SyncTest.dismissNotice(host);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.add(BackgroundPushService.success);
            }
        }, new IntentFilter(BroadcastAction.BACKGROUND_PUSH_DONE.getAction()));
        return host;
    }

    /** A client made offline, as the client form leaves it when the server can't be reached. */
    static Cliente offlineCliente() {
        Cliente c = new Cliente();
        c.setNome("Cliente Offline");
        c.setAtivo(true);
        c.setEnviado(false);
        c.setIdClienteCinq(SessionManager.getInstance().getClientId());
        CheckmobApplication.getClienteDao().create(c);
        return c;
    }

    /** A finished record not yet sent. */
    static Servico offlineRecord() {
        Servico s = new Servico();
        s.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(101));
        s.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
        s.setFinalizado(true);
        s.setEnviado(false);
        s.setDataInicio(System.currentTimeMillis());
        s.setDataRealizacao(System.currentTimeMillis());
        s.setTokenServico("registro-offline-1");
        CheckmobApplication.getServicoDao().create(s);
        return s;
    }

    private static boolean has(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) return true;
        }
        return false;
    }

    // S3 (upload everything pending, here through "Atualizar dados"): a client, a person and a record made offline
    // all reach the server in one run, are marked sent, the record becomes its client's last, and the done broadcast
    // reports success
    @Test
    public void offlineClientPersonAndRecordReachTheServerInOneRun() throws Exception {
        Host host = loggedIn();
        Cliente cliente = offlineCliente();
        Pessoa pessoa = new Pessoa();
        pessoa.setNome("Pessoa Offline");
        pessoa.setAtivo(true);
        pessoa.setCriado(true);
        pessoa.setEnviado(false);
        pessoa.setIdClienteCinq(SessionManager.getInstance().getClientId());
        pessoa.setIdUsuario(SessionManager.getInstance().getUserId());
        CheckmobApplication.getPessoaDao().create(pessoa);
        Servico servico = offlineRecord();

        SyncTest.drawer(host, "ATUALIZAR");
        host.step("tap button1");
        host.waitFor(() -> !done.isEmpty(), 3000, 60000);

        assertEquals(server.requests().toString(), List.of(true), done);
        assertTrue(has(server.collection("clientes"), "nome", "Cliente Offline"));
        assertTrue(has(server.collection("pessoas"), "nome", "Pessoa Offline"));
        assertTrue(has(server.collection("servicos"), "tokenServico", "registro-offline-1"));
        assertTrue(CheckmobApplication.getClienteDao().queryForId(cliente.getId()).isEnviado());
        assertTrue(CheckmobApplication.getPessoaDao().queryForId(pessoa.getId()).isEnviado());
        assertTrue(CheckmobApplication.getServicoDao().queryForId(servico.getId()).isEnviado());
        assertEquals((long) servico.getId(), CheckmobApplication.getClienteDao().getByIdWeb(101).getIdUltimoRegistro());
    }

    // S3, pre-check: the server refuses the session's token; nothing is uploaded and the session-expired dialog opens
    @Test
    public void refusedTokenStopsTheUploadAndOpensTheSessionExpiredDialog() throws Exception {
        Host host = loggedIn();
        Cliente cliente = offlineCliente();
        server.revokeTokens();

        SyncTest.drawer(host, "ATUALIZAR");
        host.step("tap button1");

        assertTrue(host.current() instanceof DialogActivity);
        assertTrue(server.requests().contains("GET usuario/CheckTokenApi"));
        assertFalse(server.requests().contains("POST Cliente/Post"));
        assertFalse(CheckmobApplication.getClienteDao().queryForId(cliente.getId()).isEnviado());
        assertTrue(done.isEmpty());
    }

    // S12 (error reporting): a record upload the server fails is reported to LogsErrosMobile/Post with the message
    // the user saw, and the run ends without success
    @Test
    public void uploadErrorReachesTheServersErrorLog() throws Exception {
        Host host = loggedIn();
        offlineRecord();
        server.data().add("servicos", JsonNull.INSTANCE);   // the server fails on every record request

        SyncTest.drawer(host, "ATUALIZAR");
        host.step("tap button1");
        host.waitFor(() -> !done.isEmpty() && server.collection("logsErros").size() > 0, 3000, 60000);

        Application app = RuntimeEnvironment.getApplication();
        String shown = app.getString(R.string.erro_enviando_generico, app.getString(R.string.record));
        assertTrue(server.collection("logsErros").toString(), has(server.collection("logsErros"), "erro", shown));
        assertEquals(List.of(false), done);
    }

    // S13 (pending-data reminder): the 2-hourly alarm finds a record pending and posts notification 606; tapping it
    // runs the upload, which sends the record and clears the reminder
    @Test
    public void reminderTapUploadsThePendingRecord() throws Exception {
        Host host = loggedIn();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        host.step("alarm 0");
        assertNull(shadowOf(notifications).getNotification(606));   // nothing pending yet
        offlineRecord();

        host.step("alarm 0");
        assertNotNull(shadowOf(notifications).getNotification(606));
        host.step("notification 606");
        host.waitFor(() -> !done.isEmpty(), 3000, 60000);

        assertTrue(has(server.collection("servicos"), "tokenServico", "registro-offline-1"));
        assertEquals(List.of(true), done);
        assertNull(shadowOf(notifications).getNotification(606));
    }
}
