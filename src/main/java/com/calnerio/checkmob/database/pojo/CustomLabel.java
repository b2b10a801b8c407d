/*
 * ORMLite entity for the CustomLabel table, pairing a nome with a label text under an id the
 * database generates.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CustomLabel")
public class CustomLabel extends Entity
{

    private static final long serialVersionUID = 1L;

    /**
     * Left at 0 until the row is created, then set by ORMLite to the generated key.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String label;

    @DatabaseField
    private String nome;

    public long getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public String getNome()
    {
        return nome;
    }

    public void setId( long id )
    {
        this.id = id;
    }

    public void setLabel( String label )
    {
        this.label = label;
    }

    public void setNome( String nome )
    {
        this.nome = nome;
    }

}
