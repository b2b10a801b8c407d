/*
 * Builds ORMLite queries that select Questionario rows by group, segment, service order, a linked
 * principal questionnaire, or the answers recorded for a service. Most static methods follow one
 * pattern. A Questionario builder keeps rows whose dataFimVigencia is after the current time, with
 * ativo true, excluido false and status 1. It is inner-joined through a link table
 * (QuestionarioGrupo, SegmentoQuestionario or OrdemServicoQuestionario) to a parent builder that
 * pins the parent id and drops deleted parents, then made distinct and sorted by nome ascending.
 * The builders come from the application-wide DAOs on CheckmobApplication, and client filters read
 * the SessionManager singleton. Two instance methods run hand-written SQL over
 * QuestionarioVinculado and map each row by column position.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioGrupo;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import account.SessionManager;
import logging.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The instance methods work through the wrapped DAO via the inherited queryBuilder and queryRaw.
 * The static methods ignore the instance and go through the DAOs held by CheckmobApplication.
 */
public class QuestionarioDao extends BaseDao<Questionario> {

    /**
     * Passes the ORMLite DAO to BaseDao.
     */
    public QuestionarioDao(RuntimeExceptionDao<Questionario, Long> dao){
        super(dao);
    }

    /**
     * Counts questionnaires in force that have a non-deleted link row to the non-deleted group
     * idGrupo. ORMLite's join is an inner join, and the joined builder's where clause is ANDed
     * into the outer query, so every filter set below must hold.
     */
    public static long countQuestionariosPorGrupo(Long idGrupo) throws SQLException {
        // Captured once so every comparison uses the same instant. Because gt is strict, a
        // questionnaire whose end date equals this instant is already excluded.
        Date dataAtual = new Date();

        QueryBuilder<Grupo, Long> queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupo.where().eq("id", idGrupo).and().eq("excluido", false);

        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        // Deleted link rows are filtered in the link builder itself, so a questionnaire whose only
        // group link was soft-deleted is not counted.
        queryBuilderGrupoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and().eq("status", 1).and().eq("excluido", false);

        // The link builder is joined to Grupo before Questionario joins the link builder, forming
        // the chain Questionario → QuestionarioGrupo → Grupo. ORMLite matches each pair through
        // the foreign field between the two entities.
        queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
        queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);

        // Without distinct, a questionnaire linked to the group by several non-deleted link rows
        // would appear once per row. distinct returns the same builder, so the reassignment only
        // keeps the chaining style.
        queryBuilderQuestionario = queryBuilderQuestionario.distinct();

