/*
 * Robolectric tests that drive the app through a Host logged in by SyncTest.login against a
 * BackendServer started fresh for each test and stopped after it. Each test reaches the main
 * screen, opens a drawer entry, then acts through Host steps and reads back what the screen shows:
 * row texts, row titles, the shown filter controls, or the features on a map. Before each test the
 * lists' static filter fields are reset, since static fields outlive a single test in the same
 * JVM. Tests that change server data do so before login, so the login sync downloads it; tests
 * that add local records do so after login, once the clients and user exist.
 */
package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static com.calnerio.checkmob.SyncTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.DateFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectPriorityLevelForFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectSegmentoForFilterActivity;
import com.calnerio.checkmob.modules.pessoa.activity.SelectClientesForFilterActivity;
import com.calnerio.checkmob.modules.sincronizacao.activity.SegmentosActivity;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.modules.navigation.activity.MapActivity;
import com.calnerio.checkmob.modules.navigation.activity.LocationFilterActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import account.SessionManager;
import app.client.ClienteListFragment;
import app.client.PessoaListFragment;
import app.client.SentRecordsFragment;
import app.client.ServiceOrderListFragment;
import app.model.ClientGroup;
import app.model.FormFilter;
import app.model.Inspection;
import app.model.SearchFilter;
import app.model2.DateRelation;
import app.model2.StatusIcon;
import app.util.AppPreferences;
import server.BackendServer;
import upload.UploadAllTask;

