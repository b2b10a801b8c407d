/*
 * Downloads questionnaire data from the server in a fixed chain of paged steps and stores each
 * page through SyncDataImporter. Each step posts a paging request with the session token, reads
 * "entities" and "totalRecords" from the JSON reply, and imports the entities. It then either
 * calls itself for the next page or starts the next step, so the whole sync runs as one nested
 * call stack on the calling thread, because Retrofit's execute() blocks. mQuestionarioId is set by
 * the entry point and reused by four later steps. Observers are told of progress at the start of
 * each later page.
 */
package app.sync;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.network.parameters.ParametersDocumento;
import com.calnerio.checkmob.network.parameters.ParametersDocumentoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersItemQuestao;
import com.calnerio.checkmob.network.parameters.ParametersOrdemServicoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersQuestao;
import com.calnerio.checkmob.network.parameters.ParametersQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersQuestionarioGrupo;
import com.calnerio.checkmob.network.parameters.ParametersQuestionarioSegmento;
import com.calnerio.checkmob.network.parameters.ParametersSecaoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersSincronizacaoQuestionarioVinculado;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import account.SessionManager;
import app.util.AppPreferences;
import app.util.DateFormatter;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Extends Observable only to report progress: setProgress sends no argument, so observers must
 * call getProgress to read the value.
 */
public class SyncManager extends Observable {

    /**
     * Ids given to syncQuestionarios, reused by the segment, linked, document-questionnaire and
     * service-order steps; it stays null if the caller passed null.
     */
    private List<Long> mQuestionarioId;
    /**
     * Last percentage passed to setProgress, from 15 to 100; it is not set on the first step, so
     * it holds its old value until the first section page.
     */
    private int mProgress;

    // Each step pages through its endpoint and then starts the next step of the chain.
    public void syncQuestionarios(Context context, int pagina, List<Long> ids) throws IOException, CheckmobException, JSONException, SQLException {

        mQuestionarioId = ids;
        // Every step uses pages of 5000 records; skip is the offset of the page, so page 1 gives
        // skip 0 and page 3 gives 10000.
        int take = 5000;
        // Clamping keeps skip from going negative: page 0 or -2 is treated as page 1.
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);
        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("id", false);
        ParametersQuestionario parametersQuestionario = new ParametersQuestionario(
                take, skip, columns, SessionManager.getInstance().getUserId(),
                true, ids, lastSyncDate(), 1, false, true, false);

