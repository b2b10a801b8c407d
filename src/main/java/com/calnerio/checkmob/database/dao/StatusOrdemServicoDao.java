/*
 * Looks up a StatusOrdemServico by its tipo code and returns the first matching row, either as its
 * id or as the whole entity. Both return null when no row matches and pass any SQLException to the
 * caller.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.StatusOrdemServico;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class StatusOrdemServicoDao extends BaseDao<StatusOrdemServico> {

	public StatusOrdemServicoDao(RuntimeExceptionDao<StatusOrdemServico, Long> dao) {
		super(dao);
	}

	/**
	 * Callers that unbox the result must handle the null returned when no status has this tipo.
	 */
	public Long getIdStatusByTipo(int tipo) throws SQLException{
		QueryBuilder<StatusOrdemServico, Long> queryBuilder = queryBuilder();
		queryBuilder.where().eq("tipo", tipo);
		StatusOrdemServico statusOS = queryBuilder.queryForFirst();
		return statusOS != null ? statusOS.getId() : null;
	}
	
	public StatusOrdemServico getStatusByTipo(int tipo) throws SQLException {
		QueryBuilder<StatusOrdemServico, Long> queryBuilder = queryBuilder();
		queryBuilder.where().eq("tipo", tipo);
		return queryForFirst(queryBuilder.prepare());
	}
	
}
