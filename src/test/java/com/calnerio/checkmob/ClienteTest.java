package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static org.junit.Assert.assertTrue;

import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.dev.Screens;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ClienteTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Host clientList() throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        drawer(host, "CLIENTE");
        return host;
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        Host host = clientList();
        host.step("tap fab_novo_cliente");
        System.out.println("SCREEN " + host.current());
        host.step("type edt_nome Mercado Novo");
        host.step("type edt_telefone 1144445555");
        host.step("type edt_cep 01310-100");
        System.out.println("CEP " + host.text("edt_logradouro") + "/" + host.text("edt_bairro"));
        host.step("tap linear_proximo");
        System.out.println("SCREEN " + host.current() + " toast " + ShadowToast.getTextOfLatestToast());
        row(host, "listView", 0);
        host.step("tap linear_proximo");
        System.out.println("SCREEN " + host.current() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println(Screens.dump(host.window()));
        row(host, "listView", 0);
        host.step("tap linear_proximo");
        System.out.println("SCREEN " + host.current() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println(Screens.dump(host.window()));
        System.out.println(server.requests());
        System.out.println(server.collection("clientes").get(3));
        System.out.println(server.collection("pessoaClientes"));
        System.out.println(server.requests());
        host.step("tap fab_inicial");
        System.out.println("SCREEN " + host.current() + " toast " + ShadowToast.getTextOfLatestToast());
        host.step("type edt_nome Mercado Novo 2");
        host.step("tap linear_proximo");
        host.step("tap linear_proximo");
        System.out.println("SCREEN " + host.current() + " toast " + ShadowToast.getTextOfLatestToast());
        host.step("tap linear_proximo");
        System.out.println("SCREEN " + host.current() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println(server.collection("clientes").get(3));
        System.out.println(server.collection("segmentoClientes"));
        host.step("menu excluir_item");
        System.out.println(Screens.dump(host.window()));
        host.step("tap button1");
        System.out.println("SCREEN " + host.current() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println(server.requests());
    }

    static void row(Host host, String id, int n) {
        android.widget.ListView l = (android.widget.ListView) host.find(id);
        l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
        host.settle();
    }
}
