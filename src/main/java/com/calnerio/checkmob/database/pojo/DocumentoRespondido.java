/*
 * ORMLite entity for the DocumentoRespondido table. It records a Documento answered inside a
 * QuestionarioRespondido, with text tokens for both, a validation result and an excluido flag.
 * Equality and hashing use only the generated id.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

@DatabaseTable( tableName = "DocumentoRespondido" )
public class DocumentoRespondido extends Entity
{

    private static final long serialVersionUID = 1L;
    /**
     * Generated on create and 0 before that. Since equals compares only id, two instances that
     * have not been saved compare equal.
     */
    @DatabaseField( generatedId = true )
    private long id;

    @DatabaseField
    private String tokenQuestionario;

    @DatabaseField
    private String tokenDocumento;

    /**
     * Must not be null. An unsaved QuestionarioRespondido is inserted first through
     * foreignAutoCreate, and loading refreshes its fields.
     */
    @DatabaseField( columnName = "idQuestionarioRespondido", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, canBeNull = false )
    private QuestionarioRespondido questionarioRespondido;

    @DatabaseField( columnName = "idDocumento", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true )
    private Documento documento;

    /**
     * Three states: null when never set, otherwise true or false. Callers of isValidationPassed
     * must handle null before unboxing.
     */
    @DatabaseField
    private Boolean validationPassed;

    @DatabaseField
    private boolean excluido;


    /**
     * Ids alone decide equality, and the exact-class check excludes subclasses.
     */
    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( o == null || getClass() != o.getClass() )
        {
            return false;
        }
        DocumentoRespondido documento = (DocumentoRespondido) o;

        return id == documento.id;
    }

    public Documento getDocumento()
    {
        return documento;
    }

    public long getId()
    {
        return id;
    }

    public QuestionarioRespondido getQuestionarioRespondido()
    {
        return questionarioRespondido;
    }

    public String getTokenDocumento()
    {
        return tokenDocumento;
    }

    public String getTokenQuestionario()
    {
        return tokenQuestionario;
    }

    /**
     * Matches equals by hashing the id alone.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash( id );
    }

    public boolean isExcluido()
    {
        return excluido;
    }

    public Boolean isValidationPassed()
    {
        return validationPassed;
    }

    public void setDocumento( Documento documento )
    {
        this.documento = documento;
    }

    public void setExcluido( boolean excluido )
    {
        this.excluido = excluido;
    }

    public void setId( long id )
    {
        this.id = id;
    }

    public void setQuestionarioRespondido( QuestionarioRespondido questionarioRespondido )
    {
        this.questionarioRespondido = questionarioRespondido;
    }

    public void setTokenDocumento( String tokenDocumento )
    {
        this.tokenDocumento = tokenDocumento;
    }

    public void setTokenQuestionario( String tokenQuestionario )
    {
        this.tokenQuestionario = tokenQuestionario;
    }

    public void setValidationPassed( Boolean validationPassed )
    {
        this.validationPassed = validationPassed;
    }
}
