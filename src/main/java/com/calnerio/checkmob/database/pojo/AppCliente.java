/*
 * Holds one row of the AppCliente table as a plain ORMLite-mapped object. Every field marked
 * @DatabaseField is a column, id is the primary key, and the rest are per-row switches, counts and
 * a name. ORMLite builds an instance through the implicit no-argument constructor and then writes
 * column values straight into the fields, and it reads them back the same way when saving, so the
 * accessors carry no logic and share no state beyond the fields themselves. Nothing is checked or
 * derived, so any value, including null in the boxed fields, is stored as given. The field
 * initializers supply the values a freshly constructed object holds before it is loaded or set.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is fixed here, so renaming the class leaves the mapped table unchanged. Column
 * names, by contrast, default to the field names below, so renaming a field points it at a
 * different column and drops the old column's data from the mapping.
 */
@DatabaseTable(tableName = "AppCliente")
public class AppCliente extends Entity {

    /**
     * Static and not annotated, so ORMLite does not treat it as a column.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The key is supplied by the caller rather than generated (id = true, not generatedId), so
     * each row must be given a distinct value before it is created. ORMLite uses this value to
     * find, update and delete rows by id. Being a primitive long, it reads as 0 until set.
     */
    @DatabaseField(id = true)
    private long id;
    /**
     * Stored as given, with no length or emptiness check, and it stays null until set.
     */
    @DatabaseField
    private String nomeAplicativo;
    /**
     * These three boxed counters start at 3, 1 and 15 on a newly constructed object. As Long they
     * can also be set to null; the getters then hand null back, and unboxing it at the caller
     * throws NullPointerException.
     */
    @DatabaseField
    private Long tentativasDeEnvio = 3L;
    @DatabaseField
    private Long tempoDeEnvio = 1L;
    @DatabaseField
    private Long tempoDeEspera = 15L;
    /**
     * Primitive boolean flags like this one start false and can never be null, so an object that
     * has not been loaded or set reads every such switch as off.
     */
    @DatabaseField
    private boolean requerAtualizacaoOrdemServico;
    @DatabaseField
    private boolean aceitaOSAutomatico;
    @DatabaseField
    private boolean habilitaOrdemServico;
    @DatabaseField
    private boolean encerraOSAutomatico;
    @DatabaseField
    private boolean visualizarCliente;
    @DatabaseField
    private boolean cadastraCliente;
    @DatabaseField
    private boolean editarCliente;
    @DatabaseField
    private boolean excluirCliente;
    @DatabaseField
    private boolean downloadPorSegmento;
    @DatabaseField
    private boolean utilizarSegmento;
    @DatabaseField
    private boolean visualizacaoSegmentos;
    @DatabaseField
    private boolean permiteClienteOutros;
    /**
     * Boxed and without an initializer, so it stays null until set and can be written as a NULL
     * column; callers that unbox it must handle null.
     */
    @DatabaseField
    private Long idClienteOutros;
    @DatabaseField
    private boolean requerCheckIn;
    @DatabaseField
    private boolean requerCheckOut;
    @DatabaseField
    private boolean habilitaFotoComCoordenada;
    @DatabaseField
    private boolean visualizarPessoa;
    @DatabaseField
    private boolean cadastraPessoa;
    @DatabaseField
    private boolean editarPessoa;
    @DatabaseField
    private boolean excluirPessoa;
    @DatabaseField
    private boolean editarCoordenadaCliente;
    @DatabaseField
    private boolean editarDataOrdemServico;
    @DatabaseField
    private boolean utilizaOS;
    @DatabaseField
    private boolean exibirPessoas;
    @DatabaseField
    private boolean criarOrdemServicoMobile;
    @DatabaseField
    private boolean editarOrdemServicoMobile;
    @DatabaseField
    private boolean exibirCodigoBarras;
    @DatabaseField
    private boolean habilitaRegistro;
    @DatabaseField
    private boolean gerarCodigosAutomaticamente;
    @DatabaseField
    private boolean bloquearBuscaPorCaractere;
    @DatabaseField
    private boolean bloquearRegistroForaHorario;
    @DatabaseField
    private boolean utilizaRegistros;
    @DatabaseField
    private boolean utilizaQRCodeCheckIn;
    /**
     * The field name starts with a capital letter, and the column name is taken from the field
     * name as written, so the column is PermiteQuestionario; isPermiteQuestionario and
     * setPermiteQuestionario are its accessors.
     */
    @DatabaseField
    private boolean PermiteQuestionario;
    @DatabaseField
    private boolean encerrarOrdemServicoAposRegistro;
    @DatabaseField
    private boolean utilizaEnderecoPessoa;
    @DatabaseField
    private boolean solicitarNomeUsuario;
    @DatabaseField
    private boolean bloquearAdicaoChecklist;
    /**
     * Unlike most flags here, habilitado and the five requer* Boolean fields further down are
     * boxed, so each has three states: true, false and null, the last being its value before
     * anything is set.
     */
    @DatabaseField
    private Boolean habilitado;
    /**
     * Starts at 0 and is stored as a plain int; the class gives particular values no meaning and
     * checks no range.
     */
    @DatabaseField
    private int tipoValidacaoCheckinCheckout = 0;
    /**
     * Defaults to 200 on a new object; no unit or bound is enforced, so zero or negative values
     * are stored unchanged.
     */
    @DatabaseField
    private int rangeDistanciaCheckinCheckout = 200;
    @DatabaseField
    private boolean mostrarFotoCheckin;
    @DatabaseField
    private boolean habilitaQRCodeAutomatico;
    @DatabaseField
    private boolean abrirOSCheckIn;
    @DatabaseField
    private boolean inativarClienteAposServico;
    @DatabaseField
    private boolean permitirAceitarOS;
    @DatabaseField
    private boolean habilitarTempoReal;
    @DatabaseField
    private boolean habilitaAcompanhamento;
    @DatabaseField
    private boolean habilitaNotificacao;
    @DatabaseField
    private boolean mostrarFotoCheckout;
    /**
     * Because these field names begin with is, the columns are isObjetivoHabilitado,
     * isFormularioHabilitado and isObjetivoObrigatorio, while the setters drop the prefix
     * (setObjetivoHabilitado). Renaming a field to match its accessor would change its column.
     */
    @DatabaseField
    private boolean isObjetivoHabilitado;
    @DatabaseField
    private boolean isFormularioHabilitado;
    @DatabaseField
    private boolean isObjetivoObrigatorio;
    @DatabaseField
    private boolean ocultarChecklistRegistroOS;
    @DatabaseField
    private boolean habilitaLeituraChassi;
    @DatabaseField
    private boolean contatoObrigatorio;
    @DatabaseField
    private boolean possuiQuestionario;
    @DatabaseField
    private boolean habilitaQuestionarioAvulso;
    /**
     * The Boolean requer* fields below read as null on a new object, and their is* getters return
     * Boolean. A check such as if (app.isRequerInternet()) therefore throws NullPointerException
     * whenever the value was never set.
     */
    @DatabaseField
    private Boolean requerAutoTime;
    @DatabaseField
    private Boolean requerAutoTimeZone;
    @DatabaseField
    private Boolean requerInternet;
    @DatabaseField
    private Boolean requerGPSLigado;
    @DatabaseField
    private Boolean requerConfirmacao;
    /**
     * tempoMaximoCheckin and tempoMaximoRegistro start at 0 and sit beside the
     * habilitaTempoMaximo* flags. The class does not link them, so each value is read and written
     * independently of its flag.
     */
    @DatabaseField
    private int tempoMaximoCheckin;
    @DatabaseField
    private boolean habilitaTempoMaximoCheckin;
    @DatabaseField
    private int tempoMaximoRegistro;
    @DatabaseField
    private boolean habilitaTempoMaximoRegistro;
    @DatabaseField
    private boolean checkinSemVerificacao;
    @DatabaseField
    private boolean habilitaSeletorOpcional;
    @DatabaseField
    private boolean produtoObrigatorio;
    @DatabaseField
    private boolean registroOrdemServicoObrigatorio;
    @DatabaseField
    private boolean checkInObrigatorio;
    @DatabaseField
    private boolean checkOutObrigatorio;


