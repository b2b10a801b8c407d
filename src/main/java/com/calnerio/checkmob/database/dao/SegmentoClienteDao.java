/*
 * Finds the link row between a client and a segment, which is the one lookup this DAO adds to its
 * base.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class SegmentoClienteDao extends BaseDao<SegmentoCliente>
{
    public SegmentoClienteDao(RuntimeExceptionDao<SegmentoCliente, Long> dao)
    {
        super(dao);
    }

    /**
     * Both ids must match. With no such link, or on SQLException (the stack trace is printed), the
     * result is null.
     */
    public SegmentoCliente getByIdClienteAndIdSegmento (long idCliente, long idSegmento)
    {
        try
        {
            QueryBuilder<SegmentoCliente, Long> qb = this.queryBuilder();
            qb.where().eq("idCliente", idCliente).and().eq("idSegmento", idSegmento);

            return queryForFirst(qb.prepare());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
