package com.calnerio.checkmob.network.parameters;

/**
 * Parametro para requisicao de reset de senha
 */
public class ParametersNovaSenha {

    private String login;

    /**
     * Carries only the login, stored exactly as given.
     */
    public ParametersNovaSenha(String userLogin) {
        this.login = userLogin;
    }

}
