/*
 * Links one questionnaire to one service order in the OrdemServicoQuestionario table, with its own
 * web id, dates and deletion flag. The two foreign columns form a unique pair, and both referenced
 * objects are loaded in full when a row is read.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "OrdemServicoQuestionario")
public class OrdemServicoQuestionario extends Entity {

	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField
	private boolean excluido;
	@DatabaseField
	private long idQuestionarioHolder;
	@DatabaseField
	private Long idWeb;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataCriacao;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataAtualizacao;
	/**
	 * This column is part of a uniqueCombo with idOrdemServico, so a given questionnaire can be
	 * linked to a given order only once. There is no foreignAutoCreate, so only the referenced id
	 * is written and the Questionario should already be saved.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "idQuestionario", uniqueCombo = true)
	private Questionario questionario;
	/**
	 * Follows the same rule as questionario: only the order's id is written, and the order is
	 * loaded in full on read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "idOrdemServico", uniqueCombo = true)
	private OrdemServico ordemServico;
	
	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}
	public Date getDataCriacao() {
		return dataCriacao;
	}
	public long getId() {
		return id;
	}
	public long getIdQuestionarioHolder() {
		return idQuestionarioHolder;
	}
	public Long getIdWeb() {
		return idWeb;
	}
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}
	public Questionario getQuestionario() {
		return questionario;
	}
	public boolean isExcluido() {
		return excluido;
	}
	
	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}
	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setIdQuestionarioHolder(long idQuestionarioHolder) {
		this.idQuestionarioHolder = idQuestionarioHolder;
	}
	public void setIdWeb(Long idWeb) {
		this.idWeb = idWeb;
	}
	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}
	public void setQuestionario(Questionario questionario) {
		this.questionario = questionario;
	}
	
}
