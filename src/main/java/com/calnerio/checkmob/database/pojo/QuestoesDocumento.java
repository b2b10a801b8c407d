/*
 * Maps a QuestoesDocumento row with the same question fields as Questoes, tied to a SecaoDocumento
 * instead. The link uses a column that is also named idSessao, and the plain idSessao field sits
 * alongside it.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "QuestoesDocumento")
public class QuestoesDocumento extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;
    /**
     * Not annotated, so it is not persisted. The idSessao column is filled from secaoDocumento,
     * while this field keeps whatever setIdSessao last stored, or 0, regardless of the loaded
     * section.
     */
    private long idSessao;
    @DatabaseField
    private String numero;
    @DatabaseField
    private int tipoCampo;
    @DatabaseField
    private String nome;
    @DatabaseField
    private boolean obrigatoria;
    /**
     * Stored as text, so ordering is lexical. For example, "10" comes before "2".
     */
    @DatabaseField
    private String ordem;
    @DatabaseField
    private Date dataAtualizacao;
    @DatabaseField
    private boolean ativo;
    /**
     * NOT NULL, with foreignAutoRefresh but no foreignAutoCreate. The section is loaded on each
     * read of this row but is never inserted automatically, so it must be saved separately, and
     * saving with a null section fails.
     */
    @DatabaseField(foreign = true, canBeNull = false, foreignAutoRefresh = true, columnName = "idSessao")
    private SecaoDocumento secaoDocumento;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the unpersisted field, not the id held by secaoDocumento.
     */
    public long getIdSessao() {
        return idSessao;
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

    public SecaoDocumento getSecaoDocumento() {
        return secaoDocumento;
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

    public void setIdSessao(long idSessao) {
        this.idSessao = idSessao;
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

    public void setSecaoDocumento(SecaoDocumento secaoDocumento) {
        this.secaoDocumento = secaoDocumento;
    }

    public void setTipoCampo(int tipoCampo) {
        this.tipoCampo = tipoCampo;
    }
}
