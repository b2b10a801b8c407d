/*
 * Reads service orders from the local database through ORMLite query builders. Most methods limit
 * results to the logged-in user by joining OrdemServicoUsuario rows whose idUsuario equals
 * SessionManager's current user id. The methods differ in how they combine the flags aceito,
 * excluido and enviado with status, priority and expected-completion dates. The two pending-send
 * queries are merged by listOrdensServicoPendente. listOrdemServicoWithLocation switches to
 * hand-written SQL to add client, address, service type and pending-service counts as
 * ServiceOrderView rows. Some methods print or swallow SQLException and return null or false
 * instead of throwing.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.ServiceOrderView;
import app.model2.DatePeriod;
import app.model2.DateRelation;
import app.model2.Priority;
import app.model2.ServiceStatus;
import app.util.DateFormatter;

import account.SessionManager;
import org.joda.time.DateTime;

public class OrdemServicoDao extends BaseDao<OrdemServico> {

	public OrdemServicoDao(RuntimeExceptionDao<OrdemServico, Long> dao) {
		super(dao);
	}

	/**
	 * Retorna lista dos itens que devem ser enviados porém, possuem motivo de
	 * rejeição e as dependências existem. Ex: Rejeitados no aceite dos itens.
	 */
	private List<OrdemServico> getRejeitadosAEnviar() throws SQLException {
		List<OrdemServico> ordemRejeitadoList;

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = queryBuilder();
		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = CheckmobApplication.getOrdemServicoUsuarioDao().queryBuilder();

		Long user = SessionManager.getInstance().getUserId();

		// motivo must be neither SQL NULL nor the literal text "null", so both checks are needed.
		// idWeb must be present and enviado false, and the join below keeps only orders linked to
		// the current user.
		ordemServicoBuilder.where().eq("enviado", false).and().isNotNull("idWeb").and().isNotNull("motivo").and().ne("motivo", "null");
		ordemServicoUsuarioBuilder.where().eq("idUsuario", user);

		ordemServicoBuilder.join(ordemServicoUsuarioBuilder);

		ordemRejeitadoList = query(ordemServicoBuilder.prepare());

		return ordemRejeitadoList;
	}

	/**
	 * Returns the distinct status values of non-deleted orders linked to the current user, leaving
	 * out DESPACHADA, mapped through ServiceStatus.byStatus. Returns null if the query fails.
	 */
	public List<ServiceStatus> getAllStatus() {
		List<OrdemServico> osList = null;

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = queryBuilder();
		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = CheckmobApplication.getOrdemServicoUsuarioDao().queryBuilder();

		Long user = SessionManager.getInstance().getUserId();

		try {

			// Only the status column is selected, so the OrdemServico objects read here carry
			// nothing but status, and distinct gives one row per code.
			ordemServicoBuilder.selectColumns("status");
			ordemServicoBuilder.where().eq("excluido", false).and().ne("status", ServiceStatus.DESPACHADA.getCode());
			ordemServicoUsuarioBuilder.where().eq("idUsuario", user);

			ordemServicoBuilder.join(ordemServicoUsuarioBuilder);
			ordemServicoBuilder.distinct();

			osList = query(ordemServicoBuilder.prepare());

			List<ServiceStatus> statusList = new ArrayList<>();

			for (OrdemServico ordemServico : osList) {
				ServiceStatus serviceStatus = ServiceStatus.byStatus(ordemServico.getStatus());
				statusList.add(serviceStatus);
			}
			return statusList;

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns every order whose idOwner is the current user, with no check on excluido, aceito or
	 * status and no join.
	 */
	public List<OrdemServico> getAtualizarStatusList() throws SQLException {

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = queryBuilder();
		Long user = SessionManager.getInstance().getUserId();
		ordemServicoBuilder.where().eq("idOwner", user);

		return query(ordemServicoBuilder.prepare());
	}

	/**
	 * @return Lista de Ordem de serviço que estão na caixa de entrada com
	 *         usuario ativo
	 */
	public List<OrdemServico> getCaixaEntrada() throws SQLException {
		QueryBuilder<Usuario, Long> usuarioBuilder = CheckmobApplication.getUsuarioDao().queryBuilder();
		usuarioBuilder.selectColumns("id");
		usuarioBuilder.where().eq("ativo", true);

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = CheckmobApplication.getOrdemServicoDao().queryBuilder();
		Where<OrdemServico, Long> wOS = ordemServicoBuilder.where();
		// Inbox orders are dispatched (DESPACHADA), not yet accepted and not deleted.
		wOS.eq("excluido", false).and().eq("aceito", false).and().eq("status", ServiceStatus.DESPACHADA.getCode());

		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = CheckmobApplication.getOrdemServicoUsuarioDao().queryBuilder();
		ordemServicoUsuarioBuilder.selectColumns("id", "idOrdemServico", "idUsuario");
		ordemServicoUsuarioBuilder.where().eq("excluido", false);

		ordemServicoBuilder.join(ordemServicoUsuarioBuilder);

		// The join chain OrdemServico to OrdemServicoUsuario to Usuario keeps an order only if it
		// has a non-deleted link to a user who is active and is the current user.
		ordemServicoUsuarioBuilder.join(usuarioBuilder);
		usuarioBuilder.where().eq("ativo", true).and().eq("id", SessionManager.getInstance().getUserId());

		// Newest local id first.
		return ordemServicoBuilder.orderBy("id", false).query();
	}

	/**
	 * Retorna lista dos itens enviados ou a ser enviados criados pelo usuário
	 * atual.
	 */
	public List<OrdemServico> getCaixaSaida() throws SQLException {

		// No link join here: the outbox is chosen by idUsuarioCriador alone, so orders created by
		// the current user appear whether or not they have an OrdemServicoUsuario row. They are
		// sorted by codigo descending.
		QueryBuilder<OrdemServico, Long> ordemBuilder = queryBuilder();

		Where<OrdemServico, Long> where = ordemBuilder.where();

		where.eq("excluido", false).and().eq("idUsuarioCriador", SessionManager.getInstance().getUserId());

		return query(ordemBuilder.orderBy("codigo", false).prepare());
	}

	/**
	 * Obtem todos os itens do banco de dados que foram filtrados por status e
	 * período de datas caso seja fornecidos.
	 */
	public List<OrdemServico> getFilterStatus(List<ServiceStatus> statusList, List<DatePeriod> dataPeridoEnum, Date startDate, Date endDate, DateRelation dataRelacaoEnum, List<Priority> priorityList) throws SQLException {

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = queryBuilder();
		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = CheckmobApplication.getOrdemServicoUsuarioDao().queryBuilder();

		Long user = SessionManager.getInstance().getUserId();

		// Filters apply only when at least one of the period, status or priority lists is
		// non-empty. startDate, endDate and dataRelacaoEnum are read only inside the period
		// branch, so dates passed with an empty period list have no effect.
		if ((dataPeridoEnum != null && !dataPeridoEnum.isEmpty())
				|| (statusList != null && !statusList.isEmpty())
				|| (priorityList != null && !priorityList.isEmpty())) {
			
			Where<OrdemServico, Long> ordemServicoWhere = ordemServicoBuilder.where();

			// Both branches start from the same rule, accepted and not deleted, and each filter
			// below is ANDed onto it.
			ordemServicoWhere.eq("aceito", true).and().eq("excluido", false);

			List<Integer> statusFilterList = new ArrayList<>();
			if (statusList != null && !statusList.isEmpty()) {

				for (ServiceStatus serviceStatus : statusList) {
					statusFilterList.add(serviceStatus.getCode());
				}

				// Enum values are turned into their stored integer codes for the IN clause, and
				// priorities are handled the same way below.
				ordemServicoWhere.and().in("status", statusFilterList);
			}

			if (priorityList != null && !priorityList.isEmpty()) {
				List<Integer> priorityFilterList = new ArrayList<>();
				for (Priority priority : priorityList) {
					priorityFilterList.add(priority.getCode());
				}

				ordemServicoWhere.and().in("nivelPrioridade", priorityFilterList);
			}

			if (dataPeridoEnum == null || dataPeridoEnum.isEmpty()) {
			} else {
				// This pattern keeps the date down to the second, so formatting and then parsing a
				// date with it only drops the milliseconds.
				final SimpleDateFormat formatterDateHora = new SimpleDateFormat("yyyy-M-d H:m:s");

				// ATRASADA is tested on its own, so it can be combined with one of the periods
				// below. It matches orders due before the current moment whose status is neither
				// FINALIZADO nor NAO_REALIZADA.
				if (dataPeridoEnum.contains(DatePeriod.ATRASADA)) {
					try {

						Date today = new Date(System.currentTimeMillis());
						String strDate = formatterDateHora.format(today);
						Date todayWithZeroTime = formatterDateHora.parse(strDate);

						ordemServicoWhere.and().lt("dataConclusaoEsperada", todayWithZeroTime).and().ne("status", ServiceStatus.FINALIZADO.getCode()).and().ne("status", ServiceStatus.NAO_REALIZADA.getCode());
					} catch (ParseException ex) {
						ex.printStackTrace();
					}
				}

				// Only one of ONTEM, AMANHA and ENTRE applies, in that order of priority. For
				// example, a list holding both ONTEM and AMANHA filters by yesterday only.
				if (dataPeridoEnum.contains(DatePeriod.ONTEM)) {
					try {

						String strDate = formatterDateHora.format(DateTime.now().minusDays(1).toDate());
						Date yesterDayWithZeroTime = formatterDateHora.parse(strDate);

						// The bounds are yesterday's date with hour, minute, second and
						// millisecond set through DateFormatter.withTime to 0,0,0,0 and to
						// 23,59,59,999.
						ordemServicoWhere.and().between("dataConclusaoEsperada", DateFormatter.withTime(yesterDayWithZeroTime, 0, 0, 0, 0).getTime(), DateFormatter.withTime(yesterDayWithZeroTime, 23, 59, 59, 999).getTime());

					} catch (ParseException ex) {
						ex.printStackTrace();
					}
				} else if (dataPeridoEnum.contains(DatePeriod.AMANHA)) {
					try {

						String startStrDate = formatterDateHora.format(DateTime.now().toDate());
						String endStrDate = formatterDateHora.format(DateTime.now().plusDays(1).toDate());

						Date endDateWithZeroTime = formatterDateHora.parse(endStrDate);
						Date startDateWithZeroTime = formatterDateHora.parse(startStrDate);

						// AMANHA runs from now to the same clock time one day later, with both
						// ends included by between.
						ordemServicoWhere.and().between("dataConclusaoEsperada", startDateWithZeroTime, endDateWithZeroTime);

					} catch (ParseException ex) {
						ex.printStackTrace();
					}
				} else if (dataPeridoEnum.contains(DatePeriod.ENTRE) && startDate != null && dataRelacaoEnum != null) {

					// ENTRE reaches this switch only when startDate and dataRelacaoEnum are both
					// non-null; otherwise no date filter is added.
					switch (dataRelacaoEnum) {
					case IGUAL_A:
					case ENTRE:

						// IGUAL_A and ENTRE share this path, and a missing endDate turns it into a
						// single-day range.
						if (endDate == null) {
							endDate = startDate;
						}

						Date newStartDate;
						Date newEndDate;

						// The two dates are put in order. For example, start on day 10 and end on
						// day 5 becomes day 5 at 0:00:00.000 through day 10 at 23:59:59.999.
						if (startDate.before(endDate)) {
							newStartDate = startDate;
							newEndDate = endDate;
						} else {
							newStartDate = endDate;
							newEndDate = startDate;
						}

						Date startDateWithZeroTime = DateFormatter.withTime(newStartDate, 0, 0, 0, 0).getTime();
						Date endDateWithZeroTime = DateFormatter.withTime(newEndDate, 23, 59, 59, 999).getTime();

						ordemServicoWhere.and().between("dataConclusaoEsperada", startDateWithZeroTime, endDateWithZeroTime);
						break;
					case ANTES_DE:

						// ANTES_DE compares against the end of startDate's day, so orders due on
						// that day itself also match.
						Date dtIgual = DateFormatter.withTime(startDate, 23, 59, 59, 999).getTime();

						ordemServicoWhere.and().lt("dataConclusaoEsperada", dtIgual);
						break;
					case DEPOIS_DE:

						// DEPOIS_DE uses the same end-of-day bound with gt, so that day is left
						// out and matches begin on the following day.
						Date dtIgual2 = DateFormatter.withTime(startDate, 23, 59, 59, 999).getTime();

						ordemServicoWhere.and().gt("dataConclusaoEsperada", dtIgual2);
						break;
					default:
						break;
					}
				}
			}

		} else {
			//Sem filtro de status, itens aceitos apenas
			ordemServicoBuilder.where().eq("aceito", true).and().eq("excluido", false);
		}

		// Applied in both branches: only orders with a non-deleted link to the current user are
		// returned.
		ordemServicoUsuarioBuilder.where().eq("idUsuario", user).and().eq("excluido", false);

		ordemServicoBuilder.join(ordemServicoUsuarioBuilder);
		ordemServicoBuilder.orderBy("codigo", true);
		ordemServicoBuilder.orderBy("dataConclusaoEsperada", true);

		List<OrdemServico> localList = query(ordemServicoBuilder.prepare());
		List<OrdemServico> osEncerradaList = new ArrayList<>();
		List<OrdemServico> osList = new ArrayList<>();

		//Separar encerrados para colocá-los no fim da lista
		for (OrdemServico ordem : localList) {
			// ENCERRADA orders are moved to the end while each group keeps the query's order. For
			// example, A (ENCERRADA), B, C comes back as B, C, A.
			if (ordem.getStatus() == ServiceStatus.ENCERRADA.getCode()) {
				osEncerradaList.add(ordem);
			} else {
				osList.add(ordem);
			}
		}
		osList.addAll(osEncerradaList);

		return osList;
	}

	/**
	 * Retorna lista dos itens que tiveram seu status alterado mas não foi
	 * enviado ao servidor: Ex: Aceito/Rejeitado.
	 */
	public List<OrdemServico> getItensAEnviar() throws SQLException {
		List<OrdemServico> ordemAEnviarList;

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = queryBuilder();
		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = CheckmobApplication.getOrdemServicoUsuarioDao().queryBuilder();

		Long user = SessionManager.getInstance().getUserId();

		// Selects orders flagged aceito or carrying a motivo other than the text "null", together
		// with idWeb present, excluido false and enviado false. Because or() and and() are mixed
		// in one chain, reordering these terms changes how they are grouped.
		ordemServicoBuilder.where().eq("aceito", true).or().ne("motivo", "null").and().isNotNull("idWeb").and().eq("excluido", false).and().eq("enviado", false);
		ordemServicoUsuarioBuilder.where().eq("idUsuario", user);

		ordemServicoBuilder.join(ordemServicoUsuarioBuilder);

		ordemAEnviarList = query(ordemServicoBuilder.prepare());

		return ordemAEnviarList;
	}

	/**
	 * Obtém o próximo ou o anterior itens com data anterior ou posterior de
	 * conclusão esperada.
	 */
	public Date getNextOrdemServicoDate(Date diaGregorianCalendar, boolean isFuturoDate) {

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = queryBuilder();
		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = CheckmobApplication.getOrdemServicoUsuarioDao().queryBuilder();

		final SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy-M-d");
		Where<OrdemServico, Long> ordemServicoWhere = ordemServicoBuilder.where();
		try {
			Calendar c = Calendar.getInstance();
			// Formatting with yyyy-M-d and parsing back moves the given date to midnight of its
			// day. In the forward direction the calendar then advances one day.
			String dataStr = formatterDate.format(diaGregorianCalendar);
			Date today = formatterDate.parse(dataStr);
			c.setTime(today);

			//Calcular dia posterior
			if (isFuturoDate) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}

			final SimpleDateFormat formatterDateHora = new SimpleDateFormat("yyyy-M-d H:m:s");
			String tommorowStrDate = formatterDateHora.format(c.getTime());
			Date tommorowDateWithZeroTime = formatterDateHora.parse(tommorowStrDate);

			ordemServicoWhere.eq("aceito", true).and().eq("excluido", false);

			// Forward takes the earliest due date at or after the next midnight, in ascending
			// order. Backward takes the latest due date before midnight of the given day, in
			// descending order. For example, day D at 15:00 with isFuturoDate false yields the
			// latest order due before D at 00:00.
			if (isFuturoDate) {
				ordemServicoWhere.and().ge("dataConclusaoEsperada", tommorowDateWithZeroTime);
			} else {
				ordemServicoWhere.and().lt("dataConclusaoEsperada", tommorowDateWithZeroTime);
			}

			ordemServicoUsuarioBuilder.where().eq("idUsuario", SessionManager.getInstance().getUserId());

			ordemServicoBuilder.join(ordemServicoUsuarioBuilder);

			ordemServicoBuilder.orderBy("dataConclusaoEsperada", isFuturoDate).prepare();

			OrdemServico ordemServicoResult = ordemServicoBuilder.queryForFirst();

			// Null means no accepted, non-deleted order of the current user lies in that
			// direction, or a parse or SQL error was printed.
			if (ordemServicoResult == null) {
				return null;
			}
			return ordemServicoResult.getDataConclusaoEsperada();

		} catch (ParseException | SQLException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Identifica se itens foram encerrados e não foram enviados relativo à esta
	 * ordem de serviço.
	 */
	public boolean hasPendingRecord(long userId, Long OrdemServico) {
		try {
			QueryBuilder<Servico, Long> servicoBuilder = CheckmobApplication.getServicoDao().queryBuilder();
			// A pending record is a Servico row of this user and order that is finalized, not sent
			// and not deleted.
			servicoBuilder.where().eq("idUsuario", userId).and().eq("idOrdemServico", OrdemServico).and().eq("excluido", false).and().eq("finalizado", true).and().eq("enviado", false);

			List<Servico> servicoList = servicoBuilder.query();
			return servicoList != null && !servicoList.isEmpty();
		} catch (SQLException ex) {
		}
		// A SQLException is swallowed and reported as no pending record.
		return false;
	}

	/**
	 * Builds ServiceOrderView rows for exactly the given orders, without a user filter. A null or
	 * empty list returns an empty list without querying, which also avoids an empty IN ().
	 */
	public List<ServiceOrderView> listOrdemServicoWithLocation(List<OrdemServico> ordemList) throws SQLException {
		List<ServiceOrderView> cachedOS = new ArrayList<>();
		if (ordemList != null && !ordemList.isEmpty()) {
			StringBuilder sbWhere = new StringBuilder();
			sbWhere.append("WHERE os.id IN (");

			for (OrdemServico ordem : ordemList) {
				sbWhere.append(ordem.getId());
				sbWhere.append(", ");
			}

			// Removes the trailing ", " after the last id. For example, ids 3 and 7 give WHERE
			// os.id IN (3, 7) .
			sbWhere.delete(sbWhere.length() - 2, sbWhere.length());
			sbWhere.append(") ");

			// @formatter:off
			StringBuilder sbQuery = new StringBuilder();
			sbQuery.append("SELECT ");
			sbQuery.append("     os.id, ");
			sbQuery.append("     os.idWeb, ");
			sbQuery.append("     ts.nome as tipoServico, ");
			sbQuery.append("     os.codigo, ");
			sbQuery.append("     os.nome as nomeOrdemServico, ");
			sbQuery.append("     os.dataConclusaoEsperada, ");
			sbQuery.append("     os.status, ");
			sbQuery.append("     os.nivelPrioridade, ");
			sbQuery.append("     os.finalizado, ");
			sbQuery.append("     os.enviado, ");
			sbQuery.append("     os.emExecucao, ");
			sbQuery.append("     c.nome as nomeCliente, ");
			sbQuery.append("     e.latitude, ");
			sbQuery.append("     e.longitude, ");
			// registroPendente counts non-deleted services that are finished but not sent.
			// rascunhoPendente counts non-deleted services not yet finished.
			sbQuery.append("     (SELECT count(id) FROM servico ");
			sbQuery.append("       WHERE idOrdemServico = os.id ");
			sbQuery.append("       AND excluido = 0 ");
			sbQuery.append("       AND finalizado = 1 ");
			sbQuery.append("       AND enviado = 0 ");
			sbQuery.append(") as registroPendente, ");
			sbQuery.append("     (SELECT count(id) FROM servico ");
			sbQuery.append("       WHERE idOrdemServico = os.id ");
			sbQuery.append("       AND finalizado = 0 ");
			sbQuery.append("       AND excluido = 0 ");
			sbQuery.append(") as rascunhoPendente, ");
			sbQuery.append("     os.idWeb ");
			sbQuery.append("     FROM OrdemServico os ");
			// The LEFT JOINs keep orders that have no client, address or service type, leaving
			// null in those columns. GROUP BY os.id keeps one row per order even when the client
			// has several Endereco rows.
			sbQuery.append("     LEFT JOIN Cliente c ON c.id = os.idCliente ");
			sbQuery.append("     LEFT JOIN Endereco e ON e.idCliente = c.id ");
			sbQuery.append("     LEFT JOIN TipoServico ts ON ts.id = os.idTipoServico ");
			sbQuery.append(" ");
			sbQuery.append(sbWhere.toString());
			sbQuery.append("  GROUP BY os.id ");

			String query = sbQuery.toString();
			// @formatter:on

			return super.queryRaw(query, new RawRowMapper<ServiceOrderView>() {

				@Override
				public ServiceOrderView mapRow(String[] columnNames, String[] resultColumns)
						throws SQLException {
					// The whole row is handed over as a positional string array, so reordering or
					// adding SELECT columns changes what ServiceOrderView receives at each index.
					// Note that idWeb appears both second and last.
					ServiceOrderView newOrdemServicoView = new ServiceOrderView(resultColumns);
					return newOrdemServicoView;
				}
			}).getResults();
		} else {
			return cachedOS;
		}
	}

	/**
	 * Orders without an idWeb that are not sent, not deleted and linked to the current user.
	 */
	public List<OrdemServico> listOrdensServicoOffline() throws SQLException {

		QueryBuilder<OrdemServico, Long> ordemServicoBuilder = queryBuilder();
		QueryBuilder<OrdemServicoUsuario, Long> ordemServicoUsuarioBuilder = CheckmobApplication.getOrdemServicoUsuarioDao().queryBuilder();

		Long user = SessionManager.getInstance().getUserId();

		ordemServicoBuilder.where().isNull("idWeb").and().eq("enviado", false).and().eq("excluido", false);
		ordemServicoUsuarioBuilder.where().eq("idUsuario", user);

		ordemServicoBuilder.join(ordemServicoUsuarioBuilder);

		return query(ordemServicoBuilder.prepare());

	}

	/**
	 * Union of getItensAEnviar and getRejeitadosAEnviar, with SQLException from either passed on.
	 * Rejected orders already in the first list are skipped through List.contains, so duplicates
	 * are removed only as far as OrdemServico.equals recognizes them.
	 */
	public List<OrdemServico> listOrdensServicoPendente() throws SQLException {
		List<OrdemServico> itensAEnviar = CheckmobApplication.getOrdemServicoDao().getItensAEnviar();
		List<OrdemServico> rejeitadosAEnviar = CheckmobApplication.getOrdemServicoDao().getRejeitadosAEnviar();

		if (itensAEnviar == null) {
			itensAEnviar = new ArrayList<>();
		}

		if (rejeitadosAEnviar != null) {
			for (OrdemServico ordemServico : rejeitadosAEnviar) {
				if (!itensAEnviar.contains(ordemServico)) {
					itensAEnviar.add(ordemServico);
				}
			}
		}
		return itensAEnviar;
	}
}
