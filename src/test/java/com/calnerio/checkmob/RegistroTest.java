package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.registro.activity.NewRegistroActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.service.ServicoSession;
import server.BackendServer;

/** Records (survey/jobs.md, area R), started from the records list against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistroTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The records list's new-record button, then the data file's client in its segment. */
    private Host newRecord() throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        drawer(host, "REGISTRO");
        host.step("tap fab");
        assertTrue(host.current() instanceof NewRegistroActivity);
        host.step("tap edt_segmento");
        host.step("text Industria");
        host.step("tap edt_cliente");
        host.step("text Metalurgica Aco Forte");
        assertEquals("Metalurgica Aco Forte", host.text("edt_cliente"));
        return host;
    }

    // R1, R2: a new record at a client, checked in from a set position, reaches the server and gets its code
    @Test
    public void newRecordChecksInAtTheClient() throws Exception {
        Host host = newRecord();
        host.step("tap btn_checkin");
        host.step("gps -22.8581 -47.1101");
        host.step("tap linear_finalizar");
        assertTrue(host.current() instanceof NewRegistroActivity);
        JsonObject posted = server.collection("servicos").get(0).getAsJsonObject();
        assertEquals(103, posted.get("idCliente").getAsLong());
        Servico servico = ServicoSession.getServico();
        assertTrue(servico.isRealizouCheckin());
        assertEquals(posted.get("codigo").getAsString(), servico.getCodigo());
    }
}
