/*
 * Maps a QuestionarioGrupo row that links one Grupo to one Questionario through the ORMLite
 * foreign columns idGrupo and idQuestionario, along with an update date and a nullable exclusion
 * flag. It defines no equals or hashCode, so instances compare by reference.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "QuestionarioGrupo")
public class QuestionarioGrupo extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private Date dataAtualizacao;
    /**
     * Wrapper type, so it may be null and isExcluido() may return null.
     */
    @DatabaseField
    private Boolean excluido;
    /**
     * Only the Grupo's id is stored in idGrupo. foreignAutoRefresh loads the full Grupo whenever
     * this row is read, and foreignAutoCreate makes ORMLite insert the Grupo on save if its id is
     * unset. The questionario field below follows the same rules.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "idGrupo")
    private Grupo grupo;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "idQuestionario")
    private Questionario questionario;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public long getId() {
        return id;
    }

    public Questionario getQuestionario() {
        return questionario;
    }

    public Boolean isExcluido() {
        return excluido;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestionario(Questionario questionario) {
        this.questionario = questionario;
    }
}
