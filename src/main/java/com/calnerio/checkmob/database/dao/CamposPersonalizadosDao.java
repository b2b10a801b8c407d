/*
 * Data access for CamposPersonalizados rows, which are tied to a client through idCliente or to a
 * person through idPessoa. Two cleanup methods remove rows whose owner id no longer appears in the
 * Cliente or Pessoa table. Four lookup methods join the rows to FieldsPersonalizados to pick those
 * in a given group or those with no group. Builders come from the DAOs exposed by
 * CheckmobApplication, so the lookups combine several tables through ORMLite joins. The no-group
 * lookups also read the current user id from SessionManager.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import account.SessionManager;

public class CamposPersonalizadosDao extends BaseDao<CamposPersonalizados> {
    public CamposPersonalizadosDao(RuntimeExceptionDao<CamposPersonalizados, Long> runtimeExceptionDao) {
        super(runtimeExceptionDao);
    }

    /**
     * Deletes rows whose idCliente is not among the ids of the Cliente table, using a NOT IN
     * subquery. Each pass fetches and deletes up to 999 rows, and the loop repeats until the query
     * comes back empty; each pass runs the query twice. Returns false on a SQLException, possibly
     * after some batches were already deleted.
     */
    public boolean deleteWhereClienteIsNull() {
        try {
            QueryBuilder<CamposPersonalizados, Long> campoBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
            campoBuilder.selectColumns("idCliente");
            QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
            clienteBuilder.selectColumns("id");
            campoBuilder.where().notIn("idCliente", clienteBuilder);
            while (campoBuilder.limit(999L).query().size() > 0) {
                CheckmobApplication.getCamposPersonalizadosDao().delete(campoBuilder.limit(999L).query());
            }
            return true;
        } catch (SQLException ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * Same batched cleanup as deleteWhereClienteIsNull, matching idPessoa against the ids of the
     * Pessoa table.
     */
    public boolean deleteWherePessoaIsNull() {
        try {
            QueryBuilder<CamposPersonalizados, Long> campoBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
            campoBuilder.selectColumns("idPessoa");
            QueryBuilder<Pessoa, Long> pessoaBuilder = CheckmobApplication.getPessoaDao().queryBuilder();
            pessoaBuilder.selectColumns("id");
            campoBuilder.where().notIn("idPessoa", pessoaBuilder);
            while (campoBuilder.limit(999L).query().size() > 0) {
                CheckmobApplication.getCamposPersonalizadosDao().delete(campoBuilder.limit(999L).query());
            }
            return true;
        } catch (SQLException ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the given client's rows whose joined FieldsPersonalizados row has idGrupoCampo equal
     * to idGrupo.
     */
    public List<CamposPersonalizados> getClienteCamposPorGrupo(long idGrupo, long idCliente) throws SQLException {
        QueryBuilder<CamposPersonalizados, Long> campoBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
        campoBuilder.where().eq("idCliente", idCliente);

        QueryBuilder<FieldsPersonalizados, Long> fieldBuilder = CheckmobApplication.getFieldsPersonalizadosDao().queryBuilder();
        fieldBuilder.where().eq("idGrupoCampo", idGrupo);

        campoBuilder.join(fieldBuilder);

        // The ordering is set on the joined builder after join() and takes effect when query()
        // builds the SQL. It sorts by nome ignoring case, then by id descending.
        fieldBuilder.orderByRaw("nome COLLATE NOCASE ASC, id DESC");
        return campoBuilder.query();
    }

    /**
     * Returns the given client's rows whose joined FieldsPersonalizados row has no group and
     * belongs to the session's current user.
     */
    public List<CamposPersonalizados> getClienteCamposSemGrupo(long idCliente) throws SQLException {
        QueryBuilder<FieldsPersonalizados, Long> fieldBuilder = CheckmobApplication.getFieldsPersonalizadosDao().queryBuilder();
        fieldBuilder.where().isNull("idGrupoCampo").and().eq("idUsuario", SessionManager.getInstance().getUserId());
        QueryBuilder<CamposPersonalizados, Long> campoBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
        campoBuilder.where().eq("idCliente", idCliente);
        campoBuilder.join(fieldBuilder);
        fieldBuilder.orderByRaw("nome COLLATE NOCASE ASC, id DESC");
        return campoBuilder.query();
    }

    /**
     * Reads MAX(id) as a raw string row. An empty table gives null in the first column, which maps
     * to 0; otherwise a value such as "57" becomes 57.
     */
    public long getMaxId() throws SQLException {
        QueryBuilder<CamposPersonalizados, Long> campoBuilder = queryBuilder();
        campoBuilder.selectRaw("MAX(id)");
        GenericRawResults<String[]> rawResult = queryRaw(campoBuilder.prepareStatementString());
        String[] resultArray = rawResult.getFirstResult();
        if (resultArray[0] != null) {
            return Long.parseLong(resultArray[0]);
        }
        return 0;
    }


    /**
     * Returns the given person's rows whose joined FieldsPersonalizados row is in group idGrupo,
     * using the same ordering as the client version.
     */
    public List<CamposPersonalizados> getPessoaCamposPorGrupo(long idGrupo, long idPessoa) throws SQLException {
        QueryBuilder<CamposPersonalizados, Long> campoBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
        campoBuilder.where().eq("idPessoa", idPessoa);

        QueryBuilder<FieldsPersonalizados, Long> fieldBuilder = CheckmobApplication.getFieldsPersonalizadosDao().queryBuilder();
        fieldBuilder.where().eq("idGrupoCampo", idGrupo);

        campoBuilder.join(fieldBuilder);

        fieldBuilder.orderByRaw("nome COLLATE NOCASE ASC, id DESC");
        return campoBuilder.query();
    }

    /**
     * Returns the given person's rows whose FieldsPersonalizados row has a null idGrupoCampo and
     * belongs to the session's current user.
     */
    public List<CamposPersonalizados> getPessoaCamposSemGrupo(long idPessoa) throws SQLException {
        QueryBuilder<FieldsPersonalizados, Long> fieldBuilder = CheckmobApplication.getFieldsPersonalizadosDao().queryBuilder();
        fieldBuilder.where().isNull("idGrupoCampo").and().eq("idUsuario", SessionManager.getInstance().getUserId());
        QueryBuilder<CamposPersonalizados, Long> campoBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
        campoBuilder.where().eq("idPessoa", idPessoa);
        campoBuilder.join(fieldBuilder);
        fieldBuilder.orderByRaw("nome COLLATE NOCASE ASC, id DESC");
        return campoBuilder.query();
    }
}
