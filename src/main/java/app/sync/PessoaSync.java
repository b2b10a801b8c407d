/*
 * Sends a person record and its client links to the remote API, then rewrites the local database
 * from the server's reply. pushPessoa builds the request from the person, an optional address and
 * custom fields, and posts it as either a new record or an update. It then passes the reply
 * through storePessoa, saveEnderecos, saveCamposPersonalizados and syncPessoaClientes, in that
 * order. pushPessoaClientes runs only the client-link step. Every request uses Retrofit's blocking
 * execute, and any status other than 200, or an empty body, ends in a CheckmobException.
 */
package app.sync;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.deserializers.SyncHelper;
import com.calnerio.checkmob.network.interfaces.ClienteAPI;
import com.calnerio.checkmob.network.parameters.ParametersEndereco;
import com.calnerio.checkmob.network.parameters.ParametersPessoa;
import com.calnerio.checkmob.network.parameters.ParametersPessoaCampo;
import com.calnerio.checkmob.network.parameters.ParametersPessoaClientes;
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
import app.util.AppPreferences;
import app.util.DateFormatter;
import logging.Logger;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PessoaSync {

    /**
     * Posts the person's id with the clientsOnDelete string and stores each element of the reply's
     * "data" array as a PessoaCliente. It is the last step of pushPessoa and runs after
     * storePessoa, so pessoa.getId() is already the server id here.
     */
    private void syncPessoaClientes(Pessoa pessoa, String clientsOnDelete, Context context) throws IOException, JSONException, CheckmobException {
        Retrofit retrofit = app.sync.ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());
        ClienteAPI service = retrofit.create(ClienteAPI.class);

        ParametersPessoaClientes parametersPessoaClientes = new ParametersPessoaClientes(pessoa.getId(), clientsOnDelete);

        Response<ResponseBody> response = service
                .pushPessoaCliente(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersPessoaClientes)
                .execute();

        // Only exactly 200 counts as success, so any other 2xx code also throws. The request
        // parameters, serialized with Gson, travel in the exception.
        if (response.code() != 200) {
            String logMessage = "Erro! Response code: " + response.code() + "Response message: " + response.message();
            Logger.error(logMessage);
            throw new CheckmobException(logMessage, new Gson().toJson(parametersPessoaClientes));
        }

        if (response.body() != null) {
            JSONObject rootJson = new JSONObject(response.body().string());

            // getJSONArray, getLong, getString and getBoolean throw JSONException when a key is
            // missing. A bad element stops the loop, but the rows saved before it stay saved.
            JSONArray pessoaClientesJson = rootJson.getJSONArray("data");

            for (int i = 0, pessoaClientesSize = pessoaClientesJson.length(); i < pessoaClientesSize; i++) {
                JSONObject pessoaClienteJson = pessoaClientesJson.getJSONObject(i);

                PessoaCliente pessoaCliente = new PessoaCliente();

                // The server id becomes the row id, so createOrUpdate replaces a link that is
                // already stored instead of duplicating it.
                pessoaCliente.setId(pessoaClienteJson.getLong("id"));
                // The client is looked up by its web id, while the person is looked up by plain
                // id.
                pessoaCliente.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(pessoaClienteJson.getLong("idCliente")));
                pessoaCliente.setPessoa(CheckmobApplication.getPessoaDao().queryForId(pessoaClienteJson.getLong("idPessoa")));
                pessoaCliente.setCargo(pessoaClienteJson.getString("cargo"));
                pessoaCliente.setEntrada1(pessoaClienteJson.getString("entrada1"));
                pessoaCliente.setSaida1(pessoaClienteJson.getString("saida1"));
                pessoaCliente.setEntrada2(pessoaClienteJson.getString("entrada2"));
                pessoaCliente.setSaida2(pessoaClienteJson.getString("saida2"));
                pessoaCliente.setEntrada3(pessoaClienteJson.getString("entrada3"));
                pessoaCliente.setSaida3(pessoaClienteJson.getString("saida3"));
                pessoaCliente.setDiasSemana(pessoaClienteJson.getString("diasSemana"));
                pessoaCliente.setInformacoesComplementares(pessoaClienteJson.getString("informacoesAdicionais"));
                pessoaCliente.setObservacoes(pessoaClienteJson.getString("observacoes"));
                pessoaCliente.setDataAtualizacao(DateFormatter.parseDate(pessoaClienteJson.getString("dataAtualizacao")));
                pessoaCliente.setExcluido(pessoaClienteJson.getBoolean("excluido"));

                CheckmobApplication.getPessoaClienteDao().createOrUpdate(pessoaCliente);
            }
        } else {
            throw new CheckmobException("response.body() == null");
        }
    }

    /**
     * Replaces the person's custom fields with the reply's array: first it deletes every stored
     * row for this person, then it inserts each one from the reply. With an empty array, the old
     * rows are still deleted, no new rows are added and the person is not saved again.
     */
    private void saveCamposPersonalizados(Pessoa pessoa, JSONArray pessoaCampo) throws JSONException {
        List<CamposPersonalizados> camposPersonalizadosOld = CheckmobApplication.getCamposPersonalizadosDao().listBy("idPessoa", pessoa.getId());

        CheckmobApplication.getCamposPersonalizadosDao().delete(camposPersonalizadosOld);

        List<CamposPersonalizados> camposPersonalizados = new ArrayList<>();

        for (int i = 0; i < pessoaCampo.length(); i++) {
            // Each element is turned back into a string and handed to SyncHelper, then linked to
            // this person before it is saved.
            CamposPersonalizados campoPessoa = SyncHelper.jsonToPessoaCampo(pessoaCampo.getJSONObject(i).toString());
            campoPessoa.setPessoa(pessoa);

            CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(campoPessoa);

            camposPersonalizados.add(campoPessoa);
        }

        // The person is saved again only when at least one field came back, so that its collection
        // holds the new rows.
        if (camposPersonalizados.size() > 0) {
            pessoa.setCamposPersonalizados(camposPersonalizados);

            CheckmobApplication.getPessoaDao().createOrUpdate(pessoa);
        }
    }

    /**
     * Works the same way as saveCamposPersonalizados for addresses: every stored address of this
     * person is removed, then each address string in the reply is parsed and saved.
     */
    private void saveEnderecos(Pessoa pessoa, JSONArray enderecoPessoa) throws JSONException {

        BaseDao<Endereco> enderecoDao = CheckmobApplication.getEnderecoDao();
        List<Endereco> enderecos = enderecoDao.listBy("idPessoa", pessoa.getId());

        enderecoDao.delete(enderecos);

        for (int i = 0; i < enderecoPessoa.length(); i++) {
            Endereco endereco = SyncHelper.jsonToEndereco(enderecoPessoa.getString(i));
            // Addresses that come from the server are flagged as already sent.
            endereco.setEnviado(true);

            enderecoDao.createOrUpdate(endereco);
        }
    }

    private void storePessoa(Pessoa pessoa, long id, boolean isAtualizacao) {
        // A newly created record is stored again under the id assigned by the server
        if (!isAtualizacao) {
            CheckmobApplication.getPessoaDao().deleteById(pessoa.getId());
        }

        // Example: a person created locally with id 5, for which the server returns 120, loses row
        // 5 and is saved as row 120. On an update, the row is overwritten in place.
        pessoa.setId(id);
        pessoa.setAtivo(true);
        // These flags mark the record as in sync with the server: active, sent, created and not
        // edited.
        pessoa.setEnviado(true);
        pessoa.setCriado(true);
        pessoa.setEditado(false);

        CheckmobApplication.getPessoaDao().createOrUpdate(pessoa);
    }

    /**
     * Public entry point for pushing only the client links. It has the same request, checks and
     * storage as syncPessoaClientes.
     */
    public void pushPessoaClientes(Context context, Pessoa pessoa, String clientsOnDelete) throws IOException, JSONException, CheckmobException {
        Retrofit retrofit = app.sync.ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());
        ClienteAPI service = retrofit.create(ClienteAPI.class);

        ParametersPessoaClientes parametersPessoaClientes = new ParametersPessoaClientes(pessoa.getId(), clientsOnDelete);

        Response<ResponseBody> response = service
                .pushPessoaCliente(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersPessoaClientes)
                .execute();

        if (response.code() != 200) {
            String logMessage = "Erro! Response code: " + response.code() + "Response message: " + response.message();
            Logger.error(logMessage);
            throw new CheckmobException(logMessage, new Gson().toJson(parametersPessoaClientes));
        }

        if (response.body() != null) {
            JSONObject rootJson = new JSONObject(response.body().string());

            JSONArray pessoaClientesJson = rootJson.getJSONArray("data");

            for (int i = 0, pessoaClientesSize = pessoaClientesJson.length(); i < pessoaClientesSize; i++) {
                JSONObject pessoaClienteJson = pessoaClientesJson.getJSONObject(i);

                PessoaCliente pessoaCliente = new PessoaCliente();

                pessoaCliente.setId(pessoaClienteJson.getLong("id"));
                pessoaCliente.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(pessoaClienteJson.getLong("idCliente")));
                pessoaCliente.setPessoa(CheckmobApplication.getPessoaDao().queryForId(pessoaClienteJson.getLong("idPessoa")));
                pessoaCliente.setCargo(pessoaClienteJson.getString("cargo"));
                pessoaCliente.setEntrada1(pessoaClienteJson.getString("entrada1"));
                pessoaCliente.setSaida1(pessoaClienteJson.getString("saida1"));
                pessoaCliente.setEntrada2(pessoaClienteJson.getString("entrada2"));
                pessoaCliente.setSaida2(pessoaClienteJson.getString("saida2"));
                pessoaCliente.setEntrada3(pessoaClienteJson.getString("entrada3"));
                pessoaCliente.setSaida3(pessoaClienteJson.getString("saida3"));
                pessoaCliente.setDiasSemana(pessoaClienteJson.getString("diasSemana"));
                pessoaCliente.setInformacoesComplementares(pessoaClienteJson.getString("informacoesAdicionais"));
                pessoaCliente.setObservacoes(pessoaClienteJson.getString("observacoes"));
                pessoaCliente.setDataAtualizacao(DateFormatter.parseDate(pessoaClienteJson.getString("dataAtualizacao")));
                pessoaCliente.setExcluido(pessoaClienteJson.getBoolean("excluido"));

                CheckmobApplication.getPessoaClienteDao().createOrUpdate(pessoaCliente);
            }
        } else {
            throw new CheckmobException("response.body() == null");
        }
    }

    /**
     * Creates or updates a person on the server and then refreshes everything stored locally for
     * it. A failure in any step after storePessoa leaves the earlier local changes in place.
     */
    public void pushPessoa (Context context, Pessoa pessoa, Endereco endereco, String clientsOnDelete, List<CamposPersonalizados> camposPersonalizados, boolean isAtualizacao) throws IOException, JSONException, CheckmobException {
        Retrofit retrofit = app.sync.ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());
        ClienteAPI service = retrofit.create(ClienteAPI.class);

        final List<ParametersPessoaCampo> parametersPessoaCampo;

        // An empty list is sent as null rather than as an empty array. Fields with no personalized
        // field, or with a field id of 0 or less, are left out.
        if (!camposPersonalizados.isEmpty()) {
            parametersPessoaCampo = new ArrayList<>();

            for (CamposPersonalizados campo : camposPersonalizados) {
                if (campo.getFieldPersonalizado() != null && campo.getFieldPersonalizado().getId() > 0) {
                    // A missing option id is sent as 0
                    if (StringUtils.isBlank(campo.getIdOpcaoCampo())) {
                        campo.setIdOpcaoCampo("0");
                    }
                    // The option id is parsed with Long.valueOf, so it must be numeric. The
                    // blank-to-"0" rewrite changes the caller's CamposPersonalizados object.
                    ParametersPessoaCampo pessoaCampo = new ParametersPessoaCampo(pessoa.getId(), campo.getFieldPersonalizado().getId(), campo.getValor(), Long.valueOf(campo.getIdOpcaoCampo()));
                    parametersPessoaCampo.add(pessoaCampo);
                }
            }
        } else {
            parametersPessoaCampo = null;
        }

        // Creation and update stamps use this pattern in UTC, with milliseconds and no zone
        // suffix. Both stamps take the current time.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The address list is never null: it holds the single address when one is given and is
        // empty otherwise. The address must have a person, whose id is sent.
        final List<ParametersEndereco> parametersEndereco = new ArrayList<>();
        if(endereco != null) {
            ParametersEndereco parametersEndereco1 = new ParametersEndereco(endereco.getId(),
                    endereco.getTitulo(),
                    endereco.getLogradouro(),
                    endereco.getBairro(),
                    endereco.getComplemento(),
                    endereco.getNumero(),
                    endereco.getCep(),
                    endereco.getLatitude(),
                    endereco.getLongitude(),
                    null,
                    endereco.getPessoa().getId(),
                    dateFormat.format(new Date(System.currentTimeMillis())),
                    dateFormat.format(new Date(System.currentTimeMillis())),
                    endereco.getIdCidade(),
                    endereco.getIdEstado(),
                    endereco.isEnderecoPrincipal());

            parametersEndereco.add(parametersEndereco1);
        }

        // A new person is always sent as active, while an update sends the flag it already has.
        if (!isAtualizacao) {
            pessoa.setAtivo(true);
        }

        ParametersPessoa parametersPessoa = new ParametersPessoa(pessoa.getId(), pessoa.getNome(), pessoa.getEmail(),
                pessoa.getTelefone(), pessoa.getCelular(), pessoa.getIdClienteCinq(), pessoa.isAtivo(), pessoa.isExcluido(),
                true, SessionManager.getInstance().getUserId(), parametersPessoaCampo, parametersEndereco);

        Response<ResponseBody> response = null;

        // isAtualizacao picks the endpoint: updatePessoa for an edit, pushPessoa for a new record.
        if (isAtualizacao) {
            response = service.updatePessoa(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersPessoa).execute();
        } else {
            response = service.pushPessoa(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersPessoa).execute();
        }

        if (response.code() != 200) {
            String logMessage = "Erro! Response code: " + response.code() + " Response message: " + response.message();
            Logger.error(logMessage);
            throw new CheckmobException(logMessage, new Gson().toJson(parametersPessoa));
        }

        if (response.body() != null) {
            // The reply must contain "id", "enderecoPessoa" and "pessoaCampo". These are all read
            // before any local write, so a missing key throws before the database changes.
            JSONObject rootJson = new JSONObject(response.body().string());

            JSONArray enderecoPessoa = new JSONObject(rootJson.toString()).getJSONArray("enderecoPessoa");
            JSONArray pessoaCampo = new JSONObject(rootJson.toString()).getJSONArray("pessoaCampo");

            long idPessoaOnServer = rootJson.getLong("id");
            // storePessoa runs first so that the address and field queries by idPessoa, and the
            // client-link request, use the server id.
            storePessoa(pessoa, idPessoaOnServer, isAtualizacao);

            saveEnderecos(pessoa, enderecoPessoa);
            saveCamposPersonalizados(pessoa, pessoaCampo);
            // This sends a second request. If it fails, the person, addresses and fields saved
            // above stay stored.
            syncPessoaClientes(pessoa, clientsOnDelete, context);
        } else {
            throw new CheckmobException("response.body() == null");
        }
    }
}
