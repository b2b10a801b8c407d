/*
 * Prepares an address for sending. The static builder maps a local Endereco into a list of zero or
 * one entry and stamps both dates with the current UTC time. The constructor then normalizes the
 * values: it keeps only positive ids for the record, city and state, and turns the postal code
 * into an integer.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParametersEndereco {
    private Long id;
    private Long idCliente;
    private Long idPessoa;
    private Long idCidade;
    private Long idUF;
    private Integer cep;
    private String logradouro;
    private String titulo;
    private String numero;
    private String complemento;
    private String bairro;
    private Double latitude;
    private Double longitude;
    private String dataAtualizacao;
    private String dataCadastro;
    /**
     * This field is never assigned, so every instance sends false.
     */
    private boolean excluido;
    private boolean enderecoPrincipal;

    public ParametersEndereco(Long id, String titulo,String logradouro, String bairro, String complemento,
                              String numero, String cep, Double latitude, Double longitude,
                              Long idCliente, Long idPessoa, String dataAtualizacao, String dataCadastro,
                              Long idCidade, Long idUF, boolean enderecoPrincipal) {

        // id, idCidade and idUF are kept only when they are positive. idCliente and idPessoa,
        // below, are kept whenever they are non-null, even when they are 0.
        if (id != null && id > 0) {
            this.id = id;
        }
        if (idCliente != null) {
            this.idCliente = idCliente;
        }
        if (idPessoa!= null) {
            this.idPessoa = idPessoa;
        }
        if (idCidade != null && idCidade > 0) {
            this.idCidade = idCidade;
        }
        if (idUF != null && idUF > 0) {
            this.idUF = idUF;
        }
        // Hyphens are removed before parsing, so "12345-678" becomes 12345678. Any other
        // character, such as a dot or a space, makes the parse fail, and the exception is
        // swallowed, so cep stays null.
        if (!StringUtils.isBlank(cep)) {
            try {
                this.cep = Integer.parseInt(cep.replaceAll("-", ""));
            }catch (Exception e) {}
        }
        this.logradouro = logradouro;
        this.titulo = titulo;
        this.numero = numero;
        this.complemento = complemento;
        this.bairro = bairro;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.enderecoPrincipal = enderecoPrincipal;
    }

    public static List<ParametersEndereco> getParametersEndereco(Cliente cliente, Endereco enderecoLocal) {
        // The pattern has milliseconds but no zone suffix. The UTC time zone set next is the only
        // thing that makes the text UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<ParametersEndereco> list = new ArrayList<>();
        ParametersEndereco endereco = null;
        // A null local address gives an empty list, not null.
        if (enderecoLocal != null) {
            endereco = new ParametersEndereco(
                    enderecoLocal.getId(),
                    enderecoLocal.getTitulo(),
                    enderecoLocal.getLogradouro(),
                    enderecoLocal.getBairro(),
                    enderecoLocal.getComplemento(),
                    enderecoLocal.getNumero(),
                    enderecoLocal.getCep(),
                    enderecoLocal.getLatitude(),
                    enderecoLocal.getLongitude(),
                    enderecoLocal.getCliente() != null && enderecoLocal.getCliente().getIdWebIfNotNull() > 0 ? enderecoLocal.getCliente().getIdWebIfNotNull(): null,
                    null,
                    dateFormat.format(new Date(System.currentTimeMillis())),
                    dateFormat.format(new Date(System.currentTimeMillis())),
                    enderecoLocal.getIdCidade(),
                    enderecoLocal.getIdEstado(),
                    enderecoLocal.isEnderecoPrincipal()
            );
            list.add(endereco);
        }
        return list;
    }
}