    /**
     * Boolean getters here use both get and is prefixes. The prefix carries no meaning, and each
     * getter returns its field as is.
     */
    public boolean getExibirPessoas() {
        return exibirPessoas;
    }

    public boolean getGerarCodigosAutomaticamente() {
        return gerarCodigosAutomaticamente;
    }

    /**
     * Returns the boxed field, so the result is null until setHabilitado is called with a value.
     */
    public Boolean getHabilitado() {
        return habilitado;
    }

    /**
     * Boxes the primitive id, so the result is never null; a row that was never given an id
     * reports 0.
     */
    public Long getId() {
        return id;
    }

    /**
     * May return null, since idClienteOutros has no initializer.
     */
    public Long getIdClienteOutros() {
        return idClienteOutros;
    }

    public String getNomeAplicativo() {
        return nomeAplicativo;
    }

    public boolean getPossuiQuestionario() {
        return possuiQuestionario;
    }

    public int getRangeDistanciaCheckinCheckout() {
        return rangeDistanciaCheckinCheckout;
    }

    /**
     * Returns the stored Long: 1 on a new object, or null after setTempoDeEnvio(null).
     */
    public Long getTempoDeEnvio() {
        return tempoDeEnvio;
    }

    public Long getTempoDeEspera() {
        return tempoDeEspera;
    }