        return queryBuilderQuestionario.countOf();
    }

    /**
     * Like countQuestionariosPorGrupo, but the questionnaire must also link, through a non-deleted
     * SegmentoQuestionario row, to segment idSegmento, and that segment must be active and not
     * deleted. Both joins are inner, so a questionnaire missing either link is not counted.
     */
    public static long countQuestionariosPorGrupoSegmento(Long idSegmento, Long idGrupo) throws SQLException {
        Date dataAtual = new Date();

        QueryBuilder<Grupo, Long> queryBuilderGrupo;
        queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupo.where().eq("id", idGrupo).and().eq("excluido", false);

        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        queryBuilderGrupoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and().eq("status", 1).and().eq("excluido", false);


        QueryBuilder<SegmentoQuestionario, Long> queryBuilderSegmentoQuestionario = CheckmobApplication.getSegmentoQuestionarioDao().queryBuilder();
        queryBuilderSegmentoQuestionario.where().eq("excluido", false);

        QueryBuilder<Segmento, Long> queryBuilderSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        queryBuilderSegmento.where().eq("ativo", true).and().eq("id", idSegmento).and().eq("excluido", false);


        // Each link builder is joined to its parent before the Questionario builder joins both
        // links. This gives two independent chains that must both match.
        queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
        queryBuilderSegmentoQuestionario.join(queryBuilderSegmento);
        queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);
        queryBuilderQuestionario.join(queryBuilderSegmentoQuestionario);

        queryBuilderQuestionario = queryBuilderQuestionario.distinct();

        return queryBuilderQuestionario.countOf();
    }

    /**
     * Lists the session client's questionnaires in force, with no group or segment restriction,
     * sorted by nome. On SQLException it prints the stack trace and returns null, so callers must
     * handle null as well as an empty list.
     */
    public static List<Questionario> listQuestionarioAvulso() {
        try {
            Date dataAtual = new Date();

            QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
            // The client id is read from the SessionManager singleton at call time, so the result
            // follows the current session.
            queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                    .eq("excluido", false).and().eq("idClienteCinq", SessionManager.getInstance().getClientId())
                    .and().eq("status", 1);

            queryBuilderQuestionario = queryBuilderQuestionario.distinct();
            queryBuilderQuestionario.orderBy("nome", true);

            return queryBuilderQuestionario.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists questionnaires in force linked to any given segment and, when grupos is non-empty,
     * also to any given group. Both lists are iterated, so neither may be null. Example: groups 1
     * and 2 with segment 7 yield questionnaires with a link to group 1 or 2 and a link to segment
     * 7.
     */
    public static List<Questionario> listQuestionarioAvulsoPorSegmentoOuGrupo(List<Grupo> grupos, List<Segmento> segmentos) throws SQLException {
        List<Long> grupoIds = new ArrayList<>();
        for (Grupo grupo : grupos) {
            grupoIds.add(grupo.getId());
        }

        List<Long> segmentoIds = new ArrayList<>();
        for (Segmento segmento : segmentos) {
            segmentoIds.add(segmento.getId());
        }

        Date dataAtual = new Date();

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                .eq("excluido", false).and().eq("status", 1);

        QueryBuilder<Grupo, Long> queryBuilderGrupo;
        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario;
        queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        // With no groups, the group builders get no where clause and are never joined below, so
        // only the segment chain restricts the result.
        if (!grupoIds.isEmpty()) {
            queryBuilderGrupo.where().in("id", grupoIds).and()
                    .eq("excluido", false);
            // The excluido filter on the group link table is set only when the group chain is
            // going to be joined.
            queryBuilderGrupoQuestionario.where().eq("excluido", false);
        }

        // Unlike the group chain, the segment filter and join are always applied, and the segment
        // is checked for excluido but not ativo.
        QueryBuilder<Segmento, Long> queryBuilderSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        queryBuilderSegmento.where().in("id", segmentoIds).and().eq("excluido", false);

        QueryBuilder<SegmentoQuestionario, Long> queryBuilderSegmentoQuestionario = CheckmobApplication.getSegmentoQuestionarioDao().queryBuilder();
        queryBuilderSegmentoQuestionario.where().eq("excluido", false);

        // This repeats the earlier check so the group chain is joined only when its id and
        // excluido filters were set.
        if (!grupoIds.isEmpty()) {
            queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
            queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);
        }

        queryBuilderSegmentoQuestionario.join(queryBuilderSegmento);
        queryBuilderQuestionario.join(queryBuilderSegmentoQuestionario);

        // The two chains can multiply rows, one per matching group link times one per segment
        // link; distinct removes the repeats.
        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Lists mandatory questionnaires in force that have a non-deleted OrdemServicoQuestionario
     * link to the non-deleted service order ordemServicoId, sorted by nome. SQLException
     * propagates to the caller.
     */
    public static List<Questionario> listQuestionarioObrigatorioPorOrdemServico(Long ordemServicoId) throws SQLException {

        Date dataAtual = new Date();

        QueryBuilder<OrdemServico, Long> queryBuilderOrdemServico = CheckmobApplication.getOrdemServicoDao().queryBuilder();
        queryBuilderOrdemServico.where().eq("id", ordemServicoId).and()
                .eq("excluido", false);

        QueryBuilder<OrdemServicoQuestionario, Long> queryBuilderOrdemServicoQuestionario = CheckmobApplication.getOrdemServicoQuestionarioDao().queryBuilder();
        queryBuilderOrdemServicoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryQuestionario.where().gt("dataFimVigencia", dataAtual).and()
                .eq("ativo", true).and()
                .eq("excluido", false).and()
                .eq("obrigatorio", true).and()
                .eq("status", 1);

        // Same chain shape as the group queries: Questionario → OrdemServicoQuestionario →
        // OrdemServico, all inner joins.
        queryBuilderOrdemServicoQuestionario.join(queryBuilderOrdemServico);
        queryQuestionario.join(queryBuilderOrdemServicoQuestionario);
        queryQuestionario = queryQuestionario.distinct();
        queryQuestionario.orderBy("nome", true);

        return queryQuestionario.query();
    }

    /**
     * Same query as listQuestionarioObrigatorioPorOrdemServico without the obrigatorio filter.
     * Here SQLException is caught, its stack trace printed, and null returned.
     */
    public static List<Questionario> listQuestionarioPorOrdemServico(Long ordemServicoId) {

        try {
            Date dataAtual = new Date();

            QueryBuilder<OrdemServico, Long> queryBuilderOrdemServico = CheckmobApplication.getOrdemServicoDao().queryBuilder();
            queryBuilderOrdemServico.where().eq("id", ordemServicoId).and()
                    .eq("excluido", false);

            QueryBuilder<OrdemServicoQuestionario, Long> queryBuilderOrdemServicoQuestionario = CheckmobApplication.getOrdemServicoQuestionarioDao().queryBuilder();
            queryBuilderOrdemServicoQuestionario.where().eq("excluido", false);

            QueryBuilder<Questionario, Long> queryQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
            queryQuestionario.where().gt("dataFimVigencia", dataAtual).and()
                    .eq("ativo", true).and().eq("excluido", false).and().eq("status", 1);

            queryBuilderOrdemServicoQuestionario.join(queryBuilderOrdemServico);
            queryQuestionario.join(queryBuilderOrdemServicoQuestionario);
            queryQuestionario = queryQuestionario.distinct();
            queryQuestionario.orderBy("nome", true);

            return queryQuestionario.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists mandatory questionnaires in force linked to group idGrupo and, unless idSegmento is
     * -1, also to the active, non-deleted segment idSegmento. idSegmento is unboxed for each
     * comparison with -1, so a null value throws NullPointerException.
     */
    public static List<Questionario> listQuestionariosObrigatorios(Long idSegmento, Long idGrupo) throws SQLException {
        Date dataAtual = new Date();

        QueryBuilder<Grupo, Long> queryBuilderGrupo;
        queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupo.where().eq("id", idGrupo).and().eq("excluido", false);

        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        queryBuilderGrupoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                .eq("excluido", false).and().eq("status", 1).and().eq("obrigatorio", true);

        // A segment id of -1 means no segment filter is applied
        QueryBuilder<SegmentoQuestionario, Long> queryBuilderSegmentoQuestionario = null;
        QueryBuilder<Segmento, Long> queryBuilderSegmento = null;
        // The segment builders stay null when idSegmento is -1. The later checks against the same
        // value keep them from being dereferenced.
        if (idSegmento != -1) {
            queryBuilderSegmentoQuestionario = CheckmobApplication.getSegmentoQuestionarioDao().queryBuilder();
            queryBuilderSegmentoQuestionario.where().eq("excluido", false);
            queryBuilderSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
            queryBuilderSegmento.where().eq("ativo", true).and().eq("excluido", false).and().eq("id", idSegmento);
        }

        // Example: idSegmento -1 and idGrupo 4 leave only the Questionario → QuestionarioGrupo →
        // Grupo chain, so every mandatory questionnaire in force for group 4 is returned whatever
        // its segment.
        queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
        if (idSegmento != -1) {
            queryBuilderSegmentoQuestionario.join(queryBuilderSegmento);
        }
        queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);
        if (idSegmento != -1) {
            queryBuilderQuestionario.join(queryBuilderSegmentoQuestionario);
        }


        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Lists mandatory questionnaires in force for group idGrupo. When exibirNovoRegistro is true
     * they must also have that flag set. When it is false the column is not filtered, so false
     * does not select questionnaires with the flag off.
     */
    public static List<Questionario> listQuestionariosObrigatoriosPorGrupo(Long idGrupo, boolean exibirNovoRegistro) throws SQLException {

        Date dataAtual = new Date();

        QueryBuilder<Grupo, Long> queryBuilderGrupo;
        queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupo.where().eq("id", idGrupo).and().eq("excluido", false);

        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        queryBuilderGrupoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        // The Where is kept in a variable so the optional clause can be appended after the fixed
        // chain.
        Where<Questionario, Long> where = queryBuilderQuestionario.where();
            where.gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                .eq("excluido", false).and().eq("status", 1).and().eq("obrigatorio", true);

            // and() extends the existing conjunction to gt AND ativo AND excluido AND status AND
            // obrigatorio AND exibirNovoRegistro.
            if (exibirNovoRegistro) {
                where.and().eq("exibirNovoRegistro", true);
            }


            queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
            queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);

        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Combines listQuestionariosObrigatoriosPorGrupo with a required segment chain. The
     * questionnaire must be mandatory, in force, optionally flagged exibirNovoRegistro, and linked
     * both to group idGrupo and to the active, non-deleted segment idSegmento. There is no -1
     * shortcut here.
     */
    public static List<Questionario> listQuestionariosObrigatoriosPorGrupoSegmento(Long idSegmento, Long idGrupo, boolean exibirNovoRegistro) throws SQLException {
        Date dataAtual = new Date();

        QueryBuilder<Grupo, Long> queryBuilderGrupo;
        queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupo.where().eq("id", idGrupo).and().eq("excluido", false);

        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        queryBuilderGrupoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        Where<Questionario, Long> where = queryBuilderQuestionario.where();
        where.gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                .eq("excluido", false).and().eq("status", 1).and().eq("obrigatorio", true);

        if (exibirNovoRegistro) {
            where.and().eq("exibirNovoRegistro", true);
        }

        QueryBuilder<SegmentoQuestionario, Long> queryBuilderSegmentoQuestionario = CheckmobApplication.getSegmentoQuestionarioDao().queryBuilder();
        queryBuilderSegmentoQuestionario.where().eq("excluido", false);
        QueryBuilder<Segmento, Long> queryBuilderSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        queryBuilderSegmento.where().eq("ativo", true).and().eq("excluido", false).and().eq("id", idSegmento);

        queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
        queryBuilderSegmentoQuestionario.join(queryBuilderSegmento);
        queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);
        // Both link chains are inner joins, so the result is the intersection of the group and
        // segment memberships.
        queryBuilderQuestionario.join(queryBuilderSegmentoQuestionario);

        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Lists mandatory questionnaires in force linked to segment idSegmento. The segment builder
     * checks only id and excluido, not ativo, unlike the group-and-segment variants.
     */
    public static List<Questionario> listQuestionariosObrigatoriosPorSegmento(Long idSegmento) throws SQLException {
        Date dataAtual = new Date();

        QueryBuilder<Segmento, Long> queryBuilderSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        queryBuilderSegmento.where().eq("id", idSegmento).and().eq("excluido", false);

        QueryBuilder<SegmentoQuestionario, Long> queryBuilderSegmentoQuestionario = CheckmobApplication.getSegmentoQuestionarioDao().queryBuilder();
        queryBuilderSegmentoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                .eq("excluido", false).and().eq("status", 1).and().eq("obrigatorio", true);

        queryBuilderSegmentoQuestionario.join(queryBuilderSegmento);
        queryBuilderQuestionario.join(queryBuilderSegmentoQuestionario);

        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Lists questionnaires in force for group idGrupo. When the flag is true, a questionnaire
     * qualifies if it is obrigatorio or exibirNovoRegistro; otherwise neither column is checked.
     */
    public static List<Questionario> listQuestionariosPorGrupo(Long idGrupo, boolean obrigatorioOuExibirNovoRegistro) throws SQLException {
        Date dataAtual = new Date();

        QueryBuilder<Grupo, Long> queryBuilderGrupo;
        queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupo.where().eq("id", idGrupo).and().eq("excluido", false);

        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        queryBuilderGrupoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();

        if (obrigatorioOuExibirNovoRegistro) {
            // Each where.gt/eq call pushes a clause onto the Where's stack and returns the same
            // Where. Java evaluates the arguments left to right, the inner or pops the last two
            // clauses, and and then pops the remaining five. The result is gt AND ativo AND
            // excluido AND status AND (obrigatorio OR exibirNovoRegistro). Moving these calls out
            // of the argument list would change which clauses are combined.
            Where where = queryBuilderQuestionario.where();
            where.and(where.gt("dataFimVigencia", dataAtual),
                    where.eq("ativo", true),
                    where.eq("excluido", false),
                    where.eq("status", 1),
                    where.or(where.eq("obrigatorio", true), where.eq("exibirNovoRegistro", true)));
        } else {
            // The plain branch uses the fluent chain, which ANDs the four base conditions.
            queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                    .eq("excluido", false).and().eq("status", 1);
        }

        queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
        queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);

        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Group-and-segment version of listQuestionariosPorGrupo. It applies the same optional
     * obrigatorio-or-exibirNovoRegistro condition plus required inner joins to group idGrupo and
     * to the active, non-deleted segment idSegmento.
     */
    public static List<Questionario> listQuestionariosPorGrupoSegmento(Long idSegmento, Long idGrupo, boolean obrigatorioOuExibirNovoRegistro) throws SQLException {
        Date dataAtual = new Date();

        QueryBuilder<Grupo, Long> queryBuilderGrupo;
        queryBuilderGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        queryBuilderGrupo.where().eq("id", idGrupo).and().eq("excluido", false);

        QueryBuilder<QuestionarioGrupo, Long> queryBuilderGrupoQuestionario = CheckmobApplication.getQuestionarioGrupoDao().queryBuilder();
        queryBuilderGrupoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();


        if (obrigatorioOuExibirNovoRegistro) {
            Where where = queryBuilderQuestionario.where();
            where.and(where.gt("dataFimVigencia", dataAtual),
                    where.eq("ativo", true),
                    where.eq("excluido", false),
                    where.eq("status", 1),
                    where.or(where.eq("obrigatorio", true), where.eq("exibirNovoRegistro", true)));
        } else {
            queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                    .eq("excluido", false).and().eq("status", 1);
        }

        // The segment builders' where clauses reach the outer query only once they are joined
        // below.
        QueryBuilder<SegmentoQuestionario, Long> queryBuilderSegmentoQuestionario = CheckmobApplication.getSegmentoQuestionarioDao().queryBuilder();
        queryBuilderSegmentoQuestionario.where().eq("excluido", false);
        QueryBuilder<Segmento, Long> queryBuilderSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        queryBuilderSegmento.where().eq("ativo", true).and().eq("excluido", false).and().eq("id", idSegmento);

        queryBuilderGrupoQuestionario.join(queryBuilderGrupo);
        queryBuilderSegmentoQuestionario.join(queryBuilderSegmento);
        queryBuilderQuestionario.join(queryBuilderGrupoQuestionario);
        queryBuilderQuestionario.join(queryBuilderSegmentoQuestionario);

        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Segment-only version of listQuestionariosPorGrupo with the same optional or-condition. As in
     * listQuestionariosObrigatoriosPorSegmento, the segment is checked for id and excluido but not
     * ativo.
     */
    public static List<Questionario> listQuestionariosPorSegmento(Long idSegmento, boolean obrigatorioOuExibirNovoRegistro) throws SQLException {
        Date dataAtual = new Date();

        QueryBuilder<Segmento, Long> queryBuilderSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        queryBuilderSegmento.where().eq("id", idSegmento).and().eq("excluido", false);

        QueryBuilder<SegmentoQuestionario, Long> queryBuilderSegmentoQuestionario = CheckmobApplication.getSegmentoQuestionarioDao().queryBuilder();
        queryBuilderSegmentoQuestionario.where().eq("excluido", false);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();

        if (obrigatorioOuExibirNovoRegistro) {
            Where where = queryBuilderQuestionario.where();
            where.and(where.gt("dataFimVigencia", dataAtual),
                    where.eq("ativo", true),
                    where.eq("excluido", false),
                    where.eq("status", 1),
                    where.or(where.eq("obrigatorio", true), where.eq("exibirNovoRegistro", true)));
        } else {
            queryBuilderQuestionario.where().gt("dataFimVigencia", dataAtual).and().eq("ativo", true).and()
                    .eq("excluido", false).and().eq("status", 1);
        }

        queryBuilderSegmentoQuestionario.join(queryBuilderSegmento);
        queryBuilderQuestionario.join(queryBuilderSegmentoQuestionario);

        queryBuilderQuestionario = queryBuilderQuestionario.distinct();
        queryBuilderQuestionario.orderBy("nome", true);

        return queryBuilderQuestionario.query();
    }

    /**
     * Returns the active, non-deleted questionnaires recorded in QuestionarioVinculado as
     * secondary to idQuestionarioPrincipal, where the link is also active and not deleted. Unlike
     * the builder queries, it checks neither dates nor status. Returns null after logging a
     * SQLException.
     */
    public List<Questionario> listQuestionariosByQuestionarioPrincipal(long idQuestionarioPrincipal) {

        List<Questionario> results = null;

        try {
            // Boolean columns are compared with 1 and 0 because the raw SQL sees their stored
            // numeric values rather than Java booleans.
            StringBuilder query = new StringBuilder()
                    .append("SELECT q.* FROM ")
                    .append("Questionario q ")
                    .append("INNER JOIN QuestionarioVinculado qv ON q.id = qv.idQUestionarioSecundario ")
                    .append("WHERE qv.idQuestionarioPrincipal = ? ")
                    .append("AND qv.ativo = 1 ")
                    .append("AND qv.excluido = 0 ")
                    .append("AND q.ativo = 1 ")
                    .append("AND q.excluido = 0 ");
            // queryRaw binds the id, turned into text by String.valueOf, to the single ?
            // placeholder and runs the mapper once per row. q.* returns Questionario's columns in
            // table order, which the index-based mapping below depends on.
            GenericRawResults<Questionario> resultado = queryRaw(
                    query.toString(),
                    (columnNames, resultColumns) -> {
                        Questionario questionario = new Questionario();
                        try {
                            // Each index assumes a fixed column position, from 0 for id through
                            // 15; adding or reordering a Questionario column shifts every later
                            // index.
                            questionario.setId(Long.parseLong(resultColumns[0]));
                            questionario.setNome(resultColumns[1]);
                            questionario.setStatus(Long.parseLong(resultColumns[2]));
                            questionario.setAtivo(StringUtils.parseBoolean(resultColumns[3]));
                            questionario.setObrigatorio(StringUtils.parseBoolean(resultColumns[4]));
                            questionario.setExibirNovoRegistro(StringUtils.parseBoolean(resultColumns[5]));
                            questionario.setOffline(StringUtils.parseBoolean(resultColumns[6]));
                            questionario.setBaixado(StringUtils.parseBoolean(resultColumns[7]));
                            questionario.setQualidadeImagem(Integer.parseInt(resultColumns[8]));
                            questionario.setIdClienteCinq(Long.parseLong(resultColumns[9]));
                            questionario.setExcluido(StringUtils.parseBoolean(resultColumns[10]));
                            questionario.setEdicaoCorpoBloqueada(StringUtils.parseBoolean(resultColumns[11]));
                            // Dates are stored as epoch milliseconds in text form; for example
                            // "1500" becomes a Date 1500 ms after the epoch.
                            questionario.setDataInicioVigencia(new Date(Long.parseLong(resultColumns[12])));
                            questionario.setDataFimVigencia(new Date(Long.parseLong(resultColumns[13])));
                            // Update and deactivation dates may be null in the row; a null column
                            // leaves the field null instead of reaching parseLong.
                            questionario.setDataAtualizacao(resultColumns[14] != null ? new Date(Long.parseLong(resultColumns[14])) : null);
                            questionario.setDataDesativacao(resultColumns[15] != null ? new Date(Long.parseLong(resultColumns[15])) : null);

                            return questionario;
                        } catch (CheckmobException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }, String.valueOf(idQuestionarioPrincipal));
            results = resultado.getResults();
        } catch (SQLException e) {
            // Logged through Logger, whereas the builder-based methods that catch SQLException
            // print the stack trace.
            Logger.logException(e);
        }
        return results;
    }

    /**
     * Returns the questionnaires in questionariosObrigatorio that have no QuestionarioRespondido
     * row for service idServico. They are limited to active, status 1, non-deleted questionnaires
     * of the session client and sorted by nome. Example: obligatory ids 3, 5 and 8 with answers
     * only for 5 yield questionnaires 3 and 8.
     */
    public List<Questionario> listQuestionariosNaoPreenchido(long idServico, List<Questionario> questionariosObrigatorio) throws SQLException {
        List<Long> questionarioIds = new ArrayList<>();
        List<Long> todosQuestionarioIds = new ArrayList<>();

        // First pass: collect the ids of client questionnaires that already have an answer for
        // this service, through an inner join on QuestionarioRespondido.
        QueryBuilder<QuestionarioRespondido, Long> queryBuilderQrResposta = CheckmobApplication.getQuestionarioRespondidoDao().queryBuilder();
        queryBuilderQrResposta.where().eq("idServico", idServico);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryBuilderQuestionario.where().eq("status", 1).and().eq("ativo", true).and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).and().eq("excluido", false);
        queryBuilderQuestionario.join(queryBuilderQrResposta);
       
        // A questionnaire answered several times appears once per answer here; the duplicate ids
        // do not change the notIn test.
        List<Questionario> questionariosRespondidos = queryBuilderQuestionario.query();
        
        for (Questionario questionario : questionariosRespondidos) {
            questionarioIds.add(questionario.getId());
        }

        // Only ids are taken from the caller's list, so the second query reloads the current rows
        // and reapplies the status, ativo, client and excluido filters.
        for (Questionario questionario : questionariosObrigatorio) {
            todosQuestionarioIds.add(questionario.getId());
        }

        // Second pass: keep ids in the obligatory list that are not in the answered list. No
        // dataFimVigencia condition is applied here.
        QueryBuilder<Questionario, Long> builderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        builderQuestionario.where().eq("status", 1).and().eq("ativo", true).and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).and().eq("excluido", false)
                .and().notIn("id", questionarioIds).and().in("id", todosQuestionarioIds);
        builderQuestionario = builderQuestionario.distinct();
        builderQuestionario.orderBy("nome", true);


        return builderQuestionario.query();
    }

    /**
     * Same raw query and mapping as listQuestionariosByQuestionarioPrincipal with the extra
     * condition q.obrigatorio = 1, so only mandatory secondary questionnaires come back. Returns
     * null on SQLException.
     */
    public List<Questionario> listQuestionariosObrigatoriosByQuestionarioPrincipal(long idQuestionarioPrincipal) {

        List<Questionario> results = null;

        try {
            StringBuilder query = new StringBuilder()
                    .append("SELECT q.* FROM ")
                    .append("Questionario q ")
                    .append("INNER JOIN QuestionarioVinculado qv ON q.id = qv.idQUestionarioSecundario ")
                    .append("WHERE qv.idQuestionarioPrincipal = ? ")
                    .append("AND qv.ativo = 1 ")
                    .append("AND qv.excluido = 0 ")
                    .append("AND q.obrigatorio = 1 ")
                    .append("AND q.ativo = 1 ")
                    .append("AND q.excluido = 0 ");
            // This mapper repeats the one above column for column, so a change to Questionario's
            // column order must be made in both.
            GenericRawResults<Questionario> resultado = queryRaw(
                    query.toString(),
                    (columnNames, resultColumns) -> {
                        Questionario questionario = new Questionario();
                        try {
                            questionario.setId(Long.parseLong(resultColumns[0]));
                            questionario.setNome(resultColumns[1]);
                            questionario.setStatus(Long.parseLong(resultColumns[2]));
                            questionario.setAtivo(StringUtils.parseBoolean(resultColumns[3]));
                            questionario.setObrigatorio(StringUtils.parseBoolean(resultColumns[4]));
                            questionario.setExibirNovoRegistro(StringUtils.parseBoolean(resultColumns[5]));
                            questionario.setOffline(StringUtils.parseBoolean(resultColumns[6]));
                            questionario.setBaixado(StringUtils.parseBoolean(resultColumns[7]));
                            questionario.setQualidadeImagem(Integer.parseInt(resultColumns[8]));
                            questionario.setIdClienteCinq(Long.parseLong(resultColumns[9]));
                            questionario.setExcluido(StringUtils.parseBoolean(resultColumns[10]));
                            questionario.setEdicaoCorpoBloqueada(StringUtils.parseBoolean(resultColumns[11]));
                            questionario.setDataInicioVigencia(new Date(Long.parseLong(resultColumns[12])));
                            questionario.setDataFimVigencia(new Date(Long.parseLong(resultColumns[13])));
                            questionario.setDataAtualizacao(resultColumns[14] != null ? new Date(Long.parseLong(resultColumns[14])) : null);
                            questionario.setDataDesativacao(resultColumns[15] != null ? new Date(Long.parseLong(resultColumns[15])) : null);

                            return questionario;
                        } catch (CheckmobException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }, String.valueOf(idQuestionarioPrincipal));
            results = resultado.getResults();
        } catch (SQLException e) {
            Logger.logException(e);
        }
        return results;
    }

    /**
     * Loads questionnaires by primary key through this instance's own DAO, with no active,
     * deleted, date or client filter and no ordering. Returns null after printing the stack trace
     * on SQLException.
     */
    public List<Questionario> listQuestionariosPorId(List<Long> ids) {
        try {
            QueryBuilder<Questionario, Long> qb = queryBuilder();
            qb.where().in("id", ids);
            return qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the session client's active, status 1, non-deleted questionnaires that have at least
     * one QuestionarioRespondido row for service idServico, sorted by nome. This is the same
     * answered set that listQuestionariosNaoPreenchido builds first, but without repeats.
     */
    public List<Questionario> listQuestionariosPreenchido(long idServico) throws SQLException {
        QueryBuilder<QuestionarioRespondido, Long> queryBuilderQrResposta = CheckmobApplication.getQuestionarioRespondidoDao().queryBuilder();
        queryBuilderQrResposta.where().eq("idServico", idServico);

        QueryBuilder<Questionario, Long> queryBuilderQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
        queryBuilderQuestionario.where().eq("status", 1).and().eq("ativo", true).and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).and().eq("excluido", false);
        queryBuilderQuestionario.join(queryBuilderQrResposta);
       
        // distinct collapses a questionnaire answered more than once into a single entry before
        // sorting.
        return queryBuilderQuestionario.distinct().orderBy("nome", true).query();
    }
}
