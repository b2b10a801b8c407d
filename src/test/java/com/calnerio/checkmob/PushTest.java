package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.SessionManager;
import server.BackendServer;

/** Push notifications (survey/jobs.md N1-N3), handed to the app's OneSignal handlers by the host's push steps. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Host loggedIn() throws Exception {
        Host host = SyncTest.login(server);
        assertTrue(SyncTest.reached(host, NavigationViewActivity.class));
        SyncTest.dismissNotice(host);
        return host;
    }

    /** The additional data the server sends with a push of this type to the logged-in user. */
    private static String push(int type, String dados) {
        return "{\"tipoNotificacao\":" + type + ",\"idUsuarios\":\"[" + SessionManager.getInstance().getUserId() + "]\""
                + (dados == null ? "" : ",\"dados\":" + dados) + "}";
    }

    private static String nomeCliente(long idWeb) {
        return CheckmobApplication.getClienteDao().getByIdWeb(idWeb).getNome();
    }

    // N1 (push received): a client-edited push downloads that client again; a checklist-deleted push marks the
    // checklist deleted locally without asking the server; a push for another user changes nothing
    @Test
    public void receivedPushIsHandledByItsType() throws Exception {
        Host host = loggedIn();
        server.row("clientes", 102).addProperty("nome", "Mercado Renovado");
        host.step("push {\"tipoNotificacao\":5,\"idUsuarios\":\"[99]\",\"dados\":{\"id\":102}}");
        assertEquals("Mercado Bom Preco", nomeCliente(102));

        host.step("push " + push(5, "{\"id\":102}"));
        host.waitFor(() -> "Mercado Renovado".equals(nomeCliente(102)), 2000, 30000);
        assertEquals("Mercado Renovado", nomeCliente(102));
        assertTrue(server.requests().contains("GET Cliente/GetClientById"));

        long checklistCalls = server.requests().stream().filter(r -> r.contains("Questionario")).count();
        assertFalse(CheckmobApplication.getQuestionarioDao().queryForId(301L).isExcluido());
        host.step("push " + push(12, "{\"ids\":[301]}"));
        assertTrue(CheckmobApplication.getQuestionarioDao().queryForId(301L).isExcluido());
        assertEquals(checklistCalls, server.requests().stream().filter(r -> r.contains("Questionario")).count());
    }

    // N1 (push received): a pushed order is stored, and once the server has the receipt the order is flagged received
    // on the device
    @Test
    public void pushedOrderIsFlaggedReceived() throws Exception {
        Host host = loggedIn();
        host.step("push " + push(2, "{\"id\":1002}"));
        host.waitFor(() -> CheckmobApplication.getOrdemServicoDao().getBy("idWeb", 1002L).isRecebido(), 2000, 30000);

        assertTrue(server.requests().contains("POST OrdemServicoUsuario/ReceberOrdemServico"));
        assertTrue(CheckmobApplication.getOrdemServicoDao().getBy("idWeb", 1002L).isRecebido());
    }

    // N2 (push tapped): "update data" opens the dialog screen, which uploads what is pending and then downloads what
    // changed on the server
    @Test
    public void tappedUpdateDataPushUploadsThenDownloads() throws Exception {
        Host host = loggedIn();
        server.row("clientes", 102).addProperty("nome", "Mercado Bom Preco II");
        server.touch("clientes", 102);

        host.step("push open " + push(13, null));
        host.waitFor(() -> "Mercado Bom Preco II".equals(nomeCliente(102)), 3000, 60000);

        assertEquals("Mercado Bom Preco II", nomeCliente(102));
        assertTrue(server.requests().contains("GET usuario/CheckTokenApi"));
    }

    // N2 (push tapped): "service-order sync" opens the settings, whose full sync runs the chain of steps once
    @Test
    public void tappedOrderSyncPushRunsTheFullSyncOnce() throws Exception {
        Host host = loggedIn();
        int schedules = SyncTest.count(server.requests(), "GET HorarioUsuario/ListarHorarioUsuario");

        host.step("push open " + push(8, null));
        host.waitFor(() -> false, 3000, 120000);

        assertTrue(server.requests().contains("GET Usuario/VerificaDevice"));
        assertEquals(schedules + 1, SyncTest.count(server.requests(), "GET HorarioUsuario/ListarHorarioUsuario"));
    }

    // N3 (newly published checklists, from the tapped push): while the server fails, notification 616 tells of the
    // failure and offers a retry; tapping it downloads the checklist the push names, and no other
    @Test
    public void publishedChecklistDownloadsOnRetryAfterAFailure() throws Exception {
        Host host = loggedIn();
        JsonObject novo = server.row("questionarios", 301).deepCopy();
        novo.addProperty("id", 399);
        novo.addProperty("nomeMobile", "Checklist Publicado");
        JsonArray questionarios = server.collection("questionarios");
        questionarios.add(novo);
        JsonObject outro = novo.deepCopy();   // published too, but not named by the push
        outro.addProperty("id", 398);
        questionarios.add(outro);
        server.data().add("questionarios", JsonNull.INSTANCE);   // the server fails on checklist requests

        host.step("push open " + push(10, "{\"ids\":[399]}"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitFor(() -> shadowOf(nm).getNotification(616) != null && shadowOf(nm).getNotification(616).contentIntent != null, 3000, 30000);
        assertNotNull(shadowOf(nm).getNotification(616).contentIntent);
        assertNull(CheckmobApplication.getQuestionarioDao().queryForId(399L));

        server.data().add("questionarios", questionarios);
        host.step("notification 616");
        host.waitFor(() -> CheckmobApplication.getQuestionarioDao().queryForId(399L) != null, 3000, 60000);
        assertEquals("Checklist Publicado", CheckmobApplication.getQuestionarioDao().queryForId(399L).getNome());
        assertNull(CheckmobApplication.getQuestionarioDao().queryForId(398L));
    }
}
