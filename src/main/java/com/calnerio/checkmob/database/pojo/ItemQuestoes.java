package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A table row that belongs to one Questoes through the idQuestao column.
 */
@DatabaseTable(tableName = "ItemQuestoes")
public class ItemQuestoes extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a Long wrapper, so null stays distinct from zero.
	 */
	@DatabaseField
	private Long desvio;

	/**
	 * The primitive boolean columns store false when they are never set.
	 */
	@DatabaseField
	private boolean encerramento;

	/**
	 * The database generates the id when it is zero, and a nonzero id is inserted as given.
	 */
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private long id;

	@DatabaseField
	private boolean observacaoObrigatoria;

	@DatabaseField
	private boolean permiteObservacao;

	@DatabaseField
	private boolean permiteUpload;

	/**
	 * Only the Questoes id is stored here. Because this link is not auto-created, the Questoes
	 * must already have an id before this row is saved. On read, the Questoes is refreshed
	 * automatically.
	 */
	@DatabaseField(canBeNull = false, columnName = "idQuestao", foreign = true, foreignAutoRefresh = true)
	private Questoes questoes;

	@DatabaseField
	private String texto;

	@DatabaseField
	private boolean uploadObrigatorio;

	public ItemQuestoes() {
		super();
	}

	/**
	 * @return the desvio
	 */
	public Long getDesvio() {
		return desvio;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @return the questoes
	 */
	public Questoes getQuestoes() {
		return questoes;
	}

	/**
	 * @return the texto
	 */
	public String getTexto() {
		return texto;
	}

	/**
	 * @return the encerramento
	 */
	public boolean isEncerramento() {
		return encerramento;
	}

	/**
	 * @return the observacaoObrigatoria
	 */
	public boolean isObservacaoObrigatoria() {
		return observacaoObrigatoria;
	}

	/**
	 * @return the permiteObservacao
	 */
	public boolean isPermiteObservacao() {
		return permiteObservacao;
	}

	/**
	 * @return the permiteUpload
	 */
	public boolean isPermiteUpload() {
		return permiteUpload;
	}

	/**
	 * @return the uploadObrigatorio
	 */
	public boolean isUploadObrigatorio() {
		return uploadObrigatorio;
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
	 * @param questoes
	 *            the questoes to set
	 */
	public void setQuestoes(Questoes questoes) {
		this.questoes = questoes;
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