    public int getTempoMaximoCheckin() {
        return tempoMaximoCheckin;
    }

    public int getTempoMaximoRegistro() {
        return tempoMaximoRegistro;
    }

    /**
     * Returns 3 on a new object unless replaced through setTentativasDeEnvio.
     */
    public Long getTentativasDeEnvio() {
        return tentativasDeEnvio;
    }

    public int getTipoValidacaoCheckinCheckout() {
        return tipoValidacaoCheckinCheckout;
    }

    public boolean getVisualizacaoSegmentos() {
        return visualizacaoSegmentos;
    }

    /**
     * The is* getters that return a primitive boolean cannot return null. The Boolean-returning
     * ones further down can.
     */
    public boolean isAbrirOSCheckIn() {
        return abrirOSCheckIn;
    }

    public boolean isAceitaOSAutomatico() {
        return aceitaOSAutomatico;
    }

    public boolean isBloquearAdicaoChecklist() {
        return bloquearAdicaoChecklist;
    }

    public boolean isBloquearBuscaPorCaractere() {
        return bloquearBuscaPorCaractere;
    }

    public boolean isBloquearRegistroForaHorario() {
        return bloquearRegistroForaHorario;
    }

    public boolean isCadastraCliente() {
        return cadastraCliente;
    }

    public boolean isCadastraPessoa() {
        return cadastraPessoa;
    }

    public boolean isCheckInObrigatorio() {
        return checkInObrigatorio;
    }

    public boolean isCheckOutObrigatorio() {
        return checkOutObrigatorio;
    }

    public boolean isCheckinSemVerificacao() {
        return checkinSemVerificacao;
    }

    public boolean isContatoObrigatorio() {
        return contatoObrigatorio;
    }

    public boolean isCriarOrdemServicoMobile() {
        return criarOrdemServicoMobile;
    }

    public boolean isDownloadPorSegmento() {
        return downloadPorSegmento;
    }

    public boolean isEditarCliente() {
        return editarCliente;
    }

    public boolean isEditarCoordenadaCliente() {
        return editarCoordenadaCliente;
    }

    public boolean isEditarOrdemServicoMobile() {
        return editarOrdemServicoMobile;
    }

    public boolean isEditarPessoa() {
        return editarPessoa;
    }

    public boolean isEncerraOSAutomatico() {
        return encerraOSAutomatico;
    }

    public boolean isEncerrarOrdemServicoAposRegistro() {
        return encerrarOrdemServicoAposRegistro;
    }

    public boolean isExcluirCliente() {
        return excluirCliente;
    }

    public boolean isExcluirPessoa() {
        return excluirPessoa;
    }

    public boolean isExibirCodigoBarras() {
        return exibirCodigoBarras;
    }

    /**
     * Returns the field isFormularioHabilitado; the accessor name omits the field's own is prefix.
     */
    public boolean isFormularioHabilitado() {
        return isFormularioHabilitado;
    }

    public boolean isHabilitaAcompanhamento() {
        return habilitaAcompanhamento;
    }

