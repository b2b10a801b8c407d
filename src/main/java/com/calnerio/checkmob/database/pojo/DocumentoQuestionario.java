/*
 * ORMLite entity for the DocumentoQuestionario table, linking one Documento to one Questionario
 * with an excluido flag and an update date. The links are stored through the foreign objects in
 * the idDocumento and idQuestionario columns. Saving inserts either object if it is not stored
 * yet, and loading refreshes both.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable( tableName = "DocumentoQuestionario")
public class DocumentoQuestionario extends Entity
{
    private static final long serialVersionUID =1L;

    /**
     * Caller-assigned key; it must be set before create.
     */
    @DatabaseField( id = true )
    private long id;

    private long idDocumento;

    private long idQuestionario;

    @DatabaseField( columnName = "idQuestionario", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true )
    private Questionario questionario;

    /**
     * A Boolean wrapper, so a row with no value reads back as null. isExcluido can then return
     * null, and unboxing that result to boolean throws.
     */
    @DatabaseField
    private Boolean excluido;

    @DatabaseField
    private Date dataAtualizacao;

    @DatabaseField( columnName = "idDocumento", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true )
    private Documento documento;

    public Date getDataAtualizacao()
    {
        return dataAtualizacao;
    }

    public Documento getDocumento()
    {
        return documento;
    }

    public long getId()
    {
        return id;
    }

    public long getIdDocumento()
    {
        return idDocumento;
    }

    public long getIdQuestionario()
    {
        return idQuestionario;
    }

    public Questionario getQuestionario()
    {
        return questionario;
    }

    public Boolean isExcluido()
    {
        return excluido;
    }

    public void setDataAtualizacao( Date dataAtualizacao )
    {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDocumento( Documento documento )
    {
        this.documento = documento;
    }

    public void setExcluido( Boolean excluido )
    {
        this.excluido = excluido;
    }

    public void setId( long id )
    {
        this.id = id;
    }

    public void setIdDocumento( long idDocumento )
    {
        this.idDocumento = idDocumento;
    }

    public void setIdQuestionario( long idQuestionario )
    {
        this.idQuestionario = idQuestionario;
    }

    public void setQuestionario( Questionario questionario )
    {
        this.questionario = questionario;
    }
}
