/*
 * Opens the app's SQLite database through ORMLite, builds the schema on a fresh install and runs
 * SQL migrations when the stored version is older, and hands out DAO wrappers for each entity. The
 * constructor registers the file name, the version and a raw configuration resource, and the
 * platform then calls onCreate or onUpgrade. Both callbacks fill the two entity lists before doing
 * any work, and each runs its steps inside a single transaction that commits only if every step
 * succeeds. Each getter builds its wrapper around getRuntimeExceptionDao on first use and keeps it
 * in a field, so later calls return the same object. clearTable empties one entity's table through
 * the helper's own connection source.
 */
package com.calnerio.checkmob.database.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.CamposPersonalizadosDao;
import com.calnerio.checkmob.database.dao.ClienteDao;
import com.calnerio.checkmob.database.dao.DataAtualizacaoDao;
import com.calnerio.checkmob.database.dao.DocumentoDao;
import com.calnerio.checkmob.database.dao.DocumentoRespondidoDao;
import com.calnerio.checkmob.database.dao.EnderecoDao;
import com.calnerio.checkmob.database.dao.EnderecoHelperDao;
import com.calnerio.checkmob.database.dao.FieldsOpcoesCampoDao;
import com.calnerio.checkmob.database.dao.FieldsPersonalizadosDao;
import com.calnerio.checkmob.database.dao.FotoDao;
import com.calnerio.checkmob.database.dao.GrupoCampoDao;
import com.calnerio.checkmob.database.dao.GrupoDao;
import com.calnerio.checkmob.database.dao.HorarioUsuarioDao;
import com.calnerio.checkmob.database.dao.OrdemServicoDao;
import com.calnerio.checkmob.database.dao.OrdemServicoQuestionarioDao;
import com.calnerio.checkmob.database.dao.OrdemServicoUsuarioDao;
import com.calnerio.checkmob.database.dao.PessoaClienteDao;
import com.calnerio.checkmob.database.dao.PessoaDao;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.dao.QuestionarioRespondidoDao;
import com.calnerio.checkmob.database.dao.QuestionarioVinculadoDao;
import com.calnerio.checkmob.database.dao.RespostasDocumentoDao;
import com.calnerio.checkmob.database.dao.RespostasQuestionarioDao;
import com.calnerio.checkmob.database.dao.SegmentoClienteDao;
import com.calnerio.checkmob.database.dao.SegmentoDao;
import com.calnerio.checkmob.database.dao.ServicoDao;
import com.calnerio.checkmob.database.dao.StatusOrdemServicoDao;
import com.calnerio.checkmob.database.dao.UsuarioCadastroOSDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.CustomLabel;
import com.calnerio.checkmob.database.pojo.DataAtualizacao;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoQuestionario;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.HistoricoChecklistHelper;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.database.pojo.HorarioUsuario;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.Objetivo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Produto;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioGrupo;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioTipoServico;
import com.calnerio.checkmob.database.pojo.QuestionarioVinculado;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.QuestoesDocumento;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.SecaoDocumento;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.SegmentoGrupo;
import com.calnerio.checkmob.database.pojo.SegmentoQuestionario;
import com.calnerio.checkmob.database.pojo.SegmentoUsuario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Session;
import com.calnerio.checkmob.database.pojo.StatusOrdemServico;
import com.calnerio.checkmob.database.pojo.TipoServico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;
import com.calnerio.checkmob.database.pojo.UsuarioGrupo;
import com.calnerio.checkmob.database.pojo.VisualizacaoOrdemServico;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;

import logging.Logger;