    public boolean isHabilitaFotoComCoordenada() {
        return habilitaFotoComCoordenada;
    }

    public boolean isHabilitaLeituraChassi() {
        return habilitaLeituraChassi;
    }

    public boolean isHabilitaOrdemServico() {
        return habilitaOrdemServico;
    }

    public boolean isHabilitaQRCodeAutomatico() {
        return habilitaQRCodeAutomatico;
    }

    public boolean isHabilitaQuestionarioAvulso() {
        return habilitaQuestionarioAvulso;
    }

    public boolean isHabilitaRegistro() {
        return habilitaRegistro;
    }

    public boolean isHabilitaSeletorOpcional() {
        return habilitaSeletorOpcional;
    }

    public boolean isHabilitaTempoMaximoCheckin() {
        return habilitaTempoMaximoCheckin;
    }

    public boolean isHabilitaTempoMaximoRegistro() {
        return habilitaTempoMaximoRegistro;
    }

    public boolean isHabilitarTempoReal() {
        return habilitarTempoReal;
    }

    public boolean isInativarClienteAposServico() {
        return inativarClienteAposServico;
    }

    public boolean isMostrarFotoCheckin() {
        return mostrarFotoCheckin;
    }

    public boolean isMostrarFotoCheckout() {
        return mostrarFotoCheckout;
    }

    public boolean isObjetivoHabilitado() {
        return isObjetivoHabilitado;
    }

    public boolean isObjetivoObrigatorio() {
        return isObjetivoObrigatorio;
    }

    public boolean isOcultarChecklistRegistroOS() {
        return ocultarChecklistRegistroOS;
    }

    /**
     * Reads the capitalised field PermiteQuestionario.
     */
    public boolean isPermiteQuestionario() {
        return PermiteQuestionario;
    }

    public boolean isPermitirAceitarOS() {
        return permitirAceitarOS;
    }

    public boolean isProdutoObrigatorio() {
        return produtoObrigatorio;
    }

    public boolean isRegistroOrdemServicoObrigatorio() {
        return registroOrdemServicoObrigatorio;
    }

    public boolean isRequerAtualizacaoOrdemServico() {
        return requerAtualizacaoOrdemServico;
    }

    /**
     * Returns the boxed field directly, which is null until set, so unboxing it in a condition
     * without a null check throws NullPointerException.
     */
    public Boolean isRequerAutoTime() {
        return requerAutoTime;
    }

    public Boolean isRequerAutoTimeZone() {
        return requerAutoTimeZone;
    }

    public boolean isRequerCheckIn() {
        return requerCheckIn;
    }

    public boolean isRequerCheckOut() {
        return requerCheckOut;
    }

    /**
     * Same three-state behaviour as isRequerAutoTime: true, false or null.
     */
    public Boolean isRequerConfirmacao() {
        return requerConfirmacao;
    }

    public Boolean isRequerGPSLigado() {
        return requerGPSLigado;
    }

    public Boolean isRequerInternet() {
        return requerInternet;
    }

    public boolean isSolicitarNomeUsuario() {
        return solicitarNomeUsuario;
    }

    public boolean isUtilizaEnderecoPessoa() {
        return utilizaEnderecoPessoa;
    }

    public boolean isUtilizaOS() {
        return utilizaOS;
    }

    public boolean isUtilizaQRCodeCheckIn() {
        return utilizaQRCodeCheckIn;
    }

    public boolean isUtilizaRegistros() {
        return utilizaRegistros;
    }

    public boolean isUtilizarSegmento() {
        return utilizarSegmento;
    }

    public boolean isVisualizarCliente() {
        return visualizarCliente;
    }

    public boolean isVisualizarPessoa() {
        return visualizarPessoa;
    }

    /**
     * The only accessor without a get or is prefix; it returns the permiteClienteOutros field.
     */
    public boolean permiteClienteOutros() {
        return permiteClienteOutros;
    }

    /**
     * Each setter assigns its argument straight to the field, with no validation or side effect.
     * The change reaches the table only when the object is later written back.
     */
    public void setAbrirOSCheckIn(boolean abrirOSCheckIn) {
        this.abrirOSCheckIn = abrirOSCheckIn;
    }

