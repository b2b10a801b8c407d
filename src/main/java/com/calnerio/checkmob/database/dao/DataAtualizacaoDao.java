/*
 * Keeps one DataAtualizacao row per user, keyed by the session's user id.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.DataAtualizacao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import account.SessionManager;

public class DataAtualizacaoDao extends BaseDao<DataAtualizacao> {

    public DataAtualizacaoDao(RuntimeExceptionDao<DataAtualizacao, Long> dao) {
        super(dao);
    }

    /**
     * Looks up the current user's row. On first access it creates and saves a new one with only
     * its id set, so a row is always returned.
     */
    public DataAtualizacao getDataAtualizacao() {
        DataAtualizacao dataAtualizacao = queryForId(SessionManager
                .getInstance().getUserId());
        if (dataAtualizacao == null) {
            dataAtualizacao = new DataAtualizacao();
            dataAtualizacao
                    .setId(SessionManager.getInstance().getUserId());
            createOrUpdate(dataAtualizacao);
        }
        return dataAtualizacao;
    }

    public void saveDataAtualizacao(DataAtualizacao dataAtualizacao) {
        // A null argument is ignored.
        if (dataAtualizacao != null) {
            createOrUpdate(dataAtualizacao);
        }
    }
}
