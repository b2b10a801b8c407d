/*
 * Flattens a Servico into the fields of a request payload. It mixes session values (user, client
 * id, token), fields of the service and of its work order, formatted dates and a photo count read
 * from the database. Everything is copied once in the constructor, so later changes to the Servico
 * or the session are not reflected.
 */
package com.calnerio.checkmob.network.parameters

import account.SessionManager
import com.calnerio.checkmob.database.pojo.Servico
import com.calnerio.checkmob.modules.application.CheckmobApplication
import app.util.DateFormatter

class ParametersRegistro(registro: Servico) {
    private var idUsuario: Long?
    private var idClienteCinq: Long?
    private var idServico: Long?
    private var idOrdemServico: Long?
    private var idGrupo: Long?
    private var idSegmento: Long?
    private var idCliente: Long?
    private var idPessoa: Long?
    private var idObjetivo: Long?
    private var idProduto: Long?
    private var latitude: Double?
    private var longitude: Double?
    private var nomeCliente: String?
    private var nomeClienteOutros: String?
    private var enderecoClienteOutros: String?
    private var barcode1: String?
    private var outrosEmails: String?
    private var observacao: String?
    private var dataInicio: String?
    private var dataCriacao: String?
    private var dataEnvio: String?
    private var dataAlteracaoStatus: String?
    private var tokenServico: String?
    private var tokenSessao: String?
    private var quantidadeFotos: Long?
    private var questionarioAvulso: Boolean?
    private var excluido: Boolean?
    private var codigo: Long?

    init {
        this.idUsuario = SessionManager.getInstance().userId
        this.idClienteCinq = SessionManager.getInstance().clientId
        // Only a service flagged as existing on the web sends its idWeb; a locally created one
        // sends null.
        this.idServico = (if (registro.isExisteWeb) registro else null)?.idWeb
        val ordemServico = registro.ordemServico

        this.idOrdemServico = ordemServico?.idWeb

        // The work order's group wins; the service's own group is used when there is no order or
        // the order has no group.
        val tempGrupo = (ordemServico?.grupo
            ?: (registro.grupo))

        this.idGrupo = tempGrupo?.id

        // Same precedence for the segment: the order's idSegmento, else the service's segment id.
        this.idSegmento = (ordemServico?.idSegmento
            ?: registro.segmento?.id)

        // The order's client web id comes first, then the service's client.
        this.idCliente = (ordemServico?.cliente?.idWebIfNotNull
            ?: registro.cliente?.idWebIfNotNull)
        this.idPessoa = registro.pessoa?.id
        this.idObjetivo = registro.objetivo?.id
        this.idProduto = registro.produto?.id
        this.latitude = registro.latitude
        this.longitude = registro.longitude
        this.nomeCliente = registro.clienteNome
        this.nomeClienteOutros = registro.nomeClienteOutros
        this.enderecoClienteOutros = registro.nomeEnderecoOutros
        this.barcode1 = registro.barcode1
        this.outrosEmails = registro.outrosEmails
        this.observacao = registro.observacao
        this.dataInicio = DateFormatter.format(registro.dataInicio)
        this.dataCriacao = DateFormatter.format(registro.dataCriacao)
        this.dataEnvio = DateFormatter.format(registro.dataEnvio)
        this.dataAlteracaoStatus = DateFormatter.format(registro.dataAlteracaoStatus)
        this.tokenServico = registro.tokenServico
        this.tokenSessao = SessionManager.getInstance().token
        // Counts photos by the service's local id, not its idWeb, through a database query.
        this.quantidadeFotos = CheckmobApplication.getFotoDao().countByIdServico(registro.id.toLong())
        this.questionarioAvulso = registro.isChecklistAvulso
        this.excluido = registro.isExcluido
        // A null codigo stays null.
        this.codigo = registro.codigo?.toLong()
    }
}