    public void setAceitaOSAutomatico(boolean aceitaOSAutomatico) {
        this.aceitaOSAutomatico = aceitaOSAutomatico;
    }

    public void setBloquearAdicaoChecklist(boolean bloquearAdicaoChecklist) {
        this.bloquearAdicaoChecklist = bloquearAdicaoChecklist;
    }

    public void setBloquearBuscaPorCaractere(boolean bloquearBuscaPorCaractere) {
        this.bloquearBuscaPorCaractere = bloquearBuscaPorCaractere;
    }

    public void setBloquearRegistroForaHorario(boolean bloquearRegistroForaHorario) {
        this.bloquearRegistroForaHorario = bloquearRegistroForaHorario;
    }

    public void setCadastraCliente(boolean cadastraCliente) {
        this.cadastraCliente = cadastraCliente;
    }

    public void setCadastraPessoa(boolean cadastraPessoa) {
        this.cadastraPessoa = cadastraPessoa;
    }

    public void setCheckInObrigatorio(boolean checkInObrigatorio) {
        this.checkInObrigatorio = checkInObrigatorio;
    }

    public void setCheckOutObrigatorio(boolean checkOutObrigatorio) {
        this.checkOutObrigatorio = checkOutObrigatorio;
    }

    public void setCheckinSemVerificacao(boolean checkinSemVerificacao) {
        this.checkinSemVerificacao = checkinSemVerificacao;
    }

    public void setContatoObrigatorio(boolean contatoObrigatorio) {
        this.contatoObrigatorio = contatoObrigatorio;
    }

    public void setCriarOrdemServicoMobile(boolean criarOrdemServicoMobile) {
        this.criarOrdemServicoMobile = criarOrdemServicoMobile;
    }

    public void setDownloadPorSegmento(boolean downloadPorSegmento) {
        this.downloadPorSegmento = downloadPorSegmento;
    }

    public void setEditarCliente(boolean editarCliente) {
        this.editarCliente = editarCliente;
    }

    public void setEditarCoordenadaCliente(boolean editarCoordenadaCliente) {
        this.editarCoordenadaCliente = editarCoordenadaCliente;
    }

    public void setEditarOrdemServicoMobile(boolean editarOrdemServicoMobile) {
        this.editarOrdemServicoMobile = editarOrdemServicoMobile;
    }

    public void setEditarPessoa(boolean editarPessoa) {
        this.editarPessoa = editarPessoa;
    }

    public void setEncerraOSAutomatico(boolean encerraOSAutomatico) {
        this.encerraOSAutomatico = encerraOSAutomatico;
    }

    public void setEncerrarOrdemServicoAposRegistro(boolean encerrarOrdemServicoAposRegistro) {
        this.encerrarOrdemServicoAposRegistro = encerrarOrdemServicoAposRegistro;
    }

    public void setExcluirCliente(boolean excluirCliente) {
        this.excluirCliente = excluirCliente;
    }

    public void setExcluirPessoa(boolean excluirPessoa) {
        this.excluirPessoa = excluirPessoa;
    }

    public void setExibirCodigoBarras(boolean exibirCodigoBarras) {
        this.exibirCodigoBarras = exibirCodigoBarras;
    }

    public void setExibirPessoas(boolean exibirPessoas) {
        this.exibirPessoas = exibirPessoas;
    }

    /**
     * Writes the field isFormularioHabilitado. setObjetivoHabilitado and setObjetivoObrigatorio
     * follow the same pattern for their is-prefixed fields.
     */
    public void setFormularioHabilitado(boolean isFormularioHabilitado) {
        this.isFormularioHabilitado = isFormularioHabilitado;
    }

    public void setGerarCodigosAutomaticamente(boolean gerarCodigosAutomaticamente) {
        this.gerarCodigosAutomaticamente = gerarCodigosAutomaticamente;
    }

    public void setHabilitaAcompanhamento(boolean habilitaAcompanhamento) {
        this.habilitaAcompanhamento = habilitaAcompanhamento;
    }

    public void setHabilitaFotoComCoordenada(boolean habilitaFotoComCoordenada) {
        this.habilitaFotoComCoordenada = habilitaFotoComCoordenada;
    }

