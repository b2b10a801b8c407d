/*
 * Declares two parameterless Retrofit GETs that read a bar-code setting and the ClienteCinq
 * record, returning raw bodies.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface PermiteGerarCodigosAPI {

    @GET("Campo/GetBarCode")
    Call<ResponseBody> getGerarCodigoBarras(@Header("Accept-Language") String AcceptLanguage,
                                                  @Header("Authorization") String Authorization);
    /**
     * Requests the same path as ClienteCinqAPI.getClienteCinq, so both return the same resource.
     */
    @GET("ClienteCinq/GetClienteCinq")
    Call<ResponseBody> getPermiteGerarCodigo(@Header("Accept-Language") String AcceptLanguage,
                                            @Header("Authorization") String Authorization);

}
