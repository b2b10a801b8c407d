package com.calnerio.checkmob;

import static com.calnerio.checkmob.ClienteTest.linked;
import static com.calnerio.checkmob.ClienteTest.list;
import static com.calnerio.checkmob.SyncTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.modules.pessoa.activity.PessoaDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** People jobs (survey/jobs.md, area P) started from the people list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PessoaTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Host details(String nome) throws Exception {
        Host host = list(server, "CONTATO");
        tapRow(host, "recycler_view", nome);
        assertTrue(host.current() instanceof PessoaDetailsActivity);
        return host;
    }

    // P2 (create a person): the list's button, the form, then the clients chooser; sent with its client link
    @Test
    public void newPessoaIsSentWithItsClient() throws Exception {
        Host host = list(server, "CONTATO");
        host.step("tap fab_nova_pessoa");
        host.step("type edt_pessoa_nome Carla Dias");
        host.step("type edt_pessoa_email carla@mercado.example");
        host.step("tap linear_proximo");
        host.step("row listView 0");
        host.step("tap linear_proximo");

        assertEquals("Carla Dias", server.row("pessoas", 203).get("nome").getAsString());
        assertTrue(linked(server, "idPessoa", 203));
        Pessoa p = CheckmobApplication.getPessoaDao().queryForId(203L);
        assertTrue(p.isEnviado());
        assertEquals(1, CheckmobApplication.getPessoaClienteDao().listBy("idPessoa", 203L).size());
    }

    // Ana Souza's details, edit, a new phone, through both pages of the form
    private void editPhone() throws Exception {
        Host host = details("Ana Souza");
        host.step("tap fab_inicial");
        host.step("type edt_pessoa_telefone 1130304040");
        host.step("tap linear_proximo");
        host.step("tap linear_proximo");
    }

    // P2 (edit a person): the details screen's edit button; the new phone goes as a Put and the client link stays
    @Test
    public void editedPessoaIsPut() throws Exception {
        editPhone();

        assertTrue(server.requests().contains("PUT Pessoa/Put"));
        assertEquals("1130304040", server.row("pessoas", 201).get("telefone").getAsString());
        assertEquals("1130304040", CheckmobApplication.getPessoaDao().queryForId(201L).getTelefone());
        assertTrue(linked(server, "idPessoa", 201));
    }

    // P2 (edit a person) where the account hides person addresses: the stored main address keeps its values
    @Test
    public void editKeepsTheHiddenAddress() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("habilitaEnderecoPessoa", false);
        editPhone();

        assertTrue(server.requests().contains("PUT Pessoa/Put"));
        Pessoa p = CheckmobApplication.getPessoaDao().queryForId(201L);
        assertEquals("1130304040", p.getTelefone());
        Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalPessoa(p);
        assertEquals("Rua Aurora", endereco.getLogradouro());
        assertEquals("45", endereco.getNumero());
    }

    // P3 (person details, contact actions): call, WhatsApp, SMS and e-mail go to the phone's other apps; the client
    // row's info opens the client's details
    @Test
    public void detailsOpenTheContactApps() throws Exception {
        Host host = details("Ana Souza");
        for (String id : new String[]{"iv_iniciar_chamada", "iv_whatsapp", "iv_iniciar_mensagem", "iv_mandar_email"})
            host.step("tap " + id);

        assertEquals(4, host.outside.size());
        assertEquals(Intent.ACTION_DIAL, host.outside.get(0).getAction());
        assertTrue(host.outside.get(0).getDataString().endsWith("1133334444"));
        assertEquals(Intent.ACTION_SENDTO, host.outside.get(2).getAction());
        assertEquals(Intent.ACTION_CHOOSER, host.outside.get(3).getAction());
        host.step("tap info");
        assertTrue(host.current() instanceof ClienteDetailsActivity);
    }
}