    public void setHabilitaLeituraChassi(boolean habilitaLeituraChassi) {
        this.habilitaLeituraChassi = habilitaLeituraChassi;
    }

    public void setHabilitaOrdemServico(boolean habilitaOrdemServico) {
        this.habilitaOrdemServico = habilitaOrdemServico;
    }

    public void setHabilitaQRCodeAutomatico(boolean habilitaQRCodeAutomatico) {
        this.habilitaQRCodeAutomatico = habilitaQRCodeAutomatico;
    }

    public void setHabilitaQuestionarioAvulso(boolean habilitaQuestionarioAvulso) {
        this.habilitaQuestionarioAvulso = habilitaQuestionarioAvulso;
    }

    public void setHabilitaRegistro(boolean habilitaRegistro) {
        this.habilitaRegistro = habilitaRegistro;
    }

    public void setHabilitaSeletorOpcional(boolean habilitaSeletorOpcional) {
        this.habilitaSeletorOpcional = habilitaSeletorOpcional;
    }

    public void setHabilitaTempoMaximoCheckin(boolean habilitaTempoMaximoCheckin) {
        this.habilitaTempoMaximoCheckin = habilitaTempoMaximoCheckin;
    }

    public void setHabilitaTempoMaximoRegistro(boolean habilitaTempoMaximoRegistro) {
        this.habilitaTempoMaximoRegistro = habilitaTempoMaximoRegistro;
    }

    /**
     * Accepts null, which returns habilitado to its unset state.
     */
    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public void setHabilitarTempoReal(boolean habilitarTempoReal) {
        this.habilitarTempoReal = habilitarTempoReal;
    }

    /**
     * Takes a Long but stores it into a primitive long, so passing null throws
     * NullPointerException on unboxing. Any other value, including 0 or a duplicate of another
     * row's id, is stored as given.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accepts null and keeps it.
     */
    public void setIdClienteOutros(Long idClienteOutros) {
        this.idClienteOutros = idClienteOutros;
    }

    public void setInativarClienteAposServico(boolean inativarClienteAposServico) {
        this.inativarClienteAposServico = inativarClienteAposServico;
    }

    public void setMostrarFotoCheckin(boolean mostrarFotoCheckin) {
        this.mostrarFotoCheckin = mostrarFotoCheckin;
    }

    public void setMostrarFotoCheckout(boolean mostrarFotoCheckout) {
        this.mostrarFotoCheckout = mostrarFotoCheckout;
    }

    public void setNomeAplicativo(String nomeAplicativo) {
        this.nomeAplicativo = nomeAplicativo;
    }

    public void setObjetivoHabilitado(boolean isObjetivoHabilitado) {
        this.isObjetivoHabilitado = isObjetivoHabilitado;
    }

    public void setObjetivoObrigatorio(boolean isObjetivoObrigatorio) {
        this.isObjetivoObrigatorio = isObjetivoObrigatorio;
    }

    public void setOcultarChecklistRegistroOS(boolean ocultarChecklistRegistroOS) {
        this.ocultarChecklistRegistroOS = ocultarChecklistRegistroOS;
    }

    public void setPermiteClienteOutros(boolean permiteClienteOutros) {
        this.permiteClienteOutros = permiteClienteOutros;
    }

    /**
     * The parameter and the field share the capitalised name PermiteQuestionario, so
     * this.PermiteQuestionario is what tells them apart.
     */
    public void setPermiteQuestionario(boolean PermiteQuestionario) {
        this.PermiteQuestionario = PermiteQuestionario;
    }

    public void setPermitirAceitarOS(boolean permitirAceitarOS) {
        this.permitirAceitarOS = permitirAceitarOS;
    }

    public void setPossuiQuestionario(boolean possuiQuestionario) {
        this.possuiQuestionario = possuiQuestionario;
    }

    public void setProdutoObrigatorio(boolean produtoObrigatorio) {
        this.produtoObrigatorio = produtoObrigatorio;
    }

    /**
     * No bounds check; 0 or a negative distance replaces the default of 200 as given.
     */
    public void setRangeDistanciaCheckinCheckout(int rangeDistanciaCheckinCheckout) {
        this.rangeDistanciaCheckinCheckout = rangeDistanciaCheckinCheckout;
    }

