/*
 * Declares one Retrofit GET that sends only the language and authorization headers and returns the
 * raw, unparsed response body.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface CheckTokenAPI {

    @GET("usuario/CheckTokenApi")
    Call<ResponseBody> checkToken(@Header("Accept-Language") String AcceptLanguage,
                                  @Header("Authorization") String Authorization);

}
