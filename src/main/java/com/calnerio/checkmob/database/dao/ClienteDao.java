/*
 * Reads, filters and deletes Cliente rows through ORMLite for the current session, extending
 * BaseDao with ORMLite query builders and some raw SQL with positional string arguments. Most
 * methods get other DAOs from CheckmobApplication's static getters and read the current client or
 * user id from the SessionManager singleton, so a session and an AppCliente must exist first. The
 * broad filter search turns each kind of filter (custom-field options, field values, segments,
 * last-visit date, location) into a list of client ids and ANDs them as IN conditions on one final
 * query. Some methods catch SQLException and return false or null, while others let it propagate.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.pessoa.activity.SelectClienteForPessoaActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import account.SessionManager;

import logging.Logger;

import app.model.ItemDetail;
import app.model.NamedItem;
import app.model.SearchFilter;

import app.model2.FieldType;
import app.model2.FilterOperator;

import app.util.DateFormatter;

public class ClienteDao extends BaseDao<Cliente> {

    public ClienteDao(RuntimeExceptionDao<Cliente, Long> dao) {
        super(dao);
    }

    /**
     * Builds the positional arguments for getQueryCriadosAtivosBySegmento, in the order its
     * placeholders appear: first the two in the LEFT JOIN's ON clause, then the WHERE ones. It
     * gives 6 values without a segment filter and 8 with one, so it must change together with that
     * query.
     */
    private String[] getArgsCriadosAtivosBySegmento(boolean filterSegmento, String idSegmento, String idClienteCinq, String idClienteOutros) {
        List<String> args = new ArrayList<>();

        args.add("0");//e.excluido
        args.add("1");//e.enderecoPrincipal
        args.add("1");//c.ativo
        args.add("0");//c.excluido
        args.add(idClienteCinq);//c.idclienteCinq
        args.add(idClienteOutros);//c.idWeb != ?

        if (filterSegmento) {
            args.add("0");//sc.excluido

            args.add(idSegmento); //sc.idSegmento
        }


        return args.toArray(new String[args.size()]);
    }

    /**
     * Joins the SELECT, FROM, JOIN, WHERE and ORDER BY pieces with spaces. When filtering by
     * segment, the inner join to SegmentoCliente comes before the LEFT JOIN, which keeps the
     * ON-clause placeholders first. The c.idWeb > 0 test is literal SQL and takes no argument.
     * Each row has 11 columns, in the order listed here.
     */
    private String getQueryCriadosAtivosBySegmento(boolean filterSegmento) {
        return String.format("%s %s %s %s %s",
                "SELECT DISTINCT c.id AS idCliente, c.nome AS nomeCliente, e.id AS idEndereco, e.logradouro AS tituloEndereco, e.numero AS numeroEndereco, e.complemento AS complementoEndereco, e.bairro AS bairro, e.estado AS UF, e.cidade AS cidade, e.cep AS CEP, c.enviado",
                "FROM Cliente AS c",
                (filterSegmento ? "JOIN SegmentoCliente AS sc ON c.id = sc.idCliente " : "") + "LEFT JOIN Endereco AS e ON c.id = e.idCliente AND e.excluido = ? AND e.enderecoPrincipal = ?",
                filterSegmento ? "WHERE c.ativo = ? AND c.idWeb > 0 AND c.excluido = ? AND c.idClienteCinq = ? AND c.idWeb != ?" +
                        " AND sc.excluido = ? AND sc.idSegmento = ? "
                        : "WHERE c.ativo = ? AND c.idWeb > 0 AND c.excluido = ? AND c.idClienteCinq = ? AND c.idWeb != ?",
                "ORDER BY c.nome"
        );
    }

    /**
     * Scans the list linearly and matches on getId(). Null entries are skipped, but cliente itself
     * must not be null.
     */
    private boolean listClienteContainsCliente(List<Cliente> list, Cliente cliente) {
        for (Cliente cliente1 : list) {
            if (cliente1 != null && cliente1.getId() == cliente.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the trailing separator, for example "3,7," becomes "3,7". A null or empty string is
     * returned unchanged.
     */
    private String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? s
                : (s.substring(0, s.length() - 1));
    }

    /**
     * Works in two phases. First it deletes every SegmentoCliente row of the given segment. Then
     * it deletes the current client id's Cliente rows that no SegmentoCliente row references any
     * more. Each phase repeats query-then-delete in batches of at most 999 rows until a query
     * comes back empty. It returns true when both phases finish and false after printing the stack
     * trace of a SQLException.
     */
    public boolean deleteWhereSegmentoClienteNull(Segmento segmento) {
        try {

            QueryBuilder<SegmentoCliente, Long> segmentoClienteBuilder = CheckmobApplication.getSegmentoClienteDao().queryBuilder();

            segmentoClienteBuilder.selectColumns("id", "idSegmento", "idCliente");
            segmentoClienteBuilder.where().eq("idSegmento", segmento.getId());
            int resultsSize;
            do {
                // The limit is set again on each pass. Each pass queries once to count and once
                // more to get the rows it deletes. The loop stops only when a count is zero.
                segmentoClienteBuilder.limit(999L);
                resultsSize = segmentoClienteBuilder.query().size();

                if (resultsSize > 0) {
                    CheckmobApplication.getSegmentoClienteDao().delete(segmentoClienteBuilder.limit(999L).query());
                }

            } while (resultsSize > 0);
            Logger.debug("finalizou - segmentoCliente");

            // Cliente.idClienteCinq is compared as the string form of the session's client id.
            String idClienteCinq = String.valueOf(SessionManager.getInstance().getClientId());

            QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
            clienteBuilder.selectColumns("id", "idClienteCinq");
            QueryBuilder<SegmentoCliente, Long> clienteSegmentoClienteBuilder = CheckmobApplication.getSegmentoClienteDao().queryBuilder();

            clienteSegmentoClienteBuilder.selectColumns("idCliente");

            Where<Cliente, Long> clienteWhere = clienteBuilder.where();
            // The subquery reads idCliente from all SegmentoCliente rows without checking their
            // excluido flag. A client linked only by a link row marked deleted is therefore kept.
            clienteWhere.notIn("id", clienteSegmentoClienteBuilder).and().eq("idClienteCinq", idClienteCinq);

            do {
                clienteBuilder.limit(999L);
                resultsSize = clienteBuilder.query().size();

                if (resultsSize > 0) {
                    CheckmobApplication.getClienteDao().delete(clienteBuilder.limit(999L).query());
                }

            } while (resultsSize > 0);

            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the first row with that idWeb. It returns null both when no row matches and when the
     * query fails.
     */
    public Cliente getByIdWeb(long clienteIdWeb) {
        QueryBuilder<Cliente, Long> queryBuilder = queryBuilder();

        try {
            queryBuilder.where().eq("idWeb", clienteIdWeb);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * No wildcards are added, so this matches the whole name only. Any % or _ inside nomeCliente
     * still acts as a LIKE wildcard. Deleted rows are excluded, but the ativo flag is not checked.
     */
    public Cliente getByNameIgnoreCase(String nomeCliente) throws SQLException {
        QueryBuilder<Cliente, Long> queryBuilder = CheckmobApplication.getClienteDao().queryBuilder();
        //like is case insensitive on SQLite
        queryBuilder.where().like("nome", nomeCliente).and().eq("excluido", false);

        // limita o query
        Cliente cliente =
                queryBuilder.queryForFirst();

        return cliente;
    }

    public List<Cliente> getListAtivosNaoExcluidos() throws SQLException {
        // cria um query-builder para analisar a table
        QueryBuilder<Cliente, Long> queryBuilder = queryBuilder();

        // get the WHERE object to build our query
        Where<Cliente, Long> where = queryBuilder.where();

        where.eq("excluido", false).and().eq("ativo", true);
        // prepare our SQL statement
        PreparedQuery<Cliente> preparedQuery = queryBuilder.prepare();
        List<Cliente> clientes = query(preparedQuery);

        return clientes;
    }

    /**
     * Returns the active, non-deleted clients of the current client id that pass every given
     * filter, in name order. It returns null, not an empty list, when there is no AppCliente, when
     * any filter step matches nothing, or on a SQLException. An option filter, a chain of
     * custom-field value filters, a segment filter and optional date and location filters each
     * yield an id list, and the final query requires membership in all of them.
     */
    public List<Cliente> getListFiltradaPorSegmentoListaCampos(List<Segmento> segmentos, List<ItemDetail> itemDetailList, SearchFilter filter) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            return null;
        }
        List<Long> idsClientePorCampoOpcao = new ArrayList<>();
        List<Long> idsClientePorCampo = new ArrayList<>();
        List<Long> idsClienteSegmento = new ArrayList<>();
        List<Long> idsClientePorData = new ArrayList<>();

        List<Long> idOpcoes = new ArrayList<>();
        boolean filtrarPorCampoOpcao = false;
        boolean filtrarPorCampo = false;

        // An optionId or operatorCode of -1 or below means the detail does not filter by that
        // kind.
        for (ItemDetail detail : itemDetailList) {
            if (detail.getOptionId() > -1) {
                idOpcoes.add(detail.getOptionId());
            }
        }

        try {

            if (!idOpcoes.isEmpty()) {
                QueryBuilder<CamposPersonalizados, Long> camposPersonalizadosBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();

                camposPersonalizadosBuilder.selectColumns("idCliente", "idOpcaoCampo");
                // Grouping by idCliente with COUNT(idOpcaoCampo) >= the number of selected options
                // keeps only clients that hold rows for all of them. For example, options {4, 8}
                // keep a client with rows for both and drop one with only option 4.
                Where<CamposPersonalizados, Long> where =
                        camposPersonalizadosBuilder.where();

                where.in("idOpcaoCampo", idOpcoes);


                // only clientes that have all the selected options
                camposPersonalizadosBuilder.groupBy("idCliente").having("COUNT (idOpcaoCampo) >= " + idOpcoes.size());

                List<CamposPersonalizados> camposPersonalizadosList = camposPersonalizadosBuilder.query();
                if (!camposPersonalizadosList.isEmpty()) {
                    for (CamposPersonalizados camposPersonalizados : camposPersonalizadosList) {
                        // A row without a linked Cliente yields id 0, which is skipped.
                        long idCliente = camposPersonalizados.getCliente() != null ? camposPersonalizados.getCliente().getId() : 0;
                        if (idCliente > 0) {
                            idsClientePorCampoOpcao.add(idCliente);
                        }
                    }
                    filtrarPorCampoOpcao = true;
                }


                camposPersonalizadosBuilder.clear();

                // If the selected options match no client, the whole search ends here with null.
                if (camposPersonalizadosList.isEmpty()) {
                    return null;
                }
            }


            if (!itemDetailList.isEmpty()) {

                filtrarPorCampo = false;
                List<Long> idsClienteByCampoValue = new ArrayList<>();

                // The field filters narrow the set one after another. Each query is limited to the
                // ids the previous field matched, then idsClienteByCampoValue is replaced with its
                // result. For example, if field A matches {3, 5, 9} and field B, searched only
                // among those, matches {5}, the list ends as {5}. Any field that matches nothing
                // makes the method return null.
                for (ItemDetail detail : itemDetailList) {
                    if (detail.getOperatorCode() > -1) {
                        String colunaQueryRestrite = "valor";
                        // Date and date-time fields are compared on the dateTimestamp column. All
                        // other kinds are compared on valor.
                        if (detail.getKind() == FieldType.DATA.getCode() || detail.getKind() == FieldType.DATAEHORA.getCode()) {
                            colunaQueryRestrite = "dateTimestamp";

                        }
                        QueryBuilder<CamposPersonalizados, Long> camposPersonalizadosBuilder = CheckmobApplication.getCamposPersonalizadosDao().queryBuilder();
                        Where<CamposPersonalizados, Long> where =
                                camposPersonalizadosBuilder.where();

                        AppUtils.applyDateFilter(where, FilterOperator.byCode(detail.getOperatorCode()), colunaQueryRestrite, detail.getFirstValue(), detail.getSecondValue());
                        where.and().eq("idCampo", detail.getId());

                        if (!idsClienteByCampoValue.isEmpty()) {
                            where.and().in("idCliente", idsClienteByCampoValue);
                        }

                        List<CamposPersonalizados> camposPersonalizadosList = camposPersonalizadosBuilder.query();
                        if (!camposPersonalizadosList.isEmpty()) {

                            idsClienteByCampoValue.clear();
                            for (CamposPersonalizados camposPersonalizados : camposPersonalizadosList) {
                                long idCliente = camposPersonalizados.getCliente() != null ? camposPersonalizados.getCliente().getId() : 0;
                                if (idCliente > 0) {
                                    idsClienteByCampoValue.add(idCliente);
                                }
                            }

                            filtrarPorCampo = true;
                        }
                        if (camposPersonalizadosList.isEmpty()) {
                            return null;
                        }
                    }
                }
                if (filtrarPorCampo) {
                    idsClientePorCampo = idsClienteByCampoValue;
                }
            }


            // The segment filter joins Cliente to non-deleted SegmentoCliente links and to the
            // current user's active, non-deleted Segmento rows. Its ids form the last IN condition
            // below.
            QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
            QueryBuilder<Segmento, Long> segmentoBuilder = CheckmobApplication.getSegmentoDao().queryBuilder();
            QueryBuilder<SegmentoCliente, Long> segmentoClienteBuilder = CheckmobApplication.getSegmentoClienteDao().queryBuilder();
            Where<Cliente, Long> whereCliente = clienteBuilder.where();
            whereCliente.eq("excluido", false).and().eq("ativo", true);

            Where<Segmento, Long> whereSegmento = segmentoBuilder.where();
            whereSegmento.eq("idUsuario", SessionManager.getInstance().getUserId()).and().eq("ativo", true).and().eq("excluido", false);

            Where<SegmentoCliente, Long> whereSegmentoCliente = segmentoClienteBuilder.where();
            whereSegmentoCliente.eq("excluido", false);

            // When segments are in use and the list is empty, no segment id restriction is added,
            // so any of the user's segments qualifies. When segments are not in use, only the
            // default segment is used, if there is one.
            if (appCliente.isUtilizarSegmento()) {
                if (!segmentos.isEmpty()) {
                    whereSegmentoCliente.and().in("idSegmento", segmentos);

                }
            } else {
                Segmento segmentoPadrao = CheckmobApplication.getSegmentoDao().getSegmentoPadrao();
                if (segmentoPadrao != null) {
                    whereSegmentoCliente.and().in("idSegmento", segmentoPadrao);
                }
            }

            segmentoClienteBuilder.join(segmentoBuilder);
            clienteBuilder.join(segmentoClienteBuilder);

            List<Cliente> clientes = clienteBuilder.query();

            // With no client in any allowed segment, the search returns null before the date and
            // location filters run.
            if (clientes.isEmpty()) {
                return null;
            }
            for (Cliente itemCliente : clientes) {
                idsClienteSegmento.add(itemCliente.getId());
            }

            QueryBuilder<Cliente, Long> qbCliente = CheckmobApplication.getClienteDao().queryBuilder();

            Where<Cliente, Long> where = qbCliente.where();

            where.eq("excluido", false).and().eq("ativo", true).and().eq("idClienteCinq", SessionManager.getInstance().getClientId());


            // The date filter runs only when both a relation and an end date are set.
            // dataUltimoRegistro is compared as epoch milliseconds.
            if (filter.getDateRelation() != null && filter.getEndDate() != null) {

                QueryBuilder<Cliente, Long> clienteDataRegistroSql = CheckmobApplication.getClienteDao().queryBuilder();
                Where<Cliente, Long> whereDataRegistro = clienteDataRegistroSql.where();
                switch (filter.getDateRelation()) {
                    case ANTES_DE:
                        //menor que data
                        Date minorZeroDate = DateFormatter.withTime(filter.getEndDate(), 23, 59, 59, 999).getTime();
                        // The cut-off is the end of the end day (23:59:59.999), so lt keeps all
                        // earlier days and every time on that day except the last millisecond.
                        whereDataRegistro.lt("dataUltimoRegistro", minorZeroDate.getTime());

                        break;
                    case DEPOIS_DE:
                        //maior que data

                        Date maxZeroDate = DateFormatter.withTime(filter.getEndDate(), 23, 59, 59, 999).getTime();
                        // gt against the end of the end day keeps only records from the following
                        // days on.
                        whereDataRegistro.gt("dataUltimoRegistro", maxZeroDate.getTime());

                        break;
                    case ENTRE:
                    case IGUAL_A:

                        // A missing start date is filled with the end date, and this changes the
                        // caller's filter object. IGUAL_A then becomes a one-day range.
                        if (filter.getStartDate() == null) {
                            filter.setStartDate(filter.getEndDate());
                        }
                        Date middleZeroDate;
                        // The two dates are put in order so the range always runs from midnight of
                        // the earlier day to 23:59:59.999 of the later one. For example, start
                        // 10th and end 8th gives 8th 00:00 through 10th 23:59:59.999.
                        if (filter.getEndDate().before(filter.getStartDate())) {
                            middleZeroDate = DateFormatter.withTime(filter.getEndDate(), 0, 0, 0, 0).getTime();
                        } else {
                            middleZeroDate = DateFormatter.withTime(filter.getStartDate(), 0, 0, 0, 0).getTime();
                        }

                        Date endDate;
                        if (filter.getStartDate().after(filter.getEndDate())) {
                            endDate = DateFormatter.withTime(filter.getStartDate(), 23, 59, 59, 999).getTime();
                        } else {
                            endDate = DateFormatter.withTime(filter.getEndDate(), 23, 59, 59, 999).getTime();
                        }

                        whereDataRegistro.between("dataUltimoRegistro",
                                middleZeroDate.getTime(),
                                endDate.getTime());


                        break;
                    default:
                        break;
                }

                // This query carries only the date condition, with no client, active or deleted
                // restriction. Its ids then act as an include list or an exclude list.
                List<Cliente> clientesUltimoRegistro = whereDataRegistro.query();
                for (Cliente cliente : clientesUltimoRegistro) {
                    idsClientePorData.add(cliente.getId());
                }


                // isVisited keeps clients whose last record falls in the range. Otherwise those
                // clients are excluded, including when the range matched none.
                if (filter.isVisited()) {
                    where.and().in("id", idsClientePorData);
                } else {
                    where.and().notIn("id", idsClientePorData);
                }
            }

            if (filter.getFilterIds() != null) {
                // Location filtering keeps only the client ids EnderecoDao returns for the given
                // filter ids.
                List<Long> result = CheckmobApplication.getEnderecoDao().getLocationFilterResults(filter.getFilterIds(), true);

                where.and().in("id", result);
            }

            // These flags are set only when their step found rows, so an unused filter adds no IN
            // condition.
            if (filtrarPorCampo) {
                where.and().in("id", idsClientePorCampo);
            }
            if (filtrarPorCampoOpcao) {
                where.and().in("id", idsClientePorCampoOpcao);
            }

            where.and().in("id", idsClienteSegmento);


            // distinct is applied before ordering by name, ascending.
            qbCliente.distinct().orderBy("nome", true);
            return qbCliente.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Reads MAX(id) as a raw string column. On an empty table the value is null and the method
     * returns 0.
     */
    public long getMaxId() throws SQLException {
        QueryBuilder<Cliente, Long> builder = queryBuilder();
        builder.selectRaw("MAX(id)");
        GenericRawResults<String[]> rawResults = queryRaw(builder.prepareStatementString());
        String[] firstResult = rawResults.getFirstResult();
        if (firstResult[0] != null) {
            return Long.parseLong(firstResult[0]);
        }
        return 0;
    }

    /**
     * Returns the clients linked to the person through non-deleted PessoaCliente rows, with only
     * id and nome loaded, ordered by name. The client's own ativo and excluido flags are not
     * checked. It returns null on a SQLException.
     */
    public List<Cliente> listAtivosByPessoa(long idPessoa) {
        List<Cliente> clientes = null;
        try {

            QueryBuilder<PessoaCliente, Long> pessoaClienteBuilder = CheckmobApplication.getPessoaClienteDao().queryBuilder();
            pessoaClienteBuilder.selectColumns("idCliente");
            pessoaClienteBuilder.where().eq("idPessoa", idPessoa).and().eq("excluido", false);


            QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
            clienteBuilder.selectColumns("id", "nome");
            clienteBuilder.where().in("id", pessoaClienteBuilder);
            clienteBuilder.orderBy("nome", true);
            clientes = clienteBuilder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return clientes;
    }

    /**
     * Finds active, non-deleted clients with exactly this QR code that are linked to the given
     * segment, or to the default segment when segments are off or there is no AppCliente. The
     * Segmento join is limited to the current user's segments. A SQLException propagates.
     */
    public List<Cliente> listAtivosBySegmentoAndCode(Segmento segmento, String qrCode) throws SQLException {

        AppCliente appCliente = CheckmobApplication.getAppCliente();


        // cria um query-builder para analisar a table
        QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
        QueryBuilder<Segmento, Long> segmentoBuilder = CheckmobApplication.getSegmentoDao().queryBuilder();
        QueryBuilder<SegmentoCliente, Long> segmentoClienteBuilder = CheckmobApplication.getSegmentoClienteDao().queryBuilder();


        // get the WHERE object to build our query
        Where<Cliente, Long> clienteWhere = clienteBuilder.where();

        clienteWhere.eq("excluido", false).and().eq("ativo", true)
                .and().eq("qrcode", qrCode);


        Where<Segmento, Long> segmentoWhere = segmentoBuilder.where();
        segmentoWhere.eq("idUsuario", SessionManager.getInstance().getUserId());

        Where<SegmentoCliente, Long> segmentoClienteWhere = segmentoClienteBuilder.where();

        if (appCliente != null && appCliente.isUtilizarSegmento()) {
            segmentoClienteWhere.in("idSegmento", segmento); // filtro segmentoCliente
        } else {

            Segmento segmentoPadrao = CheckmobApplication.getSegmentoDao().getSegmentoPadrao();
            segmentoClienteWhere.in("idSegmento", segmentoPadrao); // filtro segmentoCliente

        }

        segmentoClienteBuilder.join(segmentoBuilder);
        clienteBuilder.join(segmentoClienteBuilder);

        return clienteBuilder.query();
    }

    /**
     * Loads only id, idWeb, nome and enviado. With a segment it keeps clients linked to that
     * segment through an active, non-deleted Segmento of the current client id. Without one it
     * applies no segment join. Ordering by enviado ascending lists unsent rows (false) before sent
     * ones, then by name. It returns null when there is no AppCliente.
     */
    public List<Cliente> listAtivosNaoEnviadosBySegmentoPadrao(Segmento segmento) throws SQLException {
        String idClienteCinq;
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            return null;
        }
        idClienteCinq = String.valueOf(SessionManager.getInstance().getClientId());
        // idClienteOutros is passed as a one-value notIn list against idWeb.
        String idClienteOutros = String.valueOf(CheckmobApplication.getAppCliente().getIdClienteOutros());

        // cria um query-builder para analisar a table
        QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
        clienteBuilder.selectColumns("id", "idWeb", "nome", "enviado");

        if (segmento != null) {
            QueryBuilder<Segmento, Long> segmentoBuilder = CheckmobApplication.getSegmentoDao().queryBuilder();
            Where<Segmento, Long> segmentoWhere = segmentoBuilder.where();
            segmentoWhere.eq("idClienteCinq", idClienteCinq).and().eq("ativo", true).and().eq("excluido", false);

            QueryBuilder<SegmentoCliente, Long> segmentoClienteBuilder = CheckmobApplication.getSegmentoClienteDao().queryBuilder();
            segmentoClienteBuilder.selectColumns("id");
            segmentoClienteBuilder.where().eq("idSegmento", segmento.getId());

            segmentoClienteBuilder.join(segmentoBuilder);

            clienteBuilder.join(segmentoClienteBuilder);
            Where<Cliente, Long> clienteWhere = clienteBuilder.where();
            clienteWhere.eq("enviado", false).or().eq("enviado", true).and().eq
                    ("ativo", true).and().notIn("idWeb", idClienteOutros).and().eq("excluido", false)
                    .and().eq("idClienteCinq", idClienteCinq);


            clienteBuilder.orderBy("enviado", true).orderBy("nome", true).query();

        } else {

            Where<Cliente, Long> clienteWhere = clienteBuilder.where();
            clienteWhere.eq("enviado", true).or().eq("enviado", false)
                    .and().eq("ativo", true).and().eq("excluido", false).and()
                    .eq("idClienteCinq", idClienteCinq).and().notIn("idWeb", idClienteOutros)
                    ;

            clienteBuilder.orderBy("enviado", true).orderBy("nome", true).query();

        }


        return clienteBuilder.query();
    }

    /**
     * With a segment list it runs raw SQL over those segment ids. With null it runs a builder
     * query for all active, non-deleted clients of the current client id except idWeb
     * idClienteOutros. Both paths order by name and return null when there is no AppCliente.
     */
    public List<Cliente> listAtivosNaoEnviadosBySegmentos(List<Segmento> segmentos, boolean includeSubSegmentos) throws SQLException {

        String idClienteCinq;
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            return null;
        }
        idClienteCinq = String.valueOf(SessionManager.getInstance().getClientId());
        String idClienteOutros = String.valueOf(CheckmobApplication.getAppCliente().getIdClienteOutros());

        List<Cliente> clientes = new ArrayList<>();

        if (segmentos != null) {
            StringBuilder stringBuilder = new StringBuilder();
            // Each id gets a trailing comma, which removeLastChar strips afterwards.
            for (Segmento segmento : segmentos) {
                stringBuilder.append(segmento.getId());
                stringBuilder.append(',');
            }

            String segmentosSql = removeLastChar(stringBuilder.toString());
            // Segment ids are numbers joined with commas. An empty list yields "IN ()", which
            // matches no row in SQLite. The address condition sits in the LEFT JOIN's ON clause, so
            // clients without a non-deleted address are kept.
            String where = "WHERE ( c.ativo = ? AND c.excluido = ? AND sc.excluido = ? AND sc.idSegmento IN (" + new StringBuilder(segmentosSql) + ") AND c.idClienteCinq = ? AND c.idWeb != ?) ";
            String sqlString = "SELECT DISTINCT c.id AS idCliente, c.nome AS nomeCliente FROM Cliente AS c LEFT JOIN Endereco AS e ON c.Id = e.idCliente AND e.excluido = ? JOIN segmentoCliente AS sc ON c.Id = sc.idCliente "
                    + where + "ORDER BY c.nome";
            // Binds in order: e.excluido, c.ativo, c.excluido, sc.excluido, c.idClienteCinq and
            // c.idWeb.
            String[] stringArgs = {"0", "1", "0", "0", idClienteCinq, idClienteOutros};
            // The mapper reads the two selected columns by position: column 0 is the id and column
            // 1 is the name. No other field is filled.
            GenericRawResults<Cliente> results = CheckmobApplication.getClienteDao().queryRaw(sqlString, new RawRowMapper<Cliente>() {
                @Override
                public Cliente mapRow(String[] columnNames, String[] resultColumns) {
                    Cliente cliente = new Cliente();
                    int iAux = 0;
                    cliente.setId(Long.parseLong(resultColumns[iAux++]));
                    cliente.setNome(resultColumns[iAux++]);
                    return cliente;
                }
            }, stringArgs);

            // Both branches yield the same rows. With includeSubSegmentos they are copied into the
            // new list. Otherwise the list from getResults() is returned as it is.
            if (includeSubSegmentos) {
                clientes.addAll(results.getResults());
            } else {
                clientes = results.getResults();
            }

        } else {
            QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
            Where<Cliente, Long> clienteWhere = clienteBuilder.where();
            clienteWhere.eq("ativo", true)
                    .and().eq("excluido", false).and().eq("idClienteCinq", idClienteCinq).and().notIn("idWeb", idClienteOutros);

            clientes.addAll(clienteBuilder.orderBy("nome", true).query());
        }
        return clientes;
    }

    /**
     * Boxes the primitive ids for the IN clause and returns the matching rows sorted by name.
     */
    public List<Cliente> listByIds(long[] ids) throws SQLException {
        List<Long> idsList = new ArrayList<>();
        for (long id : ids) {
            idsList.add(id);
        }
        // cria um query-builder para analisar a table
        QueryBuilder<Cliente, Long> queryBuilder = queryBuilder();
        // get the WHERE object to build our query
        Where<Cliente, Long> where = queryBuilder.where();

        where.in("id", idsList);
        queryBuilder.orderBy("nome", true);
        PreparedQuery<Cliente> preparedQuery = queryBuilder.prepare();

        return query(preparedQuery);
    }

    /**
     * Filters on enviado = false only, so deleted and inactive rows are included.
     */
    public List<Cliente> listClientesNaoEnviados() throws SQLException {
        // cria um query-builder para analisar a table
        QueryBuilder<Cliente, Long> queryBuilder = queryBuilder();

        // get the WHERE object to build our query
        Where<Cliente, Long> where = queryBuilder.where();

        where.eq("enviado", false);

        // prepare our SQL statement
        PreparedQuery<Cliente> preparedQuery = queryBuilder.prepare();

        return query(preparedQuery);
    }

    /**
     * Runs the raw query from getQueryCriadosAtivosBySegmento with arguments from
     * getArgsCriadosAtivosBySegmento. A null segment drops the segment join. Each row's 11 column
     * strings become one NamedItem. Clients with no principal, non-deleted address still appear,
     * with null address columns, because of the LEFT JOIN. It returns null when there is no
     * AppCliente.
     */
    public List<NamedItem> listCriadosAtivosBySegmento(final Segmento segmento) throws SQLException {

        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null)
            return null;

        boolean filterSegmentoNotNull = segmento != null;

        String idClienteCinq = String.valueOf(SessionManager.getInstance().getClientId());
        String idClienteOutros = String.valueOf(CheckmobApplication.getAppCliente().getIdClienteOutros());
        String idSegmento = filterSegmentoNotNull ? String.valueOf(segmento.getId()) : null;


        GenericRawResults<NamedItem> rawResults = CheckmobApplication.getClienteDao().queryRaw(
                getQueryCriadosAtivosBySegmento(filterSegmentoNotNull),
                new RawRowMapper<NamedItem>() {
                    @Override
                    public NamedItem mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                        return new NamedItem(resultColumns);
                    }
                },
                getArgsCriadosAtivosBySegmento(filterSegmentoNotNull, idSegmento, idClienteCinq, idClienteOutros)
        );
        return rawResults.getResults();
    }

    public List<Cliente> listNaoCriados() throws SQLException {

        // cria um query-builder para analisar a table
        QueryBuilder<Cliente, Long> queryBuilder = CheckmobApplication.getClienteDao().queryBuilder();
        // Only these five columns are filled. Other fields of the returned objects keep their
        // default values.
        queryBuilder.selectColumns("id", "nome", "idWeb", "excluido", "idsSegmentoSelecionados");


        // get the WHERE object to build our query
        Where<Cliente, Long> where = queryBuilder.where();

        // excluido = false and idWeb = 0
        where.eq("excluido", false)
                .and()
                .eq("idWeb", 0);

        return queryBuilder.query();
    }

    /**
     * Filters in memory, not in SQL. It loads every active, non-deleted client, keeps names
     * containing search case-insensitively, sorts them by compareToIgnoreCase and wraps each with
     * a flag telling whether it is already in clienteClientesSelecionados. search and every name
     * must be non-null. It returns null, not an empty list, when nothing matches.
     */
    public List<SelectClienteForPessoaActivity.ClienteSelecionavel> searchAtivosByNome(String search, List<Cliente> clienteClientesSelecionados) throws SQLException {


        List<Cliente> clientes = getListAtivosNaoExcluidos();

        List<Cliente> result = new ArrayList<>();

        for (Cliente cliente : clientes) {
            // toLowerCase() uses the default locale on both sides.
            if (cliente.getNome().toLowerCase().contains(search.toLowerCase())) {
                result.add(cliente);
            }
        }

        if (result.size() > 0) {

            Collections.sort(result, new Comparator<Cliente>() {

                @Override
                public int compare(Cliente o1, Cliente o2) {
                    return o1.getNome().compareToIgnoreCase(o2.getNome());
                }

            });
            List<SelectClienteForPessoaActivity.ClienteSelecionavel> clientesSelecionaveis = new ArrayList<>();

            for (Cliente c : result) {
                clientesSelecionaveis.add(new SelectClienteForPessoaActivity.ClienteSelecionavel(c, c.getNome(), listClienteContainsCliente(clienteClientesSelecionados, c)));
            }


            return clientesSelecionaveis;

        }

        return null;
    }

}
