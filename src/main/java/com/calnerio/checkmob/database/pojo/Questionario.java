/*
 * Maps one row of the Questionario table through ORMLite annotations. The row holds a
 * questionnaire's name, a numeric status, several boolean flags, an image-quality integer, a
 * client id and four dates. Each getter and setter reads or writes a single field with no checks
 * or derived values. Equality and hashing rest only on id, so two instances loaded separately for
 * the same row compare equal and share a hash bucket.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Objects;

@DatabaseTable(tableName = "Questionario")
public class Questionario extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as the table id rather than a generated id, so ORMLite does not assign it. It must
     * be set before the row is created, and it alone decides equals and hashCode.
     */
    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String nome;
    @DatabaseField
    private long status;
    @DatabaseField
    private boolean ativo;
    @DatabaseField
    private boolean obrigatorio;
    @DatabaseField
    private boolean exibirNovoRegistro;
    @DatabaseField
    private boolean offline;
    @DatabaseField
    private boolean baixado;
    @DatabaseField
    private int qualidadeImagem;
    @DatabaseField
    private long idClienteCinq;
    /**
     * Unlike the other flags this is a wrapper Boolean, so it is null when the column holds no
     * value. Callers that unbox isExcluido() in a boolean test get a NullPointerException in that
     * case.
     */
    @DatabaseField
    private Boolean excluido;
    @DatabaseField
    private boolean edicaoCorpoBloqueada;
    /**
     * DATE_LONG makes ORMLite store the date as a long count of milliseconds rather than as a date
     * column. All four date fields use this same mapping.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
    private Date dataInicioVigencia;
    @DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
    private Date dataFimVigencia;
    @DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
    private Date dataAtualizacao;
    @DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
    private Date dataDesativacao;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain Questionario, even with the same id.
        if (getClass() != o.getClass()) {
            return false;
        } else {
            final Questionario other = (Questionario) o;
            // Only id is compared. For example, two new objects whose id is still the default 0
            // are equal, whatever their names or flags.
            return this.id == other.id;
        }
    }

    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    public Date getDataDesativacao() {
        return dataDesativacao;
    }

    public Date getDataFimVigencia() {
        return dataFimVigencia;
    }

    public Date getDataInicioVigencia() {
        return dataInicioVigencia;
    }

    public long getId() {
        return id;
    }

    public long getIdClienteCinq() {
        return idClienteCinq;
    }

    public String getNome() {
        return nome;
    }

    public int getQualidadeImagem() {
        return qualidadeImagem;
    }

    public long getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // Hashes only id to stay consistent with equals. Changing id on an object already used as
        // a HashSet element or HashMap key leaves it in the wrong bucket.
        return Objects.hash(this.id);
    }

    public boolean isAtivo() {
        return ativo;
    }

    public boolean isBaixado() {
        return baixado;
    }

    public boolean isEdicaoCorpoBloqueada() {
        return edicaoCorpoBloqueada;
    }

    /**
     * Returns the wrapper unchanged, so the result may be null.
     */
    public Boolean isExcluido() {
        return excluido;
    }

    public boolean isExibirNovoRegistro() {
        return exibirNovoRegistro;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setBaixado(boolean baixado) {
        this.baixado = baixado;
    }

    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataDesativacao(Date dataDesativacao) {
        this.dataDesativacao = dataDesativacao;
    }

    public void setDataFimVigencia(Date dataFimVigencia) {
        this.dataFimVigencia = dataFimVigencia;
    }

    public void setDataInicioVigencia(Date dataInicioVigencia) {
        this.dataInicioVigencia = dataInicioVigencia;
    }

    public void setEdicaoCorpoBloqueada(boolean edicaoCorpoBloqueada) {
        this.edicaoCorpoBloqueada = edicaoCorpoBloqueada;
    }

    public void setExcluido(Boolean excluido) {
        this.excluido = excluido;
    }

    public void setExibirNovoRegistro(boolean exibirNovoRegistro) {
        this.exibirNovoRegistro = exibirNovoRegistro;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdClienteCinq(long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setObrigatorio(boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setQualidadeImagem(int qualidadeImagem) {
        this.qualidadeImagem = qualidadeImagem;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
