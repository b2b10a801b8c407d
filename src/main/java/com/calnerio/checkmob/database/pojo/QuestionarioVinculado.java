/*
 * Maps a QuestionarioVinculado row that pairs a principal Questionario with a secondary one, both
 * from the same Questionario table. The row also carries active and excluded flags plus
 * registration and update dates. Both references are mandatory at the database level. The class
 * defines no equals or hashCode, so instances compare by reference.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "QuestionarioVinculado")
public class QuestionarioVinculado extends Entity {

    @DatabaseField(id = true)
    private long id;
    /**
     * canBeNull = false makes the idQuestionarioPrincipal column NOT NULL, so saving with a null
     * questionarioPrincipal fails. foreignAutoCreate inserts the referenced Questionario first if
     * its id is still the default 0.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "idQuestionarioPrincipal", canBeNull = false)
    private Questionario questionarioPrincipal;
    /**
     * The same NOT NULL, auto-create and auto-refresh rules apply to the secondary questionnaire.
     * Nothing in this class stops both fields from pointing at the same Questionario.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, columnName = "idQuestionarioSecundario", canBeNull = false)
    private Questionario questionarioSecundario;
    @DatabaseField
    private Date dataAtualizacao;
    @DatabaseField
    private boolean excluido;
    @DatabaseField
    private boolean ativo;
    @DatabaseField
    private Date dataCadastro;

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Date getDataCadastro() {
        return dataCadastro;
    }

    public long getId() {
        return id;
    }

    public Questionario getQuestionarioPrincipal() {
        return questionarioPrincipal;
    }

    public Questionario getQuestionarioSecundario() {
        return questionarioSecundario;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuestionarioPrincipal(Questionario questionarioPrincipal) {
        this.questionarioPrincipal = questionarioPrincipal;
    }

    public void setQuestionarioSecundario(Questionario questionarioSecundario) {
        this.questionarioSecundario = questionarioSecundario;
    }
}
