/*
 * Sends a client record and its related data to the web API, then copies the server's reply into
 * the local database. pushCliente builds one request from the client, its custom fields, a
 * space-separated segment id string and the main address, and posts it either as a create or as an
 * update. After a 200 reply it stores the returned web id, marks the client as sent, and then
 * rewrites services, addresses, segment links, custom fields and person links in that order,
 * ending with the photo upload. pushPessoas and excluirClientes are standalone calls. Every call
 * builds its own Retrofit client and sends the session token, and a non-200 reply is logged and
 * raised as CheckmobException.
 */
package app.sync;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.deserializers.SyncHelper;
import com.calnerio.checkmob.network.interfaces.ClienteAPI;
import com.calnerio.checkmob.network.parameters.ParametersCliente;
import com.calnerio.checkmob.network.parameters.ParametersClienteCampo;
import com.calnerio.checkmob.network.parameters.ParametersClientePessoas;
import com.calnerio.checkmob.network.parameters.ParametersEndereco;
import com.calnerio.checkmob.network.parameters.ParametersFoto;
import com.calnerio.checkmob.network.parameters.ParametersFotoCliente;
import com.calnerio.checkmob.network.parameters.ParametersSegmentoCliente;
import com.calnerio.checkmob.utils.AmazonS3Utils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.TimeZone;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import account.SessionManager;

import app.model2.AttachmentType;

import app.util.AppPreferences;
import app.util.DateFormatter;

import logging.Logger;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Has no fields, so one instance holds no state between calls and each public method can be called
 * on its own.
 */
public class ClienteSync {

