/*
 * Maps a Questoes row: a single question with a number, a field-type code, a name, required and
 * active flags, an order value and an update date. The question is tied to its section through the
 * idSessao column. Every accessor simply reads or writes one field, and instances compare by
 * reference.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Questoes")
public class Questoes extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String numero;
    @DatabaseField
    private int tipoCampo;
    @DatabaseField
    private String nome;
    @DatabaseField
    private boolean obrigatoria;
    /**
     * Held as a String, so any sort on this column is textual. For example, "10" sorts before "2".
     * The same applies to numero.
     */
    @DatabaseField
    private String ordem;
    @DatabaseField
    private Date dataAtualizacao;
    @DatabaseField
    private boolean ativo;
    /**
     * The column is idSessao and is NOT NULL, so a question cannot be saved without a section.
     * There is no foreignAutoCreate, so the SecaoQuestionario is never inserted automatically and
     * must be saved on its own. foreignAutoRefresh loads it whenever the question is read.
     */
    @DatabaseField(foreign = true, canBeNull = false, foreignAutoRefresh = true, columnName = "idSessao")
    private SecaoQuestionario secaoQuestionario;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getNumero() {
        return numero;
    }

    public String getOrdem() {
        return ordem;
    }

    public SecaoQuestionario getSecaoQuestionario() {
        return secaoQuestionario;
    }

    public int getTipoCampo() {
        return tipoCampo;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public boolean isObrigatoria() {
        return obrigatoria;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setObrigatoria(boolean obrigatoria) {
        this.obrigatoria = obrigatoria;
    }

    public void setOrdem(String ordem) {
        this.ordem = ordem;
    }

    public void setSecaoQuestionario(SecaoQuestionario secaoQuestionario) {
        this.secaoQuestionario = secaoQuestionario;
    }

    public void setTipoCampo(int tipoCampo) {
        this.tipoCampo = tipoCampo;
    }
}
