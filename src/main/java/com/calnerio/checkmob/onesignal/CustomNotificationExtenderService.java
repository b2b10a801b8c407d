/*
 * Reacts to incoming push payloads. onNotificationProcessing restores the stored Session, checks
 * that the payload's idUsuarios list contains the current user, reads tipoNotificacao and hands
 * the parsed payload to one handler per type. Some handlers change local ORMLite rows directly,
 * such as checklist state or service status. Others start chains of asynchronous Retrofit calls in
 * which each callback saves what it received and then starts the next call: client, then segments,
 * then people, then custom fields; or service order, then received flag and questionnaires, plus
 * order users and order questionnaires. The class keeps no mutable fields, so every value a later
 * callback needs is passed along as a final parameter. Screens hear about changes only through the
 * broadcasts built in sendBroadcastAction.
 */
package com.calnerio.checkmob.onesignal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.ClienteDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Session;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.application.b;
import com.calnerio.checkmob.network.deserializers.AppClienteDeserealizer;
import com.calnerio.checkmob.network.deserializers.SyncHelper;
import com.calnerio.checkmob.network.interfaces.AppClienteAPI;
import com.calnerio.checkmob.network.interfaces.NotificacaoAPI;
import com.calnerio.checkmob.network.interfaces.OrdemServicoAPI;
import com.calnerio.checkmob.network.interfaces.PermiteGerarCodigosAPI;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.network.parameters.ParametersReceberOs;
import com.calnerio.checkmob.utils.a0;
import com.calnerio.checkmob.utils.b0;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import app.util.DateFormatter;
import com.calnerio.checkmob.utils.z;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.misc.TransactionManager;
import com.onesignal.r0;
import com.onesignal.x;

import e.a.a.a.f_2;
import e.a.a.c.j_2;
import e.a.a.c.k_2;
import e.a.a.c.q;
import e.a.a.e.a.d.d_2;
import e.a.a.e.b.j0;
import e.a.a.e.b.p0;
import e.a.a.e.c.m;

import g.c.o;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides onNotificationProcessing from x. Each dispatched handler's boolean becomes the
 * method's result, and the early exits return true.
 */
public class CustomNotificationExtenderService extends x {

    /**
     * JSON keys of the payload: DADOS is read on the top-level data object, while ID and IDS are
     * read inside the dados object taken from it.
     */
    private static final String ID = "id";
    private static final String IDS = "ids";
    private static final String DADOS = "dados";

