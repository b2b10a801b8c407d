/*
 * Looks up a user's schedule record by user id with one ORMLite query.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.HorarioUsuario;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class HorarioUsuarioDao extends BaseDao<HorarioUsuario> {

	public HorarioUsuarioDao(RuntimeExceptionDao<HorarioUsuario, Long> dao) {
		super(dao);
	}
	
	/**
	 * Returns the first match, or null if the user has none. SQLException reaches the caller.
	 */
	public HorarioUsuario getByIdUsuario(Long idUsuario) throws SQLException{
		QueryBuilder<HorarioUsuario, Long> builder = this.queryBuilder();
		builder.where()
			   .eq("idUsuario", idUsuario);
		return builder.queryForFirst();
	}

}
