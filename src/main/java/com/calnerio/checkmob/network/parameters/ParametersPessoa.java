/*
 * Carries a person's id, name, contact fields, client id, status flags, creator id, field values
 * and addresses, all copied by one constructor.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.List;

public class ParametersPessoa {
    private Long id;
    private String nome;
    private String email;
    private String telefone;
    private String celular;
    private Long idClienteCinq;
    private boolean ativo;
    private boolean excluido;
    private boolean criadoMobile;
    private long idUsuarioCriador;
    private List<ParametersPessoaCampo> pessoaCampo;
    /**
     * Filled from the constructor argument pessoaEndereco.
     */
    private List<ParametersEndereco> enderecoPessoa;

    public ParametersPessoa(Long id, String nome, String email, String telefone, String celular,
                            Long idClienteCinq, boolean ativo, boolean excluido, boolean criadoMobile,
                            long idUsuarioCriador, List<ParametersPessoaCampo> pessoaCampo, List<ParametersEndereco> pessoaEndereco) {

        // Both lists are stored by reference, so later changes the caller makes to them show up
        // here. Null lists stay null.
        this.id = id;
        this.nome = nome;
        this.email = email;
        this.telefone = telefone;
        this.celular = celular;
        this.idClienteCinq = idClienteCinq;
        this.ativo = ativo;
        this.excluido = excluido;
        this.criadoMobile = criadoMobile;
        this.idUsuarioCriador = idUsuarioCriador;
        this.pessoaCampo = pessoaCampo;
        this.enderecoPessoa = pessoaEndereco;
    }
}