    @Override
    protected boolean onNotificationProcessing(r0 notification) {
        k.a.a.b("onNotificationProcessing");
        try {
            ((CheckmobApplication) getApplicationContext()).e0();
            Session session = (Session) CheckmobApplication.getSessionDao().getFirst();
            if (session == null) {
                return true;
            }
            // An SQLException raised here or in the lookup above is only printed, and control
            // falls through to the b.g() check below.
            b.g().c(session);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The payload is parsed only when b.g() is non-null and its l() returns true; otherwise
        // the method ends with true at the bottom.
        if (b.g() != null && b.g().l()) {
            try {
                // The notification's payload object is turned back into text and re-parsed, so
                // every later lookup works on a plain JSONObject.
                JSONObject data = new JSONObject(notification.a.e.toString());

                // idUsuarios arrives as a string holding a JSON array, for example "[12,34]", so
                // it is read with getString and parsed a second time.
                JSONArray idUsuarios = new JSONArray(data.getString("idUsuarios"));

                boolean isForMe = false;
                // The loop compares each entry with b.g().f(). For example, with idUsuarios
                // [12,34] and f() equal to 34, the match is found at i = 1 and the loop stops
                // there.
                for (int i = 0; i < idUsuarios.length(); i++) {
                    if (idUsuarios.getLong(i) == b.g().f()) {
                        isForMe = true;
                        break;
                    }
                }

                // If getUsuarioDao().list() is empty, the payload is treated as not for this user, even when
                // the id matched.
                if (CheckmobApplication.getUsuarioDao().list().size() == 0) {
                    isForMe = false;
                }

                if (!isForMe) {
                    k.a.a.b("Usuário inválido");
                    return true;
                }

                // When byCode yields null for the integer code, the method returns false. Unlike
                // the other early exits, this one does not return true.
                k_2 tipoNotificacao = k_2.byCode(data.getInt("tipoNotificacao"));

                if (tipoNotificacao == null) {
                    return false;
                }

                // Each case returns its handler's boolean unchanged. JSONException and
                // SQLException thrown by a handler are caught below and end in true.
                switch (tipoNotificacao) {
                    case STATUS_REGISTRO:
                        return handleServico(data);
                    // A service-order push only triggers a fetch when an AppCliente is loaded and
                    // both isUtilizaOS and isHabilitaOrdemServico are true. In any other case it
                    // returns true without any network call.
                    case ORDEM_SERVICO:
                        AppCliente appCliente = CheckmobApplication.getAppCliente();
                        if (appCliente != null && appCliente.isUtilizaOS() && appCliente.isHabilitaOrdemServico()) {
                            return handleOrdemServico(data);
                        }
                        return true;
                    case CLIENTE_CRIADO:
                    case CLIENTE_EDITADO:
                    case CLIENTES_EDITADOS:
                        return handleCliente(data);
                    case APP_CLIENTE:
                        return handleAppCliente(data);
                    case ID_DEVICE_EXCLUIDO:
                        return handleIdDevice();
                    case SINCRONIZACAO_ORDEM_SERVICO:
                        return handleSincronizacaoOs();
                    case REENVIAR_REGISTRO:
                        return handleReenviarRegistro(data);
                    case CHECKLIST_PUBLICADO:
                        return handlerChecklistPublicado();
                    case CHECKLIST_DESPUBLICADO:
                        return handlerDespublicarChecklist(data);
                    case CHECKLIST_EXCLUIDO:
                        return handlerExcluirChecklist(data);
                    case ATUALIZAR_LOCALIZACAO_USUARIO:
                        return handlerAtualizarLocalizacaoUsuario();
                    case HORARIO_USUARIO_ALTERADO:
                        return handleHorarioUsuario();
                    case ATUALIZAR_DADOS:
                        return handlerAtualizarDados();
                    // Any type not listed above refreshes the notification list through
                    // saveNotificacoes, but only when the client has notifications enabled. The
                    // result is true either way.
                    default:
                        AppCliente appCliente2 = CheckmobApplication.getAppCliente();
                        if (appCliente2 != null && appCliente2.isHabilitaNotificacao()) {
                            saveNotificacoes();
                        }
                        return true;

                }
            } catch (JSONException | SQLException e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Only records the call and returns false; nothing is fetched or stored.
     */
    private boolean handlerAtualizarDados() {
        k.a.a.a("handleAtualizarDados");
        boolean handleByPoll = false;

        return handleByPoll;
    }

    /**
     * Returns true at once when no AppCliente is loaded or real-time tracking is off.
     */
    private boolean handlerAtualizarLocalizacaoUsuario() {

        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null || !appCliente.isHabilitarTempoReal()) {
            return true;
        }

        m configuradorPosicao = new m(getApplicationContext(), false);

        // The observer only writes the outcome through k.a.a. The method returns true right after
        // subscribing, before the send has finished.
        configuradorPosicao.a().r(g.c.y.a.b())
                .m(g.c.s.b.a.a())
                .a(new o<Object>() {

                    @Override
                    public void onSubscribe(@NonNull g.c.t.b d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        k.a.a.b("PushNotification - Erro ao enviar localização");
                        k.a.a.c(e);

                    }

                    @Override
                    public void onComplete() {
                        k.a.a.b("PushNotification - Localização enviada com sucesso");
                    }
                });
        return true;
    }

    /**
     * Calls forceOngoing before returning false.
     */
    private boolean handlerChecklistPublicado() {
        k.a.a.a("handleChecklistPublicado");
        boolean handleByPoll = false;
        forceOngoing();
        return handleByPoll;
    }

    /**
     * Marks every stored Questionario whose id is listed in dados.ids as inactive and writes the
     * whole list inside one ORMLite transaction. For example, ids [7,9] produce one createOrUpdate
     * call covering both rows, committed or rolled back together. Unlike the handlers that parse
     * data.getString(DADOS), this one needs dados to be a nested JSON object; otherwise
     * getJSONObject throws JSONException, and the caller catches it. An empty ids array changes
     * nothing, and the result is true in all non-throwing cases.
     */
    private boolean handlerDespublicarChecklist(JSONObject data) throws JSONException {
        k.a.a.a("handlerDespublicarChecklist");
        boolean handleByPoll = true;
        JSONArray idsArray;
        List<Long> ids = new ArrayList<>();
        List<Questionario> questionarios;
        JSONObject dados = data.getJSONObject(DADOS);
        idsArray = dados.getJSONArray(IDS);

        if (idsArray != null && idsArray.length() != 0) {
            for (int i = 0; i < idsArray.length(); i++) {
                ids.add(idsArray.getLong(i));
            }

            questionarios = CheckmobApplication.getQuestionarioDao().listQuestionariosPorId(ids);

            for (Questionario questionario : questionarios) {
                questionario.setAtivo(false);
            }

            // A failed transaction is only printed, so the method still returns true.
            try {
                TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        CheckmobApplication.getQuestionarioDao().createOrUpdate(questionarios);

                        return null;
                    }
                });
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return handleByPoll;
    }

    /**
     * Same flow as handlerDespublicarChecklist, but each matching Questionario gets
     * setExcluido(true) instead of setAtivo(false). Rows are never deleted from the table here.
     */
    private boolean handlerExcluirChecklist(JSONObject data) throws JSONException {
        k.a.a.a("handleExcluirChecklist");
        boolean handleByPoll = true;
        JSONArray idsArray;
        List<Long> ids = new ArrayList<>();
        List<Questionario> questionarios;
        JSONObject dados = data.getJSONObject(DADOS);
        idsArray = dados.getJSONArray(IDS);

        if (idsArray != null && idsArray.length() != 0) {
            for (int i = 0; i < idsArray.length(); i++) {
                ids.add(idsArray.getLong(i));
            }

            questionarios = CheckmobApplication.getQuestionarioDao().listQuestionariosPorId(ids);

            for (Questionario questionario : questionarios) {
                questionario.setExcluido(true);
            }

            try {
                TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        CheckmobApplication.getQuestionarioDao().createOrUpdate(questionarios);

                        return null;
                    }
                });
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return handleByPoll;
    }

    /**
     * Looks up the local Servico whose idWeb equals dados.id and, when it exists, runs d_2 on it
     * with false as the third argument. An unknown id is ignored, and the result is true either
     * way.
     */
    private boolean handleReenviarRegistro(JSONObject data) throws JSONException {
        k.a.a.a("handleReenviarRegistro");
        boolean handleByPoll = true;
        com.calnerio.checkmob.utils.q.R("Recebeu notificação de reenviar registro");

        // dados is read as a string and re-parsed. This accepts it both as a nested object and as
        // a JSON string, because getString coerces an object to its text.
        JSONObject dados = new JSONObject(data.getString(DADOS));
        long idRegistroWeb = dados.getLong(ID);
        Servico servico = CheckmobApplication.getServicoDao().getBy("idWeb", idRegistroWeb);
        if (servico != null) {
            d_2 reenviaServicoA = new d_2(getApplicationContext(), servico, false);
            reenviaServicoA.execute();
        }
        return handleByPoll;
    }

    /**
     * Only records the call and returns false.
     */
    private boolean handleSincronizacaoOs() {
        k.a.a.a("handleSincronizacaoOs");
        boolean handleByPoll = false;

        return handleByPoll;
    }

    /**
     * Calls f_2.b() and then b.g().n(), in that order, and returns false.
     */
    private boolean handleIdDevice() {
        k.a.a.a("handleIdDevice");
        boolean handleByPoll = false;

        f_2.b();
        b.g().n();

        return handleByPoll;
    }

    /**
     * Returns true right after enqueuing the request. The refreshed AppCliente is stored only
     * after three calls succeed in sequence: this one, callPermiteGerarCodigo and
     * callGerarCodigoBarras. A non-200 reply, an error status or a parse error at any step ends
     * the chain with the stored record unchanged.
     */
    private boolean handleAppCliente(JSONObject data) throws JSONException {
        k.a.a.a("handleAppCliente");
        boolean handleByPoll = true;

        JSONObject dados = new JSONObject(data.getString(DADOS));
        long idDb = dados.getLong(ID);

        AppClienteAPI appClienteAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(AppClienteAPI.class);

        appClienteAPI.getAppCliente(getApplicationContext().getString(R.string.language), b.g().j(), idDb).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        String autoOrdemServicoStr = response.body().string();
                        JSONObject json = new JSONObject(autoOrdemServicoStr);
                        AppCliente appCliente = CheckmobApplication.getAppCliente();

                        // The server copy replaces the stored one, except for the fourteen
                        // per-user flags below. Those are copied from the currently loaded
                        // AppCliente, so this push never changes them. With no client loaded, the
                        // server values are kept as they are.
                        AppCliente cliente = AppClienteDeserealizer.jsonToAppCliente(json);


                        // Copiando configurações do usuário.
                        if (appCliente != null) {
                            cliente.setUtilizaRegistros(appCliente.isUtilizaRegistros());
                            cliente.setCadastraCliente(appCliente.isCadastraCliente());
                            cliente.setEditarCliente(appCliente.isEditarCliente());
                            cliente.setExcluirCliente(appCliente.isExcluirCliente());
                            cliente.setHabilitaQuestionarioAvulso(appCliente.isHabilitaQuestionarioAvulso());
                            cliente.setCriarOrdemServicoMobile(appCliente.isCriarOrdemServicoMobile());
                            cliente.setVisualizarCliente(appCliente.isVisualizarCliente());
                            cliente.setVisualizarPessoa(appCliente.isVisualizarPessoa());
                            cliente.setCadastraPessoa(appCliente.isCadastraPessoa());
                            cliente.setEditarPessoa(appCliente.isEditarPessoa());
                            cliente.setExcluirPessoa(appCliente.isExcluirPessoa());
                            cliente.setHabilitaOrdemServico(appCliente.isHabilitaOrdemServico());
                            cliente.setHabilitaAcompanhamento(appCliente.isHabilitaAcompanhamento());
                            cliente.setEditarCoordenadaCliente(appCliente.isEditarCoordenadaCliente());
                        }


                        // The new object takes its id from b.g().e() before it travels down the
                        // chain, and callGerarCodigoBarras saves it with that id.
                        cliente.setId(b.g().e());

                        callPermiteGerarCodigo(cliente);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });

