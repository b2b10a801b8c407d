/*
 * Gathers a client record for sending: its identity and documents, its contact and
 * responsible-person data, its status flags, its creator and a check-in/check-out distance range.
 * It also holds three related lists. The constructor copies every argument as given, with no
 * checks. The address and custom-field lists are of the kinds built by
 * ParametersEndereco.getParametersEndereco and ParametersClienteCampo.getParametersClienteCampo.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.List;

public class ParametersCliente {
    /**
     * id and idClienteCinq are boxed and may be null. idUsuarioCriador and
     * rangeDistanciaCheckinCheckout are primitive and default to 0.
     */
    private Long id;
    private String cpf;
    private String cnpj;
    private String nome;
    private String tipoCliente;
    private String telefone;
    private String telefoneSecundario;
    private String nomeResponsavel;
    private String emailResponsavel;
    private String telefoneResponsavel;
    private String cargoResponsavel;
    private Long idClienteCinq;
    private boolean ativo;
    private boolean excluido;
    private String informacoesAdicionais;
    private boolean criadoMobile;
    private long idUsuarioCriador;
    private long rangeDistanciaCheckinCheckout;
    private String qrcode;
    //Relaciones
    private List<ParametersClienteCampo> clienteCampo;
    private List<ParametersSegmentoCliente> segmentoClientes;
    /**
     * ParametersEndereco.getParametersEndereco returns an empty list, not null, when there is no
     * address, so this field holds zero or one entry when filled from it.
     */
    private List<ParametersEndereco> endereco;

    /**
     * The lists are stored as the same references the caller passes in, so changes the caller
     * makes to them later show up here.
     */
    public ParametersCliente(
            Long id, String cpf, String cnpj, String nome, String tipoCliente, String telefone, String telefoneSecundario,
            String nomeResponsavel, String emailResponsavel, String telefoneResponsavel, String cargoResponsavel,
            Long idClienteCinq, boolean ativo, boolean excluido, String informacoesAdicionais, boolean criadoMobile, long idUsuarioCriador,
            long rangeDistanciaCheckinCheckout, String qrcode,  List<ParametersClienteCampo> clienteCampo,
            List<ParametersSegmentoCliente> segmentoClientes, List<ParametersEndereco> endereco) {
        this.id = id;
        this.cpf = cpf;
        this.cnpj = cnpj;
        this.nome = nome;
        this.tipoCliente = tipoCliente;
        this.telefone = telefone;
        this.telefoneSecundario = telefoneSecundario;
        this.nomeResponsavel = nomeResponsavel;
        this.emailResponsavel = emailResponsavel;
        this.telefoneResponsavel = telefoneResponsavel;
        this.cargoResponsavel = cargoResponsavel;
        this.idClienteCinq = idClienteCinq;
        this.ativo = ativo;
        this.excluido = excluido;
        this.informacoesAdicionais = informacoesAdicionais;
        this.criadoMobile = criadoMobile;
        this.idUsuarioCriador = idUsuarioCriador;
        this.rangeDistanciaCheckinCheckout = rangeDistanciaCheckinCheckout;
        this.qrcode = qrcode;
        this.clienteCampo = clienteCampo;
        this.segmentoClientes = segmentoClientes;
        this.endereco = endereco;
    }
}
