package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Entidade/Tabela ItemQuestoesDocumento
 *
 */

@DatabaseTable(tableName = "ItemQuestoesDocumento")
public class ItemQuestoesDocumento extends Entity {

	/**
	 * Unlike ItemQuestoes, the id here is not generated.
	 */
	private static final long serialVersionUID = 1L;

	@DatabaseField
	private Long desvio;

	@DatabaseField
	private boolean encerramento;

	/**
	 * The primary key is assigned by the caller and must be set before create, and a duplicate id
	 * makes the insert fail.
	 */
	@DatabaseField(id = true)
	private long id;

	private long idQuestao;

	@DatabaseField
	private boolean observacaoObrigatoria;

	@DatabaseField
	private boolean permiteObservacao;

	@DatabaseField
	private boolean permiteUpload;

	/**
	 * Only the QuestoesDocumento id is stored, in the idQuestoesDocumento column. It is not
	 * auto-created, so it must be saved first. It is refreshed automatically when this row is
	 * read.
	 */
	@DatabaseField(canBeNull = false, columnName = "idQuestoesDocumento", foreign = true, foreignAutoRefresh = true)
	private QuestoesDocumento questoesDocumento;

	@DatabaseField
	private String texto;

	@DatabaseField
	private boolean uploadObrigatorio;

	/**
	 * Construtor padrao
	 */
	public ItemQuestoesDocumento() {
		super();
	}

	/**
	 * @return the desvio
	 */
	public Long getDesvio() {
		return this.desvio;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return this.id;
	}

	/**
	 * @return the idQuestao
	 */
	public long getIdQuestao() {
		return this.idQuestao;
	}

	/**
	 * @return the questoesDocumento
	 */
	public QuestoesDocumento getQuestoesDocumento() {
		return this.questoesDocumento;
	}

	/**
	 * @return the texto
	 */
	public String getTexto() {
		return this.texto;
	}

	/**
	 * @return the encerramento
	 */
	public boolean isEncerramento() {
		return this.encerramento;
	}

	/**
	 * @return the observacaoObrigatoria
	 */
	public boolean isObservacaoObrigatoria() {
		return this.observacaoObrigatoria;
	}

	/**
	 * @return the permiteObservacao
	 */
	public boolean isPermiteObservacao() {
		return this.permiteObservacao;
	}

	/**
	 * @return the permiteUpload
	 */
	public boolean isPermiteUpload() {
		return this.permiteUpload;
	}

	/**
	 * @return the uploadObrigatorio
	 */
	public boolean isUploadObrigatorio() {
		return this.uploadObrigatorio;
	}

	/**
	 * @param desvio
	 *            the desvio to set
	 */
	public void setDesvio(Long desvio) {
		this.desvio = desvio;
	}

	/**
	 * @param encerramento
	 *            the encerramento to set
	 */
	public void setEncerramento(boolean encerramento) {
		this.encerramento = encerramento;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @param idQuestao
	 *            the idQuestao to set
	 */
	public void setIdQuestao(long idQuestao) {
		this.idQuestao = idQuestao;
	}

	/**
	 * @param observacaoObrigatoria
	 *            the observacaoObrigatoria to set
	 */
	public void setObservacaoObrigatoria(boolean observacaoObrigatoria) {
		this.observacaoObrigatoria = observacaoObrigatoria;
	}

	/**
	 * @param permiteObservacao
	 *            the permiteObservacao to set
	 */
	public void setPermiteObservacao(boolean permiteObservacao) {
		this.permiteObservacao = permiteObservacao;
	}

	/**
	 * @param permiteUpload
	 *            the permiteUpload to set
	 */
	public void setPermiteUpload(boolean permiteUpload) {
		this.permiteUpload = permiteUpload;
	}

	/**
	 * @param questoesDocumento
	 *            the questoesDocumento to set
	 */
	public void setQuestoesDocumento(QuestoesDocumento questoesDocumento) {
		this.questoesDocumento = questoesDocumento;
	}

	/**
	 * @param texto
	 *            the texto to set
	 */
	public void setTexto(String texto) {
		this.texto = texto;
	}

	/**
	 * @param uploadObrigatorio
	 *            the uploadObrigatorio to set
	 */
	public void setUploadObrigatorio(boolean uploadObrigatorio) {
		this.uploadObrigatorio = uploadObrigatorio;
	}

}
