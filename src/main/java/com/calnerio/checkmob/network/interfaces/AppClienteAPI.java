/*
 * Declares two Retrofit GET lookups keyed by a numeric query parameter. Each sends the language
 * and authorization headers and returns the raw response body for the caller to parse.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AppClienteAPI {

    /**
     * The relative path resolves against the Retrofit base URL, and the primitive id means
     * idClienteCinq is sent on every request, including 0.
     */
    @GET("AppCliente/GetByClientCinq")
    Call<ResponseBody> getAppCliente(@Header("Accept-Language") String AcceptLanguage,
                                     @Header("Authorization") String Authorization,
                                     @Query("idClienteCinq") long idClienteCinq);

    @GET("Perfil/GetAllByUsuario")
    Call<ResponseBody> getPerfilUsuario(@Header("Accept-Language") String AcceptLanguage,
                                        @Header("Authorization") String Authorization,
                                        @Query("idUsuario") long idUsuario);

}
