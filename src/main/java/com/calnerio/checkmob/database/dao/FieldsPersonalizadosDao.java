/*
 * Reads custom field definitions, with most queries limited to the user id held by SessionManager.
 * The list queries are made distinct, and most are sorted by name regardless of letter case, with
 * higher ids first among equal names. searchById and searchByIdGrupoCampo do not filter by user.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import account.SessionManager;

public class FieldsPersonalizadosDao extends BaseDao<FieldsPersonalizados> {

    public FieldsPersonalizadosDao(RuntimeExceptionDao<FieldsPersonalizados, Long> runtimeExceptionDao) {
        super(runtimeExceptionDao);
    }

    /**
     * Fields of the given reference that belong to no group (idGrupoCampo is null) and to the
     * current user.
     */
    public List<FieldsPersonalizados> getFieldsSemGrupo(String referencia) throws SQLException {
        QueryBuilder<FieldsPersonalizados, Long> queryBuilder = queryBuilder();

        queryBuilder.where().eq("referencia", referencia).and().isNull("idGrupoCampo").and()
                .eq("idUsuario", SessionManager.getInstance().getUserId());

        queryBuilder.orderByRaw("nome COLLATE NOCASE ASC, id DESC");

        return query(queryBuilder.distinct().prepare());
    }

    public List<FieldsPersonalizados> listPersonalizadosClienteTipoLista() throws SQLException {
        QueryBuilder<FieldsPersonalizados, Long> queryBuilder = queryBuilder();

        // Reference "C" and type 11 are fixed here, and no ordering is applied.
        queryBuilder.where().eq("referencia", "C").and()
                .eq("tipo", 11).and()
                .eq("idUsuario", SessionManager.getInstance().getUserId());

        return query(queryBuilder.distinct().prepare());
    }

    /**
     * Returns the current user's fields of the given reference whose tipo is one of the fixed
     * codes below. When exibirNosFiltros is true, only fields flagged for the filters are kept;
     * false adds no flag condition. An SQLException leaves the result null.
     */
    public List<FieldsPersonalizados> listPersonalizadosTextoNumDataLista(final String referencia, final boolean exibirNosFiltros) {
    	final List<Long> tiposFiltro = new ArrayList<>();
    	final QueryBuilder<FieldsPersonalizados, Long> qb = queryBuilder();
    	final Where<FieldsPersonalizados, Long> where = qb.where();
    	
    	List<FieldsPersonalizados> aRetorno = null;
    	
    	tiposFiltro.add(1L);
    	tiposFiltro.add(2L);
    	tiposFiltro.add(3L);
    	tiposFiltro.add(5L);
    	tiposFiltro.add(11L);
    	
    	try {
    		where.eq("referencia", referencia);
    		where.and().in("tipo", tiposFiltro);
    		where.and().eq("idUsuario", SessionManager.getInstance().getUserId());
    		
    		if (exibirNosFiltros) {
    			where.and().eq("exibirNosFiltros", true);	
    		}
    		
    		qb.distinct();
            qb.orderByRaw("nome COLLATE NOCASE ASC, id DESC");
            aRetorno = qb.query();
            
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	
    	return aRetorno;
    }

    public FieldsPersonalizados searchById(long idField) throws SQLException {

        QueryBuilder<FieldsPersonalizados, Long> queryBuilder = queryBuilder();

        queryBuilder.where().eq("id", idField);

        return queryForFirst(queryBuilder.prepare());
    }

    public List<FieldsPersonalizados> searchByIdGrupoCampo(long idGrupoCampo) throws SQLException {

        QueryBuilder<FieldsPersonalizados, Long> queryBuilder = queryBuilder();

        // Not limited to the current user; ordered like the other lists.
        queryBuilder.where().eq("idGrupoCampo", idGrupoCampo);

        queryBuilder.orderByRaw("nome COLLATE NOCASE ASC, id DESC");

        return query(queryBuilder.prepare());
    }
}
