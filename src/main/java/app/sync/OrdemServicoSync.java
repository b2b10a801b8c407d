package app.sync;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.OrdemServicoQuestionarioDao;
import com.calnerio.checkmob.database.dao.OrdemServicoUsuarioDao;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.deserializers.SyncHelper;
import com.calnerio.checkmob.network.interfaces.ClienteAPI;
import com.calnerio.checkmob.network.interfaces.NotificacaoAPI;
import com.calnerio.checkmob.network.interfaces.OrdemServicoAPI;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.network.parameters.ParametersNovaOrdemServico;
import com.calnerio.checkmob.network.parameters.ParametersOrdemServico;
import com.calnerio.checkmob.network.parameters.ParametersUpdateOS;
import com.calnerio.checkmob.network.parameters.ParametersVisualizacaoOs;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppPreferences;
import app.util.DateFormatter;

import account.SessionManager;

import app.model2.ServiceStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import logging.Logger;

/**
 * Pulls orders of service and their related data into the local database and pushes local changes
 * back. Every request runs synchronously on the calling thread and builds a fresh client from the
 * stored API URL. A non-200 status or empty body ends that step with a CheckmobException before
 * that step writes anything locally.
 */
@SuppressWarnings("WeakerAccess")
public class OrdemServicoSync {

    /**
     * Synchronize an order of service's client
     *
     * @param context  The app context
     * @param ordemServico The order of service to be synchronized
     * @param idWebCliente The client id
     * @throws IOException If the request fails
     * @throws JSONException If the JSON parsing fail
     * @throws CheckmobException If a business exception occur
     */
    private void syncCliente(Context context, OrdemServico ordemServico,
                             long idWebCliente) throws IOException, JSONException, CheckmobException {

        ClienteAPI clienteAPI = ApiClientFactory.createRetrofit(
                AppPreferences.getFrameworkApiUrl(context.getApplicationContext()), new GsonBuilder().create())
                .create(ClienteAPI.class);

        Call<okhttp3.ResponseBody> call = clienteAPI.getCliente(context.getString(R.string.language), SessionManager.getInstance().getToken(), idWebCliente);

        Response<okhttp3.ResponseBody> response = call.execute();
        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();
            final String errorMessage = "Erro! Response code: " + code + "Response message: " + message;
            Logger.error(" C %s", errorMessage);

            throw new CheckmobException(errorMessage);
        }

        if (response.body() == null)
            throw new CheckmobException("response.body() == null");


        JSONObject obj = new JSONObject(response.body().string());
        obj = obj.getJSONObject("data");


        // The "endereco" array is required. A client reply without it fails here with a
        // JSONException before anything is saved.
        JSONArray jsonEnderecoArray = new JSONObject(obj.toString()).getJSONArray("endereco");
        Cliente cliente = SyncHelper.jsonToCliente(obj.toString());


        // Reusing the local id of a client with the same web id makes createOrUpdate overwrite
        // that row instead of adding a second copy.
        final Cliente clienteExiste = CheckmobApplication.getClienteDao().getByIdWeb(cliente.getIdWebIfNotNull());
        if (clienteExiste != null) {
            cliente.setId(clienteExiste.getId());
        }
        // The local update date is the server's value, not the device clock.
        cliente.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
        CheckmobApplication.getClienteDao().createOrUpdate(cliente);

        //atualiza os endereços da lista
        for (int i = 0; i < jsonEnderecoArray.length(); i++) {
            Endereco endereco = SyncHelper.jsonToEndereco(jsonEnderecoArray.getString(i));
            // These addresses come from the server, so they are stored as already sent.
            endereco.setEnviado(true);
            CheckmobApplication.getEnderecoDao().createOrUpdate(endereco);
        }

