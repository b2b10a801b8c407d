/*
 * Declares one Retrofit GET with only the two headers; its path is also requested by
 * PermiteGerarCodigosAPI.getPermiteGerarCodigo.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ClienteCinqAPI {

    @GET("ClienteCinq/GetClienteCinq")
    Call<ResponseBody> getClienteCinq(@Header("Accept-Language") String AcceptLanguage,
                                  @Header("Authorization") String Authorization);

}
