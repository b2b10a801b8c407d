/*
 * Maps a HistoricoChecklistHelper row: a questionnaire name and an answered-questionnaire id, tied
 * to one HistoricoServico.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HistoricoChecklistHelper")
public class HistoricoChecklistHelper extends Entity{

	private static final long serialVersionUID = 1L;
	
	/**
	 * allowGeneratedIdInsert keeps a nonzero id set by the caller on create; when id is left at 0,
	 * the database generates it.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private long id;
	
	@DatabaseField
	private String nomeQuestionario;
	
	@DatabaseField
	private Long idQuestionarioRespondido;

	/**
	 * Only the HistoricoServico id is stored, and there is no foreignAutoRefresh, so a loaded row
	 * holds a HistoricoServico with only its id filled in; its other fields need a refresh through
	 * its DAO.
	 */
	@DatabaseField(columnName = "idHistoricoServico", foreign = true)
	private HistoricoServico historicoServico;

	public HistoricoServico getHistoricoServico() {
		return historicoServico;
	}

	public long getId() {
		return id;
	}

	public Long getIdQuestionarioRespondido() {
		return idQuestionarioRespondido;
	}

	public String getNomeQuestionario() {
		return nomeQuestionario;
	}

	public void setHistoricoServico(HistoricoServico historicoServico) {
		this.historicoServico = historicoServico;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdQuestionarioRespondido(Long idQuestionarioRespondido) {
		this.idQuestionarioRespondido = idQuestionarioRespondido;
	}

	public void setNomeQuestionario(String nomeQuestionario) {
		this.nomeQuestionario = nomeQuestionario;
	}
	
	
}
