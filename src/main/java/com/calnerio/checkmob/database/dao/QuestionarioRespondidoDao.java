/*
 * Reads answered questionnaire rows (QuestionarioRespondido) through ORMLite query builders,
 * selecting them by service, work order or principal questionnaire, and answers yes/no questions
 * about linked questionnaires and drafts. Rows with a null idQuestionarioRespondidoPrincipal are
 * principal questionnaires, and rows that set it hang under one. A new query builder is created on
 * each call. An SQLException is logged and turned into null for list and single-row lookups, or
 * false for the boolean checks, so callers must handle those values; getIds instead lets the
 * exception propagate.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import logging.Logger;

public class QuestionarioRespondidoDao extends BaseDao<QuestionarioRespondido>
{
	public QuestionarioRespondidoDao(final RuntimeExceptionDao<QuestionarioRespondido, Long> dao)
	{
		super(dao);
	}

	/**
	 * Returns the child questionnaires that point at the given principal id. The list is empty
	 * when none match and null when the query fails.
	 */
	public List<QuestionarioRespondido> getByQuestionarioPrincipal(long idQuestionarioRespondidoPrincipal)
	{
		QueryBuilder<QuestionarioRespondido, Long> qb = queryBuilder();
		Where<QuestionarioRespondido, Long> where = qb.where();

		try
		{
			where.eq("idQuestionarioRespondidoPrincipal", idQuestionarioRespondidoPrincipal);
			return qb.query();
		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return null;
	}

	/**
	 * Filters by the service, passed as the foreign object, and by the validation flag. With
	 * validationPassed false this returns the same rows that possuiRascunhoByServico tests for.
	 */
	public List<QuestionarioRespondido> getByServico(Servico servico, final boolean validationPassed)
	{
		QueryBuilder<QuestionarioRespondido, Long> qb = queryBuilder();
		Where<QuestionarioRespondido, Long> where = qb.where();

		try
		{
			where.eq("idServico", servico).and().eq("validationPassed", validationPassed);
			return qb.query();
		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return null;
	}

	/**
	 * There is no orderBy, so queryForFirst returns whichever matching row the database yields
	 * first. It returns null when nothing matches or on error.
	 */
	public QuestionarioRespondido getFirstByIdServico (long idServico)
	{
		QueryBuilder<QuestionarioRespondido, Long> qb = queryBuilder();
		Where<QuestionarioRespondido, Long>  where=qb.where();

		try
		{
			where.eq("idServico",idServico);
			return qb.queryForFirst();

		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return null;
	}

	/**
	 * Although it returns a list, the list holds at most one element: the row with the highest id,
	 * with only its id column filled. The rows are sorted descending by id and limited to 1, so an
	 * empty table gives an empty list.
	 */
	public List<QuestionarioRespondido> getIds () throws SQLException
	{
		QueryBuilder<QuestionarioRespondido, Long> query = queryBuilder();

		query.orderBy("id", false);
		query.limit(1L);
		query.selectColumns("id");

		return query(query.prepare());
	}

	/**
	 * Returns only principal questionnaires, because the isNull check drops every child row of the
	 * work order.
	 */
	public List<QuestionarioRespondido> getQuestionariosPrincipaisByOrdemServico (long idOrdemServico)
	{
		QueryBuilder<QuestionarioRespondido, Long> qb = queryBuilder();
		Where<QuestionarioRespondido, Long> where = qb.where();

		try
		{
			where.eq("idOrdemServico", idOrdemServico).and().isNull("idQuestionarioRespondidoPrincipal");
			return qb.query();
		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return null;
	}

	public List<QuestionarioRespondido> getQuestionariosPrincipaisByServico (long idServico)
	{
		QueryBuilder<QuestionarioRespondido, Long> qb = queryBuilder();
		Where<QuestionarioRespondido, Long> where = qb.where();

		try
		{
			where.eq("idServico", idServico).and().isNull("idQuestionarioRespondidoPrincipal");
			return qb.query();
		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return null;
	}

	/**
	 * True when the service has at least one child questionnaire, meaning a row with a non-null
	 * principal id. False when there are none or when the count fails.
	 */
	public boolean possuiQuestionarioVinculadoByServico(long idServico)
	{
		boolean possuiQuestionario = false;

		try
		{
			possuiQuestionario = queryBuilder()
					.selectColumns("id").where()
					.eq("idServico", idServico).and()
					.isNotNull("idQuestionarioRespondidoPrincipal")
					.countOf() > 0;
		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return possuiQuestionario;
	}

	/**
	 * A draft is a row with validationPassed false for this work order. The inner join to Servico
	 * keeps only rows whose service is not marked excluido, so drafts under excluded services are
	 * ignored.
	 */
	public boolean possuiRascunhoByOrdemServico(OrdemServico ordemServico)
	{
		QueryBuilder<QuestionarioRespondido, Long> qbQuestionarioOuter = this.queryBuilder();
		boolean possuiRascunho = false;

		try
		{
			QueryBuilder<Servico, Long> qbServico = CheckmobApplication.getServicoDao().queryBuilder();
			qbServico.where().eq("excluido", false);

			qbQuestionarioOuter.where().eq("validationPassed", false).and().eq("idOrdemServico", ordemServico);
			qbQuestionarioOuter.join(qbServico);

			List<QuestionarioRespondido> questionariosRespondido = qbQuestionarioOuter.query();

			if (questionariosRespondido != null && !questionariosRespondido.isEmpty())
			{
				possuiRascunho = true;
			}
		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return possuiRascunho;
	}

	/**
	 * Unlike the work-order check, this makes no join, so the service's own excluido flag is not
	 * considered.
	 */
	public boolean possuiRascunhoByServico(Servico servico)
	{
		QueryBuilder<QuestionarioRespondido, Long> qbQuestionarioOuter = this.queryBuilder();
		boolean possuiRascunho = false;

		try
		{
			qbQuestionarioOuter.where().eq("validationPassed", false).and().eq("idServico", servico);
			List<QuestionarioRespondido> questionariosRespondido = qbQuestionarioOuter.query();

			if (questionariosRespondido != null && !questionariosRespondido.isEmpty())
			{
				possuiRascunho = true;
			}
		}
		catch (SQLException e)
		{
			Logger.logError(e);
		}

		return possuiRascunho;
	}	
}
