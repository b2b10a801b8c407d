/*
 * Lists field groups of one type for the session's client. It leaves out groups marked deleted and
 * orders them by id. It builds the query on the application-wide GrupoCampo DAO instead of this
 * instance.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import account.SessionManager;

public class GrupoCampoDao extends BaseDao<GrupoCampo>{

	public GrupoCampoDao(RuntimeExceptionDao<GrupoCampo, Long> dao) {
		super(dao);
	}

	public List<GrupoCampo> listGrupoCampoByTipo(int tipo) throws SQLException {
			QueryBuilder<GrupoCampo, Long> builder = CheckmobApplication.getGrupoCampoDao().queryBuilder();
			builder.where().eq("tipo", tipo)
					   .and().eq("excluido", false)
					   .and().eq("idClienteCinq", SessionManager.getInstance().getClientId());
			builder.orderBy("id", true);
			// SQLException is not caught, so callers must handle query failures.
			return builder.query();
	}

}
