/*
 * Turns a locally stored OrdemServico into ids, flags and formatted date strings, plus lists of
 * linked users and questionnaires, all filled by the constructor. To do this, the constructor
 * reads the order, the session's client id, the status DAO and the two link DAOs. The application
 * DAOs must therefore be ready, and the order's links must already be saved under its local id.
 * The nested classes hold one link each. Getters and setters expose the top-level fields after
 * construction.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.DateFormatter;

import account.SessionManager;

public class ParametersNovaOrdemServico {

    // Campos obrigatórios
    private Long idCliente;
    /**
     * idCliente, idSegmento, idGrupo, idTipoServico, idUsuarioCriador and idPessoa stay null when
     * the order lacks the matching value, because the constructor assigns them only behind null
     * checks.
     */
    private Long idSegmento;
    private Long idClienteCinq; //ID Cinq
    private Long idGrupo;
    private Long idTipoServico;
    private Long idUsuarioCriador;
    private Long idStatus;
    private Long idPessoa;
    private Long idOwner;
    /**
     * Holds a formatted date string. The constructor requires the order's expected completion date
     * to be set.
     */
    private String dataConclusaoEsperada;

    // Outros campos
    private String nome;
    private String dataCriacao;
    private String dataAtualizacao;
    private String dataAceito;
    private String observacao;
    private int nivelPrioritario;
    private boolean ativo;
    private boolean emExecucao;
    private boolean excluido;
    private boolean aceito;
    /**
     * The constructor always sets this to true, and it has no setter.
     */
    private boolean ordemServicoCriadaMobile;

    // Dependencias
    private List<ParametersOrdemServicoUsuario> ordemServicoUsuario;
    /**
     * Both lists start empty in the constructor and stay empty when the matching DAO finds no
     * linked rows.
     */
    private List<ParametersOrdemServicoQuestionario> ordemServicoQuestionario;

    /**
     * Lets SQLException from the status lookup propagate to the caller. ParametersOrdemServico
     * instead catches it and leaves idStatus null.
     */
    public ParametersNovaOrdemServico(OrdemServico novaOrdemServico) throws SQLException {

        // Campos obrigatorios
        if (novaOrdemServico.getCliente() != null)
            this.idCliente = novaOrdemServico.getCliente().getIdWebIfNotNull();
        if (novaOrdemServico.getIdSegmento() != null)
            this.idSegmento = novaOrdemServico.getIdSegmento();
        // Does not come from the order: it is read from the current session, so it reflects the
        // session active when this runs.
        this.idClienteCinq = SessionManager.getInstance().getClientId();
        if (novaOrdemServico.getGrupo() != null)
            this.idGrupo = novaOrdemServico.getGrupo().getId();
        if (novaOrdemServico.getTipoServico() != null)
            this.idTipoServico = novaOrdemServico.getTipoServico().getId();
        if (novaOrdemServico.getIdUsuarioCriador() != null)
            this.idUsuarioCriador = novaOrdemServico.getIdUsuarioCriador();

        // The order keeps a status type, which the DAO maps to a status id. Any SQLException from
        // the lookup aborts construction.
        this.idStatus = CheckmobApplication.getStatusOrdemServicoDao()
                .getIdStatusByTipo(novaOrdemServico.getStatus());
        if (novaOrdemServico.getIdPessoa() != null)
            this.idPessoa = novaOrdemServico.getIdPessoa();
        this.idOwner = novaOrdemServico.getIdOwner();
        // This date and dataCriacao and dataAtualizacao below are not null-checked. Each must be
        // set on the order, or getTime is called on null and a NullPointerException escapes.
        this.dataConclusaoEsperada = DateFormatter.format(novaOrdemServico.getDataConclusaoEsperada().getTime());

        // Outros campos
        if (novaOrdemServico.getNome() != null)
            this.nome = novaOrdemServico.getNome();
        this.dataCriacao = DateFormatter.format(novaOrdemServico.getDataCriacao().getTime());
        this.dataAtualizacao = DateFormatter.format(novaOrdemServico.getDataAtualizacao().getTime());
        // dataAceito is optional, so an order with no acceptance date leaves it null.
        if (novaOrdemServico.getDataAceito() != null)
            this.dataAceito = DateFormatter.format(novaOrdemServico.getDataAceito().getTime());
        this.observacao = novaOrdemServico.getObservacao();
        this.nivelPrioritario = novaOrdemServico.getNivelPrioridade();
        this.ativo = novaOrdemServico.isAtivo();
        this.emExecucao = novaOrdemServico.isEmExecucao();
        this.excluido = novaOrdemServico.isExcluido();
        this.aceito = novaOrdemServico.isAceito();
        this.ordemServicoCriadaMobile = true;

        // Dependencias
        this.ordemServicoUsuario = new ArrayList<ParametersOrdemServicoUsuario>();
        // Links are found by the order's local id in the idOrdemServico column, so only rows
        // already saved against that id are sent.
        List<OrdemServicoUsuario> listaUser = CheckmobApplication.getOrdemServicoUsuarioDao().listBy(
                "idOrdemServico", novaOrdemServico.getId());
        for (OrdemServicoUsuario user : listaUser) {
            // Each user link keeps the holder's user id, its own deleted flag and its own creation
            // date.
            ParametersOrdemServicoUsuario parameter = new ParametersOrdemServicoUsuario(
                    user.getIdUsuarioHolder(),
                    user.isExcluido(),
                    DateFormatter.format(user.getDataCriacao().getTime())
            );
            this.ordemServicoUsuario.add(parameter);
        }

        this.ordemServicoQuestionario = new ArrayList<ParametersOrdemServicoQuestionario>();
        // Questionnaire links are looked up the same way, by the order's local id.
        List<OrdemServicoQuestionario> listaQuestionario = CheckmobApplication.getOrdemServicoQuestionarioDao()
                .listBy("idOrdemServico", novaOrdemServico.getId());
        for (OrdemServicoQuestionario queslist : listaQuestionario) {
            // Unlike user links, each questionnaire link takes the order's creation date. Every
            // entry in this list therefore carries the same dataCriacao and dataAlteracao.
            ParametersOrdemServicoQuestionario parameter = new ParametersOrdemServicoQuestionario(
                    queslist.getQuestionario().getId(),
                    queslist.isExcluido(),
                    DateFormatter.format(novaOrdemServico.getDataCriacao().getTime())
            );
            this.ordemServicoQuestionario.add(parameter);
        }

    }

    /**
     * This non-static inner class holds a reference to the enclosing ParametersNovaOrdemServico.
     * It shares its simple name with the top-level ParametersOrdemServicoQuestionario in this
     * package but is a different type.
     */
    public class ParametersOrdemServicoQuestionario {

        private long idQuestionario;
        private boolean excluido;
        private String dataCriacao;
        private String dataAlteracao;

        /**
         * Package-private, so only code in this package creates links. dataAlteracao is seeded
         * with the dataCriacao string.
         */
        ParametersOrdemServicoQuestionario(long idQuestionario, boolean excluido, String dataCriacao) {
            this.idQuestionario = idQuestionario;
            this.excluido = excluido;
            this.dataCriacao = dataCriacao;
            this.dataAlteracao = dataCriacao;
        }

        public String getDataAlteracao() {
            return dataAlteracao;
        }

        public String getDataCriacao() {
            return dataCriacao;
        }

        public long getIdQuestionario() {
            return idQuestionario;
        }

        public boolean isExcluido() {
            return excluido;
        }
    }

    /**
     * Also a non-static inner class. recebido and visualizado have no setters, so they stay false
     * after construction.
     */
    public class ParametersOrdemServicoUsuario {
        private long idUsuario;
        private boolean excluido;
        private String dataCriacao;
        private String dataAtualizacao;
        private boolean recebido;
        private boolean visualizado;

        /**
         * dataAtualizacao starts as the same string as dataCriacao.
         */
        ParametersOrdemServicoUsuario(long idUsuario, boolean excluido, String dataCriacao) {
            this.idUsuario = idUsuario;
            this.excluido = excluido;
            this.dataCriacao = dataCriacao;
            this.dataAtualizacao = dataCriacao;
            this.recebido = false;
            this.visualizado = false;
        }

        /**
         * idUsuario is the only field of this class with a getter.
         */
        public long getIdUsuario() {
            return idUsuario;
        }
    }

    public boolean isAceito() {
        return aceito;
    }

    public boolean isEmExecucao() {
        return emExecucao;
    }

    public boolean isExcluido() {
        return excluido;
    }

    public boolean isAtivo() {
        return ativo;
    }

    /**
     * The setters below overwrite what the constructor derived without any checks. The date
     * setters expect strings that are already formatted.
     */
    public void setIdTipoServico(Long idTipoServico) {
        this.idTipoServico = idTipoServico;
    }

    public Long getIdTipoServico() {
        return this.idTipoServico;
    }

    public void setAceito(boolean aceito) {
        this.aceito = aceito;
    }

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }

    public String getDataConclusaoEsperada() {
        return dataConclusaoEsperada;
    }

    public String getDataCriacao() {
        return dataCriacao;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public Long getIdClienteCinq() {
        return idClienteCinq;
    }

    public Long getIdGrupo() {
        return idGrupo;
    }

    public Long getIdOwner() {
        return idOwner;
    }

    public Long getIdPessoa() {
        return idPessoa;
    }

    public Long getIdSegmento() {
        return idSegmento;
    }

    public Long getIdStatus() {
        return idStatus;
    }

    public Long getIdUsuarioCriador() {
        return idUsuarioCriador;
    }

    public int getNivelPrioritario() {
        return nivelPrioritario;
    }

    public String getNome() {
        return nome;
    }

    public String getObservacao() {
        return observacao;
    }

    /**
     * Returns the live list, so changes made through it alter this object's contents.
     */
    public List<ParametersOrdemServicoQuestionario> getOrdemServicoQuestionario() {
        return ordemServicoQuestionario;
    }

    public List<ParametersOrdemServicoUsuario> getOrdemServicoUsuario() {
        return ordemServicoUsuario;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setDataConclusaoEsperada(String dataConclusaoEsperada) {
        this.dataConclusaoEsperada = dataConclusaoEsperada;
    }

    public void setDataCriacao(String dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public void setEmExecucao(boolean emExecucao) {
        this.emExecucao = emExecucao;
    }

    public void setExcluido(boolean excluido) {
        this.excluido = excluido;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdClienteCinq(Long idClienteCinq) {
        this.idClienteCinq = idClienteCinq;
    }

    public void setIdGrupo(Long idGrupo) {
        this.idGrupo = idGrupo;
    }

    public void setIdOwner(Long idOwner) {
        this.idOwner = idOwner;
    }

    public void setIdPessoa(Long idPessoa) {
        this.idPessoa = idPessoa;
    }

    public void setIdSegmento(Long idSegmento) {
        this.idSegmento = idSegmento;
    }

    public void setIdStatus(Long idStatus) {
        this.idStatus = idStatus;
    }

    public void setIdUsuarioCriador(Long idUsuarioCriador) {
        this.idUsuarioCriador = idUsuarioCriador;
    }

    public void setNivelPrioritario(int nivelPrioritario) {
        this.nivelPrioritario = nivelPrioritario;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Replaces the constructor-built list instead of merging into it.
     */
    public void setOrdemServicoQuestionario(List<ParametersOrdemServicoQuestionario> ordemServicoQuestionario) {
        this.ordemServicoQuestionario = ordemServicoQuestionario;
    }

    public void setOrdemServicoUsuario(
            List<ParametersOrdemServicoUsuario> ordemServicoUsuario) {
        this.ordemServicoUsuario = ordemServicoUsuario;
    }

    /**
     * Neither nested class overrides toString, so list elements print as the class name and hash
     * code.
     */
    @Override
    public String toString() {
        return "ParametrosNovaOrdemServico{" +
                "idCliente=" + idCliente +
                ", idSegmento=" + idSegmento +
                ", idClienteCinq=" + idClienteCinq +
                ", idGrupo=" + idGrupo +
                ", idTipoServico=" + idTipoServico +
                ", idUsuarioCriador=" + idUsuarioCriador +
                ", idStatus=" + idStatus +
                ", idPessoa=" + idPessoa +
                ", idOwner=" + idOwner +
                ", dataConclusaoEsperada='" + dataConclusaoEsperada + '\'' +
                ", nome='" + nome + '\'' +
                ", dataCriacao='" + dataCriacao + '\'' +
                ", dataAtualizacao='" + dataAtualizacao + '\'' +
                ", observacao='" + observacao + '\'' +
                ", nivelPrioridade=" + nivelPrioritario +
                ", ativo=" + ativo +
                ", emExecucao=" + emExecucao +
                ", excluido=" + excluido +
                ", aceito=" + aceito +
                ", ordemServicoQuestionario=" + ordemServicoQuestionario +
                ", ordemServicoUsuario=" + ordemServicoUsuario +
                '}';
    }
}