        // The request is sent synchronously and the reply is read right away, so this blocks until
        // the server answers or an IOException is thrown.
        Response<ResponseBody> response = api.callQuestionarioPaginado(
                SessionManager.getInstance().getToken(), parametersQuestionario).execute();
        // Any non-200 status or empty body throws and stops the whole chain; the message carries
        // the status code and the request is serialised as JSON for the exception.
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersQuestionario));
        }

        // The body can be read only once; a missing "entities" or "totalRecords" key raises
        // JSONException and ends the sync.
        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");

        // On page 1 pagina*take equals take, so both clauses agree and the test is totalRecords >
        // pagina*5000; with 12000 records, pages 1 and 2 fetch another page and page 3 (12000 >
        // 15000 is false) ends the step.
        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        // The page is imported before recursing, so later steps that read ids from the local
        // database see these rows.
        SyncDataImporter.importQuestionario(entities);

        if (getNext) {
            syncQuestionarios(context, pagina + 1, ids);
        } else {
            // Sections are requested with null ids so that syncSecoesQuestionario builds its id
            // list from stored questionnaires.
            syncSecoesQuestionario(context, 1, null);
        }

    }

    private void syncSecoesQuestionario(Context context, int pagina, List<Long> ids) throws IOException, CheckmobException, JSONException, SQLException {

        // Each page of this step sets 15 again, so observers can get the same value several times.
        setProgress(15);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        // With no ids, every questionnaire in the local database is used, not only those just
        // fetched; the list built on page 1 is passed on to later pages, so the database is read
        // once per step.
        if (ids == null || ids.isEmpty()) {
            ids = new ArrayList<>();
            for (Questionario questionario : CheckmobApplication.getQuestionarioDao().list()) {
                ids.add(questionario.getId());
            }
        }

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("numero", true);
        // Sections are sorted by "numero"; the true flag contrasts with the false flag sent with
        // "id" in other steps.
        ParametersSecaoQuestionario parametersSecaoQuestionario = new ParametersSecaoQuestionario(take, skip, columns, ids);
        Response<ResponseBody> response = api.callSecaoQuestionarioPaginado(SessionManager.getInstance().getToken(), parametersSecaoQuestionario).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersSecaoQuestionario));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");

        int currentTotalRecords = jsonObject.getInt("totalRecords");

        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        // Stored sections feed the id list that syncQuestoes builds when it gets null ids.
        SyncDataImporter.importSecaoQuestionario(entities);

        if (getNext) {
            syncSecoesQuestionario(context, pagina + 1, ids);
        } else {
            // Questions are requested by the ids of all stored sections, built inside
            // syncQuestoes.
            syncQuestoes(context, 1, null);
        }
    }

    private void syncQuestoes(Context context, int pagina, List<Long> ids) throws IOException, CheckmobException, JSONException, SQLException {

        // Set at the start of every question page; the step ends at the next step's 40.
        setProgress(30);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        // Ids here are section ids read from the local database, so they depend on the previous
        // step having imported its sections.
        if (ids == null || ids.isEmpty()) {
            ids = new ArrayList<>();
            for (SecaoQuestionario secaoQuestionario : CheckmobApplication.getSecaoQuestionarioDao().list()) {
                ids.add(secaoQuestionario.getId());
            }
        }

        HashMap<String, Boolean> columns = new HashMap<>();
        // Questions are sorted by "numero".
        columns.put("numero", true);
        ParametersQuestao parametersQuestao = new ParametersQuestao(take, skip, columns, ids);

        Response<ResponseBody> response = api.callQuestaoPaginado(SessionManager.getInstance().getToken(), parametersQuestao).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersQuestao));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");

        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        // These questions give the ids used to request their items in syncItensQuestao.
        SyncDataImporter.importQuestoes(entities);

        if (getNext) {
            syncQuestoes(context, pagina + 1, ids);
        } else {
            syncItensQuestao(context, 1, null);
        }

    }

    /**
     * Same paging as the other steps, but ids are question ids taken from the local questions
     * table.
     */
    private void syncItensQuestao(Context context, int pagina, List<Long> ids) throws IOException, CheckmobException, JSONException, SQLException {
        setProgress(40);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = (pagina * take) - take;

        SyncAPI api = createSyncApi(context);

        if (ids == null || ids.isEmpty()) {
            ids = new ArrayList<>();
            // Every stored question is included, so the item request grows with the whole local
            // table, not with this run's download.
            for (Questoes questoesDb : CheckmobApplication.getQuestoesDao().list()) {
                ids.add(questoesDb.getId());
            }
        }

        HashMap<String, Boolean> columns = new HashMap<>();
        // Items are ordered by "ordem" instead of "numero" or "id".
        columns.put("ordem", true);
        ParametersItemQuestao parametersItemQuestao = new ParametersItemQuestao(take, skip, columns, ids);
        Response<ResponseBody> response = api.callItemQuestaoPaginado(SessionManager.getInstance().getToken(), parametersItemQuestao).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersItemQuestao));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");

        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        SyncDataImporter.importItemQuestoes(entities);

        if (getNext) {
            syncItensQuestao(context, pagina + 1, ids);
        } else {
            // Documents are not filtered by ids; the step gets no id list.
            syncDocumentos(context, 1);
        }
    }

    /**
     * Pages through documents for the current user, filtered with lastSyncDate like the
     * questionnaire step.
     */
    private void syncDocumentos(Context context, int pagina) throws IOException, CheckmobException, JSONException, SQLException {
        setProgress(55);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("id", false);
        // The request carries the user id from the session and the shifted last update time.
        ParametersDocumento parametersDocumento = new ParametersDocumento(take, skip, columns,
                SessionManager.getInstance().getUserId(), lastSyncDate(), 1, false, true, false);

        Response<ResponseBody> response = api.callDocumentoPaginado(
                SessionManager.getInstance().getToken(), parametersDocumento).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersDocumento));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");
        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        SyncDataImporter.importDocumento(entities);

        if (getNext) {
            syncDocumentos(context, pagina + 1);
        } else {
            // After the last document page the chain moves to questionnaire groups.
            syncQuestionarioGrupos(context, 1);
        }

    }

    /**
     * Unlike the other user-scoped steps, this one sends no lastSyncDate.
     */
    private void syncQuestionarioGrupos(Context context, int pagina) throws IOException, CheckmobException, JSONException, SQLException {
        setProgress(60);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("id", false);
        ParametersQuestionarioGrupo parametersQuestionarioGrupo = new ParametersQuestionarioGrupo(
                take, skip, columns, SessionManager.getInstance().getUserId(),
                "", false, false, true, false);

        Response<ResponseBody> response = api.callQuestionarioGrupoPaginado(
                SessionManager.getInstance().getToken(), parametersQuestionarioGrupo).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersQuestionarioGrupo));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");
        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        // Each page of groups is imported before the next page is requested.
        SyncDataImporter.importQuestionarioGrupo(entities);

        if (getNext) {
            syncQuestionarioGrupos(context, pagina + 1);
        } else {
            // Segments come next and need the client settings loaded by the application.
            syncQuestionarioSegmentos(context, 1);
        }
    }

    private void syncQuestionarioSegmentos(Context context, int pagina) throws IOException, CheckmobException, JSONException, SQLException {
        setProgress(75);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("id", false);
        // A missing client record throws with a localised message and stops the chain before any
        // segment request.
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null)
            throw new CheckmobException(context.getString(R.string.error_format));
        // This setting decides whether segments are asked for by user or without one.
        boolean utilizarSegmento = appCliente.isUtilizarSegmento();

        // When utilizarSegmento is true the user id is sent as a Long and the seventh argument is
        // false; when it is false the user id is null and that argument is true.
        ParametersQuestionarioSegmento parametersQuestionarioSegmento = new ParametersQuestionarioSegmento(
                take, skip, columns,
                utilizarSegmento ? Long.valueOf(SessionManager.getInstance().getUserId()) : null,
                mQuestionarioId, lastSyncDate(), !utilizarSegmento, false,
                true, false, true, false);

        Response<ResponseBody> response = api.callQuestionarioSegmentoPaginado(SessionManager.getInstance().getToken(), parametersQuestionarioSegmento).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersQuestionarioSegmento));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");
        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        SyncDataImporter.importSegmentoQuestionario(entities);

        if (getNext) {
            syncQuestionarioSegmentos(context, pagina + 1);
        } else {
            syncQuestionariosVinculados(context, 1);
        }
    }

    /**
     * Linked questionnaires use the entry point's ids and the shifted last update time.
     */
    private void syncQuestionariosVinculados(Context context, int pagina) throws IOException, CheckmobException, JSONException, SQLException {

        setProgress(80);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        // The column map is typed with Object values here, but it holds the same "id" to false
        // entry as the other steps.
        HashMap<String, Object> columns = new HashMap<>();
        columns.put("id", false);
        ParametersSincronizacaoQuestionarioVinculado parametersQuestionarioVinculado = new ParametersSincronizacaoQuestionarioVinculado(
                take, skip, columns, SessionManager.getInstance().getUserId(),
                mQuestionarioId, lastSyncDate(), true);

        Response<ResponseBody> response = api.callQuestionarioVinculadoPaginado(
                SessionManager.getInstance().getToken(), parametersQuestionarioVinculado).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersQuestionarioVinculado));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");
        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        SyncDataImporter.importQuestionarioVinculado(entities);

        if (getNext) {
            syncQuestionariosVinculados(context, pagina + 1);
        } else {
            // Document-questionnaire links are fetched after all linked-questionnaire pages.
            syncDocumentoQuestionarios(context, 1);
        }
    }

    private void syncDocumentoQuestionarios(Context context, int pagina) throws IOException, CheckmobException, JSONException, SQLException {
        setProgress(85);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("id", false);
        // The user id, the entry point's ids and lastSyncDate go into the request, followed by six
        // fixed flags.
        ParametersDocumentoQuestionario parametersDocumentoQuestionario = new ParametersDocumentoQuestionario(
                take, skip, columns, SessionManager.getInstance().getUserId(),
                mQuestionarioId, lastSyncDate(), true, false, true, false, true, false);

        Response<ResponseBody> response = api.callDocumentoQuestionarioPaginado(
                SessionManager.getInstance().getToken(), parametersDocumentoQuestionario).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersDocumentoQuestionario));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");
        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        SyncDataImporter.importDocumentoQuestionario(entities);

        if (getNext) {
            syncDocumentoQuestionarios(context, pagina + 1);
        } else {
            // The service-order step is the last one in the chain.
            syncOrdensServicoQuestionario(context, 1);
        }
    }

    private void syncOrdensServicoQuestionario(Context context, int pagina) throws IOException, CheckmobException, JSONException, SQLException {
        setProgress(90);

        int take = 5000;
        if (pagina < 1) pagina = 1;
        int skip = ((pagina * take) - take);

        SyncAPI api = createSyncApi(context);

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("id", false);
        ParametersOrdemServicoQuestionario parametersOrdemServicoQuestionario = new ParametersOrdemServicoQuestionario(
                take, skip, columns, SessionManager.getInstance().getUserId(),
                mQuestionarioId, lastSyncDate(), false);

        Response<ResponseBody> response = api.callOrdemServicoQuestionarioPaginado(SessionManager.getInstance().getToken(), parametersOrdemServicoQuestionario).execute();
        if (response.body() == null || response.code() != 200) {
            throw new CheckmobException("Erro - response.code = " + response.code(),
                    new Gson().toJson(parametersOrdemServicoQuestionario));
        }

        JSONObject jsonObject = new JSONObject(response.body().string());
        JSONArray entities = jsonObject.getJSONArray("entities");
        int currentTotalRecords = jsonObject.getInt("totalRecords");
        boolean getNext = ((pagina == 1 && currentTotalRecords > take) || (currentTotalRecords > pagina * take));

        SyncDataImporter.importOrdemServicoQuestionario(entities);

        // There is no next step, so only more pages of this step follow.
        if (getNext) {
            syncOrdensServicoQuestionario(context, pagina + 1);
        }

        // This runs after each nested page returns, so with three pages observers get 100 three
        // times, and an exception on any page skips it.
        setProgress(100);
    }

    /**
     * Read by observers after each notification, since notifyObservers passes no value.
     */
    public int getProgress() {
        return mProgress;
    }

    private void setProgress(int progress) {
        mProgress = progress;
        // Observable ignores notifyObservers unless setChanged was called first; notifyObservers
        // then clears the flag, so this pair is needed on every update.
        setChanged();
        // Observers run here, on the sync thread, before the sync goes on.
        notifyObservers();
    }

    // Last update time minus one hour, formatted for the API
    private static String lastSyncDate() {
        // The offset 60000 * 60 is 3,600,000 and fits in an int; the shifted time lets records
        // changed near the last update be fetched again.
        return DateFormatter.format(CheckmobApplication.getDataAtualizacaoDao().getDataAtualizacao().getDataAtualizacao() - 60000 * 60);
    }

    /**
     * A new Retrofit client is built for every page of every step, so a changed API URL in
     * preferences takes effect on the next request.
     */
    private static SyncAPI createSyncApi(Context context) {
        // A default Gson with no custom adapters converts requests and replies.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        // The base URL is read from preferences through the application context.
        String apiUrl = AppPreferences.getFrameworkApiUrl(context.getApplicationContext());
        Retrofit retrofit = ApiClientFactory.createRetrofit(apiUrl, gson);

        // The interface gives the blocking paged calls used by each step.
        return retrofit.create(SyncAPI.class);
    }
}
