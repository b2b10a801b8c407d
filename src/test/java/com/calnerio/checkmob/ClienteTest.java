package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static com.calnerio.checkmob.SyncTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.dev.Screens;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.modules.cliente.activity.NewClienteActivity;
import com.calnerio.checkmob.modules.cliente.activity.SelectSegmentoForClienteActivity;
import com.calnerio.checkmob.modules.checklist.activity.HistoricoChecklistActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.pessoa.activity.PessoaDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.HistoricoRegistroActivity;
import com.calnerio.checkmob.modules.registro.activity.HistoricoRegistroDetailsActivity;
import com.calnerio.checkmob.utils.LabelCache;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.model2.AttachmentType;
import app.model2.BroadcastAction;

import server.BackendServer;

/** Client jobs (survey/jobs.md, area C) started from the clients list, against the backend stand-in. */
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

    static Host list(BackendServer server, String tag) throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        drawer(host, tag);
        return host;
    }

    private Host details(String nome) throws Exception {
        Host host = list(server, "CLIENTE");
        tapRow(host, "recycler_view", nome);
        assertTrue(host.current() instanceof ClienteDetailsActivity);
        return host;
    }

    /** The new-client form from the list's button, with a name and a phone; next, one segment, one person, send. */
    private static void create(Host host, String nome, String... more) throws Exception {
        host.step("tap fab_novo_cliente");
        host.step("type edt_nome " + nome);
        host.step("type edt_telefone 1144445555");
        for (String step : more) host.step(step);
        for (String step : new String[]{"tap linear_proximo", "row listView 0", "tap linear_proximo"}) host.step(step);
        assertEquals(new LabelCache().getContactsLabel(host.current()), ((Toolbar) host.find("toolbar")).getTitle().toString());   // the people
        host.step("row listView 0");
        host.step("tap linear_proximo");
    }

    // C3 (create a client) with C9 (the postcode fills the address; a city from the address table, an option of a list
    // field, a place tapped on the map) and P4 (people linked): reaches server and database
    @Test
    public void newClienteReachesTheServerAndTheDatabase() throws Exception {
        Host host = list(server, "CLIENTE");
        create(host, "Mercado Novo", "type edt_cep 01310-100", "type edt_num 900",
                "wait", "tap edt_pais_estado_cidade", "text Search", "type search_src_text campinas", "enter search_src_text", "text Brasil, SP, Campinas",
                "text Porte", "text Grande",
                "tap btn_endereco", "touch map_view", "gps -22.9 -47.06", "drag map_view 180,100 180,100", "tap linear_finalizar");

        assertTrue(host.current() instanceof ClienteDetailsActivity);
        JsonObject row = server.row("clientes", 104);
        assertEquals("Mercado Novo", row.get("nome").getAsString());
        JsonObject address = row.getAsJsonArray("endereco").get(0).getAsJsonObject();
        assertEquals("Avenida Paulista", address.get("logradouro").getAsString());
        assertEquals("Bela Vista", address.get("bairro").getAsString());
        assertEquals("900", address.get("numero").getAsString());
        assertEquals(3509502, address.get("idCidade").getAsLong());
        assertTrue(address.get("latitude").getAsDouble() > -22.9);   // tapped above the device's position
        long porte = 0;   // the option chosen for the list field Porte
        for (JsonElement campo : row.getAsJsonArray("clienteCampo"))
            if (campo.getAsJsonObject().get("idCampo").getAsLong() == 11) porte = campo.getAsJsonObject().get("idOpcaoCampo").getAsLong();
        assertEquals(112, porte);
        Cliente c = CheckmobApplication.getClienteDao().getByIdWeb(104);
        assertTrue(c.isEnviado());
        Endereco stored = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(c);
        assertEquals("Avenida Paulista", stored.getLogradouro());
        assertEquals(address.get("longitude").getAsDouble(), stored.getLongitude(), 1e-9);
        assertTrue(linked(server, "idCliente", 104));
        assertEquals(1, CheckmobApplication.getPessoaClienteDao().listBy("idCliente", c.getId()).size());
    }

    static boolean linked(BackendServer server, String key, long id) {
        for (JsonElement e : server.collection("pessoaClientes"))
            if (e.getAsJsonObject().get(key).getAsLong() == id && !e.getAsJsonObject().get("excluido").getAsBoolean()) return true;
        return false;
    }

    // C3 with P4: a person checked, then "select all", then that person unchecked is not linked to the new client
    @Test
    public void personUncheckedAfterSelectAllIsNotLinked() throws Exception {
        Host host = list(server, "CLIENTE");
        host.step("tap fab_novo_cliente");
        host.step("type edt_nome Mercado Todos");
        for (String step : new String[]{"tap linear_proximo", "row listView 0", "tap linear_proximo"}) host.step(step);
        host.step("row listView 0");   // Ana Souza
        host.step("tap selecionarTodos");
        host.step("row listView 0");
        host.step("tap linear_proximo");

        Cliente c = CheckmobApplication.getClienteDao().getByNameIgnoreCase("Mercado Todos");
        assertTrue(c.isEnviado());
        boolean ana = false, beatriz = false;
        for (JsonElement e : server.collection("pessoaClientes")) {
            JsonObject link = e.getAsJsonObject();
            if (link.get("idCliente").getAsLong() != c.getIdWebIfNotNull() || link.get("excluido").getAsBoolean()) continue;
            ana |= link.get("idPessoa").getAsLong() == 201;
            beatriz |= link.get("idPessoa").getAsLong() == 202;
        }
        assertFalse(ana);
        assertTrue(beatriz);
    }

    // C3, the form's own check: without a name the form stays, shows the error and nothing is saved or sent
    @Test
    public void clienteWithoutNameIsRefused() throws Exception {
        Host host = list(server, "CLIENTE");
        int before = CheckmobApplication.getClienteDao().list().size();
        host.step("tap fab_novo_cliente");
        host.step("type edt_telefone 1144445555");
        host.step("tap linear_proximo");

        assertTrue(host.current() instanceof NewClienteActivity);
        assertNotNull(((EditText) host.find("edt_nome")).getError());
        assertEquals(before, CheckmobApplication.getClienteDao().list().size());
        assertFalse(server.requests().contains("POST Cliente/Post"));
    }

    // C3 with QR check-in on and automatic codes off: without a code the form stays, shows the error on the code field
    // and nothing is sent
    @Test
    public void clienteWithoutRequiredCodeIsRefused() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("selecaoClienteQRCode", true);
        Host host = list(server, "CLIENTE");
        host.step("tap fab_novo_cliente");
        host.step("type edt_nome Mercado Sem Codigo");
        host.step("type edt_telefone 1144445555");
        host.step("tap linear_proximo");

        assertTrue(host.current() instanceof NewClienteActivity);
        assertNotNull(((EditText) host.find("edt_codigo")).getError());
        assertFalse(server.requests().contains("POST Cliente/Post"));
    }

    // C3 offline: without a connection the client is stored unsent, nothing is posted, and its list row shows it unsent
    @Test
    public void offlineClienteIsKeptUnsent() throws Exception {
        Host host = list(server, "CLIENTE");
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        create(host, "Mercado Offline");

        Cliente c = CheckmobApplication.getClienteDao().getByNameIgnoreCase("Mercado Offline");
        assertFalse(c.isEnviado());
        host.step("back");   // from its details to the list, where its row says so
        assertNotNull(host.shownText("Not sent"));
        assertFalse(server.requests().contains("POST Cliente/Post"));
        host.step("back");
        drawer(host, "CLIENTE");
        int row = ListScreensTest.rows(host, R.id.recycler_view).indexOf("Mercado Offline");
        ImageView unsent = ((RecyclerView) host.find("recycler_view")).getChildAt(row).findViewById(R.id.img_nao_enviado);
        assertTrue(unsent.isShown() && unsent.getDrawable() != null && unsent.getWidth() > 0);   // the list row's unsent mark
    }

    // C3, server unreachable while sending: the client is kept unsent, with its address, for the next upload
    @Test
    public void failedSendKeepsTheClienteForRetry() throws Exception {
        Host host = list(server, "CLIENTE");
        host.step("tap fab_novo_cliente");
        host.step("type edt_nome Mercado Retry");
        host.step("type edt_logradouro Rua Nova");
        for (String step : new String[]{"tap linear_proximo", "row listView 0", "tap linear_proximo", "row listView 0"}) host.step(step);
        server.stop();
        host.step("tap linear_proximo");

        Cliente c = CheckmobApplication.getClienteDao().getByNameIgnoreCase("Mercado Retry");
        assertFalse(c.isEnviado());
        assertEquals("Rua Nova", CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(c).getLogradouro());
    }

    // C4 (edit a client): the details screen's edit button; the new name goes as a Put, the links stay
    @Test
    public void editedClienteIsPut() throws Exception {
        Host host = details("Metalurgica Aco Forte");
        host.step("tap fab_inicial");
        host.step("type edt_nome Aco Forte");
        for (int i = 0; i < 3; i++) host.step("tap linear_proximo");   // form, segments, people (as they were)

        assertTrue(server.requests().contains("PUT Cliente/Put"));
        assertEquals("Aco Forte", server.row("clientes", 103).get("nome").getAsString());
        Cliente c = CheckmobApplication.getClienteDao().getByIdWeb(103);
        assertEquals("Aco Forte", c.getNome());
        assertTrue(c.isEnviado());
        assertTrue(linked(server, "idCliente", 103));
    }

    // C4 on a client made inactive here (as a finished record leaves it where the account asks so): the Put keeps it
    // inactive on both sides, and the save counts as an item uploaded
    @Test
    public void editedInactiveClienteStaysInactive() throws Exception {
        Host host = list(server, "CLIENTE");
        Cliente c = CheckmobApplication.getClienteDao().getByIdWeb(103);
        c.setAtivo(false);
        CheckmobApplication.getClienteDao().update(c);
        tapRow(host, "recycler_view", "Metalurgica Aco Forte");
        host.step("tap fab_inicial");
        for (int i = 0; i < 3; i++) host.step("tap linear_proximo");

        assertFalse(server.row("clientes", 103).get("ativo").getAsBoolean());
        assertFalse(CheckmobApplication.getClienteDao().getByIdWeb(103).isAtivo());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> BroadcastAction.ITEM_UPLOAD_DONE.getAction().equals(i.getAction())));
    }

    // C4 where only coordinates may be edited and segments are off (the default one stands in): the segment screen, opened
    // with what the client form sends it, moves on to the people once, so the client is Put once
    @Test
    public void coordinateOnlyEditIsPutOnce() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("utilizarSegmento", false);
        server.collection("perfis").get(0).getAsJsonObject().addProperty("editarExcluirClienteMobile", false);
        server.row("segmentos", 2).addProperty("segmentoPadrao", true);
        Host host = details("Metalurgica Aco Forte");
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLIENTE", CheckmobApplication.getClienteDao().getByIdWeb(103));
        bundle.putSerializable("FieldsPersonalizados", new ArrayList<>());
        bundle.putBoolean("isEdit", true);
        bundle.putBoolean("isEditFromDetails", true);
        host.current().startActivity(new Intent(host.current(), SelectSegmentoForClienteActivity.class).putExtra("bundle", bundle));
        host.settle();

        assertEquals(1, server.requests().stream().filter("PUT Cliente/Put"::equals).count());
    }

    // C5 (client photo): the camera's picture becomes the client's photo and the client is sent again (the photo's S3 step
    // has no key here, so FotosCliente/PostList is not reached)
    @Test
    public void photoFromTheCameraIsTheClientesPhoto() throws Exception {
        Host host = details("Metalurgica Aco Forte");
        host.step("frame");
        host.step("tap rl_add_picture");
        host.step("tap button_capture");
        host.step("tap button_accept");

        assertTrue(host.current() instanceof ClienteDetailsActivity);
        Foto foto = CheckmobApplication.getFotoDao().getByIdCliente(CheckmobApplication.getClienteDao().getByIdWeb(103).getId());
        assertTrue(new File(foto.getPathMobile()).length() > 0);
        assertTrue(server.requests().contains("PUT Cliente/Put"));
    }

    // C5 on a client whose only segment is removed (as a sync brings it), in an account with no default segment: the
    // client is kept unsent and not Put
    @Test
    public void photoOfClienteWithoutSegmentIsKeptUnsent() throws Exception {
        Host host = details("Metalurgica Aco Forte");
        for (SegmentoCliente sc : CheckmobApplication.getSegmentoClienteDao().listBy("idCliente", CheckmobApplication.getClienteDao().getByIdWeb(103).getId())) {
            sc.setExcluido(true);
            CheckmobApplication.getSegmentoClienteDao().update(sc);
        }
        host.step("frame");
        host.step("tap rl_add_picture");
        host.step("tap button_capture");
        host.step("tap button_accept");

        assertFalse(server.requests().contains("PUT Cliente/Put"));
        assertFalse(CheckmobApplication.getClienteDao().getByIdWeb(103).isEnviado());
    }

    // C5 again while a record's photo waits to upload: the new picture replaces the client's old photo only, and the
    // record's photo stays
    @Test
    public void newClientePhotoKeepsARecordsPhoto() throws Exception {
        Host host = list(server, "CLIENTE");
        Cliente cliente = CheckmobApplication.getClienteDao().getByIdWeb(103);
        Foto antiga = new Foto();
        antiga.setCliente(cliente);
        antiga.setPathMobile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "antiga.jpg").getPath());
        antiga.setTipo(AttachmentType.CLIENTE.getCode());
        CheckmobApplication.getFotoDao().create(antiga);
        cliente.setFotoCliente(antiga);
        CheckmobApplication.getClienteDao().update(cliente);
        Foto doRegistro = new Foto();
        doRegistro.setPathMobile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "registro.jpg").getPath());
        doRegistro.setTipo(AttachmentType.SERVICO.getCode());
        CheckmobApplication.getFotoDao().create(doRegistro);

        tapRow(host, "recycler_view", "Metalurgica Aco Forte");
        host.step("frame");
        host.step("tap btn_change_picture");
        host.step("tap button_capture");
        host.step("tap button_accept");

        assertTrue(host.current() instanceof ClienteDetailsActivity);
        assertNotNull(CheckmobApplication.getFotoDao().queryForId(doRegistro.getId()));
    }

    // C6 (delete a client): the details menu's delete, confirmed, marks it deleted on the server and here
    @Test
    public void deletedClienteIsMarkedOnBothSides() throws Exception {
        Host host = details("Padaria Central");
        host.step("menu excluir_item");
        host.step("tap button1");

        assertTrue(server.row("clientes", 101).get("excluido").getAsBoolean());
        assertTrue(CheckmobApplication.getClienteDao().getByIdWeb(101).isExcluido());
    }

    // C8 (record history): the details menu lists the client's latest five records stored on the server; a record, then
    // its checklist's answers
    @Test
    public void historyShowsTheStoredRecordAndItsAnswers() throws Exception {
        for (int i = 1; i <= 6; i++)
            server.collection("servicos").add(JsonParser.parseString("{id: " + (i + 3) + ", codigo: " + (i + 3) + ", idCliente: 101, idUsuario: 7,"
                    + " idObjetivo: 801, idGrupo: 1, tokenServico: 't" + (i + 3) + "', dataInicio: '2024-0" + i + "-01T10:00:00', dataRealizacao: '2024-0" + i
                    + "-01T11:20:05', incompleto: false, excluido: false, questionarioAvulso: false,"
                    + " statusServico: {nome: '" + (i == 6 ? "Recebido" : "Antigo") + "', iconeStatus: 1, observacao: ''}}"));
        server.collection("questionariosRespondidos").add(JsonParser.parseString("{id: 5, idQuestionario: 301, tokenServico: 't9',"
                + " respostasQuestionario: [{idItemQuestao: 601, resposta: 'true'}, {idItemQuestao: 602, resposta: 'false'}]}"));
        Host host = details("Padaria Central");
        host.step("menu action_menu_record_history");
        assertTrue(host.current() instanceof HistoricoRegistroActivity);
        assertEquals("Visita de rotina", CheckmobApplication.getHistoricoServicoDao().queryForId(9L).getObjetivo());
        assertNull(CheckmobApplication.getHistoricoServicoDao().queryForId(4L));   // the oldest of six

        tapRow(host, "rv_history", "Recebido");
        assertTrue(host.current() instanceof HistoricoRegistroDetailsActivity);
        String record = Screens.dump(host.window());   // the check-in to check-out time, the record's group
        assertTrue(record, record.contains("text=\"01:20:05\"") && record.contains("text=\"Equipe Norte\""));
        host.step("text Vistoria de loja");
        assertTrue(host.current() instanceof HistoricoChecklistActivity);
        assertTrue(server.requests().contains("GET RespostasQuestionario/RespostasQuestionarioHistorico"));
        String answers = Screens.dump(host.window());
        assertTrue(answers.contains("A loja esta limpa?") && answers.contains("text=\"Sim\""));   // the question, then its items
    }

    // C7 (client details, contact actions): call, WhatsApp, e-mail and directions go to the phone's other apps; the
    // contact row's info opens the person's details
    @Test
    public void detailsOpenTheContactApps() throws Exception {
        Host host = details("Padaria Central");
        for (String id : new String[]{"img_telefone_icon", "img_whatsapp_icon", "img_email_responsavel_icon", "tv_como_chegar"})
            host.step("tap " + id);

        assertEquals(4, host.outside.size());
        assertEquals(Intent.ACTION_DIAL, host.outside.get(0).getAction());
        assertTrue(host.outside.get(0).getDataString().endsWith("1133334444"));
        assertTrue(host.outside.get(1).getDataString().contains("whatsapp.com/send?phone="));
        assertEquals(Intent.ACTION_SEND, ((Intent) host.outside.get(2).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("google.navigation:q=-23.5614,-46.6559", host.outside.get(3).getDataString());
        host.step("tap info");
        assertTrue(host.current() instanceof PessoaDetailsActivity);
    }
}
