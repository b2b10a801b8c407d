/*
 * Looks up OrdemServicoQuestionario rows by their own idWeb, by an order's idWeb joined through
 * OrdemServico, or by local order id when idQuestionario is unset. The lookups that catch errors
 * log them through Logger and return null, while getByIdWeb throws.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import logging.Logger;

public class OrdemServicoQuestionarioDao extends BaseDao<OrdemServicoQuestionario> {

	public OrdemServicoQuestionarioDao(RuntimeExceptionDao<OrdemServicoQuestionario, Long> dao) {
		super(dao);
	}

	public OrdemServicoQuestionario getByIdOrdemServicoWebAndIdQuestionario(long idOrdemServicoWeb, long idQuestionario) {

		try {
			QueryBuilder<OrdemServico, Long> ordemServicoBuilder = CheckmobApplication.getOrdemServicoDao().queryBuilder();
			ordemServicoBuilder.where().eq("idWeb", idOrdemServicoWeb);

			QueryBuilder<OrdemServicoQuestionario, Long> ordemServicoQuestionarioBuilder = this.queryBuilder();
			// A row matches when the id is in either idQuestionario or idQuestionarioHolder. The
			// join adds the order's idWeb filter, and only the first match is returned, or null
			// when none matches.
			ordemServicoQuestionarioBuilder.where().eq("idQuestionario", idQuestionario).or().eq("idQuestionarioHolder", idQuestionario);

			ordemServicoQuestionarioBuilder.join(ordemServicoBuilder);

			return ordemServicoQuestionarioBuilder.queryForFirst();

		} catch (SQLException ex) {

			Logger.logError(ex);
			return null;
		}
	}

	public OrdemServicoQuestionario getByIdWeb(long idWeb) throws SQLException {
		QueryBuilder<OrdemServicoQuestionario, Long> ordemServicoQuestionarioBuilder = this.queryBuilder();
		ordemServicoQuestionarioBuilder.where().eq("idWeb", idWeb);

		return ordemServicoQuestionarioBuilder.queryForFirst();

	}

	public List<OrdemServicoQuestionario> listByQuestionarioPendente(long idOrdemServico) {
		try {
			QueryBuilder<OrdemServicoQuestionario, Long> builder = this.queryBuilder();
			// Rows of this local order whose idQuestionario is still null. Returns an empty list
			// when none match, but null after a logged SQLException.
			builder.where().eq("idOrdemServico", idOrdemServico).and().isNull("idQuestionario");

			return builder.query();
		} catch (SQLException e) {
			Logger.logError(e);
		}
		return null;
	}

}