        //update ordemServico
        ordemServico.setCliente(cliente);
        CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
    }

    /**
     * Synchronize the client's custom fields
     *
     * @param context  The app context
     * @param idCliente The client id
     * @throws SQLException If a database error occur
     * @throws IOException If the request fails
     * @throws JSONException If the JSON parsing fail
     * @throws CheckmobException If a business exception occur
     */
    private void syncCamposPersonalizados(Context context,
                                          long idCliente) throws SQLException, IOException, JSONException, CheckmobException {
        SyncAPI syncAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(SyncAPI.class);

        Map<String, Object> params = new HashMap<>();
        params.put("IdCliente", idCliente);

        Call<okhttp3.ResponseBody> call = syncAPI.callCampoClientePaginado(SessionManager.getInstance().getToken(), params);
        Response<okhttp3.ResponseBody> response = call.execute();
        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();

            String errorMessage = "Erro! Response code: " + code + "Response message: " + message;
            Logger.error("CC %s", errorMessage);
            throw new CheckmobException(errorMessage, new Gson().toJson(params));
        }


        if (response.body() == null) {
            throw new CheckmobException("response.body() == null");
        }
        JSONObject data = new JSONObject(response.body().string());

        // This empties the whole local custom-field table, not only this client's rows. It runs
        // only after a 200 reply with a body, so a failed request keeps the old rows. If the
        // import below fails, the table stays empty until the next sync.
        for (CamposPersonalizados camposPersonalizados : CheckmobApplication.getCamposPersonalizadosDao().list()) {
            CheckmobApplication.getCamposPersonalizadosDao().deleteById(camposPersonalizados.getId());
        }
        SyncDataImporter.importCamposPersonalizados(data.getJSONArray("entities"));
    }

    /**
     * Synchronize the order of service questionnaires
     *
     * @param context  The app context
     * @param idWebOrdemServico The order of service web id
     * @throws IOException If the request fails
     * @throws JSONException If the JSON parsing fail
     * @throws SQLException If a database error occur
     * @throws CheckmobException If a business exception occur
     */
    private void syncOrdemServicoQuestionarios(Context context, long idWebOrdemServico) throws IOException, JSONException, SQLException, CheckmobException {
        SyncAPI syncAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(SyncAPI.class);

        Map<String, Object> params = new HashMap<>();
        params.put("IdOrdemServico", idWebOrdemServico);
        // Only links with Excluido set to false are requested.
        params.put("Excluido", false);

        Call<okhttp3.ResponseBody> call = syncAPI.callOrdemServicoQuestionarioPaginado(SessionManager.getInstance().getToken(), params);
        Response<okhttp3.ResponseBody> response = call.execute();

        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();

            String errorMessage = "Erro! Response code: " + code + "Response message: " + message;
            Logger.error(errorMessage);
            throw new CheckmobException(errorMessage, new Gson().toJson(params));
        }


        if (response.body() == null) {
            throw new CheckmobException("response.body() == null");
        }
        JSONObject data = new JSONObject(response.body().string());
        SyncDataImporter.importOrdemServicoQuestionario(data.getJSONArray("entities"));
    }

    /**
     * Synchronize the order of service users
     *
     * @param context  The app context
     * @param idWebOrdemServico The order of service web id
     * @throws IOException If the request fails
     * @throws JSONException If the JSON parsing fail
     * @throws SQLException If a database error occur
     * @throws CheckmobException If a business exception occur
     */
    private void syncOrdemServicoUsuarios(Context context, long idWebOrdemServico) throws IOException, JSONException, SQLException, CheckmobException {
        SyncAPI syncAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(SyncAPI.class);

        Map<String, Object> params = new HashMap<>();
        params.put("IdOrdemServico", idWebOrdemServico);

        Call<okhttp3.ResponseBody> call = syncAPI.callOrdemServicoUsuarioPaginado(SessionManager.getInstance().getToken(), params);
        Response<okhttp3.ResponseBody> response = call.execute();

        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();

            String errorMessage = "Erro! Response code: " + code + "Response message: " + message;
            Logger.error(errorMessage);
            throw new CheckmobException(errorMessage, new Gson().toJson(params));
        }


        if (response.body() == null) {
            throw new CheckmobException("response.body() == null");
        }
        JSONObject data = new JSONObject(response.body().string());
        SyncDataImporter.importOrdemServicoUsuario(data.getJSONArray("entities"));

    }

    /**
     * Synchronize the client segment
     *
     * @param idWebCliente The client web id
     * @throws JSONException If the JSON parsing fail
     * @throws SQLException If a database error occur
     * @throws IOException If the request fails
     * @throws CheckmobException If a business exception occur
     */
    private void syncSegmentoCliente(long idWebCliente) throws JSONException, SQLException, IOException, CheckmobException {
        NotificacaoAPI notificacaoAPI = ApiClientFactory.createRetrofit(
                AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext().getApplicationContext()), new GsonBuilder().create())
                .create(NotificacaoAPI.class);

        Map<String, Object> params = new HashMap<>();
        // The segment request is scoped to both the logged-in user and the client.
        params.put("IdUsuario", SessionManager.getInstance().getUserId());
        params.put("IdCliente", idWebCliente);
        Call<okhttp3.ResponseBody> call = notificacaoAPI.getSegmentoCliente(SessionManager.getInstance().getToken(), params);
        Response<okhttp3.ResponseBody> response = call.execute();

        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();
            final String errorMessage = "Erro! Response code: " + code + "Response message: " + message;
            Logger.error("SC %s", errorMessage);
            throw new CheckmobException(errorMessage);
        }


        if (response.body() == null)
            throw new CheckmobException("response.body() == null");


        JSONObject obj = new JSONObject(response.body().string());

        SyncDataImporter.importSegmentoCliente(obj.getJSONArray("entities"));
    }

    /**
     * Save the order of service questionnaires
     *
     * @param array The JSON data
     * @param ordemServico The parent order of service
     * @throws JSONException If the JSON parsing fail
     */
    private void saveOrdemServicoQuestionarios(JSONArray array,
                                               OrdemServico ordemServico) throws JSONException {
        OrdemServicoQuestionarioDao dao = CheckmobApplication.getOrdemServicoQuestionarioDao();
        QuestionarioDao questionarioDao = CheckmobApplication.getQuestionarioDao();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // Existing links are matched by the order's web id and the questionnaire id, so the
            // order must already hold its server id when this runs.
            OrdemServicoQuestionario ordemServicoQuestionario = dao.getByIdOrdemServicoWebAndIdQuestionario(ordemServico.getIdWeb(), obj.getLong("idQuestionario"));
            if (ordemServicoQuestionario == null) {
                ordemServicoQuestionario = new OrdemServicoQuestionario();
                ordemServicoQuestionario.setOrdemServico(ordemServico);
                ordemServicoQuestionario.setQuestionario(questionarioDao.queryForId(obj.getLong("idQuestionario")));
                // Only new links get a creation date. Existing links keep theirs and have just the
                // server id and update date refreshed.
                ordemServicoQuestionario.setDataCriacao(new Date(System.currentTimeMillis()));
            }

            ordemServicoQuestionario.setIdWeb(obj.getLong("id"));
            ordemServicoQuestionario.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAlteracao")));

            dao.update(ordemServicoQuestionario);
        }
    }

    /**
     * Save the order of service users
     *
     * @param array The JSON data
     * @param ordemServico The parent order of service
     * @throws JSONException If the JSON parsing fail
     */
    private void saveOrdemServicoUsuarios(JSONArray array,
                                          OrdemServico ordemServico) throws JSONException {
        OrdemServicoUsuarioDao dao = CheckmobApplication.getOrdemServicoUsuarioDao();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            // Same matching rule as for questionnaires: order web id plus user id.
            OrdemServicoUsuario ordemServicoUsuario = dao.getByIdOrdemServicoWebAndIdUsuario(ordemServico.getIdWeb(), obj.getLong("idUsuario"));
            if (ordemServicoUsuario == null) {
                ordemServicoUsuario = new OrdemServicoUsuario();
                ordemServicoUsuario.setOrdemServico(ordemServico);
                ordemServicoUsuario.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(obj.getLong("idUsuario")));
                // Creation date is set only for new links, and existing ones keep theirs.
                ordemServicoUsuario.setDataCriacao(new Date(System.currentTimeMillis()));
            }
            ordemServicoUsuario.setIdWeb(obj.getLong("id"));
            ordemServicoUsuario.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));

            dao.update(ordemServicoUsuario);
        }
    }

    /**
     * Check if all services are finished and sent
     *
     * @param ordemServico The order of service
     * @return True if all services are finished and sent, false otherwise
     */
    private boolean allServicosFinalized(OrdemServico ordemServico) {
        List<Servico> servicoList = CheckmobApplication.getServicoDao().getListServicoForOS(ordemServico.getId());
        // An order with no local services, or a null list, counts as finalized.
        if (servicoList != null && !servicoList.isEmpty()) {
            for (Servico s : servicoList) {
                // A service that is finished but not yet sent still blocks the order.
                if (!(s.isFinalizado() && s.isEnviado()))
                    return false;
            }
        }
        return true;
    }

    /**
     * Close the order of service
     *
     * @param context The app context
     * @param ordemServico The order of service
     * @throws IOException If the request fails
     * @throws JSONException If the JSON parsing fail
     * @throws CheckmobException If a business exception occur
     */
    public void closeOrdemServico(Context context, OrdemServico ordemServico) throws IOException, JSONException, CheckmobException {

        OrdemServicoAPI ordemServicoAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(OrdemServicoAPI.class);

        Call<okhttp3.ResponseBody> call = ordemServicoAPI.getEncerraOS(context.getString(R.string.language), SessionManager.getInstance().getToken(), ordemServico.getIdWeb(), SessionManager.getInstance().getUserId());
        Response<okhttp3.ResponseBody> response = call.execute();


        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();
            final String errorMessage = "Erro! Response code: " + code + "Response message: " + message;

            Logger.error("EOS %s", errorMessage);
            throw new CheckmobException(errorMessage);
        }

        if (response.body() == null)
            throw new CheckmobException("response.body() == null");


        JSONObject data = new JSONObject(response.body().string());
        // The owner check reads the locally stored owner before the server's idOwner overwrites it
        // below. Moving setIdOwner above this changes which status field is set. For a non-owner
        // the main status is set; for the owner only the follow-up status changes.
        if (ordemServico.getIdOwner() !=SessionManager.getInstance().getUserId()){
            ordemServico.setStatusByTipo(data.getInt("tipoStatus"));
        } else {
            ordemServico.setStatusAcompanhamento(data.getInt("tipoStatus"));
        }

        // The sent flag, update date and owner are all taken from the server reply, overwriting
        // local values.
        ordemServico.setEnviado(true);
        ordemServico.setDataAtualizacao(DateFormatter.parseDate(data.getString("dataAtualizacao")));
        ordemServico.setIdOwner(data.getLong("idOwner"));
        CheckmobApplication.getOrdemServicoDao().update(ordemServico);
    }

    /**
     * Synchronize the defined order of service
     *
     * @param context The app context
     * @param idWebOrdemServico The order of service web id
     * @throws IOException If the request fails or the response has no client or order of service
     * @throws JSONException If the JSON parsing fail
     * @throws SQLException If a database error occur
     * @throws CheckmobException If a business exception occur
     */
    public void syncOrdemServico(Context context, long idWebOrdemServico) throws IOException, JSONException, SQLException, CheckmobException {

        OrdemServicoAPI ordemServicoAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(OrdemServicoAPI.class);
        //pede a os do servidor
        Call<okhttp3.ResponseBody> call = ordemServicoAPI.callOrdemServico(context.getString(R.string.language), SessionManager.getInstance().getToken(), idWebOrdemServico);

        Response<okhttp3.ResponseBody> response = call.execute();

        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();
            final String errorMessage = "Erro! Response code: " + code + "Response message: " + message;

            Logger.error(errorMessage);
            throw new CheckmobException(errorMessage);
        }

        if (response.body() == null)
            throw new CheckmobException("response.body() == null");


        JSONObject obj = new JSONObject(response.body().string());
        long idCliente = obj.getLong("idCliente");
        // A zero or negative client id fails as an IOException rather than a CheckmobException,
        // before anything is written.
        if (idCliente <= 0) {
            Logger.error("idCliente não existe");
            throw new IOException("idCliente não existe");
        }

        OrdemServico ordemServico = SyncHelper.jsonToOrdemServico(obj.toString());

        // A reply that converts to no order also fails as an IOException with nothing saved.
        if (ordemServico == null)
            throw new IOException("ordemServico não existe");

        // Reusing the local id of an order with the same web id keeps createOrUpdate from
        // inserting a duplicate.
        final OrdemServico ordemServicoExiste = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", ordemServico.getIdWeb());
        if (ordemServicoExiste != null) {
            ordemServico.setId(ordemServicoExiste.getId());
        }
        ordemServico.setEnviado(true);

        // A closed order is stored only when all its local services are finished and sent. In
        // either case nothing about its client, segment, custom fields, users or questionnaires is
        // synced.
        if (ordemServico.getStatus() == ServiceStatus.ENCERRADA.getCode()) {
            if (allServicosFinalized(ordemServico))
                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
            return;
        }

        // Order matters here. syncCliente is the only place on this path where the order itself is
        // saved, pointing at the freshly stored client. Dropping or moving it leaves an open order
        // unsaved, while the later steps work only from ids.
        syncCliente(context, ordemServico, idCliente);
        syncSegmentoCliente(idCliente);
        syncCamposPersonalizados(context, idCliente);
        syncOrdemServicoUsuarios(context, ordemServico.getIdWeb());

        List<OrdemServicoQuestionario> questionariosPendentes = CheckmobApplication.getOrdemServicoQuestionarioDao().listByQuestionarioPendente(ordemServico.getId());
        boolean containQuestionariosPendentes = questionariosPendentes != null && !questionariosPendentes.isEmpty();
        // Questionnaire links and questionnaires are fetched only when some local link is still
        // pending. Otherwise this step makes no request.
        if (containQuestionariosPendentes) {
            syncOrdemServicoQuestionarios(context, ordemServico.getIdWeb());
            List<Long> ordemServicoQuestionariosIds = new ArrayList<>();
            for (OrdemServicoQuestionario ordemServicoQuestionario : questionariosPendentes) {
                ordemServicoQuestionariosIds.add(ordemServicoQuestionario.getIdQuestionarioHolder());
            }
            new SyncManager().syncQuestionarios(context, 1, ordemServicoQuestionariosIds);
        }
    }

    /**
     * Push a new order of service
     *
     * @param context The app context
     * @param ordemServico The order of service to be sent
     * @throws IOException If the request fails
     * @throws JSONException If the JSON parsing fail
     * @throws SQLException If a database error occur
     * @throws CheckmobException If a business exception occur
     */
    public void pushNewOrdemServico(Context context, OrdemServico ordemServico) throws IOException, JSONException, SQLException, CheckmobException {

        OrdemServicoAPI ordemServicoAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(OrdemServicoAPI.class);

        ParametersNovaOrdemServico parametersNovaOrdemServico = new ParametersNovaOrdemServico(ordemServico);

        Call<okhttp3.ResponseBody> call = ordemServicoAPI.pushOrdemServicoMobile(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersNovaOrdemServico);
        Response<okhttp3.ResponseBody> response = call.execute();


        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();
            final String errorMessage = "Erro! Response code: " + code + "Response message: " + message;
            Logger.error(errorMessage);

            throw new CheckmobException(errorMessage, new Gson().toJson(parametersNovaOrdemServico));
        }

        if (response.body() == null) {
            throw new CheckmobException("response.body() == null");
        }

        JSONObject data = new JSONObject(response.body().string());
        long idWeb = data.getLong("id");
        long codigo = data.getLong("codigo");

        // The server id must be set before the child rows are saved, since both save methods match
        // existing rows by the order's web id.
        ordemServico.setIdWeb(idWeb);
        ordemServico.setCodigo(codigo);
        ordemServico.setEnviado(true);
        CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
        // Both arrays must be present in the reply. A missing key throws a JSONException after the
        // order has already been saved as sent.
        JSONArray jsonOrdemServicoUsuario = new JSONObject(data.toString()).getJSONArray("ordemServicoUsuarios");
        JSONArray jsonOrdemServicoQuestionario = new JSONObject(data.toString()).getJSONArray("ordemServicoQuestionarios");
        saveOrdemServicoUsuarios(jsonOrdemServicoUsuario, ordemServico);
        saveOrdemServicoQuestionarios(jsonOrdemServicoQuestionario, ordemServico);
    }

    /**
     * Push a visualization of an order of service
     *
     * @param context The app context
     * @param ordemServicoId The order of service id
     * @throws IOException If the request fails
     * @throws CheckmobException If a business exception occur
     */
    public void pushVisualizacao(Context context, long ordemServicoId) throws IOException, CheckmobException {

        OrdemServicoAPI ordemServicoAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(OrdemServicoAPI.class);

        // The same id is sent to the server and then used below as the local primary key.
        ParametersVisualizacaoOs parametersVisualizacaoOs = new ParametersVisualizacaoOs(SessionManager.getInstance().getUserId(), ordemServicoId, DateFormatter.formatDate(System.currentTimeMillis()));

        Call<okhttp3.ResponseBody> call = ordemServicoAPI.pushVisualizacaoOS(SessionManager.getInstance().getToken(), parametersVisualizacaoOs);
        Response<okhttp3.ResponseBody> response = call.execute();


        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();
            final String errorMessage = "Erro! Response code: " + code + "Response message: " + message;
            Logger.error("VOS %s", errorMessage);

            throw new CheckmobException(errorMessage, new Gson().toJson(parametersVisualizacaoOs));
        }

        // No body is read here. Any 200 reply marks the local order as viewed, and an order
        // missing locally is skipped without error.
        OrdemServico ordemServicoLocal = CheckmobApplication.getOrdemServicoDao().queryForId(ordemServicoId);
        if (ordemServicoLocal != null) {
            ordemServicoLocal.setVisualizado(true);
            CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServicoLocal);
        }
    }

    /**
     * Push the status update of an order of a service
     *
     * @param context The app context
     * @param ordemServico The order of service
     * @throws IOException If the request fails or the returned status is not 1
     * @throws JSONException If the JSON parsing fail
     * @throws CheckmobException If a business exception occur
     */
    public void pushUpdateStatus(Context context, OrdemServico ordemServico) throws IOException, JSONException, CheckmobException {

        OrdemServicoAPI ordemServicoAPI = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create()).create(OrdemServicoAPI.class);
        // The dates are converted on the passed object itself before the request, so they stay
        // converted even if the request then fails.
        ordemServico.setDataAceito(DateFormatter.convertDate(ordemServico.getDataAceito()));
        ordemServico.setDataAtualizacao(DateFormatter.convertDate(ordemServico.getDataAtualizacao()));
        ordemServico.setDataConclusao(DateFormatter.convertDate(ordemServico.getDataConclusao()));
        ordemServico.setDataConclusaoEsperada(DateFormatter.convertDate(ordemServico.getDataConclusaoEsperada()));
        ordemServico.setDataCriacao(DateFormatter.convertDate(ordemServico.getDataCriacao()));
        ordemServico.setDataInicio(DateFormatter.convertDate(ordemServico.getDataInicio()));

        ParametersUpdateOS parametersUpdateOS = new ParametersUpdateOS(new ParametersOrdemServico(ordemServico), SessionManager.getInstance().getUserId());
        Call<okhttp3.ResponseBody> call = ordemServicoAPI.updateStatusOrdemServico(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersUpdateOS);
        Response<okhttp3.ResponseBody> response = call.execute();


        if (response.code() != HttpURLConnection.HTTP_OK) {
            final int code = response.code();
            final String message = response.message();
            final String errorMessage = "Erro! Response code: " + code + "Response message: " + message;

            Logger.error("UOS %s", errorMessage);
            throw new CheckmobException(errorMessage, new Gson().toJson(parametersUpdateOS));
        }


        if (response.body() == null)
            throw new CheckmobException("response.body() == null");


        JSONObject result = new JSONObject(response.body().string());
        int status = result.getInt("status");
        // An HTTP 200 whose "status" is not 1 still fails, as an IOException, and nothing is
        // saved.
        if (status != 1) throw new IOException("status != 1");

        int tipoStatus = result.getJSONObject("data").getInt("tipoStatus");
        boolean isEmExecucao = result.getJSONObject("data").getBoolean("emExecucao");

        // The main status always follows the server. The follow-up status is copied only when the
        // current user owns the order.
        ordemServico.setStatusByTipo(tipoStatus);
        ordemServico.setEmExecucao(isEmExecucao);
        if (ordemServico.getIdOwner() == SessionManager.getInstance().getUserId()) {
            ordemServico.setStatusAcompanhamento(tipoStatus);
        }

        ordemServico.setEnviado(true);
        CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
    }

}
