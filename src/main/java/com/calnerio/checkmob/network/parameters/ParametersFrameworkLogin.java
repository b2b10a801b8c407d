/*
 * Carries login credentials together with the device id and model; every value is stored exactly
 * as given.
 */
package com.calnerio.checkmob.network.parameters;

public class ParametersFrameworkLogin {
    private String login;
    private String senha;
    private String idDevice;
    private String modeloDevice;

    public ParametersFrameworkLogin(String login, String senha, String idDevice, String modeloDevice) {
        this.login = login;
        this.senha = senha;
        this.idDevice = idDevice;
        this.modeloDevice = modeloDevice;
    }
}
