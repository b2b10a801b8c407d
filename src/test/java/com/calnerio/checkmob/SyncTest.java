/*
 * Drives the app's login, drawer and segment screens under Robolectric against a local HTTP
 * backend that is created before each test and stopped after it, then checks what the app stored
 * through its DAOs and which requests the backend recorded. Each test starts with login(), which
 * points the app at the backend and sends the login form, and reached() then waits for the
 * expected screen. The helpers tap drawer entries and RecyclerView rows by laying the list out by
 * hand, so the row views exist before they are clicked. front() puts an intercepting HTTP server
 * in front of the backend, so that one path can get an unreadable reply or a dropped connection.
 */
package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.login.LoginActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.sincronizacao.activity.SegmentosActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.misc.TransactionManager;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import account.SessionManager;
import app.util.AppPreferences;
import server.BackendServer;

/** Data download jobs (survey/jobs.md, area S), started on the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * A new server for every test, so each test sees the initial data plus only its own edits.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed, so the real port is read back later through server.port() and
        // server.apiUrl() wherever it is needed.
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        // Front servers made by tests are stopped by those tests, not here.
        server.stop();
    }

    /** The login form sent through the hidden custom URL field and the terms sheet, as the user does it. */
    static Host login(BackendServer server) throws Exception {
        Host host = Host.launch(null);
        // The URL step comes first so that the login request goes to this server, and the terms
        // button is tapped only after btn_login, as the user would do it.
        host.step("url " + server.apiUrl());
        host.step("type edit_login tecnico@demo.example");
        host.step("type edit_password checkmob123");
        host.step("tap btn_login");
        host.step("tap acceptTermsButton");
        return host;
    }

    static boolean reached(Host host, Class<? extends Activity> screen) {
        // Gives a boolean instead of throwing, so callers wrap it in assertTrue with their own
        // message.
        return host.waitFor(() -> screen.isInstance(host.current()), 5000, 120000);
    }

    static int count(List<String> requests, String request) {
        // Counts exact matches only: for [POST Cliente/List, GET X, POST Cliente/List] and "POST
        // Cliente/List" the result is 2. Tests use this to count list pages before and after a
        // run.
        int n = 0;
        for (String r : requests) if (r.equals(request)) n++;
        return n;
    }

    /** Confirms the notice that the main screen shows on its first start (dialog.NoticeDialog). */
    static void dismissNotice(Host host) throws Exception {
        // Taps button1 only when some window other than the activity's own decor view is in front,
        // so calling it with no notice showing does nothing.
        if (host.window() != host.current().getWindow().getDecorView()) host.step("tap button1");
    }

    /** Opens the main screen's drawer and taps the row of the entry with this tag, as the user does. */
    static void drawer(Host host, String tag) throws Exception {
        // Throws ClassCastException if the main screen is not current, so callers check reached()
        // first.
        NavigationViewActivity nav = (NavigationViewActivity) host.current();
        host.step("drawer");
        for (IDrawerItem item : nav.drawer.getDrawerItems()) {
            // Items with a null tag are skipped, because tag.equals(null) is false.
            if (!tag.equals(item.getTag())) continue;
            RecyclerView list = nav.drawer.getRecyclerView();
            int position = nav.drawer.getPosition(item);
            // Scrolling alone does not create the row's view holder. Measuring and laying out at
            // the list's current bounds does, so findViewHolderForAdapterPosition has a holder to
            // return.
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            host.settle();
            return;
        }
        // Reached only when no drawer item has this tag.
        throw new AssertionError("no drawer entry " + tag);
    }

    /** Taps the row of a RecyclerView whose text is this. */
    static void tapRow(Host host, String listId, String text) {
        RecyclerView list = (RecyclerView) host.find(listId);
        // Fixed 360 by 640 bounds are used instead of the list's own size, so a list that was
        // never laid out still gets child views to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        // Only children that are laid out are searched, so a row that falls below the 640-pixel
        // height is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                // The row's outer view may have no listener of its own, so the click goes to
                // whatever view clickable() picks.
                clickable(list.getChildAt(i)).performClick();
                host.settle();
                return;
            }
        }
        // The failure message lists each row's texts, separated by "; ", to show which rows were
        // there.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) rows.append(texts(list.getChildAt(i))).append("; ");
        throw new AssertionError("no row " + text + " in " + listId + ": " + rows);
    }

    private static View clickable(View v) {
        // Depth-first search. A view with a listener, or a leaf, is returned as it is. Otherwise
        // the first child subtree whose result has a listener wins, and if none has one, v itself
        // comes back so performClick still runs on the row.
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c.hasOnClickListeners()) return c;
        }
        return v;
    }

    private static String texts(View v) {
        // Each TextView's text is followed by a space. A TextView's own children are not visited,
        // and leaves that are not text add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static boolean contains(View v, String text) {
        // The match is exact (contentEquals), so "Industria" does not match "Industria Norte".
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * A front for the server, made the app's API address: while on[0] holds, a request whose path ends with this one is
     * answered 200 with reply (or, when reply is null, its connection closes unanswered) and counted in hits; every
     * other request goes on to the server.
     */
    static HttpServer front(BackendServer server, String path, String reply, boolean[] on, int[] hits) throws IOException {
        // Bound to loopback on port 0, so the front gets its own free port, which is written into
        // the app's settings further down. A backlog of 0 means the system default.
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", ex -> {
            // The body is read before the branch, so it can be forwarded unchanged.
            byte[] in = ex.getRequestBody().readAllBytes(), out;
            int code = 200;
            // on and hits are one-element arrays, so the test can turn interception off mid-run
            // and read the count from outside the lambda.
            if (on[0] && ex.getRequestURI().getPath().endsWith(path)) {
                hits[0]++;
                // Closing without sending headers gives the app a dropped connection instead of an
                // HTTP error.
                if (reply == null) { ex.close(); return; }
                out = reply.getBytes(StandardCharsets.UTF_8);
            } else {
                // getRequestURI keeps the query string, so the backend sees the same path and
                // parameters.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + ex.getRequestURI()).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                // Only these two headers are copied; any other request headers are dropped.
                for (String h : new String[]{"Authorization", "Content-Type"})
                    if (ex.getRequestHeaders().getFirst(h) != null) c.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
                // doOutput is set only when there is a body, because setting it on a body-less GET
                // would turn the request into a POST in HttpURLConnection.
                if (in.length > 0) { c.setDoOutput(true); c.getOutputStream().write(in); }
                code = c.getResponseCode();
                // For status 400 and above, getInputStream throws, so the body is read from the
                // error stream.
                out = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            }
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        front.start();
        // From here on, the app's API base points at the front. The setting stays after the front
        // is stopped.
        AppPreferences.setCustomApiUrl("http://127.0.0.1:" + front.getAddress().getPort() + "/api/");
        return front;
    }

    // S1 (initial full download): login through the UI reaches the main screen with the data file's rows stored
    @Test
    public void loginDownloadsTheAccountsDataAndOpensTheMainScreen() throws Exception {
        Host host = login(server);
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));
        // Only dialogs that were shown and are now closed count as finished progress.
        List<String> progress = new ArrayList<>();   // the sync's progress dialog, shown while it ran and closed since
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && !d.isShowing()) progress.add(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
        }
        // At least one message must be a percentage with optional decimals, then " - " and text,
        // for example "42.5% - Clientes".
        assertTrue(progress.toString(), progress.stream().anyMatch(m -> m.matches("\\d+(\\.\\d+)?% - .*")));

        for (long id : new long[]{101, 102, 103}) {
            Cliente c = CheckmobApplication.getClienteDao().getByIdWeb(id);
            assertNotNull("cliente " + id, c);
            // Expected names come from the backend's own rows, so the test follows its data file.
            assertEquals(server.row("clientes", id).get("nome").getAsString(), c.getNome());
        }
        for (long id : new long[]{301, 302}) {
            assertNotNull("questionario " + id, CheckmobApplication.getQuestionarioDao().queryForId(id));
        }
        for (long id : new long[]{1001, 1002}) {
            OrdemServico os = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", id);
            assertNotNull("ordem de servico " + id, os);
            assertEquals(server.row("ordensServico", id).get("nome").getAsString(), os.getNome());
        }
        assertNotNull(CheckmobApplication.getDocumentoDao().queryForId(701L));
        assertEquals(2, CheckmobApplication.getSegmentoDao().list().size());
        assertNotNull(CheckmobApplication.getAppClienteDao().queryForId(10L));

        // Each request is recorded as its method plus its path, as the list below shows.
        List<String> requests = server.requests();
        for (String r : new String[]{"GET AppCliente/GetByClientCinq", "GET Perfil/GetAllByUsuario", "GET ClienteCinq/GetClienteCinq",
                "GET HorarioUsuario/ListarHorarioUsuario", "GET StatusOrdemServico/GetByCinqClient", "GET Campo/GetCustomFields",
                "POST Grupo/List", "POST Cliente/List", "POST Questionario/ListMobile", "POST OrdemServico/List", "POST Usuario/List"}) {
            assertTrue(r + " in " + requests, requests.contains(r));
        }
    }

    // S1, paging: a collection larger than one page (service orders come 100 a page) arrives whole
    @Test
    public void rowsBeyondOnePageAllArrive() throws Exception {
        JsonArray orders = server.collection("ordensServico");
        JsonObject model = server.row("ordensServico", 1001);
        // 150 copies of order 1001 with ids 2000 to 2149 are added. With the 2 orders already
        // there, that makes 152, which at 100 per page means exactly 2 list requests.
        for (int i = 0; i < 150; i++) {
            JsonObject os = model.deepCopy();
            os.addProperty("id", 2000 + i);
            os.addProperty("codigo", 6000 + i);
            os.addProperty("nome", "Ordem " + i);
            orders.add(os);
        }
        Host host = login(server);
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));

        assertEquals(2, count(server.requests(), "POST OrdemServico/List"));
        assertEquals(152, CheckmobApplication.getOrdemServicoDao().list().size());
        // The last copy is i = 149, so its id is 2149 and its name is "Ordem 149".
        assertEquals("Ordem 149", CheckmobApplication.getOrdemServicoDao().getBy("idWeb", 2149L).getNome());
    }

    // S1, error path: the server answers status 0 (the account's app settings are not found); its message is shown
    // and the user stays on the login screen with nothing downloaded
    @Test
    public void statusZeroShowsTheServersMessageAndStaysOnLogin() throws Exception {
        // With idClienteCinq set to 99, the app-settings lookup finds no account, and the server
        // answers status 0.
        server.data().getAsJsonObject("appCliente").addProperty("idClienteCinq", 99);
        Host host = login(server);
        // The condition is never true, so this only lets the app run for the whole wait before the
        // checks below.
        host.waitFor(() -> false, 3000, 20000);

        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("Cliente não encontrado", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("GET AppCliente/GetByClientCinq"));
        // No client list was requested, so the run stopped after its first call.
        assertFalse(server.requests().contains("POST Cliente/List"));
        assertTrue(CheckmobApplication.getClienteDao().list().isEmpty());
        assertFalse(SessionManager.getInstance().isAuthenticated());
    }

    // S2 ("Atualizar dados" in the drawer): the incremental run picks up a row changed on the server since the last
    // sync, and leaves alone a row whose change date is older
    @Test
    public void updateDataPicksUpRowsChangedSinceTheLastSync() throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        // Taken before the change, so the +1 below counts only the incremental run.
        int listCalls = count(server.requests(), "POST Cliente/List");

        server.row("clientes", 102).addProperty("nome", "Mercado Bom Preco II");
        server.touch("clientes", 102);
        // The name changes without touch(), so the row's change date stays older than the last
        // sync and it must keep "Padaria Central".
        server.row("clientes", 101).addProperty("nome", "Padaria sem data nova");   // not touched: older than the last sync

        drawer(host, "ATUALIZAR");
        // Confirms the drawer's prompt before the run starts.
        host.step("tap button1");   // confirm
        host.waitFor(() -> "Mercado Bom Preco II".equals(CheckmobApplication.getClienteDao().getByIdWeb(102).getNome()), 3000, 60000);

        assertEquals(server.requests().toString(), "Mercado Bom Preco II", CheckmobApplication.getClienteDao().getByIdWeb(102).getNome());
        assertEquals("Padaria Central", CheckmobApplication.getClienteDao().getByIdWeb(101).getNome());
        assertEquals(listCalls + 1, count(server.requests(), "POST Cliente/List"));
        assertTrue(server.requests().contains("GET Usuario/VerificaDevice"));
        assertTrue(host.current() instanceof NavigationViewActivity);
    }

    // S2, service statuses: more sent records than one page of statuses (5000) each get the status the office gave them
    @Test
    public void statusesBeyondOnePageAllArrive() throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        Usuario user = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
        // One transaction for 5001 inserts. The matching server rows are added in the same loop.
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), () -> {
            // i runs from 0 to 5000 inclusive, so there are 5001 records with ids 10000 to 15000,
            // one more than a 5000-status page. The checks below cover both the first id and the
            // last one.
            for (int i = 0; i <= 5000; i++) {
                Servico s = new Servico();
                s.setUsuario(user);
                s.setFinalizado(true);
                s.setEnviado(true);
                s.setIdWeb(10000 + i);
                CheckmobApplication.getServicoDao().create(s);
                server.collection("servicos").add(JsonParser.parseString("{id: " + (10000 + i) + ", statusServico: {nome: 'Aprovado', iconeStatus: 2, observacao: ''}}"));
            }
            return null;
        });

        drawer(host, "ATUALIZAR");
        host.step("tap button1");   // confirm
        // The wait ends when the last id, which only a second page brings, has its status.
        host.waitFor(() -> "Aprovado".equals(CheckmobApplication.getServicoDao().getBy("idWeb", 15000L).getNomeStatus()), 3000, 120000);

        assertEquals("Aprovado", CheckmobApplication.getServicoDao().getBy("idWeb", 10000L).getNomeStatus());
        assertEquals("Aprovado", CheckmobApplication.getServicoDao().getBy("idWeb", 15000L).getNomeStatus());
    }

    // S6 (download data by segment): with download-by-segment the login skips clients; drawer > segments, and
    // tapping a segment downloads that segment's clients only, then says so
    @Test
    public void segmentDownloadFetchesThatSegmentsClients() throws Exception {
        // With this flag, login opens the segments screen instead of downloading clients.
        server.data().getAsJsonObject("appCliente").addProperty("downloadPorSegmento", true);
        Host host = login(server);
        assertTrue("segment screen: " + host.current(), reached(host, SegmentosActivity.class));   // opened after login
        assertFalse(server.requests().contains("POST Cliente/List"));
        assertTrue(CheckmobApplication.getClienteDao().list().isEmpty());

        tapRow(host, "recycler_segmentos", "Industria");
        host.waitFor(() -> CheckmobApplication.getClienteDao().getByIdWeb(103) != null, 3000, 60000);

        assertTrue(server.requests().contains("POST Sincronizacao/Cliente"));
        assertNotNull(CheckmobApplication.getClienteDao().getByIdWeb(103));
        // Clients 101 and 102 belong to segment Varejo, which is not downloaded here.
        assertNull(CheckmobApplication.getClienteDao().getByIdWeb(101));   // segment Varejo, not downloaded
        assertNull(CheckmobApplication.getClienteDao().getByIdWeb(102));
        host.settle();
        // The success text must be the message of the dialog that is now in front.
        assertEquals(host.current().getString(R.string.update_success),
                ((TextView) host.window().findViewById(android.R.id.message)).getText().toString());
    }

    // S6, the segment's replies can't be read: its download asks again, and waits between rounds of asking without
    // holding the screen's thread
    @Test
    public void unreadableSegmentRepliesAreAskedAgainWithoutHoldingTheScreen() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("downloadPorSegmento", true);
        Host host = login(server);
        assertTrue(reached(host, SegmentosActivity.class));
        int[] hits = {0};
        // Every Sincronizacao/Cliente request is answered with "{}" and counted, and interception
        // stays on for the whole test.
        HttpServer front = front(server, "Sincronizacao/Cliente", "{}", new boolean[]{true}, hits);

        tapRow(host, "recycler_segmentos", "Industria");
        long[] last = {System.currentTimeMillis()}, held = {0};
        // The condition runs each time the wait polls. held keeps the largest gap between two
        // polls, which grows if the screen's thread is blocked between rounds of asking.
        host.waitFor(() -> {
            long now = System.currentTimeMillis();
            held[0] = Math.max(held[0], now - last[0]);
            last[0] = now;
            return false;
        }, 20000, 20000);
        front.stop(0);

        // At least 5 requests show that the download kept asking. A largest gap under 10000 ms
        // shows that the waiting did not block the polls.
        assertTrue("requests: " + hits[0], hits[0] >= 5);
        assertTrue("the screen's thread was held " + held[0] + " ms", held[0] < 10000);
    }

    // S6, incremental: a segment downloaded before whose request fails, retried from the dialog, still brings the rows
    // changed since then, here one behind more than 5000 unchanged ones
    @Test
    public void segmentRetryAfterAFailedRequestKeepsItsDateFilter() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("downloadPorSegmento", true);
        JsonObject campo = server.row("clienteCampos", 2);   // client 103's, segment Industria
        // 5001 copies of field row 2 are added with ids 10000 to 15000. Only row 2 is then
        // touched, so it alone is newer than the segment's last download.
        for (int i = 0; i <= 5000; i++) {
            JsonObject c = campo.deepCopy();
            c.addProperty("id", 10000 + i);
            server.collection("clienteCampos").add(c);
        }
        campo.addProperty("valor", "20/03/2030");
        server.touch("clienteCampos", 2);
        Host host = login(server);
        assertTrue(reached(host, SegmentosActivity.class));
        Segmento industria = CheckmobApplication.getSegmentoDao().queryForId(2L);
        // 3600000 ms is one hour, so the segment's run filters by a date that lies between the
        // unchanged copies and the touched row.
        industria.setDataDownload(System.currentTimeMillis() - 3600000);   // downloaded an hour ago
        CheckmobApplication.getSegmentoDao().update(industria);
        // The segments screen is started again so that the changed download date is read.
        host.current().startActivity(new Intent(host.current(), SegmentosActivity.class));
        host.settle();
        boolean[] down = {true};
        // While down[0] is true, every ClienteCampo request is dropped, so the first attempt
        // fails.
        HttpServer front = front(server, "Sincronizacao/ClienteCampo", null, down, new int[1]);

        tapRow(host, "recycler_segmentos", "Industria");
        // Turned off before the retry, so the retried request reaches the backend.
        down[0] = false;
        host.step("tap button1");   // the retry dialog's OK
        host.waitFor(() -> CheckmobApplication.getCamposPersonalizadosDao().queryForId(2L) != null, 3000, 120000);
        front.stop(0);

        assertNotNull(server.requests().toString(), CheckmobApplication.getCamposPersonalizadosDao().queryForId(2L));
        // The retried run must have kept the date filter and brought the changed value.
        assertEquals("20/03/2030", CheckmobApplication.getCamposPersonalizadosDao().queryForId(2L).getValor());
    }
}
