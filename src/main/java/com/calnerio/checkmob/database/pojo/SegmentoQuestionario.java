/*
 * Maps a SegmentoQuestionario row that pairs a Questionario with a Segmento, with a nullable
 * deleted flag and an update date.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "SegmentoQuestionario")
public class SegmentoQuestionario extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private Date dataAtualizacao;
    @DatabaseField
    private Boolean excluido;
    /**
     * The caller supplies this key, and the database does not generate it.
     */
    @DatabaseField(id = true)
    private long id;
    /**
     * Has no columnName, so ORMLite names the column after the field with an _id suffix, here
     * questionario_id, unlike the id-prefixed columns of the other link tables.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Questionario questionario;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Segmento segmento;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    /**
     * Named get rather than is, unlike the other link classes, and returns null when the column is
     * NULL.
     */
    public Boolean getExcluido() {
        return excluido;
    }

    public long getId() {
        return id;
    }

    public Questionario getQuestionario() {
        return questionario;
    }

    public Segmento getSegmento() {
        return segmento;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestionario(Questionario questionario) {
        this.questionario = questionario;
    }

    public void setSegmento(Segmento segmento) {
        this.segmento = segmento;
    }

}
