/*
 * ORMLite entity for table LayoutField, pairing a nome with a display label under a
 * database-generated id.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "LayoutField")
public class LayoutField extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this id on create and ORMLite writes it back here, so new rows should
     * leave it at 0.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String nome;

    @DatabaseField
    private String label;

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getNome() {
        return nome;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
