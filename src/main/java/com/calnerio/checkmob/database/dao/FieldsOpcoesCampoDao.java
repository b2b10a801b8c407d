/*
 * Finds a field option by id by loading the options and scanning them in memory.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class FieldsOpcoesCampoDao extends BaseDao<FieldsOpcoesCampo> {

	public FieldsOpcoesCampoDao(RuntimeExceptionDao<FieldsOpcoesCampo, Long> runtimeExceptionDao) {
		super(runtimeExceptionDao);
	}

    /**
     * All options, distinct, ordered by ordem ascending.
     */
    private List<FieldsOpcoesCampo> getOpcoesCampoList() throws SQLException {
        QueryBuilder<FieldsOpcoesCampo, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.orderBy("ordem", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Scans for a matching id and returns the last match, or null when none matches. The list from
     * the application DAO's list() is scanned only if getOpcoesCampoList throws; otherwise it is
     * replaced by the sorted query result.
     */
    public FieldsOpcoesCampo searchByIdOpcaoCampo(long idOpcaoCampo) {

        FieldsOpcoesCampo aRetorno = null;

        List<FieldsOpcoesCampo> opcoesCampoList = CheckmobApplication.getFieldsOpcoesCampoDao().list();

        try {
            opcoesCampoList = getOpcoesCampoList();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        for (FieldsOpcoesCampo fieldsOpcoesCampo : opcoesCampoList) {

            if (fieldsOpcoesCampo.getId() == idOpcaoCampo) {

                aRetorno = fieldsOpcoesCampo;

            }
        }

        return aRetorno;
    }
}
