/*
 * Finds the answers (RespostasQuestionario) given in one answered questionnaire, either directly
 * by item or, through the inner joins RespostasQuestionario → ItemQuestoes → Questoes, by
 * question. Filters set on the joined builders are ANDed into the final query. An SQLException
 * yields null, or false for the skip check.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RespostasQuestionarioDao  extends BaseDao<RespostasQuestionario>
{
	public RespostasQuestionarioDao (final RuntimeExceptionDao<RespostasQuestionario, Long> dao)
	{
		super(dao);
	}

	/**
	 * Both ids must match. Returns the first matching row, or null when none match or the query
	 * fails.
	 */
	public RespostasQuestionario getByItemQuestaoQuestRespondido(long idItemQuestao, long idQuestionarioRespondido)
	{
		QueryBuilder<RespostasQuestionario, Long> qb = queryBuilder();

		try
		{
			qb.where().eq("idItemQuestao", idItemQuestao).and().eq("idQuestionarioRespondido", idQuestionarioRespondido);
			return qb.queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The question id is applied to Questoes and carried in through the join chain. Any item of
	 * that question qualifies, and only the first answer found is returned.
	 */
	public RespostasQuestionario getByQuestaoQuestRespondido(long idQuestao, long idQuestionarioRespondido)
	{
		QueryBuilder<RespostasQuestionario, Long> qb = queryBuilder();
		QueryBuilder<ItemQuestoes, Long> qbItemQuestoes = CheckmobApplication.getItemQuestoesDao().queryBuilder();
		QueryBuilder<Questoes, Long> qbQuestoes = CheckmobApplication.getQuestoesDao().queryBuilder();

		try
		{
			qb.where().eq("idQuestionarioRespondido", idQuestionarioRespondido);
			qbQuestoes.where().eq("id", idQuestao);
			// Questoes must be attached to ItemQuestoes before ItemQuestoes is attached to the
			// answer builder.
			qbItemQuestoes.join(qbQuestoes);
			qb.join(qbItemQuestoes);

			return qb.queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	public RespostasQuestionario getRespostaTrueByQuestaoQuestRespondido(long idQuestao, long idQuestionarioRespondido)
	{
		QueryBuilder<RespostasQuestionario, Long> qb = queryBuilder();
		QueryBuilder<ItemQuestoes, Long> qbItemQuestoes = CheckmobApplication.getItemQuestoesDao().queryBuilder();
		QueryBuilder<Questoes, Long> qbQuestoes = CheckmobApplication.getQuestoesDao().queryBuilder();

		try
		{
			// Answers are compared as text with "true", so only answers saved in exactly that form
			// match.
			qb.where().eq("idQuestionarioRespondido", idQuestionarioRespondido).and().eq("resposta", Boolean.TRUE.toString());
			qbQuestoes.where().eq("id", idQuestao);
			qbItemQuestoes.join(qbQuestoes);
			qb.join(qbItemQuestoes);

			return qb.queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the desviar flag of the first answer for the question. A missing answer and a failed
	 * query both give false.
	 */
	public boolean getSkipByQuestaoQuestRespondido(long idQuestao, long idQuestionarioRespondido)
	{
		QueryBuilder<RespostasQuestionario, Long> qb = queryBuilder();
		QueryBuilder<ItemQuestoes, Long> qbItemQuestoes = CheckmobApplication.getItemQuestoesDao().queryBuilder();
		QueryBuilder<Questoes, Long> qbQuestoes = CheckmobApplication.getQuestoesDao().queryBuilder();

		try
		{
			qb.where().eq("idQuestionarioRespondido", idQuestionarioRespondido);
			qbQuestoes.where().eq("id", idQuestao);
			qbItemQuestoes.join(qbQuestoes);
			qb.join(qbItemQuestoes);
			RespostasQuestionario respostaQuestionario = qb.queryForFirst();

			if (respostaQuestionario != null)
			{
				return respostaQuestionario.isDesviar();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns null, not an empty list, if the query throws. questionarioRespondido must be
	 * non-null, because its id is read directly.
	 */
	public List<RespostasQuestionario> listByQuestionarioRespondido (QuestionarioRespondido questionarioRespondido)
	{
		QueryBuilder<RespostasQuestionario, Long> qb = queryBuilder();

		try
		{
			qb.where().eq("idQuestionarioRespondido", questionarioRespondido.getId());
			return qb.query();
		}
		catch (SQLException e)
		{

		}

		return null;
	}
}
