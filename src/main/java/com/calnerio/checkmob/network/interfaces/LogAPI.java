/*
 * Declares one Retrofit POST that sends a ParametersLogErro as the request body with the language
 * and authorization headers. It returns the response unparsed, and nothing in this interface
 * retries a failed send.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.network.parameters.ParametersLogErro;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LogAPI {

    @POST("LogsErrosMobile/Post")
    Call<ResponseBody> pushLogErro(@Header("Accept-Language") String AcceptLanguage,
                                        @Header("Authorization") String authorization,
                                        @Body ParametersLogErro logErro);

}
