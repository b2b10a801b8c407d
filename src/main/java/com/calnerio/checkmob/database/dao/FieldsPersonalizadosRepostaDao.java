/*
 * Data-access object for FieldsPersonalizadosResposta rows, handing BaseDao an ORMLite
 * RuntimeExceptionDao keyed by Long ids.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.FieldsPersonalizadosResposta;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class FieldsPersonalizadosRepostaDao extends BaseDao<FieldsPersonalizadosResposta> {

    public FieldsPersonalizadosRepostaDao(RuntimeExceptionDao<FieldsPersonalizadosResposta, Long> dao) {
        super(dao);
    }

}