/**
 * None of the DAO fields below is filled at construction, so the cost of building a DAO is paid
 * only for entities that a caller actually requests.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The platform resolves this name inside the app's private databases directory, so changing it
     * would open a new, empty database and leave the old file untouched.
     */
    private static final String DATABASE_NAME = "checkmob.db";
    /**
     * This is the schema version handed to the platform helper. When the file on the device
     * carries a lower number, onUpgrade runs with that number as oldVersion and this one as
     * newVersion. The migration loop compares each migration's version against oldVersion, so
     * raising this value is what makes newly added migrations run.
     */
    private static final int DATABASE_VERSION = 409;

    /**
     * Holds the service order, service, client, answer and photo entities. It stays null until
     * initImportantTablesArray runs, which happens only inside onCreate and onUpgrade, so the
     * create and drop helpers that loop over it must not be called earlier.
     */
    private List<Class> importantTables;
    /**
     * Holds every other mapped entity. It has the same lifecycle as importantTables: it is null
     * until initCommonTablesArray runs in onCreate or onUpgrade.
     */
    private List<Class> commonTables;

    /**
     * Each cached wrapper is set by its getter on the first call and is never reset by this class,
     * so it lives as long as the helper instance.
     */
    private ClienteDao _cliente_dao;
    private ServicoDao _servico_dao;
    private OrdemServicoDao _ordem_servico_dao;
    private EnderecoDao _endereco_dao;
    private PessoaDao _pessoa_dao;
    private PessoaClienteDao _pessoa_cliente_dao;
    private GrupoDao _grupo_dao;
    private SegmentoDao _segmento_dao;
    private CamposPersonalizadosDao _campos_personalizados_dao;
    private RespostasQuestionarioDao _respostas_questionario_dao;
    private RespostasDocumentoDao _respostas_documento_dao;
    private QuestionarioRespondidoDao _questionario_respondido_dao;
    private QuestionarioDao _questionario_dao;
    private DocumentoDao _documento_dao;
    private DocumentoRespondidoDao _documento_respondido_dao;
    private DataAtualizacaoDao _data_atualizacao_dao;
    private BaseDao<AppCliente> _app_cliente_dao;
    private BaseDao<CustomLabel> _custom_label_dao;
    private BaseDao<Session> _app_session_dao;
    private BaseDao<Usuario> _usuario_dao;
    private BaseDao<UsuarioGrupo> _usuario_grupo_dao;
    private SegmentoClienteDao _segmento_cliente_dao;
    private BaseDao<SegmentoUsuario> _segmento_usuario_dao;
    private FotoDao _foto_dao;
    private BaseDao<TipoServico> _tipo_servico_dao;
    private FieldsPersonalizadosDao field_personalizado_dao;
    private FieldsOpcoesCampoDao fields_opcoes_campo_dao;
    private HorarioUsuarioDao _horario_usuario_dao;
    private UsuarioCadastroOSDao usuario_cadastro_os_dao;
    private BaseDao<SecaoQuestionario> _secao_questionario_dao;
    private BaseDao<Questoes> _questoes_dao;
    private BaseDao<ItemQuestoes> _item_questoes_dao;
    private BaseDao<SecaoDocumento> _secao_documento_dao;
    private BaseDao<QuestoesDocumento> _questoes_documento_dao;
    private BaseDao<ItemQuestoesDocumento> _item_questoes_documento_dao;
    private BaseDao<SegmentoQuestionario> _segmento_questionario_dao;
    private BaseDao<QuestionarioGrupo> _questionario_grupo_dao;
    private BaseDao<DocumentoQuestionario> _documento_questionario_dao;
    private StatusOrdemServicoDao status_ordem_servico_dao;
    private EnderecoHelperDao _endereco_helper_dao;
    private BaseDao<VisualizacaoOrdemServico> field_visualizacaoOrdemServicoBaseDao;
    private BaseDao<HistoricoServico> _historico_servico_dao;
    private BaseDao<HistoricoChecklistHelper> _historicoChecklistHelperDao;
    private OrdemServicoQuestionarioDao _ordem_servico_questionario_dao;
    private OrdemServicoUsuarioDao _ordem_servico_usuario_dao;
    private BaseDao<QuestionarioTipoServico> _questionario_tipo_servico_dao;
    private QuestionarioVinculadoDao _questionario_vinculado_dao;
    private GrupoCampoDao _grupo_campo_dao;
    private BaseDao<SegmentoGrupo> _segmento_grupo_dao;
    private BaseDao<Objetivo> _objetivo_dao;
    private BaseDao<Produto> _produto_dao;

    /**
     * Instantiates a new database helper.
     *
     * @param context the context
     */
    public DatabaseHelper(Context context) {
        // R.raw.ormlite_config is ORMLite's table configuration resource. It lets the library read
        // table and field definitions from that file instead of scanning entity annotations at
        // runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Creates one table per entry in list order. The first SQLException stops the loop and
     * propagates, so onCreate's transaction rolls back the tables that were already made.
     */
    private void createAllCommonTables(ConnectionSource connectionSource) throws SQLException {
        for (Class entityClass : commonTables) {
            createTable(connectionSource, entityClass);
        }
    }

    /**
     * onCreate calls this after the common group, inside the same transaction, so a failure here
     * also undoes every common table.
     */
    private void createAllImportantTables(ConnectionSource connectionSource) throws SQLException {
        for (Class entityClass : importantTables) {
            createTable(connectionSource, entityClass);
        }
    }

    /**
     * TableUtils.createTable issues a plain CREATE TABLE without IF NOT EXISTS, so it throws when
     * the table already exists. For that reason, changes to an existing install are applied
     * through migrations rather than through this method.
     */
    private void createTable(ConnectionSource connectionSource, Class<?> entityClass) throws SQLException {
        TableUtils.createTable(connectionSource, entityClass);
    }


    /**
     * Like the create helpers, this depends on the list having been filled first; otherwise the
     * loop dereferences a null list.
     */
    private void dropAllCommonTables(ConnectionSource connectionSource) throws SQLException {
        for (Class entityClass : commonTables) {
            dropTable(connectionSource, entityClass);
        }
    }

    /**
     * Drops the important entities one by one through dropTable, so a missing table does not
     * interrupt the loop.
     */
    private void dropAllImportantTables(ConnectionSource connectionSource) throws SQLException {
        for (Class entityClass : importantTables) {
            dropTable(connectionSource, entityClass);
        }
    }

    /**
     * Drops tables by name with raw SQL rather than through an entity class. onUpgrade calls it
     * before any migration runs, and a table that is already gone is tolerated by forceDropTable.
     */
    private void dropAllUnusedTables(SQLiteDatabase db) throws Exception {

        forceDropTable(db, "Notificacao");

    }

    /**
     * Passing true as ignoreErrors tells ORMLite to attempt the drop without throwing on SQL
     * errors such as a missing table.
     */
    private void dropTable(ConnectionSource connectionSource, Class<?> entityClass) throws SQLException {
        TableUtils.dropTable(connectionSource, entityClass, true);
    }

    /**
     * Runs one migration statement and prints any exception instead of rethrowing it. A failing
     * statement, such as adding a column that already exists, therefore does not stop later
     * statements, and the surrounding transaction can still be marked successful.
     */
    private void executeQuery(SQLiteDatabase db, String query) {
        try {
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the statement without IF EXISTS, so a missing table raises an error that the catch
     * then filters. For example, "Notificacao" produces DROP TABLE Notificacao; and if SQLite
     * reports "no such table: Notificacao", the first 13 characters match and the method returns
     * normally.
     */
    private void forceDropTable(SQLiteDatabase db, String tableName) throws Exception {
        StringBuilder dropBuilder = new StringBuilder();
        dropBuilder.append("DROP TABLE").append(' ').append(tableName).append(';');
        try {
            db.execSQL(dropBuilder.toString());
        } catch (Exception e) {
            // A missing table is not an error here
            if (!e.getMessage().substring(0, 13).equals("no such table")) {
                // Any other failure becomes a plain Exception. onUpgrade's generic catch wraps it
                // in a RuntimeException, and its finally block rolls back the upgrade.
                throw new Exception("Error dropping table.");
            }
        }
    }

    /**
     * Fixes the order in which onCreate creates the common tables. Only onCreate creates tables
     * from this list, so an entity added here gets a table only on a fresh install; existing
     * databases need a matching migration statement.
     */
    private void initCommonTablesArray() {
        commonTables = new ArrayList<Class>();
        commonTables.add(AppCliente.class);
        commonTables.add(DataAtualizacao.class);
        commonTables.add(CustomLabel.class);
        commonTables.add(Session.class);
        commonTables.add(Usuario.class);
        commonTables.add(HorarioUsuario.class);
        commonTables.add(Grupo.class);
        commonTables.add(Segmento.class);
        commonTables.add(Endereco.class);
        commonTables.add(Pessoa.class);
        commonTables.add(Objetivo.class);
        commonTables.add(Produto.class);
        commonTables.add(CamposPersonalizados.class);
        commonTables.add(TipoServico.class);
        commonTables.add(FieldsPersonalizados.class);
        commonTables.add(StatusOrdemServico.class);
        commonTables.add(EnderecoHelper.class);
        commonTables.add(VisualizacaoOrdemServico.class);
        commonTables.add(FieldsOpcoesCampo.class);
        commonTables.add(UsuarioCadastroOS.class);
        commonTables.add(HistoricoServico.class);
        commonTables.add(HistoricoChecklistHelper.class);
        commonTables.add(Questionario.class);
        commonTables.add(SecaoQuestionario.class);
        commonTables.add(Questoes.class);
        commonTables.add(ItemQuestoes.class);
        commonTables.add(Documento.class);
        commonTables.add(SecaoDocumento.class);
        commonTables.add(QuestoesDocumento.class);
        commonTables.add(ItemQuestoesDocumento.class);
        commonTables.add(UsuarioGrupo.class);
        commonTables.add(SegmentoGrupo.class);
        commonTables.add(SegmentoUsuario.class);
        commonTables.add(SegmentoCliente.class);
        commonTables.add(SegmentoQuestionario.class);
        commonTables.add(QuestionarioGrupo.class);
        commonTables.add(DocumentoQuestionario.class);
        commonTables.add(PessoaCliente.class);
        commonTables.add(OrdemServicoQuestionario.class);
        commonTables.add(OrdemServicoUsuario.class);
        commonTables.add(QuestionarioTipoServico.class);
        commonTables.add(QuestionarioVinculado.class);
        commonTables.add(GrupoCampo.class);
    }

    /**
     * Holds eight entities, created after the whole common group. As with the common list, a new
     * entry affects only fresh installs unless a migration also adds its table.
     */
    private void initImportantTablesArray() {
        importantTables = new ArrayList<Class>();
        importantTables.add(OrdemServico.class);
        importantTables.add(Servico.class);
        importantTables.add(Cliente.class);
        importantTables.add(RespostasDocumento.class);
        importantTables.add(RespostasQuestionario.class);
        importantTables.add(QuestionarioRespondido.class);
        importantTables.add(DocumentoRespondido.class);
        importantTables.add(Foto.class);
    }


    /**
     * Deletes every row of the entity's table but keeps the table itself, using the connection
     * source the helper already owns. An SQLException is printed and swallowed, so the caller
     * receives no signal that the clear failed.
     */
    public void clearTable(Class<?> entityClass) {
        try {
            TableUtils.clearTable(this.connectionSource, entityClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps ORMLite's RuntimeExceptionDao for the entity on the first call and stores the result,
     * so every later call returns that same wrapper. All getters below follow this pattern:
     * entities with their own DAO class get that type, and the rest get the generic BaseDao.
     */
    public BaseDao<AppCliente> getAppClienteDao() {

        if (_app_cliente_dao == null) {
            _app_cliente_dao = new BaseDao<AppCliente>(getRuntimeExceptionDao(AppCliente.class));
        }

        return _app_cliente_dao;
    }

    public CamposPersonalizadosDao getCamposPersonalizados() {

        if (_campos_personalizados_dao == null) {
            _campos_personalizados_dao = new CamposPersonalizadosDao(getRuntimeExceptionDao(
                    CamposPersonalizados.class));
        }

        return _campos_personalizados_dao;
    }

    /**
     * Cliente belongs to the important group, so onCreate creates its table only after all common
     * tables exist.
     */
    public ClienteDao getClienteDao() {

        if (_cliente_dao == null) {
            _cliente_dao = new ClienteDao(getRuntimeExceptionDao(Cliente.class));
        }

        return _cliente_dao;
    }

    public BaseDao<CustomLabel> getCustomLabelDao() {

        if (_custom_label_dao == null) {
            _custom_label_dao = new BaseDao<CustomLabel>(getRuntimeExceptionDao(CustomLabel.class));
        }

        return _custom_label_dao;
    }

    public DataAtualizacaoDao getDataAtualizacaoDao() {

        if (_data_atualizacao_dao == null) {
            _data_atualizacao_dao = new DataAtualizacaoDao(getRuntimeExceptionDao(
                    DataAtualizacao.class));
        }

        return _data_atualizacao_dao;
    }

    public DocumentoDao getDocumentoDao() {

        if (_documento_dao == null) {
            _documento_dao = new DocumentoDao(getRuntimeExceptionDao(Documento.class));
        }

        return _documento_dao;
    }

    public BaseDao<DocumentoQuestionario> getDocumentoQuestionarioDao() {

        if (_documento_questionario_dao == null) {
            _documento_questionario_dao = new BaseDao<DocumentoQuestionario>(
                    getRuntimeExceptionDao(DocumentoQuestionario.class)
            );
        }

        return _documento_questionario_dao;
    }

    public DocumentoRespondidoDao getDocumentoRespondidoDao() {

        if (_documento_respondido_dao == null) {
            _documento_respondido_dao = new DocumentoRespondidoDao(getRuntimeExceptionDao(
                    DocumentoRespondido.class));
        }

        return _documento_respondido_dao;
    }

    public EnderecoDao getEnderecoDao() {

        if (_endereco_dao == null) {
            _endereco_dao = new EnderecoDao(getRuntimeExceptionDao(Endereco.class));
        }

        return _endereco_dao;
    }

    public EnderecoHelperDao getEnderecoHelperDao() {

        if (_endereco_helper_dao == null) {
            _endereco_helper_dao = new EnderecoHelperDao(getRuntimeExceptionDao(
                    EnderecoHelper.class));
        }

        return _endereco_helper_dao;
    }

    /**
     * The field and getter names for this DAO use underscores without the leading underscore seen
     * elsewhere; callers depend on these exact names.
     */
    public FieldsPersonalizadosDao getField_personalizado_dao() {

        if (field_personalizado_dao == null) {
            field_personalizado_dao = new FieldsPersonalizadosDao(getRuntimeExceptionDao(
                    FieldsPersonalizados.class));
        }

        return field_personalizado_dao;
    }

    public FieldsOpcoesCampoDao getFields_opcoes_campo_dao() {

        if (fields_opcoes_campo_dao == null) {
            fields_opcoes_campo_dao = new FieldsOpcoesCampoDao(getRuntimeExceptionDao(
                    FieldsOpcoesCampo.class));
        }

        return fields_opcoes_campo_dao;
    }

    /**
     * Foto is the last entity in the important list, so on a fresh install its table is the final
     * one created in onCreate.
     */
    public FotoDao getFotoDao() {

        if (_foto_dao == null) {
            _foto_dao = new FotoDao(getRuntimeExceptionDao(Foto.class));
        }

        return _foto_dao;
    }

    public GrupoCampoDao getGrupoCampoDao() {

        if (_grupo_campo_dao == null) {
            _grupo_campo_dao = new GrupoCampoDao(getRuntimeExceptionDao(GrupoCampo.class));
        }

        return _grupo_campo_dao;
    }

    public GrupoDao getGrupoDao() {

        if (_grupo_dao == null) {
            _grupo_dao = new GrupoDao(getRuntimeExceptionDao(Grupo.class));
        }

        return _grupo_dao;
    }

    public BaseDao<HistoricoChecklistHelper> getHistoricoChecklistHelperDao() {

        if (_historicoChecklistHelperDao == null) {
            _historicoChecklistHelperDao = new BaseDao<HistoricoChecklistHelper>(
                    getRuntimeExceptionDao(HistoricoChecklistHelper.class)
            );
        }

        return _historicoChecklistHelperDao;
    }

    /**
     * This getter, like several others, omits the Dao suffix; the returned object is still the
     * cached BaseDao wrapper.
     */
    public BaseDao<HistoricoServico> getHistoricoServico() {
        if (_historico_servico_dao == null) {
            _historico_servico_dao = new BaseDao<HistoricoServico>(
                    getRuntimeExceptionDao(HistoricoServico.class)
            );
        }

        return _historico_servico_dao;
    }

    public HorarioUsuarioDao getHorarioUsuarioDao() {

        if (_horario_usuario_dao == null) {
            _horario_usuario_dao = new HorarioUsuarioDao(getRuntimeExceptionDao(HorarioUsuario.class));
        }

        return _horario_usuario_dao;
    }

    public BaseDao<ItemQuestoes> getItemQuestoesDao() {
        if (_item_questoes_dao == null) {
            _item_questoes_dao = new BaseDao<ItemQuestoes>(
                    getRuntimeExceptionDao(ItemQuestoes.class)
            );
        }

        return _item_questoes_dao;
    }

    public BaseDao<ItemQuestoesDocumento> getItemQuestoesDocumentoDao() {
        if (_item_questoes_documento_dao == null) {
            _item_questoes_documento_dao = new BaseDao<ItemQuestoesDocumento>(
                    getRuntimeExceptionDao(ItemQuestoesDocumento.class)
            );
        }

        return _item_questoes_documento_dao;
    }

    public BaseDao<Objetivo> getObjetivoDao() {
        if (_objetivo_dao == null) {
            _objetivo_dao = new BaseDao<Objetivo>(getRuntimeExceptionDao(Objetivo.class));
        }
        return _objetivo_dao;
    }

    /**
     * OrdemServico is the first entry of the important list and gets its own DAO class rather than
     * the generic BaseDao.
     */
    public OrdemServicoDao getOrdemServico() {
        if (_ordem_servico_dao == null) {
            _ordem_servico_dao = new OrdemServicoDao(getRuntimeExceptionDao(
                    OrdemServico.class));
        }
        return _ordem_servico_dao;
    }

    public OrdemServicoQuestionarioDao getOrdemServicoQuestionario() {
        if (_ordem_servico_questionario_dao == null) {
            _ordem_servico_questionario_dao = new OrdemServicoQuestionarioDao(
                    getRuntimeExceptionDao(OrdemServicoQuestionario.class)
            );
        }
        return _ordem_servico_questionario_dao;
    }

    public OrdemServicoUsuarioDao getOrdemServicoUsuario() {
        if (_ordem_servico_usuario_dao == null) {
            _ordem_servico_usuario_dao = new OrdemServicoUsuarioDao(
                    getRuntimeExceptionDao(OrdemServicoUsuario.class)
            );
        }
        return _ordem_servico_usuario_dao;
    }

    public PessoaClienteDao getPessoaClienteDao() {

        if (_pessoa_cliente_dao == null) {
            _pessoa_cliente_dao = new PessoaClienteDao(getRuntimeExceptionDao(PessoaCliente.class));
        }

        return _pessoa_cliente_dao;
    }

    public PessoaDao getPessoaDao() {

        if (_pessoa_dao == null) {
            _pessoa_dao = new PessoaDao(getRuntimeExceptionDao(Pessoa.class));
        }

        return _pessoa_dao;
    }

    public BaseDao<Produto> getProdutoDao() {
        if (_produto_dao == null) {
            _produto_dao = new BaseDao<Produto>(getRuntimeExceptionDao(Produto.class));
        }
        return _produto_dao;
    }

    public QuestionarioDao getQuestionarioDao() {

        if (_questionario_dao == null) {
            _questionario_dao = new QuestionarioDao(getRuntimeExceptionDao(Questionario.class));
        }

        return _questionario_dao;
    }

    public BaseDao<QuestionarioGrupo> getQuestionarioGrupoDao() {
        if (_questionario_grupo_dao == null) {
            _questionario_grupo_dao = new BaseDao<QuestionarioGrupo>(
                    getRuntimeExceptionDao(QuestionarioGrupo.class)
            );
        }

        return _questionario_grupo_dao;
    }

    public QuestionarioRespondidoDao getQuestionarioRespondidoDao() {

        if (_questionario_respondido_dao == null) {
            _questionario_respondido_dao = new QuestionarioRespondidoDao(
                    getRuntimeExceptionDao(QuestionarioRespondido.class));
        }

        return _questionario_respondido_dao;
    }

    public BaseDao<QuestionarioTipoServico> getQuestionarioTipoServico() {
        if (_questionario_tipo_servico_dao == null) {
            _questionario_tipo_servico_dao = new BaseDao<QuestionarioTipoServico>(
                    getRuntimeExceptionDao(QuestionarioTipoServico.class)
            );
        }

        return _questionario_tipo_servico_dao;
    }

    public QuestionarioVinculadoDao getQuestionarioVinculadoDao() {
        if (_questionario_vinculado_dao == null) {
            _questionario_vinculado_dao = new QuestionarioVinculadoDao(
                    getRuntimeExceptionDao(QuestionarioVinculado.class)
            );
        }

        return _questionario_vinculado_dao;
    }

    public BaseDao<Questoes> getQuestoesDao() {
        if (_questoes_dao == null) {
            _questoes_dao = new BaseDao<Questoes>(
                    getRuntimeExceptionDao(Questoes.class)
            );
        }

        return _questoes_dao;
    }

    public BaseDao<QuestoesDocumento> getQuestoesDocumentoDao() {
        if (_questoes_documento_dao == null) {
            _questoes_documento_dao = new BaseDao<QuestoesDocumento>(
                    getRuntimeExceptionDao(QuestoesDocumento.class)
            );
        }

        return _questoes_documento_dao;
    }

    public RespostasDocumentoDao getRespostasDocumentoDao() {

        if (_respostas_documento_dao == null) {
            _respostas_documento_dao = new RespostasDocumentoDao(
                    getRuntimeExceptionDao(RespostasDocumento.class));
        }

        return _respostas_documento_dao;
    }

    public RespostasQuestionarioDao getRespostasQuestionarioDao() {

        if (_respostas_questionario_dao == null) {
            _respostas_questionario_dao = new RespostasQuestionarioDao(
                    getRuntimeExceptionDao(RespostasQuestionario.class));
        }

        return _respostas_questionario_dao;
    }

    public BaseDao<SecaoDocumento> getSecaoDocumentoDao() {
        if (_secao_documento_dao == null) {
            _secao_documento_dao = new BaseDao<SecaoDocumento>(
                    getRuntimeExceptionDao(SecaoDocumento.class)
            );
        }

        return _secao_documento_dao;
    }

    public BaseDao<SecaoQuestionario> getSecaoQuestionarioDao() {
        if (_secao_questionario_dao == null) {
            _secao_questionario_dao = new BaseDao<SecaoQuestionario>(
                    getRuntimeExceptionDao(SecaoQuestionario.class)
            );
        }

        return _secao_questionario_dao;
    }

    public SegmentoClienteDao getSegmentoClienteDao() {

        if (_segmento_cliente_dao == null) {
            _segmento_cliente_dao = new SegmentoClienteDao(getRuntimeExceptionDao(
                    SegmentoCliente.class));
        }

        return _segmento_cliente_dao;
    }

    public SegmentoDao getSegmentoDao() {

        if (_segmento_dao == null) {
            _segmento_dao = new SegmentoDao(getRuntimeExceptionDao(Segmento.class));
        }

        return _segmento_dao;
    }

    public BaseDao<SegmentoGrupo> getSegmentoGrupoDao() {
        if (_segmento_grupo_dao == null) {
            _segmento_grupo_dao = new BaseDao<SegmentoGrupo>(
                    getRuntimeExceptionDao(SegmentoGrupo.class)
            );
        }

        return _segmento_grupo_dao;
    }

    public BaseDao<SegmentoQuestionario> getSegmentoQuestionarioDao() {
        if (_segmento_questionario_dao == null) {
            _segmento_questionario_dao = new BaseDao<SegmentoQuestionario>(
                    getRuntimeExceptionDao(SegmentoQuestionario.class)
            );
        }

        return _segmento_questionario_dao;
    }

    public BaseDao<SegmentoUsuario> getSegmentoUsuarioDao() {
        if (_segmento_usuario_dao == null) {
            _segmento_usuario_dao = new BaseDao<SegmentoUsuario>(
                    getRuntimeExceptionDao(SegmentoUsuario.class)
            );
        }

        return _segmento_usuario_dao;
    }

    /**
     * The declared NullPointerException is unchecked, so callers are not forced to handle it. The
     * Servico table behind this DAO also receives the tokenServico index that onUpgrade creates.
     */
    public ServicoDao getServicoDao() throws NullPointerException {
        if( _servico_dao == null ){
            _servico_dao = new ServicoDao(getRuntimeExceptionDao(Servico.class));
        }

        return _servico_dao;
    }

    /**
     * Session is part of the common group, so its table exists after any successful onCreate.
     */
    public BaseDao<Session> getSession() {

        if (_app_session_dao == null) {
            _app_session_dao = new BaseDao<Session>(getRuntimeExceptionDao(Session.class));
        }

        return _app_session_dao;
    }

    public StatusOrdemServicoDao getStatusOrdemServicoDao() {
        if (status_ordem_servico_dao == null) {
            status_ordem_servico_dao = new StatusOrdemServicoDao(
                    getRuntimeExceptionDao(StatusOrdemServico.class)
            );
        }
        return status_ordem_servico_dao;
    }

    public BaseDao<TipoServico> getTipoServico() {
        if (_tipo_servico_dao == null) {
            _tipo_servico_dao = new BaseDao<TipoServico>(
                    getRuntimeExceptionDao(TipoServico.class)
            );
        }

        return _tipo_servico_dao;
    }

    public BaseDao<Usuario> getUsuarioDao() {

        if (_usuario_dao == null) {
            _usuario_dao = new BaseDao<Usuario>(getRuntimeExceptionDao(Usuario.class));
        }

        return _usuario_dao;
    }

    public BaseDao<UsuarioGrupo> getUsuarioGrupoDao() {
        if (_usuario_grupo_dao == null) {
            _usuario_grupo_dao = new BaseDao<UsuarioGrupo>(
                    getRuntimeExceptionDao(UsuarioGrupo.class)
            );
        }

        return _usuario_grupo_dao;
    }

    public UsuarioCadastroOSDao getUsuario_cadastro_os_dao() {

        if (usuario_cadastro_os_dao == null) {
            usuario_cadastro_os_dao = new UsuarioCadastroOSDao(
                    getRuntimeExceptionDao(UsuarioCadastroOS.class)
            );
        }

        return usuario_cadastro_os_dao;
    }

    /**
     * This is the last lazily built wrapper; its field name follows a different pattern from its
     * neighbours, so a search by field name needs the exact spelling.
     */
    public BaseDao<VisualizacaoOrdemServico> getVisualizacaoOrdemServicoDao() {
        if (field_visualizacaoOrdemServicoBaseDao == null) {
            field_visualizacaoOrdemServicoBaseDao = new BaseDao<VisualizacaoOrdemServico>(getRuntimeExceptionDao(VisualizacaoOrdemServico.class));
        }
        return field_visualizacaoOrdemServicoBaseDao;
    }

    /**
     * The platform calls this only when the database file has no schema yet. Both lists are filled
     * first because the create helpers loop over them. Common and important tables are then
     * created inside one transaction, and endTransaction in finally commits only if
     * setTransactionSuccessful was reached, so a failure leaves no partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            database.beginTransaction();
            initCommonTablesArray();
            initImportantTablesArray();
            createAllCommonTables(connectionSource);
            createAllImportantTables(connectionSource);
            database.setTransactionSuccessful();
        } catch (android.database.SQLException e) {
            Logger.error(e);
            throw e;
        } catch (Exception e) {
            Logger.error(e);
            throw new RuntimeException(e);
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Runs when the stored version is below DATABASE_VERSION. For example, a device at 405
     * upgrading to 409 drops the listed unused tables, runs every migration tagged above 405 in
     * the order getMigrations returns them, and then creates the Servico index, all inside one
     * transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        Logger.debug("onUpgrade");
        // A stored version at or above the current one returns before anything changes, so the
        // schema is left untouched and the preference flag below is not written.
        if (oldVersion >= DATABASE_VERSION) {
            return;
        }
        try {
            // The flag is written before the transaction begins, so it stays set even if the
            // upgrade later fails and rolls back.
            AppPreferences.setDownloadPacoteFirst(true);
            initCommonTablesArray();
            initImportantTablesArray();
            database.beginTransaction();

            if (oldVersion < newVersion) {

                // A failure other than a missing table escapes from here and aborts the whole
                // upgrade through the generic catch below.
                dropAllUnusedTables(database);

                Migrations migrations = new Migrations();
                for (Migration migration : migrations.getMigrations()) {
                    // Selects only migrations strictly newer than the device's version. With
                    // oldVersion 407, a migration tagged 407 is skipped and one tagged 408 runs,
                    // so migration versions must rise above the release they target.
                    if (oldVersion < migration.getDatabaseVersion()) {
                        Logger.info("Running Migration: %s", migration.getDatabaseVersion());
                        for (String sql : migration.getQueries()) {
                            // Statements run in their listed order. One that fails is printed and
                            // skipped by executeQuery while the remaining statements still
                            // execute.
                            executeQuery(database, sql);
                        }
                    }
                }
            }

            /* INDEX CREATION STARTS HERE */

            database.execSQL("CREATE INDEX IF NOT EXISTS Servico_tokenServico_idx ON Servico ( tokenServico );");

            // This point is reached only when every step above has finished, including the
            // tokenServico index statement. That statement runs on every upgrade, not only inside
            // the version check, and IF NOT EXISTS makes it harmless when the index already
            // exists.
            database.setTransactionSuccessful();
        } catch (android.database.SQLException e) {
            // Logged and rethrown unchanged, so the platform sees the original SQLite error after
            // the rollback in finally.
            Logger.error(e);
            throw e;
        } catch (Exception e) {
            // Checked failures, such as the one forceDropTable throws, are wrapped in a
            // RuntimeException because onUpgrade cannot declare them.
            Logger.error(e);
            throw new RuntimeException(e);
        } finally {
            // Commits when the transaction was marked successful; otherwise it rolls back the
            // dropped tables and the migration statements together. The preference flag written
            // earlier is outside the transaction and is not undone.
            database.endTransaction();
        }

    }

}
