/*
 * Data access for Pessoa records built on ORMLite query builders and one raw SQL join. The main
 * filter method builds separate sets of person ids from custom field options, custom field values,
 * linked clients and location filters, then ANDs each active set onto a base query of active,
 * non-deleted people owned by the session user. Other methods list active people for a user or a
 * client, search them by name in memory, find unsent rows or the highest id, and remove people
 * left without client links. No instance state is kept beyond the wrapped DAO; sibling DAOs are
 * reached through CheckmobApplication.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.SelectPessoaForClienteActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.SessionManager;

import app.model.ItemDetail;
import app.model.ClientGroup;
import app.model.NamedRef;

import app.model2.FilterOperator;
import app.model2.FieldType;

public class PessoaDao extends BaseDao<Pessoa> {

    /**
     * Campos:
     * 0 - pessoa.id
     * 1 - pessoa.nome
     * 2 - cargo
     */
    private static final String
            QUERY_ListAtivosByCliente = new StringBuilder()
                .append("SELECT DISTINCT p.id, p.nome, pc.cargo").append(' ')
                .append("FROM Pessoa AS p").append(' ')
                .append("JOIN PessoaCliente AS pc ON pc.idPessoa = p.Id JOIN Cliente AS c ON c.id = pc.idCliente").append(' ')
                .append("WHERE p.ativo = ? AND p.excluido = ? AND pc.excluido = ? AND c.excluido = ? AND c.id = ?").append(' ')
                .append("ORDER BY p.nome")
                .toString();

    public PessoaDao(RuntimeExceptionDao<Pessoa, Long> childDao) {
        super(childDao);
    }

    /**
     * Returns true when a non-null entry has the same id as pessoa; null entries are skipped, and
     * pessoa is read only once a non-null entry is reached.
     */
    private boolean listPessoaContainsPessoa(List<Pessoa> pessoas, Pessoa pessoa) {
        for (Pessoa p : pessoas) {
            if (p != null) {
                if (p.getId() == pessoa.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when any active filter finds nobody or a SQLException occurs, otherwise the
     * people matching every active filter; clientes, campos and grupo must not be null.
     */
    public List<Pessoa> getListFiltradaPorClienteListaCampos(List<Cliente> clientes, List<ItemDetail> campos, ClientGroup grupo){
        List<Long> idOpcoes = new ArrayList<>();
        List<Long> idPessoasOpcao = new ArrayList<>();

        List<Long> idPessoasCampos = new ArrayList<>();
        List<Long> idPessoasCliente = new ArrayList<>();
        List<Long> idPessoasLocal = new ArrayList<>();

        boolean filtrarPorOpcao = false;
        boolean filtrarPorCampo = false;
        boolean filtrarPorCliente = false;
        boolean filtrarPorLocal = false;

        // An option id above -1 marks a selected option; those ids feed the option filter below.
        for (ItemDetail campoFilter : campos) {
            if (campoFilter.getOptionId() > -1) {
                idOpcoes.add(campoFilter.getOptionId());
            }
        }

        try {
           /*
           * Filtro por Campo Personalizado
           * */

            if (!idOpcoes.isEmpty()) {
                filtrarPorOpcao = true;
                QueryBuilder<CamposPersonalizados, Long> queryBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
                queryBuilder.selectColumns("idPessoa", "idOpcaoCampo");
                queryBuilder.where().in("idOpcaoCampo", idOpcoes);
                queryBuilder.groupBy("idPessoa");
                // Keeps only people holding all chosen options: with options 5 and 8 chosen the
                // size is 2, so a person who has only option 5 counts 1 and is dropped.
                queryBuilder.having("COUNT (idOpcaoCampo) >= " + idOpcoes.size());
                List<CamposPersonalizados> camposPersonalizados = queryBuilder.query();
                if (camposPersonalizados.isEmpty()) {
                    return null;
                }
                for (CamposPersonalizados cp : camposPersonalizados) {
                    // Rows without a linked person, or with id 0, add nothing to the option set.
                    long idPessoa = cp.getPessoa() != null ? cp.getPessoa().getId() : 0;
                    if (idPessoa > 0) {
                        idPessoasOpcao.add(idPessoa);
                    }
                }
                queryBuilder.clear();
            }

            /* Filtro por Campo Personalizado */
            if (!campos.isEmpty()) {
                List<Long> listIdPessoas = new ArrayList<>();
                for (ItemDetail campoFilter : campos) {
                    // Only entries with an operator code above -1 are value filters, and each one
                    // narrows the previous result: if the first field matches people 1, 2 and 3,
                    // the second query is limited to those and may leave only 2, giving
                    // idPessoasCampos = [2].
                    if (campoFilter.getOperatorCode() > -1) {
                        String columnName = "valor";
                        // Date and date-time fields are compared on the timestamp column; every
                        // other kind compares the text value.
                        if (campoFilter.getKind() == FieldType.DATA.getCode() || campoFilter.getKind() == FieldType.DATAEHORA.getCode()) {
                            columnName = "dateTimestamp";
                        }
                        QueryBuilder<CamposPersonalizados, Long> queryBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
                        Where<CamposPersonalizados, Long> where = queryBuilder.where();
                        AppUtils.applyDateFilter(where, FilterOperator.byCode(campoFilter.getOperatorCode()), columnName,
                                campoFilter.getFirstValue(), campoFilter.getSecondValue());
                        where.and().eq("idCampo", campoFilter.getId());
                        if (!listIdPessoas.isEmpty()) {
                            where.and().in("idPessoa", listIdPessoas);
                        }
                        List<CamposPersonalizados> camposPersonalizados = queryBuilder.query();
                        // One field with no matching rows ends the whole search with null.
                        if (camposPersonalizados.isEmpty()) {
                            return null;
                        } else {
                            listIdPessoas.clear();
                            for (CamposPersonalizados cp : camposPersonalizados) {
                                long idPessoa = cp.getPessoa() != null ? cp.getPessoa().getId() : 0;
                                if (idPessoa > 0) {
                                    listIdPessoas.add(idPessoa);
                                }
                            }
                            // idPessoasCampos is replaced only when at least one valid person id
                            // came back.
                            if (!listIdPessoas.isEmpty()) {
                                idPessoasCampos = listIdPessoas;
                            }
                        }
                        filtrarPorCampo = true;
                    }
                }

            }
        /* Filtro por Cliente */
            if(clientes.size() > 0 ) {
                filtrarPorCliente = true;

                QueryBuilder<Pessoa, Long> qbCliente = CheckmobApplication.getPessoaDao().queryBuilder();
                QueryBuilder<PessoaCliente, Long> qbPessoaCliente = CheckmobApplication.getPessoaClienteDao().queryBuilder();
                qbPessoaCliente.selectColumns("idPessoa");
                // The join limits Pessoa rows to those with a PessoaCliente row for one of the
                // given clients.
                qbPessoaCliente.where().in("idCliente", clientes);
                qbCliente.join(qbPessoaCliente);

                List<Pessoa> pessoas = qbCliente.query();
                // No person linked to the chosen clients means no result at all.
                if (pessoas.isEmpty()) {
                    return null;
                }

                for (Pessoa pessoa : pessoas) {
                    idPessoasCliente.add(pessoa.getId());
                }
            }

            QueryBuilder<Pessoa, Long> qbDefault = CheckmobApplication.getPessoaDao().queryBuilder();

            // The location filter is active whenever the group carries filter ids; its id list
            // comes from the address DAO.
            if(grupo.getFilterIds() !=  null) {
                filtrarPorLocal = true;
                //FILTRAR POR LOCALIZACAO
                idPessoasLocal = CheckmobApplication.getEnderecoDao().getLocationFilterResults(grupo.getFilterIds(), false);

            }

            /* operação AND */
            Where<Pessoa, Long> where = qbDefault.where();
            where.eq("excluido", false).and().eq("ativo", true).and().eq("idUsuario", SessionManager.getInstance().getUserId());

            // Each active filter adds an IN on id, so the result is the intersection of all active
            // id sets with the base conditions.
            if (filtrarPorCampo) {
                where.and().in("id", idPessoasCampos);
            }
            if (filtrarPorOpcao) {
                where.and().in("id", idPessoasOpcao);
            }

            if(filtrarPorCliente){
                where.and().in("id", idPessoasCliente);
            }

            if(filtrarPorLocal){
                where.and().in("id", idPessoasLocal);
            }

            // Sorted by name ascending, with duplicate rows removed.
            qbDefault.distinct().orderBy("nome", true);

            return qbDefault.query();

        } catch (SQLException e) {
            // A database error is printed and returned as null, the same value as an empty match,
            // so callers cannot tell the two apart.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs SELECT MAX(id) as a raw query; on an empty table MAX yields NULL in the first column,
     * which is returned as 0.
     */
    public long getMaxId() throws SQLException {
        QueryBuilder<Pessoa, Long> queryBuilder = queryBuilder();

        queryBuilder.selectRaw("MAX(id)");

        GenericRawResults<String[]> rawResults =
                queryRaw(queryBuilder.prepareStatementString());

        String[] values = rawResults.getFirstResult();
        if (values[0] != null) {
            return Long.parseLong(values[0]);
        } else {
            return 0;
        }
    }

    /**
     * The five bound values follow the placeholder order of QUERY_ListAtivosByCliente: ativo = 1,
     * the three excluido flags = 0, then the client id; each row becomes a NamedRef of id, name
     * and cargo.
     */
    public List<NamedRef> listAtivosByCliente(long idCliente) throws SQLException {
        GenericRawResults<NamedRef> results = CheckmobApplication.getPessoaDao().queryRaw(QUERY_ListAtivosByCliente,
                new RawRowMapper<NamedRef>() {
                    public NamedRef mapRow(String[] columnNames, String[] resultColumns) {
                        return new NamedRef(Long.parseLong(resultColumns[0]), resultColumns[1],
                                resultColumns[2]);
                    }
                },
                new String[]{
                        "1", // p.ativo
                        "0", // p.excluido
                        "0", // pc.excluido
                        "0", // c.excluido
                        String.valueOf(idCliente)
                }
        );
        return results.getResults();
    }

    /**
     * Active, non-deleted people of the session user, without duplicates and ordered by name.
     */
    public List<Pessoa> listAtivosByIdUsuario() throws SQLException {
        QueryBuilder<Pessoa, Long> queryBuilder = queryBuilder();
        Where where = queryBuilder.where();
        where.eq("excluido", false).and().eq("ativo", true).and().eq("idUsuario",
                SessionManager.getInstance().getUserId());
        queryBuilder.distinct().orderBy("nome", true);
        return query(queryBuilder.prepare());
    }

    /**
     * First asks the PessoaCliente DAO to delete links whose client id is null; only when it
     * reports true are the session user's people with no PessoaCliente row deleted. Returns false
     * otherwise or on a database error.
     */
    public boolean listPessoaByClienteNull(){
            try {
                if(CheckmobApplication.getPessoaClienteDao().deletePessoaWhereClienteIdNull()) {
                    String idUsuario = String.valueOf(SessionManager.getInstance().getUserId());
                    QueryBuilder<Pessoa, Long> pessoa = CheckmobApplication.getPessoaDao().queryBuilder();
                    pessoa.selectColumns("id");

                    QueryBuilder<PessoaCliente, Long> pessoaCliente = CheckmobApplication.getPessoaClienteDao().queryBuilder();
                    pessoaCliente.selectColumns("idPessoa");

                    // The subquery selects every linked person id, so notIn keeps only people with
                    // no link at all; the user id is compared as its string form.
                    pessoa.where().notIn("id", pessoaCliente).and().eq("idUsuario", idUsuario);

                    // Deletes in batches of at most 999 rows, re-running the query after each pass
                    // until it returns nothing; each pass queries twice, once to test and once to
                    // fetch the batch.
                    while (pessoa.limit(999L).query().size() > 0) {
                        CheckmobApplication.getPessoaDao().delete(pessoa.limit(999L).query());
                    }
                    return true;
                }
                return false;
            }catch (SQLException e){
                e.printStackTrace();
                return false;
            }
    }

    /**
     * Rows still flagged as not sent, with no filter on ativo, excluido or user.
     */
    public List<Pessoa> listPessoasNaoEnviadas() throws SQLException {
        QueryBuilder<Pessoa, Long> queryBuilder = queryBuilder();
        queryBuilder.where().eq("enviado", false);

        return query(queryBuilder.prepare());
    }

    /**
     * Matches case-insensitively on any part of the name, in memory over the user's active people,
     * so searching "ab" matches "Cabo"; nome must not be null. Returns null, not an empty list,
     * when nothing matches.
     */
    public List<SelectPessoaForClienteActivity.PessoaItem> searchAtivosByNome(String nome, List<Pessoa> pessoasRemover) throws SQLException {
        List<Pessoa> pessoasFiltradasByNome = new ArrayList<>();
        List<SelectPessoaForClienteActivity.PessoaItem> listOperationReturn = new ArrayList<>();

        List<Pessoa> listAtivos = listAtivosByIdUsuario();

        for (Pessoa p : listAtivos) {
            if(p.getNome().toLowerCase().contains(nome.toLowerCase())){
                pessoasFiltradasByNome.add(p);
            }
        }

        if(pessoasFiltradasByNome.size() > 0){
            // Re-sorted ignoring case, since the database ordering of nome may put upper case
            // before lower case.
            Collections.sort(pessoasFiltradasByNome, (a, b) -> a.getNome().compareToIgnoreCase(b.getNome()));

            for (Pessoa p : pessoasFiltradasByNome) {
                // Each item is flagged with whether a person with the same id is already in
                // pessoasRemover.
                listOperationReturn.add(new SelectPessoaForClienteActivity.PessoaItem(p, p.getNome(), listPessoaContainsPessoa(pessoasRemover, p)));
            }

            return listOperationReturn;
        }

        return null;
    }

    /**
     * Same query as the id overload, taking the id from the client object; a null client returns
     * null without touching the database.
     */
    public List<NamedRef> listAtivosByCliente(Cliente cliente) throws SQLException {
        if (cliente == null) {
            return null;
        }

        GenericRawResults<NamedRef> results = CheckmobApplication.getPessoaDao().queryRaw(QUERY_ListAtivosByCliente,
                new RawRowMapper<NamedRef>() {
                    public NamedRef mapRow(String[] columnNames, String[] resultColumns) {
                        return new NamedRef(Long.parseLong(resultColumns[0]), resultColumns[1],
                                resultColumns[2]);
                    }
                },
                new String[]{
                        "1", // p.ativo
                        "0", // p.excluido
                        "0", // pc.excluido
                        "0", // c.excluido
                        String.valueOf(cliente.getId())
                }
        );
        return results.getResults();
    }

}
