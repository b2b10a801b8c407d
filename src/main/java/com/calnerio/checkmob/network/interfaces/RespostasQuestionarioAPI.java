/*
 * Declares one Retrofit GET for a questionnaire answer history. Despite its rx prefix, it returns
 * a Call, not an Observable. Because the id is a boxed Long, Retrofit omits the
 * idQuestionarioServico query parameter when it is null.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RespostasQuestionarioAPI {

    @GET("RespostasQuestionario/RespostasQuestionarioHistorico")
    Call<ResponseBody> rxHistoricoChecklist(@Header("Accept-Language") String AcceptLanguage,
                                            @Header("Authorization") String Authorization,
                                            @Query("idQuestionarioServico") Long idQuestionarioServico);
}