    public void setRegistroOrdemServicoObrigatorio(boolean registroOrdemServicoObrigatorio) {
        this.registroOrdemServicoObrigatorio = registroOrdemServicoObrigatorio;
    }

    public void setRequerAtualizacaoOrdemServico(boolean requerAtualizacaoOrdemServico) {
        this.requerAtualizacaoOrdemServico = requerAtualizacaoOrdemServico;
    }

    /**
     * Null is accepted and kept here, unlike the primitive flags, whose setters take boolean.
     */
    public void setRequerAutoTime(Boolean requerAutoTime) {
        this.requerAutoTime = requerAutoTime;
    }

    public void setRequerAutoTimeZone(Boolean requerAutoTimeZone) {
        this.requerAutoTimeZone = requerAutoTimeZone;
    }

    public void setRequerCheckIn(boolean requerCheckIn) {
        this.requerCheckIn = requerCheckIn;
    }

    public void setRequerCheckOut(boolean requerCheckOut) {
        this.requerCheckOut = requerCheckOut;
    }

    public void setRequerConfirmacao(Boolean requerConfirmacao) {
        this.requerConfirmacao = requerConfirmacao;
    }

    public void setRequerGPSLigado(Boolean requerGPSLigado) {
        this.requerGPSLigado = requerGPSLigado;
    }

    public void setRequerInternet(Boolean requerInternet) {
        this.requerInternet = requerInternet;
    }

    public void setSolicitarNomeUsuario(boolean solicitarNomeUsuario) {
        this.solicitarNomeUsuario = solicitarNomeUsuario;
    }

    /**
     * Passing null replaces the default of 1 with null, and getTempoDeEnvio then returns null.
     */
    public void setTempoDeEnvio(Long tempoDeEnvio) {
        this.tempoDeEnvio = tempoDeEnvio;
    }

    /**
     * Passing null replaces the default of 15 with null.
     */
    public void setTempoDeEspera(Long tempoDeEspera) {
        this.tempoDeEspera = tempoDeEspera;
    }

    /**
     * Any int is stored, including 0 and negatives, whatever habilitaTempoMaximoCheckin holds.
     */
    public void setTempoMaximoCheckin(int tempoMaximoCheckin) {
        this.tempoMaximoCheckin = tempoMaximoCheckin;
    }

    public void setTempoMaximoRegistro(int tempoMaximoRegistro) {
        this.tempoMaximoRegistro = tempoMaximoRegistro;
    }

    /**
     * Passing null replaces the default of 3 with null.
     */
    public void setTentativasDeEnvio(Long tentativasDeEnvio) {
        this.tentativasDeEnvio = tentativasDeEnvio;
    }

    /**
     * Overwrites the default of 0; no set of allowed values is checked.
     */
    public void setTipoValidacaoCheckinCheckout(int tipoValidacaoCheckinCheckout) {
        this.tipoValidacaoCheckinCheckout = tipoValidacaoCheckinCheckout;
    }

    public void setUtilizaEnderecoPessoa(boolean utilizaEnderecoPessoa) {
        this.utilizaEnderecoPessoa = utilizaEnderecoPessoa;
    }

    public void setUtilizaOS(boolean utilizaOS) {
        this.utilizaOS = utilizaOS;
    }

    public void setUtilizaQRCodeCheckIn(boolean utilizaQRCodeCheckIn) {
        this.utilizaQRCodeCheckIn = utilizaQRCodeCheckIn;
    }

    public void setUtilizaRegistros(boolean utilizaRegistros) {
        this.utilizaRegistros = utilizaRegistros;
    }

    public void setUtilizarSegmento(boolean utilizarSegmento) {
        this.utilizarSegmento = utilizarSegmento;
    }

    public void setVisualizacaoSegmentos(boolean visualizacaoSegmentos) {
        this.visualizacaoSegmentos = visualizacaoSegmentos;
    }

    public void setVisualizarCliente(boolean visualizarCliente) {
        this.visualizarCliente = visualizarCliente;
    }

    public void setVisualizarPessoa(boolean visualizarPessoa) {
        this.visualizarPessoa = visualizarPessoa;
    }


}
