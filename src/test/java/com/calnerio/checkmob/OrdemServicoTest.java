package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static com.calnerio.checkmob.SyncTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.ApprovalRegistroOrdemServicoActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model2.AttachmentType;
import app.model2.Priority;
import app.service.ServicoSession;
import server.BackendServer;

/** Service-order jobs (survey/jobs.md, area O) from the inbox and the order screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdemServicoTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        JsonObject app = server.data().getAsJsonObject("appCliente");   // records of an order without check-in and check-out
        app.addProperty("requerCheckIn", false);
        app.addProperty("habilitaCheckout", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Host inbox() throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        return host;
    }

    private JsonObject order(long id) {
        return server.row("ordensServico", id);
    }

    private int tipo(long id) {
        return order(id).get("tipoStatus").getAsInt();
    }

    private static OrdemServico local(long idWeb) {
        return CheckmobApplication.getOrdemServicoDao().getBy("idWeb", idWeb);
    }

    private static int rows(Host host) {
        return ((RecyclerView) host.find("recycler_view")).getAdapter().getItemCount();
    }

    /** Opens an order's details from the inbox row. */
    private Host details() throws Exception {
        Host host = inbox();
        host.step("tap llLayoutRegistro");
        assertTrue(reached(host, OrdemServicoDetailsActivity.class));
        return host;
    }

    // O1 (accept from the inbox), O15 (marked received and viewed on the server), O14 (the due-date reminder fires)
    @Test
    public void acceptFromInbox() throws Exception {
        Host host = inbox();
        host.step("tap btn_aceitar");
        host.waitFor(() -> tipo(1001) == 5, 1000, 30000);

        assertTrue(order(1001).get("aceito").getAsBoolean());
        assertEquals(0, rows(host));
        JsonObject link = server.collection("ordemServicoUsuarios").get(0).getAsJsonObject();
        assertTrue(link.get("recebido").getAsBoolean() && link.get("visualizado").getAsBoolean());

        Context app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());
        shadowOf(am).getNextScheduledAlarm().operation.send();
        host.settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(123));
    }

    // O1 (reject from the inbox): the reason is kept, the server records the rejection and the order leaves the inbox for good
    @Test
    public void rejectFromInboxLeavesTheInbox() throws Exception {
        Host host = inbox();
        host.step("tap btn_rejeitar");
        host.step("tap button1");   // no reason: refused
        assertFalse(local(1001).isExcluido());
        host.step("type editText cliente ausente");
        host.step("tap button1");
        host.waitFor(() -> tipo(1001) == 10, 1000, 30000);

        assertEquals("cliente ausente", order(1001).get("motivo").getAsString());
        assertEquals(0, rows(host));
        drawer(host, "ATUALIZAR");
        host.step("tap button1");
        host.settle();
        assertTrue(CheckmobApplication.getOrdemServicoDao().getCaixaEntrada().isEmpty());
    }

    // O3 (details of an incomplete order: OrderDownloadTask downloads it first), O11 (menu refresh downloads it again)
    @Test
    public void detailsDownloadIncompleteOrderAndRefresh() throws Exception {
        Host host = inbox();
        OrdemServico os = local(1001);
        os.setCliente(null);
        CheckmobApplication.getOrdemServicoDao().update(os);
        host.step("tap llLayoutRegistro");
        assertTrue(reached(host, OrdemServicoDetailsActivity.class));
        assertNotNull(local(1001).getCliente());
        assertTrue(server.requests().contains("GET OrdemServico/Get"));

        order(1001).addProperty("observacao", "Trocar filtros e vedacoes");
        server.touch("ordensServico", 1001);
        host.step("menu it_atualizar");
        assertEquals("Trocar filtros e vedacoes", local(1001).getObservacao());
    }

    // O4 (accept on the details screen), O6 (start: the record opens the execution screen), O7 (finalize), with the
    // rule that an order can't be finalized while a draft record of it is open
    @Test
    public void acceptStartAndFinalizeFromDetails() throws Exception {
        Host host = details();
        host.step("tap linear_aceitar");
        host.waitFor(() -> tipo(1001) == 5, 1000, 30000);
        assertTrue(reached(host, OrdemServicoDetailsActivity.class));

        host.step("tap linear_botao");    // Iniciar
        host.step("tap button1");
        host.waitFor(() -> tipo(1001) == 20, 1000, 30000);
        host.step("tap ll_dados_os");      // new record
        assertTrue(reached(host, OrdemServicoActivity.class));
        host.step("type edt_observacoes filtros trocados");
        host.step("back");               // kept as a draft
        assertTrue(reached(host, OrdemServicoDetailsActivity.class));

        ShadowToast.reset();
        host.step("tap linear_botao");    // Finalizar, refused while the draft is open
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some records are still drafts"));
        assertEquals(20, tipo(1001));

        ListView records = (ListView) host.find("lv_servicos");   // the draft, resumed from the order's records
        records.getAdapter().getView(0, null, records).findViewById(R.id.txt_linha_1).performClick();
        assertTrue(reached(host, OrdemServicoActivity.class));
        assertEquals("filtros trocados", host.text("edt_observacoes"));
        host.step("tap btn_finalizar");
        assertTrue(reached(host, OrdemServicoDetailsActivity.class));
        host.step("tap linear_botao");
        host.step("tap button1");
        host.waitFor(() -> tipo(1001) == 7, 1000, 30000);
        assertEquals(7, tipo(1001));
    }

    /** Opens the details of order 1002 in this state (a finalized one as finalized earlier on the device), as its notification opens them. */
    private Host detailsOf1002(int tipoStatus) throws Exception {
        order(1002).addProperty("tipoStatus", 20);
        Host host = inbox();
        order(1002).addProperty("tipoStatus", tipoStatus);
        OrdemServico os = local(1002);
        os.setStatusByTipo(tipoStatus);
        CheckmobApplication.getOrdemServicoDao().update(os);
        host.current().startActivity(new Intent(host.current(), OrdemServicoDetailsActivity.class).putExtra("ID_OS", local(1002).getId()));
        assertTrue(reached(host, OrdemServicoDetailsActivity.class));
        return host;
    }

    // O5 (reject on the details screen, with a reason)
    @Test
    public void rejectFromDetails() throws Exception {
        Host host = details();
        host.step("tap linear_principal");
        host.step("type editText sem pecas");
        host.step("tap button1");
        host.waitFor(() -> tipo(1001) == 10, 1000, 30000);
        assertEquals("sem pecas", order(1001).get("motivo").getAsString());
        assertTrue(local(1001).isExcluido());
    }

    // O8 (close an open order from the menu, which its creator has)
    @Test
    public void closeOrderFromMenu() throws Exception {
        order(1002).addProperty("idUsuarioCriador", 7);
        Host host = detailsOf1002(20);
        host.step("menu it_finalizar");
        host.step("tap button1");
        host.waitFor(() -> tipo(1002) == 8, 1000, 30000);
        assertEquals(8, tipo(1002));
        assertTrue(local(1002).isEnviado());
    }

    // O9 (cancel an open order with a reason)
    @Test
    public void cancelOpenOrderWithReason() throws Exception {
        Host host = detailsOf1002(20);
        host.step("menu it_cancelar");
        host.step("type editText cliente fechado");
        host.step("tap button1");
        host.waitFor(() -> tipo(1002) == 7, 1000, 30000);
        assertTrue(order(1002).get("motivo").getAsString().contains("cliente fechado"));
    }

    // O10 (delete a finalized order, on the device only)
    @Test
    public void deleteFinalizedOrder() throws Exception {
        Host host = detailsOf1002(7);
        host.step("menu delete");
        host.step("tap button1");
        assertTrue(local(1002).isExcluido());
        assertFalse(order(1002).get("excluido").getAsBoolean());
    }

    // The server refuses a change to a closed order: the app keeps it as not sent
    @Test
    public void serverRefusesChangeToClosedOrder() throws Exception {
        Host host = inbox();
        order(1001).addProperty("tipoStatus", 8);
        host.step("tap btn_aceitar");
        host.settle();
        assertFalse(order(1001).get("aceito").getAsBoolean());
        assertFalse(local(1001).isEnviado());
    }

    // The inbox's new order form filled for Padaria Central, segment Varejo, high priority, due 10 Jan 2030, for me
    private Host newOrderFilled() throws Exception {
        Host host = inbox();
        for (String step : new String[]{"tap fab_new_order", "tap edt_local_visita", "row recycler_view 2", "tap edt_segmento", "text Varejo",
                "tap spinner_nivel_prioridade", "text High priority", "tap edt_data_hora"}) {
            host.step(step);
        }
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 0, 10);
        for (String step : new String[]{"tap button1", "tap button1", "tap cbParaMim"}) {
            host.step(step);
        }
        return host;
    }

    // O12: an order made on the form the inbox's button opens, with a priority picked, reaches the server and is stored
    // with its code and that priority's code, as sent
    @Test
    public void createOrderFromInbox() throws Exception {
        Host host = newOrderFilled();
        host.step("tap linear_finalizar");
        host.waitFor(() -> server.collection("ordensServico").size() == 3, 1000, 30000);
        JsonObject created = server.collection("ordensServico").get(2).getAsJsonObject();
        OrdemServico os = local(created.get("id").getAsLong());
        assertEquals("Padaria Central", os.getCliente().getNome());
        assertEquals(created.get("codigo").getAsLong(), os.getCodigo());
        assertTrue(os.isEnviado());
        assertEquals(Priority.ALTA.getCode(), created.get("nivelPrioritario").getAsInt());
        assertEquals(Priority.ALTA.getCode(), os.getNivelPrioridade());
    }

    // O12, server unreachable when the new order is sent: the order is kept on the device and no sync stays marked running
    @Test
    public void failedOrderSendLeavesNoSyncRunning() throws Exception {
        Host host = newOrderFilled();
        server.stop();
        host.step("tap linear_finalizar");
        host.settle();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("saved on this device"));
        assertFalse(CheckmobApplication.isAnyServiceActive());
    }

    // O12 from the client's details menu: the client comes preselected; the checklist picker's row adds its checklist
    @Test
    public void createOrderFromClientWithChecklist() throws Exception {
        Host host = ClienteTest.list(server, "CLIENTE");
        tapRow(host, "recycler_view", "Padaria Central");
        for (String step : new String[]{"menu action_menu_work_order",
                "tap edt_segmento", "text Varejo", "tap card_mais_checklist", "text Vistoria de loja", "tap edt_data_hora",
                "date 2030-01-10", "text OK", "tap button1", "tap cbParaMim", "tap linear_finalizar"}) {
            host.step(step);
        }
        host.waitFor(() -> server.collection("ordensServico").size() == 3, 1000, 30000);
        JsonObject created = server.collection("ordensServico").get(2).getAsJsonObject();
        assertEquals(101, created.get("idCliente").getAsLong());
        JsonObject link = server.collection("ordemServicoQuestionarios").get(1).getAsJsonObject();
        assertEquals(created.get("id").getAsLong(), link.get("idOrdemServico").getAsLong());
        assertEquals(301, link.get("idQuestionario").getAsLong());
    }

    // O13: a record of the order whose objective asks for confirmation is approved with a signature drawn on the pad;
    // the record is finished with its signature stored and the order's details open again
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void approvalWithDrawnSignature() throws Exception {
        Host host = details();
        host.step("tap linear_aceitar");
        host.waitFor(() -> tipo(1001) == 5, 1000, 30000);
        host.step("tap linear_botao");
        host.step("tap button1");
        host.waitFor(() -> tipo(1001) == 20, 1000, 30000);
        host.step("tap ll_dados_os");
        assertTrue(reached(host, OrdemServicoActivity.class));
        host.step("tap edt_objetivo");
        host.step("text Visita com assinatura");
        host.step("tap btn_finalizar");
        assertTrue(host.current() instanceof ApprovalRegistroOrdemServicoActivity);
        Servico servico = ServicoSession.getServico();
        host.step("tap card_assinatura");
        host.step("drag view_assinatura 20,20 120,60 200,30");
        host.step("tap btn_concluir");
        host.step("tap btn_finalizar");
        assertTrue(reached(host, OrdemServicoDetailsActivity.class));
        assertTrue(CheckmobApplication.getServicoDao().queryForId(servico.getId()).isFinalizado());
        Foto assinatura = CheckmobApplication.getFotoDao().getByServiceIdAndType(servico.getId(), AttachmentType.ASSINATURA.getCode());
        assertTrue(new java.io.File(assinatura.getPathMobile()).length() > 0);
    }
}
