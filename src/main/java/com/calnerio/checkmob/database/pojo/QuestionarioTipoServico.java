/*
 * Maps a QuestionarioTipoServico row that links one Questionario to one TipoServico, with creation
 * and update dates and an exclusion flag. The links are persisted only through the two foreign
 * fields, whose ids go into the idQuestionario and idTipoServico columns.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "QuestionarioTipoServico")
public class QuestionarioTipoServico extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private Date dataCriacao;
    @DatabaseField
    private Date dataAtualizacao;
    /**
     * Not annotated, so ORMLite neither saves nor loads it. Its value is independent of the
     * questionario field, and setting one does not change the other. The same holds for
     * idTipoServico below.
     */
    private long idQuestionario;
    private long idTipoServico;
    /**
     * A primitive here, so it defaults to false and can never be null.
     */
    @DatabaseField
    private boolean excluido;
    /**
     * foreignAutoRefresh loads the full TipoServico when this row is read. After a query, the
     * stored column value is reflected by this field, not by idTipoServico.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "idTipoServico")
    private TipoServico tipoServico;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "idQuestionario")
    private Questionario questionario;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public long getId() {
        return id;
    }

    public long getIdQuestionario() {
        return idQuestionario;
    }

    public long getIdTipoServico() {
        return idTipoServico;
    }

    public Questionario getQuestionario() {
        return questionario;
    }

    public TipoServico getTipoServico() {
        return tipoServico;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdQuestionario(long idQuestionario) {
        this.idQuestionario = idQuestionario;
    }

    public void setIdTipoServico(long idTipoServico) {
        this.idTipoServico = idTipoServico;
    }

    public void setQuestionario(Questionario questionario) {
        this.questionario = questionario;
    }

    public void setTipoServico(TipoServico tipoServico) {
        this.tipoServico = tipoServico;
    }
}
