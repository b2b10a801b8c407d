/*
 * Builds a check-in request in two steps. The constructor sets the user, the dates, the token, the
 * group, segment and code, and clears both deletion flags. Setters then fill the optional client,
 * order and location fields. Any Long field whose setter is never called stays null, while
 * latitude and longitude stay 0.0.
 */
package com.calnerio.checkmob.network.parameters;

public class ParametersCheckin {
    private String enderecoClienteOutros;
    private Long idCliente;
    private Long idOrdemServico;
    private Long idServico;
    private double latitude;
    private double longitude;
    private String nomeClienteOutros;
    private Long idUsuario;
    private Long idClienteCinq;
    private String dataInicio;
    private String dataCriacao;
    private String tokenServico;
    private Long idGrupo;
    private Long idSegmento;
    private Long codigo;
    private boolean excluido;
    private boolean excluidoPermanente;

    /**
     * idUsuario and idClienteCinq are taken as primitive long, so they are never null. idGrupo,
     * idSegmento and codigo may be null.
     */
    public ParametersCheckin(long idUsuario, long idClienteCinq, String dataInicio, String tokenServico, Long idGrupo, Long idSegmento, Long codigo) {
        this.idUsuario = idUsuario;
        this.idClienteCinq = idClienteCinq;
        this.dataInicio = dataInicio;
        // The creation date reuses the start-date string; no separate creation value is taken.
        this.dataCriacao = dataInicio;
        this.tokenServico = tokenServico;
        this.idGrupo = idGrupo;
        this.idSegmento = idSegmento;
        this.codigo = codigo;
        this.excluido = false;
        this.excluidoPermanente = false;
    }

    public void setEnderecoClienteOutros(String enderecoClienteOutros) {
        this.enderecoClienteOutros = enderecoClienteOutros;
    }

    /**
     * This setter writes idServico, since no field named id exists in this class.
     */
    public void setId(long id) {
        idServico = id;
    }

    public void setIdCliente(long idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdOrdemServico(long idOrdemServico) {
        this.idOrdemServico = idOrdemServico;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNomeClienteOutros(String nomeClienteOutros) {
        this.nomeClienteOutros = nomeClienteOutros;
    }
}