    /**
     * Posts the client's web id with the person id string, then saves one PessoaCliente per
     * element of the reply's "data" array. pushCliente calls it after the new idWeb has been set,
     * so getIdWebIfNotNull already returns the server's id.
     */
    private void savePessoas(Cliente pCliente, String pIdsPessoas, Context pCtx)
            throws IOException, JSONException, CheckmobException {
        // The API client is built from the configured base URL on every call, so a changed URL
        // preference takes effect on the next sync.
        ClienteAPI clienteAPI = ApiClientFactory
                .createRetrofit(AppPreferences.getFrameworkApiUrl(pCtx), (new GsonBuilder()).create())
                .create(ClienteAPI.class);

        ParametersClientePessoas sParametersClientePessoas = new ParametersClientePessoas(
                pCliente.getIdWebIfNotNull(),
                pIdsPessoas);

        Response<ResponseBody> sResponse = clienteAPI.pushClientePessoa(
                pCtx.getString(R.string.language),
                SessionManager.getInstance().getToken(),
                sParametersClientePessoas).execute();

        if (sResponse.code() == 200) {
            if (sResponse.body() != null) {
                // The body stream is read once into a string, and the reply must have a "data"
                // array or a JSONException is thrown before any row is saved.
                JSONObject jsonObject = new JSONObject(sResponse.body().string());
                JSONArray sJsonArray = jsonObject.getJSONArray("data");
                for (int i = 0, j = sJsonArray.length(); i < j; i++) {
                    JSONObject obj = sJsonArray.getJSONObject(i);
                    PessoaCliente sJPessoaCliente = new PessoaCliente();
                    // The row takes the server's id, so sending the same person again updates that
                    // row instead of adding a second one.
                    sJPessoaCliente.setId(obj.getLong("id"));
                    // idCliente is resolved as a web id through getByIdWeb, while idPessoa is used
                    // directly as the local key of the person table.
                    sJPessoaCliente.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(obj.getLong("idCliente")));
                    sJPessoaCliente.setPessoa(CheckmobApplication.getPessoaDao().queryForId(obj.getLong("idPessoa")));
                    // Every key read with getString or getBoolean is required. If one is missing,
                    // a JSONException stops the loop, and rows already saved for earlier elements
                    // stay in the table.
                    sJPessoaCliente.setCargo(obj.getString("cargo"));
                    sJPessoaCliente.setEntrada1(obj.getString("entrada1"));
                    sJPessoaCliente.setSaida1(obj.getString("saida1"));
                    sJPessoaCliente.setEntrada2(obj.getString("entrada2"));
                    sJPessoaCliente.setSaida2(obj.getString("saida2"));
                    sJPessoaCliente.setEntrada3(obj.getString("entrada3"));
                    sJPessoaCliente.setSaida3(obj.getString("saida3"));
                    sJPessoaCliente.setDiasSemana(obj.getString("diasSemana"));
                    sJPessoaCliente.setInformacoesComplementares(obj.getString("informacoesAdicionais"));
                    sJPessoaCliente.setObservacoes(obj.getString("observacoes"));
                    sJPessoaCliente.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
                    sJPessoaCliente.setExcluido(obj.getBoolean("excluido"));
                    CheckmobApplication.getPessoaClienteDao().createOrUpdate(sJPessoaCliente);
                }
            } else {
                throw new CheckmobException("response.body() == null");
            }
        } else {
            String error = "Erro! Response code: " + sResponse.code() + "Response message: "
                    + sResponse.message();
            Logger.log("CP: %s", error);
            // The Gson form of the request is attached to the exception, so the sent ids travel
            // with the error.
            throw new CheckmobException(error, new Gson().toJson(sParametersClientePessoas));
        }
    }

    /**
     * Does nothing when the client has no photo. Otherwise it uploads the file to S3 first and
     * only then posts the resulting path, so a failed upload throws before any API request is
     * made.
     */
    private void syncFotoCliente(Cliente pCliente, Context pCtx)
            throws AmazonClientException, IOException, CheckmobException {
        if (pCliente.getFotoCliente() != null) {
            String bucketPath = uploadFotoToS3(pCtx, pCliente);

            // Envia a foto informando o path para acesso
            ClienteAPI fotoApi = ApiClientFactory.createRetrofit(
                    AppPreferences.getFrameworkApiUrl(pCtx),
                    (new GsonBuilder()).create())
                    .create(ClienteAPI.class);

            // The photo date comes from the client's in-memory photo object, not from a fresh
            // database read.
            ParametersFotoCliente sParametersFotoCliente = new ParametersFotoCliente(pCliente.getIdWebIfNotNull(),
                    new ParametersFoto(bucketPath, pCliente.getFotoCliente().getDataFoto(), 1));
            Response <ResponseBody > sResponse = fotoApi
                    .pushFotoCliente(SessionManager.getInstance().getToken(), sParametersFotoCliente)
                    .execute();
            if (sResponse.code() == 200) {
                // The Foto row is found by the client's local id and flagged enviadoWeb on that
                // freshly read row. The object held by pCliente keeps its own flag.
                Foto sFoto = CheckmobApplication.getFotoDao().getByIdCliente(pCliente.getId());
                if (sFoto != null) {
                    sFoto.setEnviadoWeb(true);
                    CheckmobApplication.getFotoDao().createOrUpdate(sFoto);
                }
            } else {
                String error = "Erro! Response code: " + sResponse.code()
                        + "Response message: " + sResponse.message();
                Logger.log("FC: %s", error);
                // On a non-200 reply the photo row is left untouched, so its enviadoWeb stays
                // whatever uploadFotoToS3 last saved.
                throw new CheckmobException(error);
            }
        }

    }

    /**
     * Returns the S3 key under which the client photo was stored. The key is the absolute path,
     * the relative path, the client's web id and the CLIENTE title joined by slashes. For web id
     * 42 it ends in "/42/" followed by that title, so every upload for one client reuses the same
     * key.
     */
    private String uploadFotoToS3(Context pCtx, Cliente pCliente)
            throws AmazonClientException, IOException {
        String bucketPath =
                pCtx.getString(R.string.aws_service_absolute_path) + "/"
                        + pCtx.getString(R.string.aws_cliente_relative_path) + "/"
                        + pCliente.getIdWebIfNotNull() + "/"
                        + AttachmentType.CLIENTE.getTitulo();
        try {
            (new AmazonS3Utils()).uploadFile(bucketPath, pCliente.getFotoCliente().getPathMobile());
            // The S3 path is saved on the photo row before returning, so the row records where the
            // file lives even if the later API post fails.
            pCliente.getFotoCliente().setPathS3(bucketPath);
            CheckmobApplication.getFotoDao().update(pCliente.getFotoCliente());
            return bucketPath;
        } catch (AmazonClientException | IOException e) {
            pCliente.getFotoCliente().setEnviadoWeb(false);
            CheckmobApplication.getFotoDao().update(pCliente.getFotoCliente());
            throw e;
        }
    }

    /**
     * Saves the client as sent and not edited. pushCliente calls it after setIdWeb, so the same
     * save also stores the server's id.
     */
    private void markSynced(Cliente pCliente) {
        // Ativo keeps the value the request sent: true for a new client, the client's own flag in
        // edit mode.
        pCliente.setEnviado(true);
        pCliente.setEditado(false);
        CheckmobApplication.getClienteDao().createOrUpdate(pCliente);
    }

    /**
     * Replaces the client's custom fields. All local rows with the client's local id are deleted,
     * and each element of the server array is parsed and saved with pCliente attached. With an
     * empty array the old rows are still deleted, but the client is not saved again and its
     * in-memory list keeps the previous fields.
     */
    private void syncCamposPersonalizados(Cliente pCliente, JSONArray pJsonArray) throws JSONException {
        List <CamposPersonalizados> sCamposAntigos = CheckmobApplication.getCamposPersonalizadosDao()
                .listBy("idCliente", Long.valueOf(pCliente.getId()));
        CheckmobApplication.getCamposPersonalizadosDao().delete(sCamposAntigos);
        ArrayList <CamposPersonalizados> sCampos = new ArrayList<>();
        for (int i = 0; i < pJsonArray.length(); ++i) {
            JSONObject obj = pJsonArray.getJSONObject(i);
            // Each element is turned back into a string because SyncHelper parses JSON text.
            CamposPersonalizados sField = SyncHelper.jsonToClienteCampo(obj.toString());
            sField.setCliente(pCliente);
            CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(sField);
            sCampos.add(sField);
        }
        if (sCampos.size() > 0) {
            pCliente.setCamposPersonalizados(sCampos);
            CheckmobApplication.getClienteDao().createOrUpdate(pCliente);
        }
    }

    /**
     * Upserts segment links instead of replacing them. A link missing from the reply stays in the
     * table, and the server's excluido flag is what marks a link as removed.
     */
    private void syncSegmentos(Cliente pCliente, JSONArray pJsonArray) throws JSONException {
        for (int i = 0; i < pJsonArray.length(); i++) {
            JSONObject obj = pJsonArray.getJSONObject(i);

            // Matches on the client's local id and the segment id from the reply, so a reply
            // naming a segment that is already linked updates that row.
            SegmentoCliente sSegmentoCliente = CheckmobApplication
                    .getSegmentoClienteDao()
                    .getByIdClienteAndIdSegmento
                            (pCliente.getId(),
                             obj.getLong("idSegmento"));
            if (sSegmentoCliente == null) {
                sSegmentoCliente = new SegmentoCliente();
            }
            sSegmentoCliente.setSegmento(CheckmobApplication
                                                 .getSegmentoDao()
                                                 .queryForId(obj.getLong("idSegmento")));
            sSegmentoCliente.setCliente(pCliente);
            sSegmentoCliente.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
            sSegmentoCliente.setExcluido(obj.getBoolean("excluido"));
            CheckmobApplication.getSegmentoClienteDao().createOrUpdate(sSegmentoCliente);
        }
    }

    /**
     * Deletes every address stored under the client's local id, then saves each address from the
     * reply. The client reference on each new address is whatever SyncHelper parses, because this
     * method does not attach pCliente.
     */
    private void syncEnderecos(Cliente pCliente, JSONArray pJsonArray) throws JSONException {
        BaseDao<Endereco> enderecoDao = CheckmobApplication.getEnderecoDao();
        List <Endereco> sEnderecos = enderecoDao.listBy("idCliente", Long.valueOf(pCliente.getId()));
        enderecoDao.delete(sEnderecos);
        for (int i = 0; i < pJsonArray.length(); i++) {
            String sJsonobject = pJsonArray.getString(i);
            Endereco sEndereco = SyncHelper.jsonToEndereco(sJsonobject);
            // Addresses built from the server reply are already on the server, so they are saved
            // as sent.
            sEndereco.setEnviado(true);
            enderecoDao.createOrUpdate(sEndereco);

        }
    }

    /**
     * Points each given service at the client and saves it. A null list is skipped, and update
     * only changes rows that already exist in the table.
     */
    private void syncServicos(final Cliente pCliente, List <Servico> pServicos) {
        BaseDao<Servico> sServicoDAO = CheckmobApplication.getServicoDao();
        if (pServicos != null) {
            for (Servico item: pServicos) {
                item.setCliente(pCliente);
                sServicoDAO.update(item);
            }
        }
    }

    /**
     * Sends the web ids of all given clients in one request and reads a single status from the
     * reply. With status 1 every client is saved as excluido. With any other status none is saved
     * and an IOException is thrown. For an empty list the request is still sent, and no exception
     * follows even when the status is not 1, because the loop never runs.
     */
    public void excluirClientes(Context pCtx, List <Cliente> pClientes)
            throws IOException, JSONException, CheckmobException {
        boolean isThrowIOE = false;
        ClienteAPI clienteAPI = ApiClientFactory
                .createRetrofit(AppPreferences.getFrameworkApiUrl(pCtx), (new GsonBuilder()).create())
                .create(ClienteAPI.class);

        List<Long> sIdsClientes = new ArrayList<>();
        for (Cliente item : pClientes) {
            // Clients without a web id contribute whatever getIdWebIfNotNull returns for them.
            sIdsClientes.add(item.getIdWebIfNotNull());
        }

        Response<ResponseBody> sResponse = clienteAPI.pushExcluirCliente(
                pCtx.getString(R.string.language),
                SessionManager.getInstance().getToken(),
                sIdsClientes).execute();

        if (sResponse.code() == 200) {
            if (sResponse.body() != null) {
                JSONObject jsonObject = new JSONObject(sResponse.body().string());
                for (Cliente item : pClientes) {
                    // The same top-level status is checked on each pass, so the outcome is all
                    // clients or none.
                    if (jsonObject.getInt("status") == 1) {
                        item.setExcluido(true);
                        CheckmobApplication.getClienteDao().createOrUpdate(item);
                    } else {
                        isThrowIOE = true;
                    }
                }
                if (isThrowIOE) {
                    throw new IOException("Status != 1");
                }
            } else {
                throw new CheckmobException("response.body() == null");
            }
        } else {
            String error = "Erro! Response code: " + sResponse.code() + "Response message: "
                    + sResponse.message();
            Logger.log("EX %s", error);
            throw new CheckmobException(error, new Gson().toJson(sIdsClientes));
        }

    }

    /**
     * Realiza o post das pessoas do cliente
     */
    public void pushPessoas(Context pCtx, Cliente pCliente, String pIdsPessoa)
            throws IOException, JSONException, CheckmobException {
        // Public form of the person-link push, making the same request and parsing the reply the
        // same way as savePessoas. The client must already have its web id, since that is the id
        // the server receives.
        ClienteAPI clienteAPI = ApiClientFactory
                .createRetrofit(AppPreferences.getFrameworkApiUrl(pCtx), (new GsonBuilder()).create())
                .create(ClienteAPI.class);

        ParametersClientePessoas sParametersClientePessoas = new ParametersClientePessoas(pCliente.getIdWebIfNotNull(),
                                                                                          pIdsPessoa);

        Response<ResponseBody> sResponse = clienteAPI.pushClientePessoa(
                pCtx.getString(R.string.language),
                SessionManager.getInstance().getToken(),
                sParametersClientePessoas).execute();

        if (sResponse.code() == 200) {
            if (sResponse.body() != null) {
                JSONObject jsonObject = new JSONObject(sResponse.body().string());
                JSONArray sJsonArray = jsonObject.getJSONArray("data");

                for (int i = 0, j = sJsonArray.length(); i < j; i++) {
                    JSONObject obj = sJsonArray.getJSONObject(i);
                    PessoaCliente sJPessoaCliente = new PessoaCliente();

                    sJPessoaCliente.setId(obj.getLong("id"));
                    sJPessoaCliente.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(obj.getLong("idCliente")));
                    sJPessoaCliente.setPessoa(CheckmobApplication.getPessoaDao().queryForId(obj.getLong("idPessoa")));
                    sJPessoaCliente.setCargo(obj.getString("cargo"));
                    sJPessoaCliente.setEntrada1(obj.getString("entrada1"));
                    sJPessoaCliente.setSaida1(obj.getString("saida1"));
                    sJPessoaCliente.setEntrada2(obj.getString("entrada2"));
                    sJPessoaCliente.setSaida2(obj.getString("saida2"));
                    sJPessoaCliente.setEntrada3(obj.getString("entrada3"));
                    sJPessoaCliente.setSaida3(obj.getString("saida3"));
                    sJPessoaCliente.setDiasSemana(obj.getString("diasSemana"));
                    sJPessoaCliente.setInformacoesComplementares(obj.getString("informacoesAdicionais"));
                    sJPessoaCliente.setObservacoes(obj.getString("observacoes"));
                    sJPessoaCliente.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
                    sJPessoaCliente.setExcluido(obj.getBoolean("excluido"));

                    CheckmobApplication.getPessoaClienteDao().createOrUpdate(sJPessoaCliente);
                }
            } else {
                throw new CheckmobException("response.body() == null");
            }
        } else {
            String error =
                    "Erro! Response code: " + sResponse.code() + "Response message: "
                            + sResponse.message();
            Logger.log("CP %s", error);
            throw new CheckmobException(error, new Gson().toJson(sParametersClientePessoas));
        }

    }

    /**
     * Realiza o post do cliente
     */
    public void pushCliente(Context pCtx, Cliente pCliente, Endereco pEnderecoPrincipal,
            String pSegmentosCliente, String pIdsPessoas,
            List <CamposPersonalizados> pClienteCampos,
            List <Servico> pServicos, boolean pIsOnEditMode)
            throws AmazonClientException, JSONException, IOException, CheckmobException {
        ClienteAPI clienteAPI = ApiClientFactory
                .createRetrofit(AppPreferences.getFrameworkApiUrl(pCtx), (new GsonBuilder()).create())
                .create(ClienteAPI.class);

        // pClienteCampos must not be null. An empty list sends null fields, while a non-empty list
        // whose entries all lack a positive field id sends an empty list.
        List <ParametersClienteCampo> sClienteClienteCampos = null;
        if (!pClienteCampos.isEmpty()) {
            sClienteClienteCampos = new ArrayList<>();

            for (CamposPersonalizados field: pClienteCampos) {
                if (field.getFieldPersonalizado() != null &&
                        field.getFieldPersonalizado().getId() > 0) {
                    // A blank option id becomes "0" so that Long.valueOf can parse it. This
                    // changes the caller's object. A non-numeric option id throws
                    // NumberFormatException here, and nothing in this method catches it.
                    if (StringUtils.isBlank(field.getIdOpcaoCampo())) {
                        field.setIdOpcaoCampo("0");
                    }

                    ParametersClienteCampo sParameterCampo = new ParametersClienteCampo(
                            pCliente.getIdWebIfNotNull(),
                            Long.valueOf(field.getFieldPersonalizado().getId()),
                            field.getValor(),
                            Long.valueOf(field.getIdOpcaoCampo()));

                    sClienteClienteCampos.add(sParameterCampo);
                }
            }
        }

        // A blank segment string sends null segments. The client's own excluido flag is sent with
        // every segment that is included.
        List <ParametersSegmentoCliente> sClienteSegmentos = null;
        if (!StringUtils.isBlank(pSegmentosCliente)) {
            sClienteSegmentos = new ArrayList<>();

            // The ids are separated by single spaces, so "3 7 12" sends three segments. Tokens
            // that don't parse, such as the empty token between two spaces in "3  7", are skipped
            // through the catch below. Ids whose segment is not in the local table are skipped.
            String[] sSegmentos = pSegmentosCliente.split(" ");
            for (String i: sSegmentos) {
                try {
                    Segmento segmento = CheckmobApplication.getSegmentoDao().queryForId(Long.parseLong(i));
                    if (segmento == null)
                        continue;
                    Long sIdSegmento = segmento.getId();
                    ParametersSegmentoCliente sSegmento = new ParametersSegmentoCliente(sIdSegmento, pCliente.isExcluido());
                    sClienteSegmentos.add(sSegmento);
                } catch (NumberFormatException pE) {
                    pE.printStackTrace();
                }
            }
        }

        // The pattern carries no zone, so the formatter is set to UTC to keep timestamps
        // independent of the device zone. Epoch millisecond 0 formats as
        // "1970-01-01T00:00:00.000".
        SimpleDateFormat sISO8601Standard = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        sISO8601Standard.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The address list is always sent, and it is empty when there is no main address. The
        // custom field and segment lists can instead be null.
        List <ParametersEndereco> sClienteEndereco = new ArrayList<>();
        if (pEnderecoPrincipal != null) {
            // An address with no client sends a null client web id.
            Long sIdWebSemCliente = null;
            ParametersEndereco sEnderecoCliente = new ParametersEndereco(
                    pEnderecoPrincipal.getId(), pEnderecoPrincipal.getTitulo(),
                    pEnderecoPrincipal.getLogradouro(), pEnderecoPrincipal.getBairro(),
                    pEnderecoPrincipal.getComplemento(), pEnderecoPrincipal.getNumero(),
                    pEnderecoPrincipal.getCep(), pEnderecoPrincipal.getLatitude(),
                    pEnderecoPrincipal.getLongitude(), (pEnderecoPrincipal.getCliente() != null)?
                             pEnderecoPrincipal.getCliente().getIdWebIfNotNull()					 :
                             sIdWebSemCliente					  ,
                    null, sISO8601Standard.format(new Date(System.currentTimeMillis())),
                    sISO8601Standard.format(new Date(System.currentTimeMillis())),
                    pEnderecoPrincipal.getIdCidade(), pEnderecoPrincipal.getIdEstado(),
                    pEnderecoPrincipal.isEnderecoPrincipal());
            sClienteEndereco.add(sEnderecoCliente);
        }

        // A new client is always sent as active. In edit mode the stored flag is kept.
        if (!pIsOnEditMode) {
            pCliente.setAtivo(true);
        }

        // The fixed true argument and the session user id go out with every create and update.
        ParametersCliente sParameters = new ParametersCliente(pCliente.getIdWebIfNotNull(),
                                                              pCliente.getCpf(),
                                                              pCliente.getCnpj(),
                                                              pCliente.getNome(),
                                                              pCliente.getTipoCliente(),
                                                              pCliente.getTelefone(),
                                                              pCliente.getTelefoneSecundario(),
                                                              pCliente.getResponsavel(),
                                                              pCliente.getEmail(),
                                                              pCliente.getTelefoneResponsavel(),
                                                              pCliente.getCargo(),
                                                              pCliente.getIdClienteCinq(),
                                                              pCliente.isAtivo(),
                                                              pCliente.isExcluido(),
                                                              pCliente.getInformacoesAdicionais(),
                                                              true,
                                                              SessionManager.getInstance()
                                                                      .getUserId(),
                                                              pCliente.getDistanciaCheckinCheckout(),
                                                              pCliente.getQrcode(),
                                                              sClienteClienteCampos,
                                                              sClienteSegmentos,
                                                              sClienteEndereco);

        Response<ResponseBody> sApiResponse;
        // The edit flag alone chooses between the update and create endpoints, and both take the
        // same parameters.
        if (pIsOnEditMode) {
            sApiResponse = clienteAPI.updateCliente(pCtx.getString(R.string.language),
                    SessionManager.getInstance().getToken(), sParameters).execute();
        } else {
            sApiResponse = clienteAPI.pushCliente(pCtx.getString(R.string.language),
                    SessionManager.getInstance().getToken(), sParameters).execute();
        }

        // Verifica resposta
        if (sApiResponse.code() == 200) {
            if (sApiResponse.body() == null) {
                throw new CheckmobException("response.body() == null");
            }
            // The reply must contain "id", "endereco", "clienteCampo" and "segmentoClientes". If a
            // key is missing, a JSONException is thrown before markSynced, so the client is not
            // saved as sent.
            JSONObject sResult = new JSONObject(sApiResponse.body().string());
            pCliente.setIdWeb(sResult.getLong("id"));

            JSONArray sEnderecoJsonarray = new JSONObject(sResult.toString())
                    .getJSONArray("endereco");
            JSONArray sClienteCampoJsonarray = new JSONObject(sResult.toString())
                    .getJSONArray("clienteCampo");
            JSONArray sSegmentoClienteJsonarray = new JSONObject(sResult.toString())
                    .getJSONArray("segmentoClientes");

            // Marca cliente como enviado
            markSynced(pCliente);

            // From here on each step persists on its own. If a later step throws, the client is
            // still saved as sent and earlier rows stay as written.
            syncServicos(pCliente, pServicos);

            // Addresses are replaced before segments and fields. All three use the client's local
            // id, which the earlier save does not change.
            syncEnderecos(pCliente, sEnderecoJsonarray);

            syncSegmentos(pCliente, sSegmentoClienteJsonarray);

            syncCamposPersonalizados(pCliente, sClienteCampoJsonarray);

            // A second HTTP request. Its failure surfaces from pushCliente even though the client
            // itself was already accepted.
            savePessoas(pCliente, pIdsPessoas, pCtx);

            // The photo goes last, so an S3 or network failure here leaves all earlier client data
            // saved.
            syncFotoCliente(pCliente, pCtx);
        } else {
            String error = "Erro! Response code: " + sApiResponse.code() + "Response message: "
                    + sApiResponse.message();
            Logger.log(error);
            // The whole request, serialized with Gson, is attached to the exception so the error
            // carries the data that was sent.
            throw new CheckmobException(error, new Gson().toJson(sParameters));
        }

    }

}
