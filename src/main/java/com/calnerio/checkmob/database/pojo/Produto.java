/*
 * Maps a product to the Produto table with a caller-assigned id, a name, a description and a
 * deletion flag, and uses the name as its string form.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Produto")
public class Produto extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * The database does not generate this, so it must be set before the row is created.
	 */
	@DatabaseField(id = true)
    private long id;
	@DatabaseField
    private Date dataAtualizacao;
	/**
	 * This flag is boxed, so it stays null until set and isExcluido can return null.
	 */
	@DatabaseField
    private Boolean excluido;
	/**
	 * Because of canBeNull=false, inserting a product with a null name fails.
	 */
	@DatabaseField(canBeNull = false)
    private String nome;
	@DatabaseField
    private String descricao;
	@DatabaseField
    private long idClienteCinq;
	
	public Produto(){}
	
	public Produto(String nome) {
        this.nome = nome;
    }

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * The primitive fields are boxed on the way out and unboxed in setId and setIdClienteCinq, so
	 * passing null to those setters throws NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public Long getIdClienteCinq() {
		return idClienteCinq;
	}

	public String getNome() {
		return nome;
	}

	public Boolean isExcluido() {
		return excluido;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setIdClienteCinq(Long idClienteCinq) {
		this.idClienteCinq = idClienteCinq;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	@Override
    public String toString() {
        // Returns null when no name was set.
        return nome;
    }
}
