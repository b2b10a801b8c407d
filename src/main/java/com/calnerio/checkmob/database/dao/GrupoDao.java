/*
 * Reads active groups for the session's client or user, either directly or through the
 * user-to-group link table. Some methods filter the links in a separate step and some use joined
 * query builders. Each method reads SessionManager at call time and lets SQLException reach the
 * caller.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.database.pojo.UsuarioGrupo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import account.SessionManager;

public class GrupoDao extends BaseDao<Grupo> {
	public GrupoDao(RuntimeExceptionDao<Grupo, Long> dao) {
		super(dao);
	}

	/**
	 * Active groups of the session's client, sorted by name ascending.
	 */
	public List<Grupo> listAtivosByClienteCinq() throws SQLException {
		QueryBuilder<Grupo, Long> builder = this.queryBuilder();
		builder.orderBy("nome", true)
			   .where()
			   .eq("excluido", false)
			   .and().eq("idClienteCinq", SessionManager.getInstance().getClientId());
		return builder.query();
	}

	public List<Grupo> listAtivosByUsuarioGrupo() throws SQLException {
		QueryBuilder<UsuarioGrupo, Long> idsGruposBuilder = CheckmobApplication
				.getUsuarioGrupoDao().queryBuilder();
		idsGruposBuilder.where()
				.eq("excluido", false).and()
				.eq("idUsuario", SessionManager.getInstance().getUserId());
		List<UsuarioGrupo> listUsuarioGrupo = idsGruposBuilder.query();
		// Returns null when the user has no active group links.
		if (listUsuarioGrupo != null && !listUsuarioGrupo.isEmpty()) {
			List<Long> listaIdsGrupo = new ArrayList<Long>();
			for (UsuarioGrupo usuarioGrupo : listUsuarioGrupo) {
				// Links missing either side are skipped, so their group ids never reach the IN
				// list.
				if (usuarioGrupo.getUsuario() != null && usuarioGrupo.getGrupo() != null) {
					listaIdsGrupo.add(usuarioGrupo.getGrupo().getId());
				}
			}

			QueryBuilder<Grupo, Long> builder = CheckmobApplication
					.getGrupoDao().queryBuilder();
			builder.where()
					.eq("excluido", false).and()
					.in("id", listaIdsGrupo);
			return builder.query();
		}
		return null;
	}

	public List<Grupo> getAtivosByUsuarioGrupo() throws SQLException {
		QueryBuilder<Usuario, Long> usuarioBuilder = CheckmobApplication
				.getUsuarioDao().queryBuilder();
		usuarioBuilder.where()
				.eq("ativo", Boolean.TRUE).and()
				.eq("id", SessionManager.getInstance().getUserId());


		QueryBuilder<Grupo, Long> grupoBuilder = CheckmobApplication
				.getGrupoDao().queryBuilder();
		grupoBuilder.where()
				.eq("excluido", false);

		QueryBuilder<UsuarioGrupo, Long> usuarioGrupoBuilder =  CheckmobApplication
				.getUsuarioGrupoDao().queryBuilder();
		usuarioGrupoBuilder.where()
				.eq("excluido", false);

		// Joins group to user-group link to user, so only groups linked to the session user
		// through non-deleted links are returned.
		grupoBuilder.join(usuarioGrupoBuilder);
		usuarioGrupoBuilder.join(usuarioBuilder);
		usuarioBuilder.where().eq("ativo", Boolean.TRUE).and().eq("id", SessionManager.getInstance().getUserId());
		// With distinct, a group linked more than once appears once. Only id and nome are filled
		// in on the returned objects.
		return grupoBuilder.distinct()
				.selectColumns("id", "nome")
				.orderBy("nome", true)
				.query();
	}

	/**
	 * Same filter as listAtivosByClienteCinq, but distinct, and only id and nome are loaded.
	 */
	public List<Grupo> getGruposFromBase() throws SQLException {
		QueryBuilder<Grupo, Long> builder = CheckmobApplication
				.getGrupoDao().queryBuilder();
		builder.where()
				.eq("excluido", false).and()
				.eq("idClienteCinq", SessionManager.getInstance().getClientId());
		return builder.distinct()
				.selectColumns("id", "nome")
				.orderBy("nome", true)
				.query();
	}
}
