/*
 * Holds a login with its current and new password as one parameter object for a password-change
 * request; the constructor only stores them.
 */
package com.calnerio.checkmob.network.parameters;

/**
 * Parametro para requisicao de alteracao de senha
 */
public class ParametersAlterarSenha {

    private String login;
    private String senhaAtual;
    private String novaSenha;

    public ParametersAlterarSenha(String login, String senhaAtual, String novaSenha) {
        this.login = login;
        this.senhaAtual = senhaAtual;
        this.novaSenha = novaSenha;
    }

}
