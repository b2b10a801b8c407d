/*
 * Maps a document section row of the SecaoDocumento table, linked to its Documento through the NOT
 * NULL idDocumento column. The id is not generated here, so the caller must set it before insert.
 * Equality checks the id first and passes everything else to the parent class.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "SecaoDocumento")
public class SecaoDocumento extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private boolean ativo;
    @DatabaseField
    private Date dataAtualizacao;
    /**
     * Only the Documento's id is written, because there is no foreignAutoCreate and the document
     * is not inserted along with the section; foreignAutoRefresh loads its fields on read.
     */
    @DatabaseField(columnName = "idDocumento", canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Documento documento;
    @DatabaseField(id = true)
    private long id;
    private long idDocumento;
    @DatabaseField
    private String nome;
    @DatabaseField
    private long numero;

    public SecaoDocumento() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so any SecaoDocumento or subclass with the same id is equal; otherwise
        // the decision goes to Entity.equals.
        if (o instanceof SecaoDocumento && ((SecaoDocumento) o).getId() == getId())
            return true;
        return super.equals(o);
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Documento getDocumento() {
        return documento;
    }

    public long getId() {
        return id;
    }

    public long getIdDocumento() {
        return idDocumento;
    }

    public String getNome() {
        return nome;
    }

    public long getNumero() {
        return numero;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdDocumento(long idDocumento) {
        this.idDocumento = idDocumento;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }
}
