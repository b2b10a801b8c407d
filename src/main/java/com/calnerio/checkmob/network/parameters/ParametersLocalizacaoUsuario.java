/*
 * Reports one location sample for a user, with a status code and the device model and Android
 * version. The ids and coordinates are primitives, so none of them can be null; unset values
 * default to 0. status is stored as given, with no range check.
 */
package com.calnerio.checkmob.network.parameters;

public class ParametersLocalizacaoUsuario {

    private long idUsuario;
    private long idClienteCinq;
    private double latitude;
    private double longitude;
    private int status;
    private String modelo;
    private String versaoAndroid;

    public ParametersLocalizacaoUsuario(long idUsuario, long idClienteCinq, double latitude, double longitude, int status, String modelo, String versaoAndroid) {
        this.idUsuario = idUsuario;
        this.idClienteCinq = idClienteCinq;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
        this.modelo = modelo;
        this.versaoAndroid = versaoAndroid;
    }
}
