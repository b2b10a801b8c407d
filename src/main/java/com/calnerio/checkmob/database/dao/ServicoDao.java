/*
 * Queries and updates locally stored Servico records through ORMLite. Most queries filter by the
 * session user or client from SessionManager and by the flags excluido, finalizado, enviado,
 * checklist and checklistAvulso. Sync lists combine several queries: listServicosPendentes merges
 * unsent finished records, sent records with unsent photos (found through the Foto DAO) and
 * deleted records that exist on the web. listEnviados builds a raw WHERE clause from an Inspection
 * filter, may join answered questionnaires, and pages the sorted result. Several queries select
 * only some columns, so the returned objects carry just those fields; most non-throwing methods
 * print the SQLException and return null, false or an empty list.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.util.DateFormatter;

import app.model.Inspection;

import app.model2.StatusIcon;

import account.SessionManager;

public class ServicoDao extends BaseDao<Servico> {


	public ServicoDao(RuntimeExceptionDao<Servico, Long> dao) {
		super(dao);
	}

	/**
	 * Collects the service ids of the Foto rows listed with enviadoWeb false, then keeps those
	 * that belong to this user, exist on the web and are finished. Returns null when no such photo
	 * is listed.
	 */
	private List<Servico> listEnviadosComFotoPendente(long userId) throws SQLException {
		List<Foto> fotos = CheckmobApplication.getFotoDao().listBy("enviadoWeb", Boolean.FALSE);
		if(fotos != null && !fotos.isEmpty()) {
			List<Long> ids = new ArrayList<>();
			for(Foto f : fotos) {
				// Photos without a service are skipped, so ids can be shorter than fotos, and it
				// holds repeated ids when several photos share one service.
				if(f.getServico() != null) {
					ids.add(f.getServico().getId());
				}
			}
			QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
			queryBuilder.where().in("id", ids).and().eq("idUsuario", userId).and()
					.eq("existeWeb", true)
					.and()
					.eq("finalizado", true);
			return query(queryBuilder.prepare());
		} else {
			return null;
		}
	}

	/**
	 * Returns the distinct combinations of status, nomeStatus, enviado and finalizado among the
	 * user's non-deleted services that have no OrdemServico. Each element is a partial Servico
	 * holding only those columns, and a SQLException gives null.
	 */
	public List<Servico> getDistinctStatus(boolean apenasFinalizados) {
		try {
			QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("status", "nomeStatus", "enviado", "finalizado");
			Where<Servico, Long> where = queryBuilder.where();
			where.eq("idUsuario", SessionManager.getInstance().getUserId()).and()
			.isNull("idOrdemServico")
			.and()
			.eq("excluido", false);
			// When apenasFinalizados is false, drafts add their combinations too.
			if(apenasFinalizados) {
				where.and().eq("finalizado", true);
			}
			queryBuilder.distinct();
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * Non-deleted services of one OrdemServico, looked up by its id; a SQLException gives null.
	 */
	public List<Servico> getListServicoForOS(Long ORid){
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		try {
			queryBuilder.where().eq("idOrdemServico", ORid)
			.and()
			.eq("excluido", false);
			PreparedQuery<Servico> prepare = queryBuilder.prepare();
			return query(prepare);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Applies the same filter to several OrdemServico objects at once, passing them straight to
	 * the foreign column. A null or empty list returns null without running a query.
	 */
	public List<Servico> getListServicoForOS(List<OrdemServico> orList){	
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		
		if(orList != null && !orList.isEmpty()){
			try {
				queryBuilder.where().in("idOrdemServico", orList).and().eq("excluido", false);
				PreparedQuery<Servico> prepare = queryBuilder.prepare();
				return query(prepare);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;	
	}

	/**
	 * Looks up a record by its local primary key and returns null when none exists.
	 */
	public Servico getServicoVerRegistro(Long id) throws SQLException {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		queryBuilder.where().eq("id", id);
		PreparedQuery<Servico> prepare = queryBuilder.prepare();
		return queryForFirst(prepare);
	}

	/**
	 * Picks the user's finished service without an OrdemServico that has the highest id, reading
	 * only the listed columns. Returns null when there is none.
	 */
	public Servico getUltimoServico(Long userId) throws SQLException {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		queryBuilder.selectColumns("barcode1", "barcode2", "enderecoClienteOutros", 
				"excluido", "idCliente",
				"idClienteCinq", "idEndereco", "idGrupo", 
				"idObjetivo", "idPessoa", "idProduto", 
				"idSegmento", "idUsuario", "nomeClienteOutros", 
				"observacao", "outrosEmails", "servicoTemp");
		queryBuilder.orderBy("id", false)
		.where()
		.eq("idUsuario", userId)
		.and().isNull("idOrdemServico")
		.and().eq("finalizado", true);
		PreparedQuery<Servico> prepare = queryBuilder.prepare();
		return queryForFirst(prepare);
	}
	
	/**
	 * True when the user has at least one unfinished, non-deleted service that is neither
	 * checklist nor checklistAvulso. A SQLException gives false.
	 */
	public boolean hasRascunhoByUsuario(long userId) {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		boolean hasRascunhoByUsuario = false;
		try {
			queryBuilder.where().eq("idUsuario", userId).and()
			.eq("finalizado", false)
			.and().eq("excluido", false)
			.and().eq("checklist", false)
			.and().eq("checklistAvulso", false);
			PreparedQuery<Servico> prepare = queryBuilder.prepare();
			if(queryForFirst(prepare) != null) {
				hasRascunhoByUsuario = true;
			}
		} catch (SQLException e) {
		}
		return hasRascunhoByUsuario;
	}
	
	/**
	 * True when the OrdemServico has any unfinished, non-deleted service; a SQLException gives
	 * false.
	 */
	public boolean hasRascunhosFromOS(OrdemServico os) {
		boolean hasRascunhosFromOS = false;
		try {
			QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
			queryBuilder.where().eq("idOrdemServico", os).and()
			.eq("finalizado", false)
			.and().eq("excluido", false);
			PreparedQuery<Servico> prepare = queryBuilder.prepare();
			if(queryForFirst(prepare) != null) {
				hasRascunhosFromOS = true;
			}
		} catch (SQLException e) {
		}
		return hasRascunhosFromOS;
	}
	
	public boolean hasRascunhosFromOS(OrdemServico os, boolean checklist) {
		boolean hasRascunhosFromOS = false;
		try {
			QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
			Where<Servico, Long> where = queryBuilder.where();
				where.eq("idOrdemServico", os).and()
				.eq("finalizado", false)
				.and().eq("excluido", false);
				// When checklist is true, only checklist records that are not checklistAvulso
				// count. When it is false, every unfinished record of the OrdemServico counts.
				if(checklist) {
					where.and().eq("checklist", true)
					.and().eq("checklistAvulso", false);
				}
				List<Servico> servicos = query(queryBuilder.prepare());
				if(servicos != null && !servicos.isEmpty()) {
					hasRascunhosFromOS = true;
				}
		} catch (SQLException e) {
		}
		return hasRascunhosFromOS;
	}

	/**
	 * Loads the full records for the given local ids; a SQLException gives null.
	 */
	public List<Servico> listByIds(List<Long> ids) {
		try {
			QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
			queryBuilder.where().in("id", ids);
			return queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the sent, finished checklistAvulso records of the session user, with only id,
	 * location, client and address columns filled.
	 */
	public List<Servico> listChecklistAvulsoEnviados() throws SQLException {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		queryBuilder.selectColumns("id",
				"latitude",
				"longitude",
				"idCliente",
				"idEndereco",
				"nomeClienteOutros",
				"enderecoClienteOutros");
		queryBuilder.where().eq("idUsuario", SessionManager.getInstance().getUserId())
		.and().eq("excluido", false)
		.and().eq("finalizado", true)
		.and().eq("enviado", true)
		.and().eq("checklistAvulso", true);
		PreparedQuery<Servico> prepareSSendFinished = queryBuilder.prepare();
		return query(prepareSSendFinished);
	}

	/**
	 * Builds the WHERE clause as raw SQL text. It always requires the session user, no
	 * OrdemServico, checklistAvulso equal to isCheckAvulso and not deleted, then adds the optional
	 * Inspection filters. The date column is dataInicio for avulso checklists and dataRealizacao
	 * otherwise. An offset and limit of -1 turn paging off, and a SQLException gives an empty
	 * list.
	 */
	public List<Servico> listEnviados(boolean isCheckAvulso, int offset, int limit, Inspection inspection, boolean inspect) {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		QueryBuilder<QuestionarioRespondido, Long> queryBuilderQr = CheckmobApplication.getQuestionarioRespondidoDao().queryBuilder();
		try {
			String dtFilter = isCheckAvulso ? "dataInicio" : "dataRealizacao";
			StringBuilder query = new StringBuilder();
			query.append("idUsuario")
					.append(" = ").append(SessionManager.getInstance().getUserId())
					.append(" and ")
					.append("Servico").append(".")
					.append("idOrdemServico")
					.append(" is null ")
					.append(" and ")
					.append("checklistAvulso")
					.append(" = ")
					.append(isCheckAvulso ? "1" : "0")
					.append(" and ")
					.append("excluido")
					.append(" = ")
					.append("0");

			if(inspection != null) {
				if(!inspection.getStatusIcons().isEmpty()) {
					boolean hasIncompleto = inspection.getStatusIcons().contains(StatusIcon.INCOMPLETO);
					boolean hasNotEnviado = inspection.getStatusIcons().contains(StatusIcon.NAO_ENVIADO);

					query.append(" and ")
							.append(" ( ");

					// Status codes are joined with a leading comma that is removed afterwards; for
					// example, icons with status 3 and 5 give ",3,5" and then "3,5". Null icons
					// are skipped.
					StringBuilder statuses = new StringBuilder();
					for(StatusIcon status : inspection.getStatusIcons()) {
						if(status != null) {
							statuses.append(",").append(status.getStatus());
						}
					}
					if(!StringUtils.isBlank(statuses.toString())) {
						statuses.replace(0, 1, "");
						query.append("status")
								.append(" in ")
								.append(" ( ")
								.append(statuses.toString())
								.append(" ) ");
					}

					// INCOMPLETO and NAO_ENVIADO are matched by flags, not by status code.
					// Unfinished records, or finished records not yet sent, are OR-ed into the
					// same parenthesised group.
					if(hasIncompleto) {
						query.append(" or ")
								.append("finalizado")
								.append(" = ")
								.append("0");
					}
					if(hasNotEnviado) {
						query.append(" or ")
								.append(" ( ")
								.append("finalizado")
								.append(" = ")
								.append("1")
								.append(" and ")
								.append("enviado")
								.append(" = ")
								.append("0")
								.append(" ) ");
					}
					query.append(" ) ");
				}

				// For avulso checklists, a questionnaire filter joins QuestionarioRespondido rows
				// whose idQuestionario is among the chosen questionnaires, so only services with
				// such answers remain.
				if(isCheckAvulso && inspection.getQuestionarios() != null && !inspection.getQuestionarios().isEmpty()) {
					List<Long> tmpIds = new ArrayList<>();
					for(Questionario tmp : inspection.getQuestionarios()) {
						tmpIds.add(tmp.getId());
					}
					queryBuilderQr.where().in("idQuestionario", tmpIds);
					queryBuilder.join(queryBuilderQr);
				}

				// Dates are compared as epoch milliseconds. ANTES_DE and DEPOIS_DE both compare
				// against the end of the start day (23:59:59.999). IGUAL_A and ENTRE span from
				// 00:00 of the earlier date to 23:59:59.999 of the later one, and a missing end
				// date means the start day alone.
				if(inspection.getStartDate() != null && inspection.getDateRelation() != null) {
					switch (inspection.getDateRelation()) {
						case ANTES_DE:
							Date endOfDayBefore = DateFormatter.withTime(inspection.getStartDate(), 23, 59, 59, 999).getTime();
							query.append(" and ").
									append(dtFilter).append(" < ").append(endOfDayBefore.getTime());
							break;
						case DEPOIS_DE:
							Date endOfDayAfter = DateFormatter.withTime(inspection.getStartDate(), 23, 59, 59, 999).getTime();
							query.append(" and ").
									append(dtFilter).append(" > ").append(endOfDayAfter.getTime());
							break;
						case IGUAL_A:
						case ENTRE:
							Date startDate = inspection.getStartDate();
							Date endDate = inspection.getEndDate();
							if(endDate == null) {
								endDate = startDate;
							}
							// Orders the two dates so the range still holds when the end date
							// comes before the start date. For example, a start of the 10th and an
							// end of the 5th give 00:00 of the 5th to 23:59:59.999 of the 10th.
							Date firstDate = startDate.before(endDate) ? startDate : endDate;
							Date secondDate = endDate.after(startDate) ? endDate : startDate;
							firstDate = DateFormatter.withTime(firstDate, 0, 0, 0, 0).getTime();
							secondDate = DateFormatter.withTime(secondDate, 23, 59, 59, 999).getTime();
							query.append(" and ").
									append(dtFilter).append(" between ")
									.append(firstDate.getTime()).append(" and ").append(secondDate.getTime());
							break;
					}
				}

				// Regular services are limited to finished ones when inspect is set or a start
				// date is given, while avulso checklists are limited only when inspect is set.
				// Without an Inspection, neither rule applies.
				if(!isCheckAvulso) {
					if(inspect || inspection.getStartDate() != null) {
						query.append(" and ")
								.append("finalizado")
								.append(" = ")
								.append("1");
					}
				} else if(inspect) {
					query.append(" and ")
							.append("finalizado")
							.append(" = ")
							.append("1");
				}
			}
			queryBuilder.where().raw(query.toString());

			PreparedQuery<Servico> prepareListServicosEnviados;
			// limit works as an end position: offset 20 and limit 40 fetch 40 - 20 = 20 rows
			// starting at row 20. Rows are sorted with drafts first, then unsent before sent, then
			// newest dataCriacao, then highest id.
			if(offset != -1 && limit != -1) {
				prepareListServicosEnviados = queryBuilder.orderBy("finalizado", true)
						.orderBy("enviado", true)
						.orderBy("dataCriacao", false)
						.orderBy("id", false)
						.offset((long)offset)
						.limit((long)(limit - offset))
						.prepare();
			} else {
				prepareListServicosEnviados = queryBuilder.orderBy("finalizado", true)
						.orderBy("enviado", true)
						.orderBy("dataCriacao", false)
						.orderBy("id", false)
						.prepare();
			}
			return query(prepareListServicosEnviados);
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	/**
	 * Reads only idWeb, for the user's finished, sent, non-deleted services that have one. A
	 * SQLException gives null.
	 */
	public List<Servico> listIdsWeb(long userId) {
		List<Servico> result = null;
		try {
			QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("idWeb");
			queryBuilder.where().isNotNull("idWeb").and()
					.eq("idUsuario", userId).and()
					.eq("finalizado", true).and()
					.eq("enviado", true)
					.and()
					.eq("excluido", false);
			result = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Makes the same idWeb selection, scoped to an OrdemServico id instead of a user.
	 */
	public List<Servico> listIdsWebByOrdemServico(long ordemServicoId) {
		List<Servico> result = null;
		try {
			QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("idWeb");
			queryBuilder.where().isNotNull("idWeb").and()
					.eq("idOrdemServico", ordemServicoId).and()
					.eq("finalizado", true).and()
					.eq("enviado", true)
					.and()
					.eq("excluido", false);
			result = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Finds the ids of the user's finished, unsent services that meet one of three conditions:
	 * their OrdemServico already has an idWeb, they are avulso checklists, or they have no
	 * OrdemServico. The LEFT JOIN keeps services without an OrdemServico, and the ids are then
	 * reloaded in full through listByIds.
	 */
	public List<Servico> listNaoEnviados(long userId) throws SQLException {
		String selectString =
				"SELECT " + "s.id" +
						" FROM " + "Servico" + " s " +
						" LEFT JOIN " + "OrdemServico" + " os" +
						" ON os.id = s.idOrdemServico  " +
						" WHERE s." + "idUsuario" + " = " + userId +
						" AND s." + "enviado" + " = 0 " +
						" AND s." + "finalizado" + " = 1 " +
						" AND (os." + "idWeb" + " IS NOT NULL" +
						" OR s." + "checklistAvulso" + " = 1" +
						" OR s." + "idOrdemServico" + " IS NULL)";

		GenericRawResults<Long> queryRaw = queryRaw(selectString, new RawRowMapper<Long>() {
			@Override
			public Long mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
				// Only the first column, s.id, is selected, so each row maps to one Long.
				return Long.valueOf(resultColumns[0]);
			}
		},
				new String[0]);
		List<Long> serviceIds = queryRaw.getResults();
		return listByIds(serviceIds);
	}

	/**
	 * Returns the unsent records of a client, limited to the session's idClienteCinq; deleted
	 * records are not excluded here.
	 */
	public List<Servico> listNaoEnviadosByCliente(long clienteId) throws SQLException {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		queryBuilder.where().eq("idCliente", clienteId).and()
				.eq("enviado", false).and()
				.eq("idClienteCinq", SessionManager.getInstance().getClientId());
		return query(queryBuilder.prepare());
	}

	/**
	 * Returns the session user's unsent, unfinished records that are not avulso checklists.
	 */
	public List<Servico> listRascunhosPendentes() throws SQLException {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		queryBuilder.where().eq("idUsuario", SessionManager.getInstance().getUserId()).and()
				.eq("enviado", false).and()
				.eq("checklistAvulso", false).and()
				.eq("finalizado", false);
		return query(queryBuilder.prepare());
	}

	/**
	 * Returns the deleted records of the session user and client for the given checklistAvulso
	 * value; isNotSent narrows them to unsent ones.
	 */
	public List<Servico> listRegistrosExcluidos(boolean isCheckAvulso, boolean isNotSent) throws SQLException {
		List<Servico> result;
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		Where<Servico, Long> where = queryBuilder.where();
		where.eq("idUsuario", SessionManager.getInstance().getUserId()).and()
				.eq("excluido", true).and()
				.eq("checklistAvulso", isCheckAvulso)
				.and()
				.eq("idClienteCinq", SessionManager.getInstance().getClientId());
		if(isNotSent) {
			where.and().eq("enviado", false);
		}
		result = query(queryBuilder.prepare());
		return result;
	}

	/**
	 * Returns the finished, non-deleted records of the session user flagged existeWeb, reading
	 * only id, idWeb, location, client, address and existeWeb.
	 */
	public List<Servico> listServicosEnviados() throws SQLException {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		queryBuilder.selectColumns("id",
				"idWeb",
				"latitude",
				"longitude",
				"idCliente",
				"idEndereco",
				"existeWeb",
				"nomeClienteOutros",
				"enderecoClienteOutros");
		queryBuilder.where().eq("idUsuario", SessionManager.getInstance().getUserId())
				.and().eq("excluido", false)
				.and().eq("existeWeb", true)
				.and().eq("finalizado", true);
		return query(queryBuilder.prepare());
	}

	/**
	 * Junta os registros finalizados nao enviados, os existentes na web com fotos pendentes
	 * e os excluidos ainda nao enviados que existem na web.
	 * */
	public List<Servico> listServicosPendentes() throws SQLException {
		// Results are gathered in order: the unsent finished records first, then each later group
		// appended only when contains does not already find the item. Every call goes through the
		// application's ServicoDao instance.
		List<Servico> ipr = new ArrayList<>();
		List<Servico> servicos = CheckmobApplication.getServicoDao().listNaoEnviados(SessionManager.getInstance().getUserId());

		if(servicos != null) {
			ipr.addAll(servicos);
		}
		
		List<Servico> listEnviadosComFotoPendente = CheckmobApplication.getServicoDao().listEnviadosComFotoPendente(SessionManager.getInstance().getUserId());
		if(listEnviadosComFotoPendente != null && !listEnviadosComFotoPendente.isEmpty()) {
			Iterator<Servico> i = listEnviadosComFotoPendente.iterator();
			while(i.hasNext()) {
				Servico tmp = i.next();
				if(!ipr.contains(tmp)) {
					ipr.add(tmp);
				}
			}
		}
		
		// The arguments false and true select deleted, unsent, non-avulso records, and only those
		// with existeWeb are added.
		List<Servico> excluidosEnviados = CheckmobApplication.getServicoDao().listRegistrosExcluidos(false, true);
		if(excluidosEnviados != null && !excluidosEnviados.isEmpty()) {
			Iterator<Servico> i = excluidosEnviados.iterator();
			while(i.hasNext()) {
				Servico tmp = i.next();
				if(tmp.isExisteWeb()) {
					if(!ipr.contains(tmp)) {
						ipr.add(tmp);
					}
				}
			}
		}
		
		return ipr;
	}

	/**
	 * Returns every unfinished record regardless of user, reading only id; a SQLException gives
	 * null.
	 */
	public List<Servico> listServicosRascunho() {
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		try {
			queryBuilder.selectColumns("id");
			queryBuilder.where().eq("finalizado", false);
			return query(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when the OrdemServico has another unfinished, non-deleted record besides servicoId. A
	 * SQLException gives false.
	 */
	public boolean possuiOutrosRegistrosPendente(OrdemServico os, long servicoId) {
		boolean temOutros = false;
		QueryBuilder<Servico, Long> queryBuilder = queryBuilder();
		try {
			queryBuilder.where().eq("idOrdemServico", os).and()
					.eq("finalizado", false).and()
					.eq("excluido", false).and()
					.ne("id", servicoId);
			List<Servico> servicos = query(queryBuilder.prepare());
			if(servicos != null && !servicos.isEmpty()) {
				temOutros = true;
			}
		} catch (SQLException e) {
		}
		return temOutros;
	}
	
	/**
	 * Sets excluido on the record with this local id.
	 */
	public void updateServicoExcluido(long idServico, boolean value) throws SQLException {
		UpdateBuilder<Servico, Long> updateBuilder = updateBuilder();
		updateBuilder.updateColumnValue("excluido", value);
		updateBuilder.where().eq("id", idServico);
		updateBuilder.update();
	}
	
	/**
	 * Matches on idWeb, not the local id, so the id passed must be the web identifier. Every row
	 * with that idWeb gets the new status name, code and observation.
	 */
	public void updateServicoStatus(Long id, String nomeStatus, int status, String observacaoStatus) throws SQLException {
		UpdateBuilder<Servico, Long> updateBuilder = updateBuilder();
		updateBuilder.updateColumnValue("nomeStatus", nomeStatus);
		updateBuilder.updateColumnValue("status", status);
		updateBuilder.updateColumnValue("observacaoStatus", observacaoStatus);
		updateBuilder.where().eq("idWeb", id);
		updateBuilder.update();
	}

	@Override
	public void createOrUpdate(Servico data) {
		super.createOrUpdate(data);
	}
	
}
