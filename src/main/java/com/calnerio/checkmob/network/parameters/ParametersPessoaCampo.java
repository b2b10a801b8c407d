/*
 * Holds one field value for a person and drops any id that is null or not positive.
 */
package com.calnerio.checkmob.network.parameters;

public class ParametersPessoaCampo {
    private Long id;
    private Long idPessoa;
    private Long idCampo;
    private String valor;
    private Long idOpcaoCampo;

    /**
     * id is never set and stays null. An id of 0 or below is left null, so an idOpcaoCampo of 0 is
     * omitted.
     */
    public ParametersPessoaCampo(Long idPessoa, Long idCampo, String valor, Long idOpcaoCampo) {
        if(idPessoa != null && idPessoa > 0)
            this.idPessoa = idPessoa;
        if(idCampo != null && idCampo > 0)
            this.idCampo = idCampo;
        this.valor = valor;
        if(idOpcaoCampo != null && idOpcaoCampo > 0)
            this.idOpcaoCampo = idOpcaoCampo;

    }
}
