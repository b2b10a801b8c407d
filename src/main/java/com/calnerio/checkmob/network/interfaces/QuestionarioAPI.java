/*
 * Declares one Retrofit POST that sends a ParametersQuestionarioVinculadoRespondido as the body
 * with the language and authorization headers, and returns the raw response.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.network.parameters.ParametersQuestionarioVinculadoRespondido;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface QuestionarioAPI {

    @POST("Questionario/PostQuestionarioRespondido")
    Call<ResponseBody> pushQuestionarioRespondido(@Header("Accept-Language") String AcceptLanguage,
                                                  @Header("Authorization") String Authorization,
                                                  @Body ParametersQuestionarioVinculadoRespondido questionarioVinculadoRespondido);
}
