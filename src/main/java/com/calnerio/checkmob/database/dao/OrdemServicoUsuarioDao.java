/*
 * Looks up OrdemServicoUsuario rows by their own idWeb or by an order's idWeb plus a user. It also
 * checks whether the session user still has a non-deleted link to an order. A user may be stored
 * in idUsuario or in idUsuarioHolder, and both the order-based lookup and the link check accept
 * either column.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import account.SessionManager;
import logging.Logger;

public class OrdemServicoUsuarioDao extends BaseDao<OrdemServicoUsuario> {

	public OrdemServicoUsuarioDao(RuntimeExceptionDao<OrdemServicoUsuario, Long> dao) {
		super(dao);
	}

	public OrdemServicoUsuario getByIdOrdemServicoWebAndIdUsuario(long idOrdemServicoWeb, long idUsuario) {

		try {
			QueryBuilder<OrdemServico, Long> ordemServicoBuilder = CheckmobApplication.getOrdemServicoDao().queryBuilder();
			ordemServicoBuilder.where().eq("idWeb", idOrdemServicoWeb);

			QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = this.queryBuilder();
			// Joined to OrdemServico for the idWeb filter. Returns the first match, or null when
			// none matches or after a logged SQLException.
			ordemServicoUsuarioBuilder.where().eq("idUsuario", idUsuario).or().eq("idUsuarioHolder", idUsuario);

			ordemServicoUsuarioBuilder.join(ordemServicoBuilder);

			return ordemServicoUsuarioBuilder.queryForFirst();

		} catch (SQLException ex) {
			Logger.logError(ex);
			return null;
		}
	}

	public OrdemServicoUsuario getByIdWeb(long idWeb) throws SQLException {
		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = this.queryBuilder();
		ordemServicoUsuarioBuilder.where().eq("idWeb", idWeb);

		return ordemServicoUsuarioBuilder.queryForFirst();

	}

	public boolean vinculoUsuarioAtualAtivo(long idOrdemServico) {

		try {
			long idUsuario = SessionManager.getInstance().getUserId();
			// Bound values are passed as strings in placeholder order: the user id twice, then the
			// order id.
			String rawQuery = "SELECT COUNT(id) FROM OrdemServicoUsuario WHERE (idUsuario = ? or idUsuarioHolder = ?) AND idOrdemServico = ? AND excluido = 0";

			GenericRawResults<String[]> result = queryRaw(rawQuery, String.valueOf(idUsuario), String.valueOf(idUsuario), String.valueOf(idOrdemServico));
			String[] firstResult = result.getFirstResult();

			// COUNT yields one row whose only column is the count, and any value above zero means
			// the link exists.
			return (firstResult[0] != null && Long.parseLong(firstResult[0]) > 0);
		} catch (SQLException ex) {
			Logger.logError(ex);
		}
		return false;
	}

}
