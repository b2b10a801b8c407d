/*
 * Reads UsuarioCadastroOS records in two ways: the active ones of the session's client sorted by
 * name, or those linked to a group. Group members are resolved through UsuarioGrupo rows from the
 * application's UsuarioGrupo DAO.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;
import com.calnerio.checkmob.database.pojo.UsuarioGrupo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import account.SessionManager;

public class UsuarioCadastroOSDao extends BaseDao<UsuarioCadastroOS> {

	public UsuarioCadastroOSDao(
			RuntimeExceptionDao<UsuarioCadastroOS, Long> dao) {
		super(dao);
	}
	
	/**
	 * Returns records that are not deleted and belong to the session's idClienteCinq, with
	 * duplicate rows removed.
	 */
	public List<UsuarioCadastroOS> getAllAtivos() throws SQLException {
		QueryBuilder<UsuarioCadastroOS, Long> queryBuilder = queryBuilder();
		queryBuilder.where().eq("excluido", false)
		.and()
		.eq("idClienteCinq", SessionManager.getInstance().getClientId());
		queryBuilder.distinct();
		queryBuilder.orderBy("nome", true);
		return queryBuilder.query();
	}
	
	/**
	 * Runs one query for the group's non-deleted links, then one lookup per link by idUsuarioAux.
	 * Links whose user is not stored locally are skipped, and a group without links gives an empty
	 * list.
	 */
	public List<UsuarioCadastroOS> getUsuariosByGrupo(long idGrupo) throws SQLException {
		QueryBuilder<UsuarioGrupo, Long> queryBuilder = CheckmobApplication.getUsuarioGrupoDao().queryBuilder();
		queryBuilder.where().eq("excluido", false).and()
		.eq("idGrupo", idGrupo);
		List<UsuarioGrupo> list = queryBuilder.query();
		List<UsuarioCadastroOS> ret = new ArrayList<>();
		UsuarioCadastroOS uco = null;
		for(UsuarioGrupo ug : list) {
			uco = queryForId(ug.getIdUsuarioAux());
			if(uco != null) {
				ret.add(uco);
			}
		}
		return ret;
	}
	
}
