/*
 * Looks up the answers (RespostasDocumento) given in one answered document. It finds them either
 * directly by item, or by question through the join chain RespostasDocumento →
 * ItemQuestoesDocumento → QuestoesDocumento. The join lookups take builders from the
 * application-level DAOs and put the question filter on the innermost builder, and ORMLite ANDs
 * that condition into the final query. On failure the stack trace is printed and the method
 * returns null, or false for the skip check; getRespostaCalculadora throws instead.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.QuestoesDocumento;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RespostasDocumentoDao extends BaseDao<RespostasDocumento>
{
	public RespostasDocumentoDao(final RuntimeExceptionDao<RespostasDocumento, Long> dao)
	{
		super(dao);
	}

	/**
	 * Both the item and the answered document must match. Returns the first such answer, or null
	 * if none exists or the query fails.
	 */
	public RespostasDocumento getByItemQuestaoDocRespondido(long idItemQuestoesDocumento, long idDocumentoRespondido)
	{
		QueryBuilder<RespostasDocumento, Long> qb = queryBuilder();

		try
		{
			qb.where().eq("idItemQuestoesDocumento", idItemQuestoesDocumento).and().eq("idDocumentoRespondido",
					idDocumentoRespondido);

			return qb.queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Finds an answer for any item that belongs to the question. The id filter sits on
	 * QuestoesDocumento and is reached through ItemQuestoesDocumento with inner joins. When a
	 * question has several answered items, only the first match is returned.
	 */
	public RespostasDocumento getByQuestaoDocRespondido(long idQuestaoDocumento, long idDocumentoRespondido)
	{
		QueryBuilder<RespostasDocumento, Long> qb = queryBuilder();
		QueryBuilder<ItemQuestoesDocumento, Long> qbItemQuestoesDocumento = CheckmobApplication.getItemQuestoesDocumentoDao().queryBuilder();
		QueryBuilder<QuestoesDocumento, Long> qbQuestoesDocumento = CheckmobApplication.getQuestoesDocumentoDao().queryBuilder();

		try
		{
			qb.where().eq("idDocumentoRespondido", idDocumentoRespondido);
			qbQuestoesDocumento.where().eq("id", idQuestaoDocumento);
			// The question builder is joined to the item builder before the item builder is joined
			// to the answer builder, so the question filter reaches the final query.
			qbItemQuestoesDocumento.join(qbQuestoesDocumento);
			qb.join(qbItemQuestoesDocumento);

			return qb.queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Loads every row but only the six listed columns, so all other fields of the returned objects
	 * keep their default values.
	 */
	public List<RespostasDocumento> getRespostaCalculadora () throws SQLException
	{
		QueryBuilder<RespostasDocumento, Long> qb = this.queryBuilder();

		qb.selectColumns("respostaCalculadora", "idDocumentoRespondido", "id",  "idDocumento", "idItemQuestoesDocumento", "resposta");

		return this.query(qb.prepare());
	}

	public RespostasDocumento getRespostaTrueByQuestaoDocRespondido(long idQuestaoDocumento, long idDocumentoRespondido)
	{
		QueryBuilder<RespostasDocumento, Long> qb = queryBuilder();
		QueryBuilder<ItemQuestoesDocumento, Long> qbItemQuestoesDocumento = CheckmobApplication.getItemQuestoesDocumentoDao().queryBuilder();
		QueryBuilder<QuestoesDocumento, Long> qbQuestoesDocumento = CheckmobApplication.getQuestoesDocumentoDao().queryBuilder();

		try
		{
			// resposta is stored as text, so this compares it with the string "true" produced by
			// Boolean.TRUE.toString().
			qb.where().eq("idDocumentoRespondido", idDocumentoRespondido).and().eq("resposta", Boolean.TRUE.toString());
			qbQuestoesDocumento.where().eq("id", idQuestaoDocumento);
			qbItemQuestoesDocumento.join(qbQuestoesDocumento);
			qb.join(qbItemQuestoesDocumento);

			return qb.queryForFirst();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns the desviar flag of the first answer found for the question. It returns false both
	 * when no answer exists and on error, so a missing answer looks the same as an answer that
	 * does not skip.
	 */
	public boolean getSkipByQuestaoDocRespondido(long idQuestaoDocumento, long idDocumentoRespondido)
	{
		QueryBuilder<RespostasDocumento, Long> qb = queryBuilder();
		QueryBuilder<ItemQuestoesDocumento, Long> qbItemQuestoesDocumento = CheckmobApplication.getItemQuestoesDocumentoDao().queryBuilder();
		QueryBuilder<QuestoesDocumento, Long> qbQuestoesDocumento = CheckmobApplication.getQuestoesDocumentoDao().queryBuilder();

		try
		{
			qb.where().eq("idDocumentoRespondido", idDocumentoRespondido);
			qbQuestoesDocumento.where().eq("id", idQuestaoDocumento);
			qbItemQuestoesDocumento.join(qbQuestoesDocumento);
			qb.join(qbItemQuestoesDocumento);
			RespostasDocumento respostaDocumento = qb.queryForFirst();

			if (respostaDocumento != null)
			{
				return respostaDocumento.isDesviar();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * documentoRespondido must be non-null, because its id is read directly.
	 */
	public List<RespostasDocumento> listByDocumentoRespondido (DocumentoRespondido documentoRespondido)
	{
		QueryBuilder<RespostasDocumento, Long> qb = this.queryBuilder();

		try
		{
			qb.where().eq("idDocumentoRespondido", documentoRespondido.getId());
			return qb.query();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
