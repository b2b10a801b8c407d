/*
 * Maps one row of the RespostasQuestionario table through ORMLite and holds a single answer to a
 * questionnaire item. Along with the answer it keeps a note, image text, a calculator value and an
 * optional photo. The database assigns the id on insert, and three NOT NULL foreign links tie the
 * answer to an item, a questionnaire and the filled-in questionnaire it belongs to. Equality and
 * hashing both use only the id, so they agree with each other for as long as the id is left
 * unchanged.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Objects;

@DatabaseTable(tableName = "RespostasQuestionario")
public class RespostasQuestionario extends Entity {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private Date dateAtualizacao;
    @DatabaseField
    private Boolean desviar;
    /**
     * Stored as the photo's id in column idFoto and may be null. With foreignAutoCreate, an
     * unsaved Foto is inserted before this row, and foreignAutoRefresh loads its fields whenever
     * the answer is read.
     */
    @DatabaseField(columnName = "idFoto", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Foto foto;
    /**
     * The database assigns this when the row is created, and it stays 0 on an instance that was
     * never inserted.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String imagem;
    /**
     * canBeNull false makes the column NOT NULL, so an insert with no item set is rejected by the
     * database.
     */
    @DatabaseField(columnName = "idItemQuestao", canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private ItemQuestoes itemQuestoes;
    @DatabaseField
    private String observacao;
    @DatabaseField(columnName = "idQuestionario", canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Questionario questionario;
    @DatabaseField(columnName = "idQuestionarioRespondido", canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private QuestionarioRespondido questionarioRespondido;
    @DatabaseField
    private String resposta;
    @DatabaseField
    private String respostaCalculadora;

    public RespostasQuestionario() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares the exact class, so an instance of a subclass is never equal to a
        // RespostasQuestionario.
        if (o == null || getClass() != o.getClass()) return false;
        RespostasQuestionario that = (RespostasQuestionario) o;
        // Only the id counts, so two instances that were never inserted both have id 0 and compare
        // equal.
        return id == that.id;
    }

    public Date getDateAtualizacao() {
        return dateAtualizacao;
    }

    public Foto getFoto() {
        return foto;
    }

    public long getId() {
        return id;
    }

    public String getImagem() {
        return imagem;
    }

    public ItemQuestoes getItemQuestoes() {
        return itemQuestoes;
    }

    public String getObservacao() {
        return observacao;
    }

    public Questionario getQuestionario() {
        return questionario;
    }

    public QuestionarioRespondido getQuestionarioRespondido() {
        return questionarioRespondido;
    }

    public String getResposta() {
        return resposta;
    }

    public String getRespostaCalculadora() {
        return respostaCalculadora;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * Returns a Boolean wrapper, so this is null when the column holds NULL, and unboxing it would
     * throw NullPointerException.
     */
    public Boolean isDesviar() {
        return desviar;
    }

    public void setDateAtualizacao(Date dateAtualizacao) {
        this.dateAtualizacao = dateAtualizacao;
    }

    public void setDesviar(Boolean desviar) {
        this.desviar = desviar;
    }

    public void setFoto(Foto foto) {
        this.foto = foto;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public void setItemQuestoes(ItemQuestoes itemQuestoes) {
        this.itemQuestoes = itemQuestoes;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setQuestionario(Questionario questionario) {
        this.questionario = questionario;
    }

    public void setQuestionarioRespondido(QuestionarioRespondido questionarioRespondido) {
        this.questionarioRespondido = questionarioRespondido;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

    public void setRespostaCalculadora(String respostaCalculadora) {
        this.respostaCalculadora = respostaCalculadora;
    }
}
