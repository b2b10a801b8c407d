/*
 * Lists the active, still-valid documents linked to a given questionnaire by chaining three
 * ORMLite query builders: Documento joined to DocumentoQuestionario joined to Questionario. Each
 * builder carries its own where clause, and the joins combine them with AND. A document appears
 * only when its own conditions hold, its link row is not deleted, and it points to an active,
 * non-deleted questionnaire with the given id. The two methods differ only in the extra mandatory
 * flag and the sort order, and both print any SQLException and return null, so callers must check
 * for null.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoQuestionario;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class DocumentoDao extends BaseDao<Documento> {

	public DocumentoDao(RuntimeExceptionDao<Documento, Long> runtimeExceptionDao) {
		super(runtimeExceptionDao);
	}

	public List<Documento> listDocumentos(Long idQuestionario){
		// Taken once per call; a document counts as valid only if dataFimVigencia is strictly
		// later than this moment, so one ending exactly now is left out.
		Date dateNow = new Date();
		
		QueryBuilder<Documento, Long> qbDocumento = CheckmobApplication.getDocumentoDao().queryBuilder();
		Where<Documento, Long> whereDocumento;
        
        try {
			whereDocumento = qbDocumento.where();
	        whereDocumento.eq("ativo", true).and().gt("dataFimVigencia", dateNow);
	        
	        QueryBuilder<DocumentoQuestionario, Long> qbDocumentoQuestionario = CheckmobApplication.getDocumentoQuestionarioDao().queryBuilder();
	        Where<DocumentoQuestionario, Long> whereQuestoes = qbDocumentoQuestionario.where();
            whereQuestoes.eq("excluido", false);
            
            QueryBuilder<Questionario, Long> qbQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
            
            Where<Questionario, Long> whereQuestionario = qbQuestionario.where();
            whereQuestionario.eq("id", idQuestionario)
            	.and().eq("excluido", false)
 	        	.and().eq("ativo", true);
            
            // The link table sits between Documento and Questionario, so each builder joins the
            // next one in that order.
            qbDocumento.join(qbDocumentoQuestionario);
            qbDocumentoQuestionario.join(qbQuestionario);
            
            // distinct drops repeats when one document has several link rows to the same
            // questionnaire; the result is sorted by nome ascending.
            return qbDocumento.distinct().orderBy("nome", true).query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
        
		return null;
	}
	
	public List<Documento> listDocumentosObrigatorios(Long idQuestionario){

		Date dateNow = new Date();
		
		QueryBuilder<Documento, Long> qbDocumento = CheckmobApplication.getDocumentoDao().queryBuilder();
		Where<Documento, Long> whereDocumento;
        
        try {
			whereDocumento = qbDocumento.where();
	        // Same filters as listDocumentos, plus obrigatorio = true.
	        whereDocumento.eq("ativo", true).and().gt("dataFimVigencia", dateNow).and().eq("obrigatorio", true);
	        
	        QueryBuilder<DocumentoQuestionario, Long> qbDocumentoQuestionario = CheckmobApplication.getDocumentoQuestionarioDao().queryBuilder();
	        Where<DocumentoQuestionario, Long> whereQuestoes = qbDocumentoQuestionario.where();
            whereQuestoes.eq("excluido", false);
            
            QueryBuilder<Questionario, Long> qbQuestionario = CheckmobApplication.getQuestionarioDao().queryBuilder();
            
            Where<Questionario, Long> whereQuestionario = qbQuestionario.where();
            whereQuestionario.eq("id", idQuestionario)
            	.and().eq("excluido", false)
 	        	.and().eq("ativo", true);
            
            qbDocumento.join(qbDocumentoQuestionario);
            qbDocumentoQuestionario.join(qbQuestionario);
            
            // Unlike listDocumentos, no order is requested, so the row order is whatever the
            // database returns.
            return qbDocumento.distinct().query();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
}
