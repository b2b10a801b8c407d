/*
 * Copies records from sync payloads into the local database. Each public import method wraps its
 * private persist method in an ORMLite transaction on the application's shared connection source,
 * so a batch is committed only if the whole persist call returns and is rolled back if it throws.
 * Each persist method walks a JSONArray whose entries are read as JSON strings, converts each one
 * through a SyncHelper converter or a Gson instance, and writes the result through a DAO taken
 * from the application class. Most writes are plain createOrUpdate calls keyed on the entity id. A
 * few methods first look up a stored row by idWeb or by a pair of foreign keys and copy its local
 * id, so the write updates that row instead of inserting another.
 */
package app.sync;

import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.ClienteDao;
import com.calnerio.checkmob.database.dao.OrdemServicoDao;
import com.calnerio.checkmob.database.dao.OrdemServicoQuestionarioDao;
import com.calnerio.checkmob.database.dao.OrdemServicoUsuarioDao;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoQuestionario;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.HorarioUsuario;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.Objetivo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.Produto;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioGrupo;
import com.calnerio.checkmob.database.pojo.QuestionarioVinculado;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.SegmentoGrupo;
import com.calnerio.checkmob.database.pojo.SegmentoQuestionario;
import com.calnerio.checkmob.database.pojo.SegmentoUsuario;
import com.calnerio.checkmob.database.pojo.StatusOrdemServico;
import com.calnerio.checkmob.database.pojo.TipoServico;
import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;
import com.calnerio.checkmob.database.pojo.UsuarioGrupo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.deserializers.SyncHelper;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.misc.TransactionManager;
import account.SessionManager;
import logging.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static methods; the only state shared between calls is the database reached
 * through the application class's connection source and DAO getters.
 */
public class SyncDataImporter {