        return handleByPoll;
    }

    /**
     * Only a 200 reply with a body whose status is 1 continues. data.permiteGerarCodigo sets the
     * automatic-code flag, and then the barcode count is requested. Any other reply drops the
     * pending AppCliente without saving it.
     */
    private void callPermiteGerarCodigo(final AppCliente appCliente) {
        p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(PermiteGerarCodigosAPI.class).getPermiteGerarCodigo(getApplicationContext().getString(R.string.language), b.g().j()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject json = new JSONObject(response.body().string());
                            if (json.getInt("status") == 1) {
                                JSONObject data = json.getJSONObject("data");
                                appCliente.setGerarCodigosAutomaticamente(data.getBoolean("permiteGerarCodigo"));
                                callGerarCodigoBarras(appCliente);
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Final step of the AppCliente chain. Any non-zero total turns the barcode display on: total 3
     * gives true, and total 0 gives false.
     */
    private void callGerarCodigoBarras(final AppCliente appCliente) {
        p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(PermiteGerarCodigosAPI.class).getGerarCodigoBarras(getApplicationContext().getString(R.string.language), b.g().j()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject json = new JSONObject(response.body().string());
                            int total = json.getInt("total");
                            if (total != 0) {
                                appCliente.setExibirCodigoBarras(true);
                            } else {
                                appCliente.setExibirCodigoBarras(false);
                            }

                            // The record is saved first and then passed to CheckmobApplication.setAppCliente.
                            CheckmobApplication.getAppClienteDao().createOrUpdate(appCliente);
                            CheckmobApplication.setAppCliente(appCliente);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Resolves a single client web id and always returns false. dados.id is used when present.
     * Otherwise idsClientes must hold exactly one entry: [55] gives 55, while [55,56] returns
     * without fetching anything. An empty idsClientes makes get(0) throw JSONException, which
     * onNotificationProcessing catches.
     */
    private boolean handleCliente(JSONObject data) throws JSONException {
        k.a.a.a("handleCliente");
        boolean handleByPoll = false;
        JSONObject dados = new JSONObject(data.getString(DADOS));
        JSONArray idsClientes;
        long idCliente;
        if (dados.isNull(ID)) {
            idsClientes = dados.getJSONArray("idsClientes");
            if (idsClientes.get(0) != null && idsClientes.length() <= 1) {
                idCliente = Long.parseLong(idsClientes.get(0).toString());
            } else {
                return handleByPoll;
            }
        } else {
            idCliente = dados.getLong(ID);
        }

        NotificacaoAPI notificacaoAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(NotificacaoAPI.class);

        getCliente(idCliente, notificacaoAPI);

        return handleByPoll;
    }

    /**
     * Starts the client chain: client, then segments (getSegmentoCliente), then people
     * (getPessoaCliente), then custom fields (saveClienteCampo). A local client that is edited but
     * not yet sent is left as it is, and no request is made, so its pending changes are not
     * replaced by the server copy.
     */
    private void getCliente(final long idCliente, final NotificacaoAPI notificacaoAPI) {
        Cliente cliente = CheckmobApplication.getClienteDao().getByIdWeb(idCliente);
        if (cliente != null && cliente.isEditado() && !cliente.isEnviado()) {
            return;
        }

        notificacaoAPI.getCliente(getApplicationContext().getString(R.string.language), b.g().j(), idCliente).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {

                            JSONObject json = new JSONObject(response.body().string());
                            // The data member is parsed twice. SyncHelper builds the Cliente from
                            // its text, and this separate object supplies dataAtualizacao. That
                            // date is later read back from the database to drive the people and
                            // custom-field requests.
                            JSONObject data = new JSONObject(json.getString("data"));
                            Cliente cliente = SyncHelper.jsonToCliente(json.getString("data"));
                            cliente.setDataAtualizacao(DateFormatter.parse(data.getString("dataAtualizacao")));

                            ClienteDao clienteDao = CheckmobApplication.getClienteDao();
                            // Reusing the stored row's id for the same idWeb makes the save target
                            // that row rather than add a second client with the same web id.
                            Cliente clienteExiste = clienteDao.getByIdWeb(cliente.getIdWeb());
                            if (clienteExiste != null) {
                                cliente.setId(clienteExiste.getId());
                            }
                            clienteDao.createOrUpdate(cliente);
                            JSONArray enderecos = json.getJSONObject("data").getJSONArray("endereco");
                            int n = enderecos.length();
                            Endereco endereco = null;
                            for (int i = 0; i < n; ++i) {
                                endereco = SyncHelper.jsonToEndereco(enderecos.getString(i));
                                // Addresses whose parsed id is 0 are skipped, so only addresses
                                // that carry an id are written.
                                if (endereco.getId() != 0) {
                                    CheckmobApplication.getEnderecoDao().createOrUpdate(endereco);
                                }
                            }
                            // Called only after the client and its addresses were saved, because
                            // getSegmentoCliente reloads the client by idWeb.
                            getSegmentoCliente(cliente.getIdWeb(), notificacaoAPI);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Sends IdUsuario and IdCliente and passes the returned entities to j0.d0. It then reloads the
     * client saved by getCliente and continues with its dataAtualizacao in milliseconds. A missing
     * client or date ends the chain.
     */
    private void getSegmentoCliente(final long idCliente, final NotificacaoAPI notificacaoAPI) {
        Map<String, Object> segmentoClienteRequest = new HashMap<>();
        segmentoClienteRequest.put("IdUsuario", b.g().f());
        segmentoClienteRequest.put("IdCliente", idCliente);
        notificacaoAPI.getSegmentoCliente(b.g().j(), segmentoClienteRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonSegmentoCliente = new JSONObject(response.body().string());
                            JSONArray segmentoClienteJSON = jsonSegmentoCliente.getJSONArray("entities");
                            j0.d0(segmentoClienteJSON);

                            Cliente cliente = CheckmobApplication.getClienteDao().getByIdWeb(idCliente);

                            if (cliente == null || cliente.getDataAtualizacao() == null) {
                                return;
                            }

                            getPessoaCliente(cliente.getIdWeb(), notificacaoAPI, cliente.getDataAtualizacao().getTime());

                        } catch (JSONException | IOException | SQLException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in finally, so UPDATE_ADAPTER is broadcast for every 200 reply
                            // with a body. This includes the early return above and the case where
                            // parsing fails.
                            sendBroadcastAction(e.a.a.c.a.UPDATE_ADAPTER, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * The dataCriacao parameter receives the client's dataAtualizacao from getSegmentoCliente, not
     * a creation time. Only a reply with status 1 changes anything.
     */
    private void getPessoaCliente(final long idCliente, NotificacaoAPI notificacaoAPI,
                                  final long dataCriacao) {
        notificacaoAPI.getPessoaCliente(getApplicationContext().getString(R.string.language),
                b.g().j(), idCliente).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject json = new JSONObject(response.body().string());

                            if (json.getInt("status") == 1) {
                                // Stored people of this client are deleted before the server list
                                // is handed to j0.V, so the local set is replaced rather than
                                // merged.
                                List<PessoaCliente> pessoaCliente = CheckmobApplication.getPessoaClienteDao()
                                        .listBy("idCliente", idCliente);
                                if (pessoaCliente != null) {
                                    CheckmobApplication.getPessoaClienteDao().delete(pessoaCliente);
                                }
                                JSONArray jsonPessoas = json.getJSONArray("data");
                                j0.V(jsonPessoas);
                                k.a.a.d("Finalizou - PessoaCliente");
                                // The custom-field request starts only after the people were
                                // replaced; an exception above skips it.
                                saveClienteCampo(dataCriacao);
                            }

                        } catch (JSONException | IOException | SQLException e) {
                            k.a.a.d("Erro - savePessoaCliente - Exceptions");
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Faz a chamada de uma nova o comanda API de WS para salvar o campo do cliente
     *
     * @param dataCriacao Data referência para pesquisar o dado no banco.
     */
    private void saveClienteCampo(long dataCriacao) {

        Map<String, Boolean> columns = new HashMap<>();
        columns.put("id", Boolean.FALSE);

        // The reference date is one hour (60 * 60 * 1000 = 3,600,000 ms) before dataCriacao; for a
        // date at 10:00 the request carries 09:00.
        String dataReferencia = DateFormatter.format(dataCriacao - (60 * 60 * 1000));

        Map<String, Object> campoClientePaginadoRequest = new HashMap<>();
        campoClientePaginadoRequest.put("IdUsuario", b.g().f());
        // One page of at most 5000 rows from offset 0 is requested. Unlike the questionnaire sync,
        // this method requests no further pages.
        campoClientePaginadoRequest.put("NumberOfRows", 5000);
        campoClientePaginadoRequest.put("NumberOfRowsSkipped", 0);
        campoClientePaginadoRequest.put("CampoVisivel", Boolean.TRUE);

        campoClientePaginadoRequest.put("DataAtualizacao", dataReferencia);
        campoClientePaginadoRequest.put("Columns", columns);
        k.a.a.d("saveClienteCampoNotificacao: %s", dataReferencia);

        final SyncAPI syncAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(SyncAPI.class);

        syncAPI.callCampoClientePaginado(b.g().j(), campoClientePaginadoRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject responseString = new JSONObject(response.body().string());
                        JSONArray json = responseString.getJSONArray("entities");
                        j0.G(json);
                        k.a.a.d("Finalizou - CampoCliente - Inicial");
                    } catch (JSONException | IOException | SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    k.a.a.d("Erro - response.code !=200");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                k.a.a.d("Erro - continuaCampoCliente");
            }
        });
    }

    /**
     * Returns false right after enqueuing the fetch of the order named by dados.id. All saving and
     * the follow-up calls happen in the callback.
     */
    private boolean handleOrdemServico(JSONObject data) throws JSONException {
        k.a.a.a("handleOrdemServico");
        JSONObject dados = new JSONObject(data.getString(DADOS));
        final long idOsWeb = dados.getLong(ID);

        OrdemServicoAPI ordemServicoAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(OrdemServicoAPI.class);
        ordemServicoAPI.callOrdemServico(getApplicationContext().getString(R.string.language), b.g().j(), idOsWeb).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                k.a.a.d(String.valueOf(response.code()));
                if (response.code() == 200 && response.body() != null) {
                    try {
                        String resultado = response.body().string();
                        JSONObject jsonOS = new JSONObject(resultado);

                        OrdemServico ordemServico = SyncHelper.jsonToOrdemServico(resultado);
                        if (ordemServico != null) {
                            // A closed order, where tipoStatus equals q.ENCERRADA's code, or one
                            // flagged as excluded goes to handleOrdemServicoEncerrada. It is not
                            // saved here, and no follow-up calls are made.
                            if (jsonOS.getInt("tipoStatus") == q.ENCERRADA.getCode() || ordemServico.isExcluido()) {
                                handleOrdemServicoEncerrada(ordemServico);
                                return;
                            } else {
                                // Copying the local id of the order with the same idWeb makes the
                                // save update that row instead of adding a duplicate.
                                OrdemServico ordemServicoDb = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", ordemServico.getIdWeb());
                                if (ordemServicoDb != null) {
                                    ordemServico.setId(ordemServicoDb.getId());
                                }
                                ordemServico.setStatusByTipo(jsonOS.getInt("tipoStatus"));
                                // The acompanhamento status is set only when the order's owner
                                // equals b.g().f(). The general status is always set from
                                // tipoStatus.
                                if (ordemServico.getIdOwner() == b.g().f()) {
                                    ordemServico.setStatusAcompanhamento(jsonOS.getInt("tipoStatus"));
                                }
                                ordemServico.setEnviado(true);
                                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
                                AppCliente appCliente = CheckmobApplication.getAppCliente();
                                // Only for clients with isAceitaOSAutomatico. ID_OS carries
                                // ordemServico.getId(), read after the save above; for an order
                                // already stored it is the id copied from ordemServicoDb.
                                if (appCliente != null && appCliente.isAceitaOSAutomatico()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("ID_OS", ordemServico.getId());
                                    a0.a(getApplicationContext(), ordemServico.getDataConclusaoEsperada(),
                                            123, j_2.OS_ALARM.getChannelId(),
                                            getApplicationContext().getString(R.string.app_name),
                                            String.format(getApplicationContext().getString(R.string.alarm_ordem_servico), ordemServico.getNomeTratado()),
                                            R.drawable.ic_push_notification, bundle);
                                }
                                // The two follow-up requests are enqueued independently after the
                                // save. Neither waits for the other, so their callbacks may finish
                                // in either order.
                                callOrdemServicoRecebida(idOsWeb);
                                callOrdemServicoUsuario(idOsWeb);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    k.a.a.d("Erro 4001");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                k.a.a.d("Erro 4002");
            }
        });

        return false;
    }

    /**
     * Marks the local copy of a closed order as excluded, but only when every linked Servico is
     * both finalizado and enviado. For example, with three services where one is not yet sent, the
     * method returns and the order stays as it is. No services at all (null or empty) counts as
     * all done. An order with no local copy is ignored. After the save, OS_UPDATE is broadcast
     * with the local id.
     */
    private void handleOrdemServicoEncerrada(OrdemServico ordemServico) {
        BaseDao dao = CheckmobApplication.getOrdemServicoDao();
        OrdemServico ordemServicoBanco = (OrdemServico) dao.getBy("idWeb", ordemServico.getIdWeb());

        if (ordemServicoBanco == null) {
            return;
        }

        List<Servico> servicos = CheckmobApplication.getServicoDao().getListServicoForOS(ordemServicoBanco.getId());

        if (servicos != null && !servicos.isEmpty()) {
            for (Servico servico : servicos) {
                if (!servico.isFinalizado() || !servico.isEnviado()) {
                    // Somente excluir a OS se todos os servicos nela estiverem finalizadas e
                    // enviados. Caso exista algum servico que nao esteja finalizado, interrompe o processo.
                    return;
                }
            }
        }

        ordemServicoBanco.setExcluido(true);
        dao.createOrUpdate(ordemServicoBanco);

        Bundle bundle = new Bundle();
        bundle.putLong("ID_OS", ordemServicoBanco.getId());
        sendBroadcastAction(e.a.a.c.a.OS_UPDATE, bundle);
    }


    /**
     * Reports receipt with the user id, the order's web id and the current time. onResponse never
     * checks the HTTP code, so the order is marked recebido and the questionnaire sync starts for
     * any reply that arrives, not only for 200.
     */
    private void callOrdemServicoRecebida(final long idOrdemServico) {
        OrdemServicoAPI ordemServicoAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(OrdemServicoAPI.class);

        ParametersReceberOs parametersReceberOs = new ParametersReceberOs(b.g().f(), idOrdemServico, DateFormatter.format(System.currentTimeMillis()));

        ordemServicoAPI.pushReceberOS(b.g().j(), parametersReceberOs).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // idOrdemServico is the web id, not the local primary key
                OrdemServico ordemServico = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", idOrdemServico);

                if (ordemServico != null) {
                    ordemServico.setRecebido(true);
                    CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
                }
                // The stored last-update time decides the questionnaire request: 0 asks for the
                // full active set, and any other value asks for changes since one hour before it.
                updateQuestionario(CheckmobApplication.getDataAtualizacaoDao().getDataAtualizacao().getDataAtualizacao());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                k.a.a.d("Erro - ordemServicoRecebida");
            }
        });
    }

    /**
     * Requests one page of up to 5000 non-excluded user links of this order and passes them to
     * j0.T. Only after they are stored does it go on to the order's questionnaires.
     */
    private void callOrdemServicoUsuario(final long idOrdemServico) {

        SyncAPI syncAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(SyncAPI.class);

        Map<String, Boolean> columns = new HashMap<>();
        columns.put("id", Boolean.FALSE);

        Map<String, Object> ordemServicoUsuarioPaginadoRequest = new HashMap<>();
        ordemServicoUsuarioPaginadoRequest.put("IdOrdemServico", idOrdemServico);
        ordemServicoUsuarioPaginadoRequest.put("NumberOfRows", 5000);
        ordemServicoUsuarioPaginadoRequest.put("NumberOfRowsSkipped", 0);
        ordemServicoUsuarioPaginadoRequest.put("Excluido", false);
        ordemServicoUsuarioPaginadoRequest.put("Columns", columns);

        syncAPI.callOrdemServicoUsuarioPaginado(b.g().j(), ordemServicoUsuarioPaginadoRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject responseString = new JSONObject(response.body().string());
                        JSONArray json = responseString.getJSONArray("entities");
                        j0.T(json);

                        k.a.a.d("Finalizou - OrdemServicoUsuario - Inicial");

                        callOrderServicoQuestionario(idOrdemServico);
                    } catch (JSONException | IOException | SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    k.a.a.d("Erro - response.code !=200");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Enqueues the questionnaire-link request and then, without waiting for it, broadcasts
     * OS_UPDATE. Screens can therefore be told about the order before j0.S has stored the links.
     */
    private void callOrderServicoQuestionario(final long idOrdemServico) {

        SyncAPI syncAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(SyncAPI.class);

        Map<String, Boolean> columns = new HashMap<>();
        columns.put("id", Boolean.FALSE);

        Map<String, Object> ordemServicoQuestionarioPaginadoRequest = new HashMap<>();
        ordemServicoQuestionarioPaginadoRequest.put("IdOrdemServico", idOrdemServico);
        ordemServicoQuestionarioPaginadoRequest.put("NumberOfRows", 5000);
        ordemServicoQuestionarioPaginadoRequest.put("NumberOfRowsSkipped", 0);
        ordemServicoQuestionarioPaginadoRequest.put("Excluido", false);
        ordemServicoQuestionarioPaginadoRequest.put("Columns", columns);

        syncAPI.callOrdemServicoQuestionarioPaginado(b.g().j(), ordemServicoQuestionarioPaginadoRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject responseString = new JSONObject(response.body().string());
                        JSONArray json = responseString.getJSONArray("entities");
                        j0.S(json);
                        k.a.a.d("Finalizou - OrdemServicoQuestionario - Inicial");

                    } catch (JSONException | IOException | SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    k.a.a.d("Erro - response.code !=200");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                k.a.a.d("Erro - continuaDocumentoQuestionario");
            }
        });

        // Looked up by idWeb because idOrdemServico is the web id. The broadcast carries the local
        // primary key under ID_OS.
        OrdemServico ordemServico = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", idOrdemServico);

        Bundle bundle = new Bundle();
        bundle.putLong("ID_OS", ordemServico.getId());
        sendBroadcastAction(e.a.a.c.a.OS_UPDATE, bundle);
    }

    /**
     * Updates the status of the local Servico whose idWeb is dados.id. It returns false when the
     * service exists and true when it does not.
     */
    private boolean handleServico(JSONObject data) throws JSONException, SQLException {
        k.a.a.a("handleServico");
        boolean handleByPoll = false;
        JSONObject dados = new JSONObject(data.getString(DADOS));

        Servico servico = CheckmobApplication.getServicoDao().getBy("idWeb", dados.getLong(ID));

        if (servico != null) {
            String observacaoStatus = null;
            // observacaoStatus stays null unless b0.g returns false for the payload's text.
            // getString throws JSONException when the key is absent, which ends the handler before
            // any update.
            if (!b0.g(dados.getString("observacaoStatus"))) {
                observacaoStatus = dados.getString("observacaoStatus");
            }
            CheckmobApplication.getServicoDao().updateServicoStatus(dados.getLong(ID),
                    dados.getString("status"),
                    dados.getInt("iconeStatus"), observacaoStatus);

            // RECORD_UPDATE is sent only for services linked to an order, with that order's local
            // id as ID_OS. Other services are updated without a broadcast.
            if (servico.getOrdemServico() != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("ID_OS", servico.getOrdemServico().getId());
                sendBroadcastAction(e.a.a.c.a.RECORD_UPDATE, bundle);
            }

        } else {
            k.a.a.d("Serviço não existe na base");
            handleByPoll = true;
        }

        return handleByPoll;
    }

    /**
     * Returns true right after enqueuing the request. In the callback, a non-200 code, a null body
     * and a status other than 1 are each raised as CheckmobException, so every failure ends in the
     * single catch below.
     */
    private boolean handleHorarioUsuario() {

        UsuarioAPI horarioService = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(UsuarioAPI.class);
        horarioService.getHorarioUsuario(getString(R.string.language), b.g().j(), b.g().f()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        throw new CheckmobException(getString(R.string.txt_err_connection_ws));
                    }

                    if (response.body() == null) {
                        throw new CheckmobException("response.body() == null");
                    }

                    JSONObject json = new JSONObject(response.body().string());

                    if (json.getInt("status") != 1) {
                        throw new CheckmobException("status != 1");
                    }

                    com.calnerio.checkmob.utils.i0.a helper = new com.calnerio.checkmob.utils.i0.a();
                    // helper.b runs before j0.N stores the new schedule and helper.g runs after
                    // it. If j0.N throws, helper.g is skipped.
                    helper.b(getApplicationContext());

                    j0.N(json.getJSONObject("data"));

                    helper.g(getApplicationContext());
                } catch (Exception e) {
                    k.a.a.c(e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Do nothing
            }
        });

        return true;
    }

    /**
     * The lambda assigned to field a of the settings makes the builder ongoing.
     * displayNotification then receives those settings.
     */
    private void forceOngoing() {
        x.a notificationSettings = new x.a();
        notificationSettings.a = builder -> builder.setOngoing(true);
        displayNotification(notificationSettings);
    }

    /**
     * Builds an implicit broadcast from the enum's action string. Receivers find the optional
     * Bundle under the extra key "bundle", and a null bundle adds no extra.
     */
    private void sendBroadcastAction(e.a.a.c.a checkmobEnum, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(checkmobEnum.getAction());
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }

        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Runs only when the loaded AppCliente has getVisualizacaoSegmentos set. A dataAtualizada of 0
     * requests the full active, non-excluded set with IdStatus 1; any other value requests changes
     * since one hour before it. The first page holds up to 5000 rows, and larger totals continue
     * in continuaQuestionarioPaginado.
     */
    private void updateQuestionario(final long dataAtualizada) {

        final AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.getVisualizacaoSegmentos()) {

            // Kept as single-element arrays because the anonymous callback may only capture
            // effectively final locals but still has to write these values.
            final boolean fazDeNovo[] = {false};
            final long totalRecords[] = {0};
            Map<String, Boolean> columns = new HashMap<>();
            columns.put("id", Boolean.FALSE);

            Map<String, Object> questionarioPaginadoRequest = new HashMap<>();
            questionarioPaginadoRequest.put("IdUsuario", b.g().f());
            questionarioPaginadoRequest.put("EdicaoCorpoBloqueada", true);
            questionarioPaginadoRequest.put("NumberOfRows", 5000);
            questionarioPaginadoRequest.put("NumberOfRowsSkipped", 0);
            if (dataAtualizada == 0) {
                questionarioPaginadoRequest.put("IdStatus", 1);
                questionarioPaginadoRequest.put("Excluido", false);
                questionarioPaginadoRequest.put("Ativo", true);
                questionarioPaginadoRequest.put("ExcluidoPermanente", false);
            } else {
                questionarioPaginadoRequest.put("DataAtualizacao", DateFormatter.format(dataAtualizada - (60 * 60 * 1000)));
            }

            questionarioPaginadoRequest.put("Columns", columns);
            k.a.a.d("saveQuestionario: %s", DateFormatter.format(dataAtualizada - (60 * 60 * 1000)));
            final SyncAPI syncAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(SyncAPI.class);
            syncAPI.callQuestionarioPaginadoLegado(b.g().j(), questionarioPaginadoRequest).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            JSONObject jsonT = new JSONObject(response.body().string());

                            totalRecords[0] = jsonT.getLong("totalRecords");
                            // Worked example: totalRecords 12000 sets fazDeNovo and gives
                            // totalPages = 12000 / 5000 = 2 (integer division).
                            // continuaQuestionarioPaginado then fetches page 2 (offset 5000) and
                            // page 3 (offset 10000), and stops because 3 > 2.
                            if (totalRecords[0] > 5000) {
                                fazDeNovo[0] = true;
                            }
                            JSONArray responseString = jsonT.getJSONArray("entities");
                            j0.Z(responseString);

                            k.a.a.d("Finalizou - Questionario - Inicial");
                            if (fazDeNovo[0]) {
                                continuaQuestionarioPaginado(5000, 2, totalRecords[0] / 5000, dataAtualizada);
                            } else {
                                k.a.a.d("Finalizou - QuestionarioPaginado");
                            }

                        } catch (JSONException | IOException | SQLException e) {
                            // The codes Q01 to Q03 in the toast text tell the three failure points
                            // of the first page apart: parse or save error, bad reply, and
                            // transport failure.
                            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_internet_error) + " Code: " + "#Q01", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_internet_error) + " Code: " + "#Q02", Toast.LENGTH_LONG).show();
                        k.a.a.d("Erro - response.code !=200");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_internet_error) + " Code: " + "#Q03", Toast.LENGTH_LONG).show();
                    k.a.a.d("Erro - saveQuestionario");
                }
            });
        }
    }

    /**
     * Fetches one page of questionnaires and calls itself for the next page while page <=
     * totalPages. Pages are numbered from 2, because the first page was fetched by
     * updateQuestionario.
     */
    private void continuaQuestionarioPaginado(final int numberRows, final int page, final long totalPages, final long dataAtualizacao) {

        k.a.a.d("Continuou PAGE:%s", page);
        k.a.a.d("%s", totalPages);
        Map<String, Boolean> columns = new HashMap<>();
        columns.put("id", Boolean.FALSE);

        Map<String, Object> questionarioPaginadoRequest = new HashMap<>();
        questionarioPaginadoRequest.put("IdUsuario", b.g().f());
        questionarioPaginadoRequest.put("EdicaoCorpoBloqueada", true);
        questionarioPaginadoRequest.put("NumberOfRows", numberRows);
        // The offset equals (page - 1) * numberRows; page 2 with 5000 rows skips 5000.
        questionarioPaginadoRequest.put("NumberOfRowsSkipped", (numberRows * page) - numberRows);

        // The full-set or changes-only filter is chosen from the stored last-update time, not from
        // the dataAtualizacao parameter. The parameter only supplies the date in the changes-only
        // case.
        if (CheckmobApplication.getDataAtualizacaoDao().getDataAtualizacao().getDataAtualizacao() == 0) {
            questionarioPaginadoRequest.put("IdStatus", 1);
            questionarioPaginadoRequest.put("Ativo", true);
            questionarioPaginadoRequest.put("Excluido", false);
            questionarioPaginadoRequest.put("ExcluidoPermanente", false);
        } else {
            questionarioPaginadoRequest.put("DataAtualizacao", DateFormatter.format(dataAtualizacao - (60 * 60 * 1000)));
        }

        questionarioPaginadoRequest.put("Columns", columns);

        SyncAPI syncAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(SyncAPI.class);

        syncAPI.callQuestionarioPaginadoLegado(b.g().j(), questionarioPaginadoRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject responseT = new JSONObject(response.body().string());
                        JSONArray responseString = responseT.getJSONArray("entities");
                        j0.Z(responseString);
                        if (page <= totalPages) {
                            continuaQuestionarioPaginado(numberRows, page + 1, totalPages, dataAtualizacao);
                        } else {
                            k.a.a.d("Finalizou - QuestionarioPaginado");

                        }
                    } catch (JSONException | IOException | SQLException e) {
                        // Q04 to Q06 mark the failure points of the follow-up pages. A failed page
                        // stops the recursion, so later pages are not fetched.
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_internet_error) + " Code: " + "#Q04", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_internet_error) + " Code: " + "#Q05", Toast.LENGTH_LONG).show();
                    k.a.a.d("Erro - response.code !=200");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_internet_error) + " Code: " + "#Q06", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the notification list for the current user. When z.e() returns 0, the request asks
     * for 20 rows and sends no date. Otherwise it sends dataCriacao one hour before that value,
     * and no row limit.
     */
    private void saveNotificacoes() {

        SyncAPI syncAPI = p0.a(z.a(getApplicationContext()), new GsonBuilder().create()).create(SyncAPI.class);

        Map<String, Boolean> columns = new HashMap<>();
        columns.put("id", Boolean.FALSE);

        String dataReferencia;
        long ultimaSincronizacao = z.e();
        if (ultimaSincronizacao != 0) {
            dataReferencia = DateFormatter.format(ultimaSincronizacao - (60 * 60 * 1000));
        } else {
            dataReferencia = "";
        }

        Map<String, Object> notificacoesRequest = new HashMap<>();
        notificacoesRequest.put("IdUsuario", b.g().f());
        notificacoesRequest.put("Columns", columns);

        if (ultimaSincronizacao != 0) {
            notificacoesRequest.put("dataCriacao", dataReferencia);
        } else {
            notificacoesRequest.put("NumberOfRows", 20);
        }

        syncAPI.callNotificacao(b.g().j(), notificacoesRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject responseString = new JSONObject(response.body().string());
                        JSONArray json = responseString.getJSONArray("entities");
                        // After j0.P stores the entities with false as its second argument, the
                        // current time is passed to z.A. A failed reply skips both steps.
                        j0.P(json, false);

                        z.A(System.currentTimeMillis());
                        k.a.a.d("Finalizou - Notificao");
                    } catch (JSONException | IOException | SQLException e) {
                        k.a.a.d("Erro - saveNotificacao - Exceptions");
                        e.printStackTrace();
                    }
                } else {
                    k.a.a.d("Erro - saveNotificacao | response.code !=0");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                k.a.a.d("Erro - conitnuasaveNotificacao");
            }
        });
    }
}
