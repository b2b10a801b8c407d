/*
 * Data-access object for OrdemServicoOffline records, built on an ORMLite RuntimeExceptionDao
 * whose primary keys are Long ids.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.OrdemServicoOffline;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class OrdemServicoOfflineDao extends BaseDao<OrdemServicoOffline> {

    public OrdemServicoOfflineDao(RuntimeExceptionDao<OrdemServicoOffline, Long> dao) {
        super(dao);
    }

}
