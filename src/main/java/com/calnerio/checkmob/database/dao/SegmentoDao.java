/*
 * Lists the segments (Segmento) available to the current user and client. It combines segments
 * reached through groups (Segmento → SegmentoGrupo → Grupo) and through the user (Segmento →
 * SegmentoUsuario → Usuario), removes duplicates and orders the result. The AppCliente setting
 * utilizarSegmento decides whether the user lookup and the group-list lookup return default
 * segments (segmentoPadrao) or regular ones. When no AppCliente is loaded those lookups return
 * null, and the public methods that use them return empty results. Several queries are scoped to
 * the session's client id, and searchAtivosByNome wraps filtered segments into items that record
 * whether each was already selected.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.SegmentoGrupo;
import com.calnerio.checkmob.database.pojo.SegmentoUsuario;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.SelectSegmentoForClienteActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.SessionManager;

public class SegmentoDao extends BaseDao<Segmento>
{
    public SegmentoDao(RuntimeExceptionDao<Segmento, Long> dao)
    {
        super(dao);
    }

    /**
     * Always excludes default segments, whatever the AppCliente setting, unlike the overload that
     * takes a list of groups. The inner joins keep only segments linked to this non-excluded group
     * by a non-excluded SegmentoGrupo, and distinct stops a segment repeating when it has several
     * link rows.
     */
    private List<Segmento> listAtivosByGrupo(Grupo grupo) throws SQLException
    {
        QueryBuilder<Segmento, Long> qbSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        qbSegmento.where().eq("ativo", true).and().eq("excluido", false).and().eq("segmentoPadrao", false);

        QueryBuilder<SegmentoGrupo, Long> qbSegmentoGrupo = CheckmobApplication.getSegmentoGrupoDao().queryBuilder();
        qbSegmentoGrupo.where().eq("excluido", false);

        QueryBuilder<Grupo, Long> qbGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        qbGrupo.where().eq("excluido", false).and().eq("id", grupo.getId());

        qbSegmento.join(qbSegmentoGrupo);
        qbSegmentoGrupo.join(qbGrupo);

        return qbSegmento.distinct().orderBy("nome", true).query();
    }

    /**
     * Returns null when no AppCliente is loaded. For example, utilizarSegmento true sets
     * segmentoPadrao to false, so only regular segments are listed; utilizarSegmento false lists
     * only default segments. The user must be active and the SegmentoUsuario link must not be
     * excluded.
     */
    private List<Segmento> listAtivosByUsuario(long userId) throws SQLException
    {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null)
        {
            return null;
        }

        boolean segmentoPadrao = !appCliente.isUtilizarSegmento();

        QueryBuilder<Segmento, Long> qbSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();

        qbSegmento.where().eq("ativo", true).and().eq("excluido", false).and().eq("segmentoPadrao", segmentoPadrao);

        QueryBuilder<SegmentoUsuario, Long> qbSegmentoUsuario = CheckmobApplication.getSegmentoUsuarioDao().queryBuilder();
        qbSegmentoUsuario.where().eq("excluido", false).and().eq("usuario_id", userId);

        QueryBuilder<Usuario, Long> qbUsuario = CheckmobApplication.getUsuarioDao().queryBuilder();
        qbUsuario.where().eq("ativo", true).and().eq("id", userId);

        qbSegmento.join(qbSegmentoUsuario);
        qbSegmentoUsuario.join(qbUsuario);

        return qbSegmento.distinct().orderBy("nome", true).query();
    }

    /**
     * Matches by id rather than by equals and skips null entries. listSegmento itself must be
     * non-null.
     */
    private boolean listSegmentoContainsSegmento(List<Segmento> listSegmento, Segmento segmento)
    {
        for (Segmento segmentoInList : listSegmento)
        {
            if ((segmentoInList != null) && (segmentoInList.getId() == segmento.getId()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Group segments come first, followed by user segments not already present; the contains check
     * relies on Segmento.equals. A null grupo skips the group part. With no AppCliente loaded the
     * method returns an empty list, even if group segments were found.
     */
    public List<Segmento> getListSegmentoByGrupoAndUsuarioWithoutDuplicates(long userId, Grupo grupo) throws SQLException
    {
        List<Segmento> listSegmentoForReturn = new ArrayList<>();

        if (grupo != null)
        {
            listSegmentoForReturn.addAll(CheckmobApplication.getSegmentoDao().listAtivosByGrupo(grupo));
        }

        List<Segmento> listSegmentoByUsuario = CheckmobApplication.getSegmentoDao().listAtivosByUsuario(userId);

        if (listSegmentoByUsuario == null)
        {
            return Collections.emptyList();
        }

        for (Segmento segmento : listSegmentoByUsuario)
        {
            if (!listSegmentoForReturn.contains(segmento))
            {
                listSegmentoForReturn.add(segmento);
            }
        }

        return listSegmentoForReturn;
    }

    /**
     * Returns the active, non-excluded default segment of the session's client, or null when there
     * is none or on error.
     */
    public Segmento getSegmentoPadrao()
    {
        try
        {
            QueryBuilder<Segmento, Long> qb = this.queryBuilder();
            qb.where().eq("excluido", false).and().eq("ativo", true).and().eq("segmentoPadrao", true)
                    .and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).query();

            return queryForFirst(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns all active, non-excluded segments of the session's client, sorted alphabetically by
     * name.
     */
    public List<Segmento> getSegmentos() throws SQLException
    {
        QueryBuilder<Segmento, Long> qb = this.queryBuilder();
        qb.where().eq("excluido", false).and().eq("ativo", true).and()
                .eq("idClienteCinq", SessionManager.getInstance().getClientId());

        return query(qb.distinct().orderBy("nome", true).prepare());
    }

    /**
     * Names are matched exactly through an IN clause and scoped to the session's client. Only the
     * id is loaded on each returned segment.
     */
    public List<Segmento> getSegmentosIds (List<String> segmentoNomes) throws SQLException
    {
        QueryBuilder<Segmento, Long> qb = this.queryBuilder();

        qb.selectColumns("id").where().eq("excluido", false).and().eq("ativo", true).and().in("nome", segmentoNomes)
                .and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).query();

        return query(qb.prepare());
    }

    /**
     * A null client gives an empty list. A link is skipped when its segment is missing, is a
     * default segment, or when either the link or the segment is excluded. The ativo flag is not
     * checked.
     */
    public List<Segmento> listAtivosByCliente(Cliente cliente)
    {
        List<Segmento> listSegmentosByCliente = new ArrayList<>();

        if (cliente != null)
        {
            List<SegmentoCliente> listSegmentoClienteByCliente = CheckmobApplication.getSegmentoClienteDao().listBy("idCliente", cliente.getId());

            if (listSegmentoClienteByCliente != null)
            {
                for (SegmentoCliente segmentoCliente : listSegmentoClienteByCliente)
                {
                    if (segmentoCliente.getSegmento() != null && !segmentoCliente.getSegmento().isSegmentoPadrao()
                            && !segmentoCliente.isExcluido() && !segmentoCliente.getSegmento().isExcluido())
                    {
                        listSegmentosByCliente.add(segmentoCliente.getSegmento());
                    }
                }
            }
        }

        return listSegmentosByCliente;
    }

    /**
     * Works like listAtivosByCliente but takes the id, and it does not check the segment's own
     * excluido flag.
     */
    public List<Segmento> listAtivosByIdCliente(long idCliente)
    {
        List<SegmentoCliente> listSegmentoClienteByCliente = CheckmobApplication.getSegmentoClienteDao().listBy("idCliente", idCliente);
        List<Segmento> listSegmentosByCliente = new ArrayList<>();

        if (listSegmentoClienteByCliente != null)
        {
            for (SegmentoCliente segmentoCliente : listSegmentoClienteByCliente)
            {
                if (segmentoCliente.getSegmento() != null && !segmentoCliente.getSegmento().isSegmentoPadrao()
                        && !segmentoCliente.isExcluido())
                {
                    listSegmentosByCliente.add(segmentoCliente.getSegmento());
                }
            }
        }

        return listSegmentosByCliente;
    }

    /**
     * Copies the primitive array into a List<Long> for the IN clause. The result is sorted by
     * name, and ids with no matching row are simply absent.
     */
    public List<Segmento> listByIds (long[] ids) throws SQLException
    {
        List<Long> idsList = new ArrayList<>();

        for (long id : ids)
        {
            idsList.add(id);
        }

        QueryBuilder<Segmento, Long> query = this.queryBuilder();
        query.where().in("id", idsList);
        query.orderBy("nome", true);

        return query(query.prepare());
    }

    /**
     * Keeps segments whose name contains nomeSegmento, ignoring case, taken from the user's active
     * groups and from the user; an empty nomeSegmento matches every segment. Returns null, not an
     * empty list, when nothing matches. For example, searching "ab" over "Abc" and "Xyz" gives one
     * item for Abc, flagged as selected if its id is in listSegmentoSelected.
     */
    public List<SelectSegmentoForClienteActivity.SegmentoItem> searchAtivosByNome(String nomeSegmento, List<Segmento> listSegmentoSelected) throws
            SQLException
    {
        List<Grupo> listGrupoInDatabase = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();

        List<Segmento> listSegmentoFiltrado = getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), listGrupoInDatabase);

        List<Segmento> aux = new ArrayList<>();

        for (Segmento segmento : listSegmentoFiltrado)
        {
            if (segmento.getNome().toLowerCase().contains(nomeSegmento.toLowerCase()))
            {
                aux.add(segmento);
            }
        }

        List<SelectSegmentoForClienteActivity.SegmentoItem> listSelectSegmento = null;

        if (aux.size() > 0)
        {
            listSelectSegmento = new ArrayList<>();

            for (Segmento segmento : aux)
            {
                SelectSegmentoForClienteActivity.SegmentoItem selectSegmento = new SelectSegmentoForClienteActivity.SegmentoItem(
                        segmento,
                        segmento.getNome(),
                        listSegmentoContainsSegmento(listSegmentoSelected, segmento));

                listSelectSegmento.add(selectSegmento);
            }
        }

        return listSelectSegmento;
    }

    /**
     * Returns an empty list unless both the group list and the user list are available; each is
     * null only when no AppCliente is loaded. For example, group segments [A(1), B(2)] and user
     * segments [B(2), C(3)] combine to [A, B, B, C], and the id match on B removes the first
     * element equal to the group's B, leaving [A, B, C]. listGrupo must be non-null.
     */
    public List<Segmento> getListSegmentoByGrupoAndUsuarioWithoutDuplicates(long userId, List<Grupo> listGrupo) throws SQLException
    {
        List<Long> listGrupoId = new ArrayList<>();

        for (Grupo grupo : listGrupo)
        {
            listGrupoId.add(grupo.getId());
        }

        List<Segmento> listSegmentoForReturn = new ArrayList<>();

        List<Segmento> listSegmentoByGrupo = CheckmobApplication.getSegmentoDao().listAtivosByGrupo(listGrupoId);

        List<Segmento> listSegmentoByUsuario = CheckmobApplication.getSegmentoDao().listAtivosByUsuario(userId);

        if (listSegmentoByGrupo != null && listSegmentoByUsuario != null)
        {
            listSegmentoForReturn.addAll(listSegmentoByGrupo);
            listSegmentoForReturn.addAll(listSegmentoByUsuario);

            for (Segmento segmentoGrupo : listSegmentoByGrupo)
            {
                for (Segmento segmentoUsuario : listSegmentoByUsuario)
                {
                    if (segmentoUsuario.getId() == segmentoGrupo.getId())
                    {
                        listSegmentoForReturn.remove(segmentoGrupo);
                    }
                }
            }
        }

        if (listSegmentoForReturn.size() > 0)
        {
            // Sorted by name first, then (stable) by most recent download date
            Collections.sort(listSegmentoForReturn, (segmento1, segmento2) -> segmento1.getNome().compareToIgnoreCase(segmento2.getNome()));

            // The date sort runs on a copy. For example, A (dataDownload 5), B (9) and C (5) stay
            // A, B, C after the name sort, then become B, A, C after the descending date sort,
            // with A still before C from the name order.
            ArrayList<Segmento> aux = new ArrayList<>(listSegmentoForReturn);

            Collections.sort(aux, (segmento1, segmento2) -> Long.compare(segmento2.getDataDownload(), segmento1.getDataDownload()));

            return aux;
        }

        return listSegmentoForReturn;
    }

    /**
     * Uses the same joins as the single-group version, but over several group ids through an IN
     * clause, and the default-segment filter follows the AppCliente setting. Returns null when no
     * AppCliente is loaded.
     */
    private List<Segmento> listAtivosByGrupo(List<Long> listGrupoId) throws SQLException
    {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null)
        {
            return null;
        }

        boolean segmentoPadrao = !appCliente.isUtilizarSegmento();

        QueryBuilder<Segmento, Long> qbSegmento = CheckmobApplication.getSegmentoDao().queryBuilder();
        qbSegmento.where().eq("ativo", true).and().eq("excluido", false).and().eq("segmentoPadrao", segmentoPadrao);

        QueryBuilder<SegmentoGrupo, Long> qbSegmentoGrupo = CheckmobApplication.getSegmentoGrupoDao().queryBuilder();
        qbSegmentoGrupo.where().eq("excluido", false);

        QueryBuilder<Grupo, Long> qbGrupo = CheckmobApplication.getGrupoDao().queryBuilder();
        qbGrupo.where().eq("excluido", false).and().in("id", listGrupoId);

        qbSegmento.join(qbSegmentoGrupo);
        qbSegmentoGrupo.join(qbGrupo);

        return qbSegmento.distinct().orderBy("nome", true).query();
    }
}
