package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.registro.activity.ApprovalRegistroActivity;
import com.calnerio.checkmob.modules.registro.activity.CheckinActivity;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.services.RegistroTimeoutService;
import com.calnerio.checkmob.services.location.CheckinMonitorService;
import com.calnerio.checkmob.modules.registro.activity.CheckinMonitorActivity;
import com.calnerio.checkmob.modules.registro.activity.NewRegistroActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.client.SentRecordsFragment;
import app.model2.AttachmentType;
import app.model2.StatusIcon;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
        host.step("touch fab");   // the first time, the button under its tutorial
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
        assertNotNull(host.shownText("Location found"));
    }

    // R3 in a record: a mandatory checklist shows as to do; saved unfinished its row says Draft, finished Complete; the
    // picker's filter keeps only the filled checklists
    @Test
    public void recordChecklistIsDraftThenComplete() throws Exception {
        server.data().getAsJsonArray("questionarios").get(0).getAsJsonObject().addProperty("obrigatorio", true);
        Host host = newRecord();
        checkIn(host);
        assertNotNull(host.shownText("Mandatory"));
        host.step("text Add checklist");
        host.step("text Vistoria de loja");
        host.step("menu salvar");
        assertNotNull(host.shownText("Draft"));
        host.step("text Add checklist");
        host.step("menu itFiltro");
        host.step("text Not filled");   // unchecked: only the filled ones
        host.step("text Filter");
        assertEquals(1, ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount());
        host.step("back");
        host.step("row lv_checklist 0");
        host.step("touch text Sim");
        host.step("menu finalizar");
        assertNotNull(host.shownText("Complete"));
        assertNull(host.shownText("Draft"));
    }

    /** Checks in at the client (from about 15 m away). */
    private static void checkIn(Host host) throws Exception {
        host.step("tap btn_checkin");
        host.step("gps -22.8581 -47.1101");
        host.step("tap linear_finalizar");
    }

    private static void airplaneMode(boolean on) {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
    }

    // R2: with distant check-ins blocked, a check-in 4.6 km from the client's address is refused and nothing is sent
    @Test
    public void checkinFarFromTheClientIsRefused() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("bloquearCheckInDistante", true);
        Host host = newRecord();
        host.step("tap btn_checkin");
        host.step("gps -22.9 -47.11");
        host.step("tap linear_finalizar");
        assertTrue(host.current() instanceof CheckinActivity);
        String message = ((TextView) host.window().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("4651"));
        assertEquals(0, server.collection("servicos").size());
        assertFalse(ServicoSession.getServico().isRealizouCheckin());
    }

    // R11, S5: a record checked in offline is kept as a draft and goes up with the next upload (the list pulled down)
    @Test
    public void offlineCheckinGoesUpWithTheNextUpload() throws Exception {
        Host host = newRecord();
        airplaneMode(true);
        checkIn(host);
        Servico draft = ServicoSession.getServico();
        assertTrue(draft.isRealizouCheckin());
        host.step("back");
        assertTrue(host.current() instanceof NavigationViewActivity);
        assertEquals(0, server.collection("servicos").size());

        airplaneMode(false);
        host.step("drag swipe_refresh 180,40 180,120 180,280 180,440");
        assertEquals(1, server.collection("servicos").size());
        JsonObject posted = server.collection("servicos").get(0).getAsJsonObject();
        assertEquals(draft.getTokenServico(), posted.get("tokenServico").getAsString());
        assertEquals(posted.get("codigo").getAsString(), CheckmobApplication.getServicoDao().queryForId(draft.getId()).getCodigo());
    }

    // R7: check-out after the check-in finishes the record, which is sent with its check-out position
    @Test
    public void checkoutFinishesTheRecord() throws Exception {
        Host host = newRecord();
        checkIn(host);
        Servico servico = ServicoSession.getServico();
        host.step("tap linear_finalizar");
        host.step("gps -22.8582 -47.1102");
        host.step("wait");
        host.step("tap linear_checkout");
        assertTrue(host.current() instanceof NavigationViewActivity);
        Servico done = CheckmobApplication.getServicoDao().queryForId(servico.getId());
        assertTrue(done.isFinalizado() && done.isRealizouCheckout());
        assertEquals(-22.8582, done.getLatitudeCheckout(), 1e-6);
        assertTrue(server.requests().contains("POST Servico/InsertServiceChecklist"));
        assertTrue(done.isEnviado());
        drawer(host, "CLIENTE");   // C8: the client's record history shows it with its check-out and group
        host.step("text Metalurgica Aco Forte");
        host.step("menu action_menu_record_history");
        host.step("row rv_history 0");
        assertNotEquals("00:00:00", host.text("txt_duracao"));
        assertEquals("Equipe Norte", host.text("txt_equipe"));
    }

    // R8, T3: a record whose objective asks for confirmation is approved with a signature drawn on the pad and finished;
    // it reaches the server, its signature is saved as an image of the stroke
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void approvalWithDrawnSignature() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("habilitaCheckout", false);
        Host host = newRecord();
        host.step("tap edt_objetivo");
        host.step("text Visita com assinatura");
        checkIn(host);
        Servico servico = ServicoSession.getServico();
        host.step("tap linear_finalizar");
        assertTrue(host.current() instanceof ApprovalRegistroActivity);
        assertFalse(host.current().findViewById(R.id.linear_finalizar).isShown());   // unsigned: no check-out
        host.step("tap card_assinatura");
        host.step("drag view_assinatura 20,20 120,60 200,30");
        host.step("tap btn_concluir");
        host.step("tap linear_finalizar");
        assertTrue(CheckmobApplication.getServicoDao().queryForId(servico.getId()).isFinalizado());
        Foto assinatura = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.ASSINATURA.getCode());
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(assinatura.getPathMobile()));
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(Color.BLACK, image.getPixel(20, 20));
        assertEquals(0xFFEDEDED, image.getPixel(20, 100));
        assertTrue(server.requests().contains("POST Servico/InsertServiceChecklist"));
    }

    private static SentRecordsFragment records(Host host) {
        return (SentRecordsFragment) ((NavigationViewActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Notification notification(long id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification((int) id);
    }

    // R13, R9: a record finished on its screen (no check-out required) shows the finished notification, whose tap opens
    // its details; there the office observation added is sent to the server
    @Test
    public void finishedNotificationOpensDetailsWhereAnObservationIsSent() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("habilitaCheckout", false);
        Host host = newRecord();
        checkIn(host);
        Servico servico = ServicoSession.getServico();
        assertTrue(shadowOf(notification(servico.getId())).isOngoing());
        host.step("tap linear_finalizar");
        assertTrue(host.current() instanceof NavigationViewActivity);
        assertTrue(CheckmobApplication.getServicoDao().queryForId(servico.getId()).isEnviado());

        notification(servico.getId()).contentIntent.send();
        host.settle();
        assertTrue(host.current() instanceof RegistroDetailsActivity);
        host.step("menu adc_observacao");
        host.step("type edit_novo_cliente Cliente ausente");
        host.step("tap button1");
        JsonObject posted = server.collection("servicos").get(0).getAsJsonObject();
        assertEquals("Cliente ausente", posted.getAsJsonObject("statusServico").get("observacao").getAsString());
        assertEquals("Cliente ausente", host.text("txt_descricao_motivo"));
    }

    // R12: with a maximum record time a countdown notification runs from the check-in; when the time is over it says so
    // and the countdown stops, and the check-out drops the expired record
    @Test
    public void recordTimeLimitCountsDown() throws Exception {
        JsonObject app = server.data().getAsJsonObject("appCliente");
        app.addProperty("habilitaTempoMaximoRegistro", true);
        app.addProperty("tempoMaximoRegistro", 3);   // seconds
        Host host = newRecord();
        checkIn(host);
        String exceeded = RuntimeEnvironment.getApplication().getString(R.string.service_timeout_exceeded);
        assertTrue(RegistroTimeoutService.running);
        assertNotEquals(exceeded, shadowOf(notification(505)).getContentText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(RegistroTimeoutService.running);
        assertEquals(exceeded, shadowOf(notification(505)).getContentText().toString());
        host.waitFor(() -> false, 3000, 3000);   // the time the record is stamped with passes the limit too
        Servico servico = ServicoSession.getServico();
        host.step("tap linear_finalizar");
        assertTrue(host.current() instanceof NavigationViewActivity);
        assertTrue(CheckmobApplication.getServicoDao().queryForId(servico.getId()).isExcluido());
    }

    /** Waits for the records list to show its rows (it loads in the background). */
    private static void listLoaded(Host host) {
        host.waitFor(() -> {
            RecyclerView list = (RecyclerView) host.find("recycler_view");
            return host.current() instanceof NavigationViewActivity && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 400, 20000);
    }

    // R9 from the records list: a record checked out shows in the list, and its row opens its details, which show its
    // code, client, check-in and check-out times and observation
    @Test
    public void finishedRecordShowsInTheListAndOpensItsDetails() throws Exception {
        Host host = newRecord();
        checkIn(host);
        long id = ServicoSession.getServico().getId();
        host.step("type edt_observacoes Visita feita");
        host.step("tap linear_finalizar");
        host.step("gps -22.8582 -47.1102");
        host.step("tap linear_checkout");
        listLoaded(host);
        host.step("row recycler_view 0");
        Servico done = CheckmobApplication.getServicoDao().queryForId(id);
        SimpleDateFormat time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        assertFalse(done.getCodigo().isEmpty());
        assertEquals(List.of(done.getCodigo(), "Metalurgica Aco Forte", time.format(new Date(done.getDataInicio())),
                time.format(new Date(done.getDataCriacao())), "Visita feita"), ListScreensTest.recordDetails(host));
    }

    // R10: a record finished offline is sent from the list once online (long press, resend), then deleted from it; once
    // the undo bar has closed it is gone from the device
    @Test
    public void recordResentAndDeletedFromTheList() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("habilitaCheckout", false);
        Host host = newRecord();
        checkIn(host);
        long id = ServicoSession.getServico().getId();
        airplaneMode(true);
        host.step("tap linear_finalizar");
        airplaneMode(false);
        listLoaded(host);
        host.step("long llDetalhe");
        host.step("menu itReenviar");
        assertTrue(host.waitFor(() -> server.requests().contains("POST Servico/InsertServiceChecklist"), 400, 20000));
        host.step("long llDetalhe");
        host.step("menu itDelete");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(host.waitFor(() -> CheckmobApplication.getServicoDao().queryForId(id) == null, 400, 20000));
    }

    // R12: with a maximum check-in time the check-in starts the monitor; a position in the check-in range clears the lock,
    // one out of it locks the screen (CheckinMonitorActivity), and back in range the lock screen closes
    @Test
    public void checkinMonitorLocksTheScreenOutOfRange() throws Exception {
        JsonObject app = server.data().getAsJsonObject("appCliente");
        app.addProperty("habilitaTempoMaximoCheckin", true);
        app.addProperty("tempoMaximoCheckin", 3600);
        Host host = newRecord();
        checkIn(host);
        assertTrue(CheckinMonitorService.monitoring);
        host.step("gps -22.8582 -47.1102");
        assertTrue(host.current() instanceof NewRegistroActivity);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "CHECKIN_TIMEOUT_CLEARED".equals(i.getAction())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the next fix, seconds later
        host.step("gps -22.9 -47.11");
        assertTrue(host.current() instanceof CheckinMonitorActivity);
        assertEquals(host.current().getString(R.string.service_location_lock), host.text("status_text"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.step("gps -22.8582 -47.1102");
        assertTrue(host.current() instanceof NewRegistroActivity);
    }

    // R11: the status the office gives a record already sent comes down with the next upload (the list's pull to refresh)
    @Test
    public void officeStatusOfASentRecordComesDownWithTheNextUpload() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("habilitaCheckout", false);
        Host host = newRecord();
        checkIn(host);
        long id = ServicoSession.getServico().getId();
        host.step("tap linear_finalizar");
        JsonObject status = server.collection("servicos").get(0).getAsJsonObject().getAsJsonObject("statusServico");
        status.addProperty("nome", "Aprovado");
        status.addProperty("iconeStatus", StatusIcon.APROVADO.getStatus());
        records(host).onRefresh();
        assertTrue(host.waitFor(() -> "Aprovado".equals(CheckmobApplication.getServicoDao().queryForId(id).getNomeStatus()), 400, 20000));
    }
}
