/*
 * Reads answered-document rows: the current highest id, and the rows belonging to one answered
 * questionnaire.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DocumentoRespondidoDao extends BaseDao<DocumentoRespondido> {

	public DocumentoRespondidoDao(RuntimeExceptionDao<DocumentoRespondido, Long> runtimeExceptionDao) {
		super(runtimeExceptionDao);
	}

	/**
	 * Sorting by id descending with limit 1 yields a list of at most one row, the one with the
	 * highest id, with only the id column filled in; an empty table gives an empty list.
	 */
	public List<DocumentoRespondido> getIds() throws SQLException {
		QueryBuilder<DocumentoRespondido, Long> builder = queryBuilder();
		builder.orderBy("id", false);
		builder.limit(1L);
		builder.selectColumns("id");
		return query(builder.prepare());
	}

	public List<DocumentoRespondido> listByQuestionarioRespondido(QuestionarioRespondido questionarioRespondido) {
		// A null questionnaire, like a query failure, yields null rather than an empty list.
		if (questionarioRespondido == null) {
			return null;
		}

		QueryBuilder<DocumentoRespondido, Long> queryBuilder = queryBuilder();
		
		try {
			Where<DocumentoRespondido, Long> where = queryBuilder.where();
			
			where.eq("idQuestionarioRespondido", questionarioRespondido.getId());
			
			return queryBuilder.query();
		} catch (SQLException e) {
			return null;
		}
	}
}