/** The drawer's list screens (survey/jobs.md 2.4) and the filter screens they open, on the data file's account. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Replaced for each test; tests change its collections and data to shape what the login sync
     * downloads.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port.
        server = BackendServer.start(0);
        // a fresh app process: the lists' filters start empty
        ClienteListFragment.filterState = new SearchFilter();
        PessoaListFragment.filterState = new ClientGroup();
        SentRecordsFragment.filterState = null;
        // The records list's filter is set to null, while the other three get fresh empty objects.
        ServiceOrderListFragment.filter = new FormFilter();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in, asserts the navigation screen was reached, and dismisses the notice shown there, so
     * each test starts on the bare main screen.
     */
    private Host mainScreen() throws Exception {
        Host host = login(server);
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        return host;
    }

    /**
     * The fragment in the main screen's content container; casting fails if the current activity
     * is not NavigationViewActivity.
     */
    private static Fragment content(Host host) {
        return ((NavigationViewActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The texts of the list's rows, in order. */
    static List<String> rows(Host host, int listId) {
        host.settle();
        RecyclerView list = host.current().findViewById(listId);
        // A 360x4000 layout makes the RecyclerView attach a child for each row that fits; rows
        // past 4000 px would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 4000);
        List<String> rows = new ArrayList<>();
        // A row with no visible non-empty text adds null.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(firstText(list.getChildAt(i)));
        return rows;
    }

    private static String firstText(View v) {
        // Depth-first: the first TextView found that has text and is itself VISIBLE wins; a
        // parent's visibility is not checked here.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getVisibility() == View.VISIBLE) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** Opens the list's filter drawer (menu) and taps a row of the header it shows. */
    static void filterRow(Host host, String idName) throws Exception {
        // The filter drawer opens from the menu item; the row must be shown in it for find to
        // reach it.
        host.step("menu itFiltro");
        host.find(idName).performClick();   // the shown header's row
        host.settle();
    }

    /** The filter drawer's shown controls (the header a list or the map shows), by id. */
    static List<String> shownControls(Host host) {
        NavigationView nav = host.current().findViewById(R.id.nav_view_notificacao);
        List<String> ids = new ArrayList<>();
        // A header that is not shown adds nothing, because isShown is part of the inner loop's
        // condition.
        for (int h = 0; h < nav.getHeaderCount(); h++) {
            ViewGroup header = (ViewGroup) nav.getHeaderView(h);
            for (int i = 0; header.isShown() && i < header.getChildCount(); i++)
                if (header.getChildAt(i).isShown()) ids.add(host.current().getResources().getResourceEntryName(header.getChildAt(i).getId()));
        }
        return ids;
    }

    // C1, P1, R, O2, M1: the one filter header each list and the map fill shows that screen's controls only, and one
    // Close that closes the drawer
    @Test
    public void eachFilterPanelShowsItsOwnControls() throws Exception {
        Host host = mainScreen();
        AppPreferences.setFirstTime(false);   // the records list's first-visit tutorial seen
        // The first entry of each row names the drawer entry or, for itMapa, the map; the rest are
        // the expected shown control ids, in order.
        String[][] panels = {{"CLIENTE", "btn_close", "layout_segmento", "date_filter", "layout_localizacao", "rv_campos_personalizados"},
                {"CONTATO", "btn_close", "layout_localizacao", "clientes_filter_button", "header_recycler_view", "apply_filter_button"},
                {"REGISTRO", "btn_close", "status_filter", "date_filter"},
                {"ORDEM_SERVICO", "btn_close", "status_filter", "row_priority", "row_atrasadas"},
                {"itMapa", "btn_close", "status_filter", "row_priority", "date_filter", "row_atrasadas", "distance_spinner"}};
        for (String[] panel : panels) {
            // The map is opened from the screen the previous row left, the service orders, and its
            // filter menu item is itFilter rather than itFiltro.
            if (panel[0].equals("itMapa")) host.step("menu itMapa");   // the orders' map
            else drawer(host, panel[0]);
            host.step(panel[0].equals("itMapa") ? "menu itFilter" : "menu itFiltro");
            assertEquals(panel[0], List.of(panel).subList(1, panel.length), shownControls(host));
            host.step("tap btn_close");
            // The filter drawer is the DrawerLayout child at the END edge; after Close it must not
            // be open.
            assertFalse(((DrawerLayout) host.find("nav_view_notificacao").getParent()).isDrawerOpen(GravityCompat.END));
        }
    }

    private static void search(Host host, String text) throws Exception {
        // The fragment keeps its SearchView in a private field, read here by reflection; a
        // fragment without a field of that name throws NoSuchFieldException.
        Field f = content(host).getClass().getDeclaredField("searchView");
        f.setAccessible(true);
        ((SearchView) f.get(content(host))).setQuery(text, false);
    }

    // C1 (list / search / filter clients, sort by nearness)
    @Test
    public void clientListSearchesFiltersAndSortsByNearness() throws Exception {
        Host host = mainScreen();
        drawer(host, "CLIENTE");
        // The three clients of the server's data, as the list shows them.
        assertEquals(List.of("Mercado Bom Preco", "Metalurgica Aco Forte", "Padaria Central"), rows(host, R.id.recycler_view));

        search(host, "padaria");
        host.waitFor(() -> rows(host, R.id.recycler_view).size() == 1, 500, 10000);
        assertEquals(List.of("Padaria Central"), rows(host, R.id.recycler_view));
        TextView noResults = content(host).requireView().findViewById(R.id.tv_sem_resultado);
        assertFalse(noResults.isShown());
        // A query matching no name empties the list and shows the English "No results" text.
        search(host, "Nenhum Cliente");   // no client has this name
        host.waitFor(() -> rows(host, R.id.recycler_view).isEmpty(), 500, 10000);
        assertTrue(noResults.isShown());
        assertEquals("No results", noResults.getText().toString());
        // An empty query brings back all three clients and hides the no-results text.
        search(host, "");
        host.waitFor(() -> rows(host, R.id.recycler_view).size() == 3, 500, 10000);
        assertFalse(noResults.isShown());

        host.step("menu itFiltro");
        host.step("text Segment");
        assertTrue(host.current() instanceof SelectSegmentoForFilterActivity);
        // Choosing the Industria segment and confirming leaves only Metalurgica Aco Forte; the
        // filter is then cleared with itApagar so the nearness check sees all three again.
        tapRow(host, "recycler_view", "Industria");
        host.step("tap linear_proximo");
        assertEquals(List.of("Metalurgica Aco Forte"), rows(host, R.id.recycler_view));
        filterRow(host, "layout_segmento");
        host.step("menu itApagar");

        

        // nearness: the device stands at Padaria Central
        host.step("gps -23.5614 -46.6559");
        // Sort by nearness is turned on between two fixes at the same spot; the list is then
        // polled until Padaria Central, the client standing there, comes first.
        host.step("menu itGps");
        host.step("gps -23.5614 -46.6559");
        host.step("wait");
        host.waitFor(() -> "Padaria Central".equals(rows(host, R.id.recycler_view).get(0)), 1000, 15000);
        assertEquals(List.of("Padaria Central", "Mercado Bom Preco", "Metalurgica Aco Forte"), rows(host, R.id.recycler_view));
    }

    // P1 (list / search / filter people), with the client filter chosen on SelectClientesForFilterActivity, then the
    // custom field Aniversario after a date on SelectFieldsPersonalizadosForFilterActivity
    @Test
    public void peopleListFiltersByClient() throws Exception {
        Host host = mainScreen();
        drawer(host, "CONTATO");
        // The two people of the server's data.
        assertEquals(List.of("Ana Souza", "Beatriz Rocha"), rows(host, R.id.recycler_view));

        filterRow(host, "clientes_filter_button");
        assertTrue(host.current() instanceof SelectClientesForFilterActivity);
        // Choosing client Metalurgica Aco Forte leaves only the person linked to it.
        tapRow(host, "recycler_view", "Metalurgica Aco Forte");
        host.step("tap linear_proximo");
        assertEquals(List.of("Beatriz Rocha"), rows(host, R.id.recycler_view));
        filterRow(host, "clientes_filter_button");
        host.step("menu itApagar");

        // The custom field row; After 1980-01-01 picked on the date dialog leaves only Ana Souza.
        filterRow(host, "lv");
        host.step("tap spinner_tipo_data");
        host.step("text After");
        host.step("tap et_tipo_data_1");
        host.step("date 1980-01-01");
        host.step("text OK");
        host.step("tap linear_proximo");
        assertEquals(List.of("Ana Souza"), rows(host, R.id.recycler_view));

        // a date typed in another form than the picker's matches nobody
        filterRow(host, "lv");
        // Typed as 01-01-1980 rather than through the picker, the same date leaves an empty list.
        host.step("type et_tipo_data_1 01-01-1980");
        host.step("tap linear_proximo");
        assertEquals(List.of(), rows(host, R.id.recycler_view));
    }

    // C1 location filter: a city chosen on LocationFilterActivity's cities row narrows the clients to that city
    @Test
    public void locationFilterNarrowsClientsToTheChosenCity() throws Exception {
        Host host = mainScreen();
        drawer(host, "CLIENTE");
        // The client form is opened and left once so the places the location screen offers are
        // stored.
        host.step("tap fab_novo_cliente");   // the client form fills the places table
        host.step("wait");
        host.step("back");
        filterRow(host, "layout_localizacao");
        assertTrue(host.current() instanceof LocationFilterActivity);
        host.step("text Cities");
        // São Paulo is checked and then unchecked, so only Campinas stays chosen when the filter
        // is applied.
        host.step("text São Paulo");
        host.step("text São Paulo");   // unchecked again
        host.step("text Campinas");
        host.step("tap ll_selecionar");
        host.step("tap ll_selecionar");
        assertEquals(List.of("Metalurgica Aco Forte"), rows(host, R.id.recycler_view));
    }

    // O2 (service-order agenda): the day's orders, then the next day's; the filter panel's priority entry
    @Test
    public void orderAgendaShowsEachDaysOrders() throws Exception {
        // The time is literal text in the pattern, so every formatted date reads 10:00:00 on its
        // day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd'T'10:00:00", Locale.US);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Order 1002 is made due today before login, so the agenda's first day shows it.
        server.row("ordensServico", 1002).addProperty("dataConclusaoEsperada", day.format(new java.util.Date()));
        // A copy of order 1002 with id 1003, code 5003 and a new name, due tomorrow, is added to
        // the server's orders.
        JsonObject next = server.row("ordensServico", 1002).deepCopy();
        next.addProperty("id", 1003);
        next.addProperty("codigo", 5003);
        next.addProperty("nome", "Troca de sensor");
        next.addProperty("dataConclusaoEsperada", day.format(tomorrow.getTime()));
        server.collection("ordensServico").add(next);
        // The copied user link at index 1, given id 3 and pointed at order 1003, assigns the new
        // order too.
        JsonObject link = server.collection("ordemServicoUsuarios").get(1).getAsJsonObject().deepCopy();
        link.addProperty("id", 3);
        link.addProperty("idOrdemServico", 1003);
        server.collection("ordemServicoUsuarios").add(link);

        Host host = mainScreen();
        drawer(host, "ORDEM_SERVICO");
        assertEquals(List.of("5002 - Instalacao de sensor - Metalurgica"), titles(host, R.id.recyclerView));
        // imgBtnProximo moves the agenda to the next day, where only the new order 5003 is due.
        host.step("tap imgBtnProximo");
        assertEquals(List.of("5003 - Troca de sensor"), titles(host, R.id.recyclerView));
        host.step("menu itFiltro");
        host.step("text Priority level");
        assertTrue(host.current() instanceof SelectPriorityLevelForFilterActivity);
        assertEquals("Priority level", ((Toolbar) host.find("toolbar")).getTitle().toString());
    }

    // O2 out of agenda mode: a priority chosen in the filter panel, with no date, narrows the orders to that priority
    @Test
    public void priorityAloneNarrowsTheOrderList() throws Exception {
        Host host = mainScreen();
        // With agenda mode off the list is not bound to one day, so order 5002 shows without its
        // due date being set.
        AppPreferences.setAgendaMode(false);
        drawer(host, "ORDEM_SERVICO");
        assertEquals(List.of("5002 - Instalacao de sensor - Metalurgica"), titles(host, R.id.recyclerView));   // high priority
        // The last step is a touch rather than a tap on linear_selecionar; choosing Low priority
        // leaves no order, since 5002 is high priority.
        for (String step : new String[]{"menu itFiltro", "text Priority level", "text Low priority", "touch linear_selecionar"}) {
            host.step(step);
        }
        assertEquals(List.of(), titles(host, R.id.recyclerView));
    }

    private static Servico record(long idWebCliente, boolean checklist, String when) throws Exception {
        // Parsed in the default time zone; creation, start and done times all take this same
        // instant.
        long time = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).parse(when).getTime();
        Servico s = new Servico();
        // The client is found by its web id from the server data and the user by the session's
        // user id, so the session must exist before this is called.
        s.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(idWebCliente));
        s.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
        s.setChecklistAvulso(checklist);
        s.setFinalizado(true);
        s.setEnviado(true);
        // Finished, sent and approved, so the record counts among the sent ones the lists show.
        s.setStatus(StatusIcon.APROVADO.getStatus());
        s.setDataCriacao(time);
        s.setDataInicio(time);
        s.setDataRealizacao(time);
        // create fills in the local id, which callers later use to find the record.
        CheckmobApplication.getServicoDao().create(s);
        return s;
    }

    // R (records list) and the standalone-checklist list; a date chosen on DateFilterActivity narrows the records
    @Test
    public void recordListsAndTheDateFilter() throws Exception {
        Host host = mainScreen();
        record(101, false, "10/03/2024 00:00");
        record(102, false, "20/03/2024 12:00");
        record(103, true, "15/03/2024 09:00");
        drawer(host, "REGISTRO");
        // Sorted because only the set of titles is checked, not their order; record 103 is a
        // standalone checklist and so stays out of this list.
        assertEquals(List.of("Mercado Bom Preco", "Padaria Central"), sorted(titles(host, R.id.recycler_view)));
        drawer(host, "CHECKLIST_AVULSO");
        assertEquals(1, titles(host, R.id.recycler_view).size());

        drawer(host, "REGISTRO");
        filterRow(host, "date_filter");
        assertTrue(host.current() instanceof DateFilterActivity);
        // Only a start date of 10/03/2024 is typed; the record of that day is kept and the one of
        // 20/03 is dropped.
        host.step("type et_data_start 10/03/2024");
        host.step("tap ll_selecionar");
        assertEquals(List.of("Padaria Central"), titles(host, R.id.recycler_view));
    }

    // The date rule the lists rest on: a range takes in both of its end days whole; no filter returns every record
    @Test
    public void dateRangeTakesInBothEndDaysAndNoFilterReturnsAll() throws Exception {
        // Called only for its login and sync, which the record helper needs.
        mainScreen();
        record(101, false, "10/03/2024 00:00");
        record(102, false, "20/03/2024 23:59");
        record(103, false, "21/03/2024 00:00");
        Inspection range = new Inspection();
        range.setDateRelation(DateRelation.ENTRE);
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        range.setStartDate(f.parse("20/03/2024"));
        // Start 20/03 and end 10/03 are given in reverse order; the expected count of 2 keeps
        // 10/03 00:00 and 20/03 23:59 and drops 21/03 00:00, so both end days count whole.
        range.setEndDate(f.parse("10/03/2024"));
        assertEquals(2, CheckmobApplication.getServicoDao().listEnviados(false, -1, -1, range, false).size());
        // An Inspection with no date set and a null one both give all three records.
        assertEquals(3, CheckmobApplication.getServicoDao().listEnviados(false, -1, -1, new Inspection(), false).size());
        assertEquals(3, CheckmobApplication.getServicoDao().listEnviados(false, -1, -1, null, false).size());
    }

    private static void tap(View v, PointF at) {
        // A down then an up at one point, with both times 0, is read as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    private static List<String> sorted(List<String> l) {
        // Sorts a copy, leaving the given list as it was.
        List<String> c = new ArrayList<>(l);
        java.util.Collections.sort(c);
        return c;
    }

    /** The title (tvTitulo) of each row. */
    static List<String> titles(Host host, int listId) {
        host.settle();
        RecyclerView list = host.current().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 4000);
        List<String> rows = new ArrayList<>();
        // Rows with no tvTitulo view are skipped, so the result can be shorter than the child
        // count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvTitulo);
            if (t != null) rows.add(t.getText().toString());
        }
        return rows;
    }

    // C2 (map of clients): one feature per listed client; tapping one, then its callout, opens its details
    @Test
    public void clientMapShowsEachListedClientAndOpensItsDetails() throws Exception {
        Host host = mainScreen();
        drawer(host, "CLIENTE");
        host.step("menu itMapa");
        assertTrue(host.current() instanceof MapActivity);
        ((Spinner) host.find("distance_spinner")).setSelection(6);   // any distance, confirmed
        host.settle();
        host.step("tap button1");
        // The local id differs from the web id 103, and the details intent carries the local one.
        long metalurgica = CheckmobApplication.getClienteDao().getByIdWeb(103).getId();   // far from the others' markers
        assertEquals(List.of("Mercado Bom Preco", "Metalurgica Aco Forte", "Padaria Central"), sorted(mapTitles(host)));

        // openFeature only peeks at the started activity, so the details screen's intent is
        // checked without it running.
        Intent details = openFeature(host, metalurgica);
        assertEquals(ClienteDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(metalurgica, details.getLongExtra("ID_CLIENTE", -1));
    }

    // C2 (map of orders, records and standalone checklists): each map holds its list's rows, and a feature's
    // callout opens that row's details
    @Test
    public void orderRecordAndChecklistMapsOpenTheRowsDetails() throws Exception {
        // The order is made due today before login so the order map holds it.
        server.row("ordensServico", 1002).addProperty("dataConclusaoEsperada", new SimpleDateFormat("yyyy-MM-dd'T'10:00:00", Locale.US).format(new java.util.Date()));
        Host host = mainScreen();
        drawer(host, "ORDEM_SERVICO");
        host.step("menu itMapa");
        // The map's feature title adds the client's name to the list row's title.
        assertEquals(List.of("5002 - Instalacao de sensor - Metalurgica - Metalurgica Aco Forte"), mapTitles(host));
        long order = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", 1002L).getId();
        Intent details = openFeature(host, order);
        assertEquals(OrdemServicoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(order, details.getLongExtra("ID_OS", -1));
        // Two backs return from the details and then from the map to the main screen for the next
        // drawer entry.
        host.step("back");   // the details, then the map
        host.step("back");

        Servico registro = record(102, false, "20/03/2024 12:00");
        Servico checklist = record(103, true, "15/03/2024 09:00");
        for (Servico s : List.of(registro, checklist)) {
            s.setLatitude(-23.57);
            s.setLongitude(-46.67);
            s.setCodigo(s == registro ? "7001" : "7002");
            s.setRealizouCheckin(true);
            s.setRealizouCheckout(true);
            // Check-out at start plus 30 * 60000 ms, so 12:00 gives the 12:30:00 the details
            // screen shows.
            s.setDataCriacao(s.getDataInicio() + 30 * 60000);   // the check-out, half an hour after the check-in
            s.setObservacao("Visita feita");
            CheckmobApplication.getServicoDao().update(s);
        }
        drawer(host, "REGISTRO");
        host.step("menu itMapa");
        assertEquals(List.of("Mercado Bom Preco"), mapTitles(host));
        details = openFeature(host, registro.getId());
        assertEquals(RegistroDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Record details take the id inside a bundle extra named "bundle", unlike the order
        // details' ID_OS extra.
        assertEquals((long) registro.getId(), details.getBundleExtra("bundle").getLong("id"));
        assertEquals(List.of("7001", "Mercado Bom Preco", "20/03/2024 12:00:00", "20/03/2024 12:30:00", "Visita feita"), recordDetails(host));
        host.step("back");   // the details, then the map
        host.step("back");

        drawer(host, "CHECKLIST_AVULSO");
        host.step("menu itMapa");
        assertEquals(List.of("Metalurgica Aco Forte"), mapTitles(host));
        details = openFeature(host, checklist.getId());
        assertEquals(RegistroDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals((long) checklist.getId(), details.getBundleExtra("bundle").getLong("id"));
        assertEquals(List.of("7002", "Metalurgica Aco Forte", "15/03/2024 09:00:00", "15/03/2024 09:30:00", "Visita feita"), recordDetails(host));
    }

    /** What the record's details screen, once opened, shows: code, client, check-in and check-out times, observation. */
    static List<String> recordDetails(Host host) {
        host.settle();
        assertTrue(host.current() instanceof RegistroDetailsActivity);
        List<String> shown = new ArrayList<>();
        // Code, client, check-in, check-out and observation, in that order.
        for (String id : new String[] {"txt_codigo", "txt_local_visita", "txt_checkin", "txt_checkout", "txt_observacao"}) {
            shown.add(host.text(id));
        }
        return shown;
    }

    private static MapboxMap map(Host host) {
        // A one-element array lets the async callback hand the map back; the result stays null if
        // the callback has not run by the time settle returns.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) host.find("map_view")).getMapAsync(m -> map[0] = m);
        host.settle();
        return map[0];
    }

    /** The titles of the features the open map shows. */
    private static List<String> mapTitles(Host host) {
        assertTrue(host.current().toString(), host.current() instanceof MapActivity);
        List<String> names = new ArrayList<>();
        // querySourceFeatures with a null filter returns every feature of the source.
        for (Feature f : map(host).getStyle().<GeoJsonSource>getSourceAs("geojson_source_id").querySourceFeatures(null)) {
            names.add(f.getStringProperty("title"));
        }
        return names;
    }

    /** Taps the feature with this id on the map, then its callout; returns the screen that asks to open. */
    private static Intent openFeature(Host host, long id) {
        MapboxMap map = map(host);
        Feature feature = null;
        for (Feature f : map.getStyle().<GeoJsonSource>getSourceAs("geojson_source_id").querySourceFeatures(null)) {
            // When several features share the id the last one wins; with none, feature stays null
            // and the next line fails.
            if (f.getNumberProperty("id").longValue() == id) feature = f;
        }
        Point at = (Point) feature.geometry();
        // The feature's coordinates become a screen point so the touch lands on its marker.
        PointF spot = map.getProjection().toScreenLocation(new LatLng(at.latitude(), at.longitude()));
        tap(host.find("map_view"), spot);   // the marker shows its callout
        host.settle();
        tap(host.find("map_view"), spot);   // the callout opens the row
        // peekNextStartedActivity reads the latest request without consuming it.
        return shadowOf(host.current()).peekNextStartedActivity();
    }

    // S5 (pull-to-refresh): pulling the client list down sends the client that waits for upload
    @Test
    public void pullingTheClientListSendsTheWaitingClient() throws Exception {
        Host host = mainScreen();
        // A client stored locally and not yet sent, as UploadServiceTest builds it.
        Cliente waiting = UploadServiceTest.offlineCliente();
        drawer(host, "CLIENTE");
        // A drag down from near the top of the list starts the pull-to-refresh.
        host.step("drag swipe_to_refresh 180,40 180,120 180,280 180,440");
        host.waitFor(() -> CheckmobApplication.getClienteDao().queryForId(waiting.getId()).isEnviado(), 2000, 60000);

        // The message lists the server's requests, shown if the client was not sent.
        assertTrue(server.requests().toString(), CheckmobApplication.getClienteDao().queryForId(waiting.getId()).isEnviado());
        // The sent client becomes the fourth entry of the server's clients, after the three synced
        // at login.
        assertEquals("Cliente Offline", server.collection("clientes").get(3).getAsJsonObject().get("nome").getAsString());
    }

    // S4 (pending items screen): the sync button sends the finished record that waits for upload
    @Test
    public void pendingScreenSendsTheWaitingRecord() throws Exception {
        Host host = mainScreen();
        Servico waiting = record(101, false, "10/03/2024 09:00");
        // Marked not sent so it shows among the pending items.
        waiting.setEnviado(false);
        CheckmobApplication.getServicoDao().update(waiting);
        drawer(host, "PENDENCIA");
        host.step("tap linear_enviar_pendencias");
        host.waitFor(() -> CheckmobApplication.getServicoDao().queryForId(waiting.getId()).isEnviado(), 2000, 60000);

        assertTrue(server.requests().toString(), CheckmobApplication.getServicoDao().queryForId(waiting.getId()).isEnviado());
        // The server starts with no records, so exactly one arriving shows this one was sent.
        assertEquals(1, server.collection("servicos").size());
    }

    // S4, the server unreachable: the failed upload of a record with a checklist (the observable sync) still ends the
    // sync button's upload, and its progress dialog closes
    @Test
    public void pendingScreenUploadEndsWhenTheRecordFails() throws Exception {
        Host host = mainScreen();
        Servico waiting = record(101, false, "10/03/2024 09:00");
        waiting.setEnviado(false);
        CheckmobApplication.getServicoDao().update(waiting);
        // A main answered checklist and a second one linked to it, both on the waiting record and
        // the questionnaire with id 301.
        QuestionarioRespondido principal = new QuestionarioRespondido();
        principal.setServico(waiting);
        principal.setQuestionario(CheckmobApplication.getQuestionarioDao().queryForId(301L));
        CheckmobApplication.getQuestionarioRespondidoDao().create(principal);
        QuestionarioRespondido linked = new QuestionarioRespondido();
        linked.setServico(waiting);
        linked.setQuestionario(principal.getQuestionario());
        linked.setQuestionarioRespondidoPrincipal(principal);
        CheckmobApplication.getQuestionarioRespondidoDao().create(linked);
        drawer(host, "PENDENCIA");
        // The server stops after the pending screen opens and before the tap, so the upload fails.
        server.stop();
        host.step("tap linear_enviar_pendencias");
        // The static running flag must fall back to false even though the upload failed; the
        // record stays unsent.
        host.waitFor(() -> !UploadAllTask.isRunning, 2000, 60000);

        assertFalse(UploadAllTask.isRunning);
        assertFalse(CheckmobApplication.getServicoDao().queryForId(waiting.getId()).isEnviado());
    }

    // S6 (download data by segment): the segment screen lists the user's segments, the one linked to the user only
    // through the user's group too
    @Test
    public void segmentScreenListsTheUsersSegments() throws Exception {
        // With download by segment on, login leads to the segment screen instead of the main
        // screen.
        server.data().getAsJsonObject("appCliente").addProperty("downloadPorSegmento", true);
        // Removing the user link at index 1 leaves Industria reached only through the user's
        // group, yet it must still be listed.
        server.collection("segmentoUsuarios").remove(1);   // Industria: through group Equipe Norte only
        Host host = login(server);
        assertTrue("segment screen: " + host.current(), reached(host, SegmentosActivity.class));
        assertEquals(List.of("Industria", "Varejo"), sorted(rows(host, R.id.recycler_segmentos)));
    }
}
