/*
 * ORMLite entity for the Documento table. It holds a name, validity and deactivation dates, active
 * and mandatory flags, a numeric status, an image-quality number and a required link to a
 * Questionario. Identity rests solely on id: equals and hashCode ignore every other field. Two
 * instances with the same id are therefore interchangeable in sets and map keys, even when their
 * other data differs.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Objects;

@DatabaseTable( tableName = "Documento" )
public class Documento extends Entity
{

    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the caller, not generated. Because equals and hashCode read it, changing it
     * while the object sits in a HashSet or HashMap key leaves the entry unreachable.
     */
    @DatabaseField( id = true )
    private long id;

    @DatabaseField
    private long idClienteCinq;

    @DatabaseField
    private Date dataAtualizacao;

    @DatabaseField
    private Date dataInicioVigencia;

    @DatabaseField
    private Date dataFimVigencia;

    @DatabaseField
    private String nome;

    @DatabaseField
    private boolean ativo;

    @DatabaseField
    private Date dataDesativacao;

    @DatabaseField
    private long status;

    @DatabaseField
    private boolean obrigatorio;

    @DatabaseField
    private int qualidadeImagem;

    /**
     * canBeNull=false makes saving without a questionario fail at the database. There is no
     * foreignAutoCreate, so only the Questionario's id is written, and that Questionario must
     * already be stored.
     */
    @DatabaseField( canBeNull = false, columnName = "idQuestionario", foreign = true, foreignAutoRefresh = true )
    private Questionario questionario;


    /**
     * Compares ids only. The getClass test means an instance of a subclass never equals a plain
     * Documento, even with the same id.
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
        Documento documento = (Documento) o;

        return id == documento.id;
    }

    public Date getDataAtualizacao()
    {
        return dataAtualizacao;
    }

    public Date getDataDesativacao()
    {
        return dataDesativacao;
    }

    public Date getDataFimVigencia()
    {
        return dataFimVigencia;
    }

    public Date getDataInicioVigencia()
    {
        return dataInicioVigencia;
    }

    public long getId()
    {
        return id;
    }

    public long getIdClienteCinq()
    {
        return idClienteCinq;
    }

    public String getNome()
    {
        return nome;
    }

    public int getQualidadeImagem()
    {
        return qualidadeImagem;
    }

    public Questionario getQuestionario()
    {
        return questionario;
    }

    public long getStatus()
    {
        return status;
    }

    /**
     * Consistent with equals, since equal ids give equal hashes. For example, id 5 hashes as 31 *
     * 1 + Long.hashCode(5) = 36.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash( id );
    }

    public boolean isAtivo()
    {
        return ativo;
    }

    public boolean isObrigatorio()
    {
        return obrigatorio;
    }

    public void setAtivo( boolean ativo )
    {
        this.ativo = ativo;
    }

    public void setDataAtualizacao( Date dataAtualizacao )
    {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataDesativacao( Date dataDesativacao )
    {
        this.dataDesativacao = dataDesativacao;
    }

    public void setDataFimVigencia( Date dataFimVigencia )
    {
        this.dataFimVigencia = dataFimVigencia;
    }

    public void setDataInicioVigencia( Date dataInicioVigencia )
    {
        this.dataInicioVigencia = dataInicioVigencia;
    }

    public void setId( long id )
    {
        this.id = id;
    }

    public void setIdClienteCinq( long idClienteCinq )
    {
        this.idClienteCinq = idClienteCinq;
    }

    public void setNome( String nome )
    {
        this.nome = nome;
    }

    public void setObrigatorio( boolean obrigatorio )
    {
        this.obrigatorio = obrigatorio;
    }

    public void setQualidadeImagem( int qualidadeImagem )
    {
        this.qualidadeImagem = qualidadeImagem;
    }

    public void setQuestionario( Questionario questionario )
    {
        this.questionario = questionario;
    }

    public void setStatus( long status )
    {
        this.status = status;
    }

}
