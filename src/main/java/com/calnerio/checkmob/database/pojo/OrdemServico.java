/*
 * Maps a service order to the OrdemServico table through ORMLite annotations and holds its state
 * between the local database and the app. Most members read or write a single column. The logic
 * sits in two places: getNomeTratado builds a display label from codigo, idWeb, nome and the
 * linked TipoServico, and the status setters keep several flags in step. setStatusByTipo first
 * stores the code through setStatus, which clears enviado for every status except ENCERRADA, and
 * then sets aceito, emExecucao and finalizado to match. The three foreign fields are inserted with
 * the order when they are unsaved, and they are loaded along with it when it is queried.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.config.Entity;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import app.model2.ServiceStatus;

@DatabaseTable(tableName = "OrdemServico")
public class OrdemServico extends Entity {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The database generates this on insert, so it stays 0 until the order is first saved.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField
	private long idOwner;
	@DatabaseField
	private boolean aceito;
	@DatabaseField
	private String nome;
	@DatabaseField
	private String motivo;
	@DatabaseField
	private String observacao;
	@DatabaseField
	private boolean finalizado;
	/**
	 * Holds a ServiceStatus code. Writing it through setStatus or setStatusByTipo keeps enviado
	 * and the state flags in line with it.
	 */
	@DatabaseField
	private int status;
	@DatabaseField
	private boolean emExecucao;
	@DatabaseField
	private boolean ativo;
	@DatabaseField
	private String segmento;
	@DatabaseField
	private String pessoa;
	/**
	 * Null, or a value of 0 or below, means the order has no web id; isCriadoWeb and
	 * getNomeTratado both rely on that reading.
	 */
	@DatabaseField
	private Long idWeb;
	@DatabaseField
	private Long idSegmento;
	@DatabaseField
	private Long idPessoa;
	@DatabaseField
	private Long idUsuarioCriador;
	@DatabaseField
	private boolean excluido;
	@DatabaseField
	private int statusAcompanhamento;
	/**
	 * DataType.DATE_LONG stores this as a long count of milliseconds, and the same holds for every
	 * DATE_LONG column below.
	 */
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataAtualizacao;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataCriacao;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataInicio;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataAceito;
	@DatabaseField
	private boolean enviado;
	@DatabaseField
	private boolean isRecebido;
	@DatabaseField
	private boolean isVisualizado;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataConclusaoEsperada;
	@DatabaseField(dataType = DataType.DATE_LONG, format = "y-M-d H:m:s")
	private Date dataConclusao;
	@DatabaseField
	private int nivelPrioridade;
	@DatabaseField
	private boolean permiteEditarData;
	@DatabaseField
	private long codigo;
	@DatabaseField
	private boolean dataEditadaMobile;
	/**
	 * foreignAutoCreate inserts an unsaved Cliente when the order is created, and
	 * foreignAutoRefresh loads its fields whenever the order is read; TipoServico and Grupo below
	 * behave the same way.
	 */
	@DatabaseField(foreign=true, foreignAutoCreate=true, foreignAutoRefresh=true, columnName="idCliente")
	private Cliente cliente;
	@DatabaseField(foreign=true, foreignAutoCreate=true, foreignAutoRefresh=true, columnName="idTipoServico")
	private TipoServico tipoServico;
	@DatabaseField(foreign=true, foreignAutoCreate=true, foreignAutoRefresh=true, columnName="idGrupo")
	private Grupo grupo;
	
	public OrdemServico(){}

	public Cliente getCliente() {
		return cliente;
	}

	public long getCodigo() {
		return codigo;
	}

	public Date getDataAceito() {
		return dataAceito;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public Date getDataConclusao() {
		return dataConclusao;
	}

	public Date getDataConclusaoEsperada() {
		return dataConclusaoEsperada;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public long getId() {
		return id;
	}

	public long getIdOwner() {
		return idOwner;
	}

	public Long getIdPessoa() {
		return idPessoa;
	}

	public Long getIdSegmento() {
		return idSegmento;
	}
	
	public Long getIdUsuarioCriador() {
		return idUsuarioCriador;
	}

	public Long getIdWeb() {
		return idWeb;
	}
	
	public String getMotivo() {
		return motivo;
	}

	public int getNivelPrioridade() {
		return nivelPrioridade;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * 
	 * @return um nome formatado no formato 
	 * - codigo ou 'offline' - nomeServico;<br/>
	 * - codigo ou 'offline' - nomeTipoServico;<br/>
	 */
	public String getNomeTratado() {
		// This local builder shadows the nome field, so the field is read below as this.nome.
		StringBuilder nome = new StringBuilder();
		
		boolean codigoValido = getCodigo() > 0;
		
		// The code is shown only when the order has a web id and a positive codigo. For example,
		// idWeb 10 with codigo 57 gives "57", while idWeb null or codigo 0 gives the offline
		// resource text in upper case.
		if(isCriadoWeb() && codigoValido) 
			nome.append(getCodigo());
		else
			nome.append(CheckmobApplication.getAppContext().getString(R.string.offline).toUpperCase());
		
		// The order's own name takes priority over the service type name, so nome "Revisão" yields
		// "57 - Revisão". A blank nome with a TipoServico falls back to that type's name. With
		// neither, the label is only the code or the offline text.
		if(!StringUtils.isBlank(this.nome)) {
			nome.append(" - ");
			nome.append(this.nome);
		} else if(this.tipoServico != null) {
			nome.append(" - ");
			nome.append(this.tipoServico.getNome());
		}
		
		return nome.toString();
	}

	public String getObservacao() {
		return observacao;
	}

	public String getPessoa() {
		return pessoa;
	}
	
	public String getSegmento() {
		return segmento;
	}

	public int getStatus() {
		return status;
	}

	public int getStatusAcompanhamento() {
		return statusAcompanhamento;
	}

	public TipoServico getTipoServico() {
		return tipoServico;
	}

	public boolean isAceito() {
		return aceito;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public boolean isCriadoWeb() {
		// The null check comes first so that unboxing in the comparison cannot fail.
		return this.idWeb != null && this.idWeb > 0;
	}

	public boolean isDataEditadaMobile() {
		return dataEditadaMobile;
	}

	public boolean isEmExecucao() {
		return emExecucao;
	}

	public boolean isEmExecucaoOuAberta() {
		// The flag and the status code are checked separately, so this is true when either one
		// says the order is running or open.
		return emExecucao || getStatus() == ServiceStatus.ABERTA.getCode();
	}

	public boolean isEnviado() {
		return enviado;
	}

	public boolean isExcluido() {
		return excluido;
	}

	public boolean isFinalizado() {
		return finalizado;
	}
	
	public boolean isRecebido() {
		return isRecebido;
	}

	public boolean isVisualizado() {
		return isVisualizado;
	}

	public void setAceito(boolean aceito) {
		this.aceito = aceito;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}
	
	public void setDataAceito(Date dataAceito) {
		this.dataAceito = dataAceito;
	}

	public void setDataAtualizacao(Date data) {
		this.dataAtualizacao = data;
	}

	public void setDataConclusao(Date dataConclusao) {
		this.dataConclusao = dataConclusao;
	}

	public void setDataConclusaoEsperada(Date dataConclusaoEsperada) {
		this.dataConclusaoEsperada = dataConclusaoEsperada;
	}

	public void setDataCriacao(Date dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public void setDataEditadaMobile(boolean dataEditadaMobile) {
		this.dataEditadaMobile = dataEditadaMobile;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public void setEmExecucao(boolean emExecucao) {
		this.emExecucao = emExecucao;
	}

	public void setEnviado(boolean enviado) {
		this.enviado = enviado;
	}

	public void setExcluido(boolean excluido) {
		this.excluido = excluido;
	}

	public void setFinalizado(boolean finalizado) {
		this.finalizado = finalizado;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdOwner(long idOwner) {
		this.idOwner = idOwner;
	}

	public void setIdPessoa(Long idPessoa) {
		this.idPessoa = idPessoa;
	}

	public void setIdSegmento(Long idSegmento) {
		this.idSegmento = idSegmento;
	}
	
	public void setIdUsuarioCriador(Long idUsuarioCriador) {
		this.idUsuarioCriador = idUsuarioCriador;
	}

	public void setIdWeb(Long idWeb) {
		this.idWeb = idWeb;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public void setNivelPrioridade(int nivelPrioridade) {
		this.nivelPrioridade = nivelPrioridade;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}
	
	public void setRecebido(boolean isRecebido) {
		this.isRecebido = isRecebido;
	}
	
	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}
	
	public void setStatus(int status) {
		this.status = status;
		// Any status other than ENCERRADA sets enviado to false; ENCERRADA leaves enviado as it
		// was.
		if(status != ServiceStatus.ENCERRADA.getCode())
			setEnviado(false);
	}

	public void setStatusAcompanhamento(int statusAcompanhamento) {
		this.statusAcompanhamento = statusAcompanhamento;
	}
	
	public void setStatusByTipo(int statusForm) {
		// This runs before the switch so the enviado rule in setStatus applies to every code
		// passed here.
		setStatus(statusForm);
		
		// Maps the code to its enum and derives the three flags from it; for example, the
		// EM_EXECUCAO code gives aceito true, emExecucao true and finalizado false. A value that
		// matches none of these cases leaves the flags unchanged, and a null result from byStatus
		// makes the switch throw NullPointerException.
		switch (ServiceStatus.byStatus(statusForm)) {
		case AGENDADA:
		case ABERTA:
			setAceito(true);
			setEmExecucao(false);
			setFinalizado(false);
			break;
		case EM_EXECUCAO:
			setAceito(true);
			setEmExecucao(true);
			setFinalizado(false);
			break;
		case ENCERRADA:
		case FINALIZADO:
		case NAO_REALIZADA:
			setAceito(true);
			setEmExecucao(false);
			setFinalizado(true);
			break;
		// Of the cases shown, DESPACHADA is the only one that clears aceito.
		case DESPACHADA:
			setAceito(false);
			setEmExecucao(false);
			setFinalizado(false);
			break;
		}
	}

	public void setTipoServico(TipoServico tipoServico) {
		this.tipoServico = tipoServico;
	}

	public void setVisualizado(boolean isVisualizado) {
		this.isVisualizado = isVisualizado;
	}
	
}
