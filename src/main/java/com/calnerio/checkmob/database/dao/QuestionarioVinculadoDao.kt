/*
 * Returns the linked questionnaire rows that are active and not deleted, but only those whose
 * questionnaire has the given id and is itself active and not deleted.
 */
package com.calnerio.checkmob.database.dao

import com.calnerio.checkmob.database.pojo.QuestionarioVinculado
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.j256.ormlite.dao.RuntimeExceptionDao
import logging.Logger
import java.sql.SQLException

class QuestionarioVinculadoDao(dao: RuntimeExceptionDao<QuestionarioVinculado, Long>?): BaseDao<QuestionarioVinculado>(dao) {

    fun listQuestionariosVinculadosByQuestionario(idQuestionario: Long?): MutableList<QuestionarioVinculado>? {
        try {
            val query = this.queryBuilder()
            query.where()
                .eq("ativo", true)
                .and()
                .eq("excluido", false)

            val questionarioQuery = CheckmobApplication.getQuestionarioDao().queryBuilder()
            questionarioQuery.where()
                .eq("id", idQuestionario)
                .and()
                .eq("excluido", false)
                .and()
                .eq("ativo", true)

            // The join keeps only linked rows whose questionnaire matches the inner query, so a
            // null or unknown id yields an empty list.
            query.join(questionarioQuery)

            // Distinct drops rows that the join repeats.
            return query.distinct().query()
        } catch (e: SQLException) {
            Logger.logError(e)
        }
        // Null is returned only after an SQLException was logged.
        return null
    }
}