    /**
     * Persists person-client links in one transaction; an exception from any entry rolls back
     * every entry already written in this call and reaches the caller as SQLException.
     */
    public static void importPessoaCliente(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistPessoaCliente(array);
            }
        });
    }

    /**
     * Persists people and their addresses together in one transaction, so a bad address entry also
     * undoes the person rows written earlier in the same batch.
     */
    public static void importPessoa(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistPessoa(array);
            }
        });
    }

    /**
     * Builds the Gson instance once per call, outside the transaction, and the callable captures
     * it for every product in the array.
     */
    public static void importProduto(final JSONArray array) throws SQLException {
        // Dates in product JSON must follow this pattern: date and time separated by a literal T,
        // with no fraction or zone part.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistProduto(array, gson);
            }
        });
    }

    /**
     * Persists questions; one failing entry rolls back the whole array.
     */
    public static void importQuestoes(final JSONArray array) throws SQLException
    {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistQuestoes(array);
            }
        });
    }

    /**
     * Persists questionnaires in a single transaction.
     */
    public static void importQuestionario(final JSONArray array) throws SQLException
    {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistQuestionario(array);
            }
        });
    }

    /**
     * Persists questionnaire-group links in a single transaction.
     */
    public static void importQuestionarioGrupo(final JSONArray array) throws SQLException
    {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistQuestionarioGrupo(array);
            }
        });
    }

    /**
     * Reached only through importCamposPersonalizados; each entry is converted by the client-field
     * converter and upserted, so re-sending the same record replaces the stored one when the
     * converted entity carries the same id.
     */
    private static Object persistCamposPersonalizados(JSONArray array) throws Exception {
        final int totalSize = array.length();

        // An empty array writes nothing and returns null, which the transaction wrapper then
        // commits as a no-op.
        if (totalSize > 0) {
            CamposPersonalizados camposPersonalizados;

            for (int i = 0; i < totalSize; i++) {
                // getString throws if the element is missing or not convertible, which aborts the
                // loop and rolls back the transaction.
                camposPersonalizados = SyncHelper.jsonToClienteCampo(array.getString(i));
                CheckmobApplication.getCamposPersonalizadosDao().createOrUpdate(camposPersonalizados);
            }
        }
        return null;
    }

    /**
     * Persists segment-questionnaire links in a single transaction.
     */
    public static void importSegmentoQuestionario(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistSegmentoQuestionario(array);
            }
        });
    }

    /**
     * Upserts clients by their server id rather than by local id: each client is looked up by
     * idWeb, inserted when absent, otherwise given the stored local id and updated. After each
     * client, its address array is read from the same JSON string and each address is upserted.
     */
    private static Object persistCliente(JSONArray array) throws Exception {
        final int totalSize = array.length();

        if (totalSize > 0) {
            ClienteDao clienteDao = CheckmobApplication.getClienteDao();
            BaseDao enderecoDao = CheckmobApplication.getEnderecoDao();

            Cliente cliente;
            for (int i = 0; i < totalSize; i++) {
                final String clienteString = array.getString(i);
                cliente = SyncHelper.jsonToCliente(clienteString);
                // Marks the client as already sent, since it arrived from the server.
                cliente.setEnviado(true);

                // Lookup uses whatever getIdWebIfNotNull returns; when no stored client matches, a
                // new row is created.
                Cliente clienteSalvo = clienteDao.getByIdWeb(cliente.getIdWebIfNotNull());
                if (clienteSalvo == null)
                    clienteDao.create(cliente);
                else {
                    // Copying the stored local id makes update target the existing row; without it
                    // the update would address whatever id the parsed object carried.
                    cliente.setId(clienteSalvo.getId());
                    clienteDao.update(cliente);
                }

                // The raw string is parsed a second time because the converted Cliente is not used
                // to reach the nested address list.
                final JSONObject clienteJSON = new JSONObject(clienteString);

                // org.json getJSONArray throws when the key is missing or not an array, so every
                // client entry must carry an "endereco" array (possibly empty) or the whole batch
                // rolls back.
                final JSONArray enderecosJson = clienteJSON.getJSONArray("endereco");
                for (int j = 0, size = enderecosJson.length(); j < size; j++) {
                    final Endereco endereco = SyncHelper.jsonToEndereco(enderecosJson.getString(j));
                    enderecoDao.createOrUpdate(endereco);
                }
            }
            // Asks the VM to run pending finalizers once, after the whole array has been written,
            // and only when the array was non-empty.
            System.runFinalization();
        }

        return null;
    }

    /**
     * Takes a single JSON object rather than an array and stores one user schedule in its own
     * transaction.
     */
    public static void importHorarioUsuario(final JSONObject json) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistHorarioUsuario(json);
            }
        });
    }

    /**
     * Converts each document and stores only those that reference a questionnaire; the rest are
     * skipped without error.
     */
    private static Object persistDocumento(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            Documento documento;
            for (int i = 0; i < size; i++) {
                documento = SyncHelper.jsonToDocumento(array.getString(i));

                // A document whose questionnaire is null is dropped, for example when the
                // converter could not resolve the referenced questionnaire.
                if (documento.getQuestionario() != null)
                    CheckmobApplication.getDocumentoDao().createOrUpdate(documento);
            }
        }
        return null;
    }

    /**
     * Persists documents in a single transaction; skipped entries do not affect the commit.
     */
    public static void importDocumento(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistDocumento(array);
            }
        });
    }

    /**
     * Converts and upserts each document-questionnaire entry in array order.
     */
    private static Object persistDocumentoQuestionario(JSONArray array) throws Exception {
        final int totalSize = array.length();

        if (totalSize > 0) {
            DocumentoQuestionario documentoQuestionario;
            for (int i = 0; i < totalSize; i++) {

                documentoQuestionario = SyncHelper.jsonToDocumentoQuestionario(array.getString(i));
                CheckmobApplication.getDocumentoQuestionarioDao().createOrUpdate(documentoQuestionario);
            }
        }
        return null;
    }

    /**
     * Persists document-questionnaire links in a single transaction.
     */
    public static void importDocumentoQuestionario(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistDocumentoQuestionario(array);
            }
        });
    }

    /**
     * Stores custom field definitions tagged with the given reference code; referencia must not be
     * null, because equals is called on it before anything else.
     */
    private static Object persistFieldsPersonalizados(JSONArray array, String referencia) throws Exception {
        final int totalSize = array.length();

        // For reference "C" every stored field definition and every stored field option is deleted
        // first, so after the call the table holds only this batch; other references add to or
        // update existing rows without clearing. Because the deletes run inside the same
        // transaction, a failing entry later in the loop also restores the deleted rows.
        if (referencia.equals("C")) {
            CheckmobApplication.getFieldsPersonalizadosDao().delete(CheckmobApplication.getFieldsPersonalizadosDao().list());
            CheckmobApplication.getFieldsOpcoesCampoDao().delete(CheckmobApplication.getFieldsOpcoesCampoDao().list());
        }

        if (totalSize > 0) {
            FieldsPersonalizados fieldsPersonalizados;

            for (int i = 0; i < totalSize; i++) {
                fieldsPersonalizados = SyncHelper.jsonToFieldPersonalizado(array.getString(i));
                // The reference is set after conversion, overriding whatever the JSON carried, so
                // every row written by this call shares the caller's code.
                fieldsPersonalizados.setReferencia(referencia);
                CheckmobApplication.getFieldsPersonalizadosDao().createOrUpdate(fieldsPersonalizados);
            }
        }
        return null;
    }

    /**
     * Runs the clear-and-reload of custom fields atomically; for reference "C" an empty array
     * still clears both tables.
     */
    public static void importFieldsPersonalizados(final JSONArray array, final String referencia) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistFieldsPersonalizados(array, referencia);
            }
        });
    }

    /**
     * Converts and upserts each group-field entry in array order.
     */
    private static Object persistGrupoCampo(JSONArray array) throws Exception {
        final int size = array.length();

        if (size > 0) {
            GrupoCampo grupoCampoJson;
            for (int i = 0; i < size; i++) {
                grupoCampoJson = SyncHelper.jsonToGrupoCampo(array.getString(i));
                CheckmobApplication.getGrupoCampoDao().createOrUpdate(grupoCampoJson);
            }
        }
        return null;
    }

    /**
     * Persists group fields in a single transaction.
     */
    public static void importGrupoCampo(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistGrupoCampo(array);
            }
        });
    }

    /**
     * Unlike most persist methods, groups are mapped straight from JSON by Gson using the caller's
     * date format, not by a SyncHelper converter.
     */
    private static Object persistGrupo(JSONArray array, Gson gson) throws Exception {
        final int size = array.length();

        if (size > 0) {
            Grupo grupo;
            for (int i = 0; i < size; i++) {
                // Field names in the JSON must match the Grupo fields for Gson to fill them;
                // unmatched keys are ignored by Gson.
                grupo = gson.fromJson(array.getString(i), Grupo.class);
                CheckmobApplication.getGrupoDao().createOrUpdate(grupo);
            }
        }
        return null;
    }

    /**
     * Builds one Gson with the shared date pattern and passes it into the transactional persist
     * call.
     */
    public static void importGrupo(final JSONArray array) throws SQLException {
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistGrupo(array, gson);
            }
        });
    }

    /**
     * Converts the whole object through its string form and upserts one schedule row.
     */
    private static Object persistHorarioUsuario(JSONObject json) throws Exception {
        HorarioUsuario horarioUsuario = SyncHelper.jsonToHorarioUsuario(json.toString());

        // When the payload names no user, the schedule is attached to the user whose id the
        // session manager currently holds; queryForId returns null if that user is not stored
        // locally.
        if(horarioUsuario.getUsuario() == null)
            horarioUsuario.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));

        // createOrUpdate decides between insert and update by the schedule's id.
        CheckmobApplication.getHorarioUsuarioDao().createOrUpdate(horarioUsuario);
        return null;
    }

    /**
     * Persists question items in a single transaction.
     */
    public static void importItemQuestoes(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistItemQuestoes(array);
            }
        });
    }

    /**
     * No size guard here: the loop simply does not run for an empty array, with the same result as
     * the guarded methods.
     */
    private static Object persistItemQuestoes(JSONArray array) throws Exception {
        ItemQuestoes itemQuestoes;
        for (int i = 0; i < array.length(); i++) {
            itemQuestoes = SyncHelper.jsonToItemQuestoes(array.getString(i));
            CheckmobApplication.getItemQuestoesDao().createOrUpdate(itemQuestoes);
        }
        return null;
    }

    /**
     * Converts and upserts each objective in array order.
     */
    private static Object persistObjetivo(JSONArray array) throws Exception {
        final int totalSize = array.length();

        if (totalSize > 0) {
            Objetivo objetivo;

            for (int i = 0; i < totalSize; i++) {
                objetivo = SyncHelper.jsonToObjetivo(array.getString(i));
                CheckmobApplication.getObjetivoDao().createOrUpdate(objetivo);
            }
        }
        return null;
    }

    /**
     * Persists objectives in a single transaction.
     */
    public static void importObjetivo(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistObjetivo(array);
            }
        });
    }

    /**
     * Imports service orders while protecting local changes: a stored order found by idWeb is
     * overwritten only when its sent flag is set, and one that is new is inserted.
     */
    private static Object persistOrdemServico(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {

            OrdemServicoDao ordemServicoDao = CheckmobApplication.getOrdemServicoDao();

            for (int i = 0; i < size; i++) {
                OrdemServico ordemServicoJson = SyncHelper.jsonToOrdemServico(array.getString(i));

                // A null result from the converter is skipped silently, so unparseable orders do
                // not abort the batch.
                if (ordemServicoJson != null) {
                    // check if ordemservico already exists; a stored one is only replaced once it was sent
                    OrdemServico ordemServicoSalva = ordemServicoDao.getBy("idWeb", ordemServicoJson.getIdWeb());

                    if (ordemServicoSalva == null)
                        ordemServicoDao.createOrUpdate(ordemServicoJson);
                    else if (ordemServicoSalva.isEnviado()) {
                        // Reusing the stored local id makes createOrUpdate update that row instead
                        // of inserting a second order with the same idWeb. A stored order not yet
                        // sent falls through both branches and is left unchanged.
                        ordemServicoJson.setId(ordemServicoSalva.getId());
                        ordemServicoDao.createOrUpdate(ordemServicoJson);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Persists service orders in a single transaction.
     */
    public static void importOrdemServico(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistOrdemServico(array);
            }
        });
    }

    /**
     * Upserts service-order questionnaires by idWeb: a match gets the stored local id and is
     * updated, otherwise a new row is created.
     */
    private static Object persistOrdemServicoQuestionario(JSONArray array) throws Exception {
        final int size = array.length();

        if (size > 0) {
            OrdemServicoQuestionario ordemServicoQuestionario;
            OrdemServicoQuestionarioDao dao = CheckmobApplication.getOrdemServicoQuestionarioDao();

            for (int i = 0; i < size; i++) {
                ordemServicoQuestionario = SyncHelper.jsonToOrdemServicoQuestionario(array.getString(i));

                // Database errors for one entry are caught and logged so the loop continues and
                // the transaction still commits the other entries; conversion errors happen before
                // this block and still abort the whole batch.
                try {
                    OrdemServicoQuestionario questionarioAntigo = dao.getByIdWeb(ordemServicoQuestionario.getIdWeb());

                    if (questionarioAntigo != null) {
                        // Carrying the stored local id into the new object is what lets update
                        // replace the existing row.
                        ordemServicoQuestionario.setId(questionarioAntigo.getId());
                        dao.update(ordemServicoQuestionario);
                    } else
                        dao.create(ordemServicoQuestionario);

                } catch (Exception e) {
                    // Only logged; the failed entry is absent from the result and the caller is
                    // not told.
                    Logger.error(e);
                }
            }
        }
        return null;
    }

    /**
     * Persists service-order questionnaires in a single transaction; per-entry write failures are
     * logged, not rethrown.
     */
    public static void importOrdemServicoQuestionario(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistOrdemServicoQuestionario(array);
            }
        });
    }

    /**
     * Upserts service-order users by idWeb, but only entries with a user set; entries without a
     * user are skipped.
     */
    private static Object persistOrdemServicoUsuario(JSONArray array) throws Exception {
        final int size = array.length();

        if (size > 0) {
            OrdemServicoUsuario ordemServicoUsuario;
            OrdemServicoUsuarioDao dao = CheckmobApplication.getOrdemServicoUsuarioDao();

            for (int i = 0; i < size; i++) {
                ordemServicoUsuario = SyncHelper.jsonToOrdemServicoUsuario(array.getString(i));
                try {
                    // An entry whose user is null, for example one referencing a user not stored
                    // locally, is neither created nor updated.
                    if (ordemServicoUsuario.getUsuario() != null) {
                        OrdemServicoUsuario ordemServicoUsuarioAntigo = dao.getByIdWeb(ordemServicoUsuario.getIdWeb());
                        if (ordemServicoUsuarioAntigo != null) {
                            ordemServicoUsuario.setId(ordemServicoUsuarioAntigo.getId());
                            // The local id from the stored row makes this update replace it rather
                            // than leave a duplicate.
                            dao.update(ordemServicoUsuario);
                        } else {
                            dao.create(ordemServicoUsuario);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
        return null;
    }

    /**
     * Persists service-order users in a single transaction; per-entry write failures are logged
     * and skipped.
     */
    public static void importOrdemServicoUsuario(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistOrdemServicoUsuario(array);
            }
        });
    }

    /**
     * Person custom fields are written into the same DAO used by persistCamposPersonalizados,
     * converted by the person-field converter.
     */
    private static Object persistPessoaCampo(JSONArray array) throws Exception {
        final int totalSize = array.length();

        if (totalSize > 0) {
            // The DAO is fetched once before the loop rather than per entry.
            final BaseDao dao = CheckmobApplication.getCamposPersonalizadosDao();

            for (int i = 0; i < totalSize; i++) {
                dao.createOrUpdate(SyncHelper.jsonToPessoaCampo(array.getString(i)));
            }

            System.runFinalization();
        }

        return null;
    }

    /**
     * Persists person custom fields in a single transaction.
     */
    public static void importPessoaCampo(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistPessoaCampo(array);
            }
        });
    }

    /**
     * Converts and upserts each person-client link, then requests finalization once after a
     * non-empty batch.
     */
    private static Object persistPessoaCliente(JSONArray array) throws Exception {
        final int totalSize = array.length();

        if (totalSize > 0) {
            BaseDao pessoaClienteDao = CheckmobApplication.getPessoaClienteDao();

            for (int i = 0; i < totalSize; i++) {
                pessoaClienteDao.createOrUpdate(SyncHelper.jsonToPessoaCliente(array.getString(i)));
            }

            System.runFinalization();
        }

        return null;
    }

    /**
     * Upserts each person marked as sent and created, then reads the "enderecoPessoa" array from
     * the same JSON string and upserts each address, linking it to the person when the person has
     * a local id.
     */
    private static Object persistPessoa(JSONArray array) throws Exception {
        final int totalSize = array.length();

        if (totalSize > 0) {
            final BaseDao pessoaDao = CheckmobApplication.getPessoaDao();
            final BaseDao enderecoDao = CheckmobApplication.getEnderecoDao();

            for (int i = 0; i < totalSize; i++) {
                final String pessoaString = array.getString(i);

                final Pessoa pessoa = SyncHelper.jsonToPessoa(pessoaString);
                // Both flags are forced true because these people come from the server, overriding
                // any values in the JSON.
                pessoa.setEnviado(true);
                pessoa.setCriado(true);

                // createOrUpdate runs before the addresses so the person has its id when the
                // addresses are linked below.
                pessoaDao.createOrUpdate(pessoa);

                // getJSONArray throws if "enderecoPessoa" is missing or not an array, rolling back
                // the whole batch.
                final JSONObject pessoaJSONOBject = new JSONObject(pessoaString);
                final JSONArray enderecosJson = pessoaJSONOBject.getJSONArray("enderecoPessoa");
                for (int j = 0; j < enderecosJson.length(); j ++) {
                    final Endereco endereco = SyncHelper.jsonToEndereco(enderecosJson.getString(j));
                    // An id of 0 means the person has no usable id; in that case the address keeps
                    // whatever person reference the converter gave it.
                    if (pessoa.getId() != 0) {
                        endereco.setPessoa(pessoa);
                    }
                    enderecoDao.createOrUpdate(endereco);
                }

            }
            System.runFinalization();
        }
        return null;
    }

    /**
     * Maps each product with the shared Gson instance and upserts it in array order.
     */
    private static Object persistProduto(JSONArray array, Gson gson) throws Exception {
        final int size = array.length();
        if (size > 0) {
            Produto produto;
            for (int i = 0; i < size; i++) {
                produto = gson.fromJson(array.getString(i), Produto.class);
                CheckmobApplication.getProdutoDao().createOrUpdate(produto);
            }
        }
        return null;
    }

    /**
     * Converts and upserts each question; an empty array writes nothing.
     */
    private static Object persistQuestoes(JSONArray array) throws Exception {
        Questoes questao;
        for (int i = 0; i < array.length(); i++) {
            questao = SyncHelper.jsonToQuestoes(array.getString(i));
            CheckmobApplication.getQuestoesDao().createOrUpdate(questao);
        }
        return null;
    }

    /**
     * Converts and upserts each questionnaire in array order.
     */
    private static Object persistQuestionario(JSONArray array) throws Exception {
        Questionario questionario;

        for (int i = 0; i < array.length(); i++) {
            questionario = SyncHelper.jsonToQuestionario(array.getString(i));
            CheckmobApplication.getQuestionarioDao().createOrUpdate(questionario);
        }

        return null;
    }

    /**
     * Converts and upserts each questionnaire-group entry in array order.
     */
    private static Object persistQuestionarioGrupo(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            QuestionarioGrupo questionarioGrupo;
            for (int i = 0; i < size; i++) {
                questionarioGrupo = SyncHelper.jsonToQuestionarioGrupo(array.getString(i));
                CheckmobApplication.getQuestionarioGrupoDao().createOrUpdate(questionarioGrupo);
            }
        }
        return null;
    }

    /**
     * Converts and upserts each segment-questionnaire link in array order.
     */
    private static Object persistSegmentoQuestionario(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            SegmentoQuestionario segmentoQuestionario;
            for (int i = 0; i < size; i++) {
                segmentoQuestionario = SyncHelper.jsonToSegmentoQuestionario(array.getString(i));
                CheckmobApplication.getSegmentoQuestionarioDao().createOrUpdate(segmentoQuestionario);
            }
        }
        return null;
    }

    /**
     * Persists linked questionnaires in a single transaction; pairs missing either side are
     * skipped.
     */
    public static void importQuestionarioVinculado(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return SyncDataImporter.persistQuestionarioVinculado(array);
            }
        });
    }

    /**
     * Stores a questionnaire link only when both its main and secondary questionnaires were
     * resolved.
     */
    private static Object persistQuestionarioVinculado(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            QuestionarioVinculado questionarioVinculado;
            for (int i = 0; i < size; i++) {
                questionarioVinculado = SyncHelper.jsonToQuestionarioVinculado(array.getString(i));

                // A link with either end null is dropped, so a link whose other questionnaire is
                // not yet stored locally is not saved by this call.
                if (questionarioVinculado.getQuestionarioPrincipal() != null && questionarioVinculado.getQuestionarioSecundario() != null)
                    CheckmobApplication.getQuestionarioVinculadoDao().createOrUpdate(questionarioVinculado);
            }
        }
        return null;
    }

    /**
     * Persists questionnaire sections in a single transaction.
     */
    public static void importSecaoQuestionario(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return SyncDataImporter.persistSecaoQuestionario(array);
            }
        });
    }

    /**
     * Converts and upserts each section in array order.
     */
    private static Object persistSecaoQuestionario(JSONArray array) throws Exception {
        SecaoQuestionario secaoQuestionario;

        for (int i = 0; i < array.length(); i++) {
            secaoQuestionario = SyncHelper.jsonToSecaoQuestionario(array.getString(i));
            CheckmobApplication.getSecaoQuestionarioDao().createOrUpdate(secaoQuestionario);
        }

        return null;
    }

    /**
     * Persists segment-client links in a single transaction.
     */
    public static void importSegmentoCliente(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistSegmentoCliente(array);
            }
        });
    }

    /**
     * Avoids duplicate segment-client rows by matching on the client and segment pair: when a
     * stored row has the same pair, its id is reused so createOrUpdate updates it.
     */
    private static Object persistSegmentoCliente(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            SegmentoCliente segmentoCliente;
            for (int i = 0; i < size; i++) {
                segmentoCliente = SyncHelper.jsonToSegmentoCliente(array.getString(i));

                // The pair lookup needs both references; when either is null the entry is still
                // written below with whatever id the converter gave it.
                if (segmentoCliente.getCliente() != null && segmentoCliente.getSegmento() != null) {
                    SegmentoCliente segmentoClienteAntigo = CheckmobApplication.getSegmentoClienteDao().getByIdClienteAndIdSegmento(segmentoCliente.getCliente().getId(), segmentoCliente.getSegmento().getId());
                    if (segmentoClienteAntigo != null) {
                        segmentoCliente.setId(segmentoClienteAntigo.getId());
                    }
                }
                // Runs for every entry, matched or not: with a reused id it updates, otherwise it
                // inserts or updates by the parsed id.
                CheckmobApplication.getSegmentoClienteDao().createOrUpdate(segmentoCliente);
            }
            System.runFinalization();
        }
        return null;
    }

    /**
     * Persists segment groups in a single transaction.
     */
    public static void importSegmentoGrupo(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistSegmentoGrupo(array);
            }
        });
    }

    /**
     * Converts and upserts each segment-group entry in array order.
     */
    private static Object persistSegmentoGrupo(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            SegmentoGrupo segmentoGrupo;
            for (int i = 0; i < size; i++) {
                segmentoGrupo = SyncHelper.jsonToSegmentoGrupo(array.getString(i));
                CheckmobApplication.getSegmentoGrupoDao().createOrUpdate(segmentoGrupo);
            }
        }
        return null;
    }

    /**
     * Persists segment users in a single transaction.
     */
    public static void importSegmentoUsuario(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistSegmentoUsuario(array);
            }
        });
    }

    /**
     * Converts and upserts each segment-user entry in array order.
     */
    private static Object persistSegmentoUsuario(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            SegmentoUsuario segmentoUsuario;
            for (int i = 0; i < size; i++) {
                segmentoUsuario = SyncHelper.jsonToSegmentoUsuario(array.getString(i));
                CheckmobApplication.getSegmentoUsuarioDao().createOrUpdate(segmentoUsuario);
            }
        }
        return null;
    }

    /**
     * Persists segments in a single transaction.
     */
    public static void importSegmento(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistSegmento(array);
            }
        });
    }

    /**
     * Converts and upserts each segment in array order.
     */
    private static Object persistSegmento(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            Segmento segmento;
            for (int i = 0; i < size; i++) {
                segmento = SyncHelper.jsonToSegmento(array.getString(i));
                CheckmobApplication.getSegmentoDao().createOrUpdate(segmento);
            }
        }
        return null;
    }

    /**
     * Persists service-order statuses in a single transaction.
     */
    public static void importStatusOrdemServico(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistStatusOrdemServico(array);
            }
        });
    }

    /**
     * Collects every converted status first and writes them with one list call instead of one call
     * per entry.
     */
    private static Object persistStatusOrdemServico(JSONArray array) throws Exception {
        final List<StatusOrdemServico> listStatusOrdemServico = new ArrayList<>();

        StatusOrdemServico status;
        for (int i = 0; i < array.length(); i++) {
            status = SyncHelper.jsonToStatusOrdemServico(array.getString(i));
            listStatusOrdemServico.add(status);
        }

        // Called even for an empty array, in which case an empty list is handed to the DAO.
        CheckmobApplication.getStatusOrdemServicoDao().createOrUpdate(listStatusOrdemServico);
        return null;
    }

    /**
     * Persists service types in a single transaction.
     */
    public static void importTipoServico(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistTipoServico(array);
            }
        });
    }

    /**
     * Converts and upserts each service type in array order.
     */
    private static Object persistTipoServico(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            TipoServico tipoServico;
            for (int i = 0; i < size; i++) {
                tipoServico = SyncHelper.jsonToTipoServico(array.getString(i));
                CheckmobApplication.getTipoServicoDao().createOrUpdate(tipoServico);
            }
        }
        return null;
    }

    /**
     * Persists user-group links in a single transaction.
     */
    public static void importUsuarioGrupo(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistUsuarioGrupo(array);
            }
        });
    }

    /**
     * Converts and upserts each user-group link in array order.
     */
    private static Object persistUsuarioGrupo(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            UsuarioGrupo usuarioGrupo;
            for (int i = 0; i < size; i++) {
                usuarioGrupo = SyncHelper.jsonToUsuarioGrupo(array.getString(i));
                CheckmobApplication.getUsuarioGrupoDao().createOrUpdate(usuarioGrupo);
            }
        }
        return null;
    }

    /**
     * Persists the users allowed to register service orders in a single transaction.
     */
    public static void importUsuarioCadastroOS(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistUsuarioCadastroOS(array);
            }
        });
    }

    /**
     * Converts and upserts each entry in array order.
     */
    private static Object persistUsuarioCadastroOS(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            UsuarioCadastroOS usuarioCadastroOS;
            for (int i = 0; i < size; i++) {
                usuarioCadastroOS = SyncHelper.jsonToUsuarioCadastroOS(array.getString(i));
                CheckmobApplication.getUsuarioCadastroOSDao().createOrUpdate(usuarioCadastroOS);
            }
        }
        return null;
    }

    /**
     * Applies status changes to already stored services in a single transaction; nothing is
     * created here.
     */
    public static void importServicoStatus(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistServicoStatus(array);
            }
        });
    }

    /**
     * Each entry must carry "id", "nomeStatus", "iconeStatus" and "observacaoStatus"; org.json
     * getters throw when a key is missing or has the wrong type, which rolls back every status
     * applied so far.
     */
    private static Object persistServicoStatus(JSONArray array) throws Exception {
        final int size = array.length();
        if (size > 0) {
            for(int i = 0; i < size; i++) {
                String servicoString = array.getString(i);
                JSONObject servico = new JSONObject(servicoString);

                // A blank observation, as judged by StringUtils.isBlank, is stored as null rather
                // than as the blank text.
                final String observacaoStatus = StringUtils.isBlank(servico.getString("observacaoStatus")) ? null : servico.getString("observacaoStatus");
                // The service id from the payload is passed straight through, so the status lands
                // on whichever local service has that id.
                CheckmobApplication.getServicoDao().updateServicoStatus(servico.getLong("id"), servico.getString("nomeStatus"), servico.getInt("iconeStatus"), observacaoStatus);
            }
        }
        return null;
    }

    /**
     * Persists client custom fields in a single transaction.
     */
    public static void importCamposPersonalizados(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistCamposPersonalizados(array);
            }
        });
    }

    /**
     * Persists clients and their addresses in a single transaction, matching clients by idWeb.
     */
    public static void importCliente(final JSONArray array) throws SQLException {
        TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), new Callable<Object>() {
            public Object call() throws Exception {
                return persistCliente(array);
            }
        });
    }
}
