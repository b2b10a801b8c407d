/*
 * Holds login, senha, idDevice and modeloDevice exactly as given to the constructor, with no
 * setters or getters, so the values are read only by reflection.
 */
package com.calnerio.checkmob.network.parameters;

public class ParametersLogin {

    private String login;

    private String senha;

    private String idDevice;

    private String modeloDevice;

    public ParametersLogin(String login, String senha, String idDevice, String modeloDevice) {
        this.login = login;
        this.senha = senha;
        this.idDevice = idDevice;
        this.modeloDevice = modeloDevice;
    }
}
