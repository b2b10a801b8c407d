/*
 * Declares the Retrofit requests for obtaining a token and for uploading service records, their
 * photos, questionnaire and document answers, and pending images. It also declares the reads for
 * answers without photos and for service status. Every method returns a Call of raw ResponseBody
 * for the caller to execute once and parse. Apart from requestToken, each method sends the
 * language and authorization headers.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.network.parameters.ParametersFotoDocumento;
import com.calnerio.checkmob.network.parameters.ParametersFotoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersFotosServico;
import com.calnerio.checkmob.network.parameters.ParametersImagemQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersRegistro;
import com.calnerio.checkmob.network.parameters.ParametersServico;
import com.calnerio.checkmob.network.parameters.ParametersUpdateStatusServico;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PushRecordAPI {

    /**
     * This is the only form-encoded request here. The three fields go into an
     * application/x-www-form-urlencoded body, and no headers are sent.
     */
    @FormUrlEncoded
    @POST("token")
    Call<ResponseBody> requestToken(@Field("username") String username,
                          @Field("password") String password,
                          @Field("grant_type") String grantType);

    /**
     * This method is overloaded with the next one on the same path. Java picks the overload at
     * compile time from the static type of the third argument, and both body types reach
     * Servico/InsertServiceChecklist.
     */
    @POST("Servico/InsertServiceChecklist")
    Call<ResponseBody> pushRecord(@Header("Accept-Language") String AcceptLanguage,
                               @Header("Authorization") String Authorization,
                               @Body ParametersServico parametersServico);

    @POST("Servico/InsertServiceChecklist")
    Call<ResponseBody> pushRecord(@Header("Accept-Language") String AcceptLanguage,
                                   @Header("Authorization") String Authorization,
                                   @Body ParametersRegistro parametersRegistro);

    @POST("FotosServico/PostList")
    Call<ResponseBody> pushFotosServico(@Header("Accept-Language") String AcceptLanguage,
                                   @Header("Authorization") String Authorization,
                                   @Body ParametersFotosServico fotosServico);

    /**
     * The list itself is the JSON body, so an empty list still produces a request.
     */
    @POST("RespostasQuestionario/PostList")
    Call<ResponseBody> pushFotosQuestionario(@Header("Accept-Language") String AcceptLanguage,
                                   @Header("Authorization") String Authorization,
                                   @Body List<ParametersFotoQuestionario> fotosQuestionario);

    /**
     * The parameter keeps the name fotosQuestionario but holds ParametersFotoDocumento items; go
     * by its type.
     */
    @POST("RespostasDocumentos/PostList")
    Call<ResponseBody> pushFotosDocumento(@Header("Accept-Language") String AcceptLanguage,
                                         @Header("Authorization") String Authorization,
                                         @Body List<ParametersFotoDocumento> fotosQuestionario);

    /**
     * The primitive idUsuario means this query parameter is present on every request.
     */
    @GET("RespostasQuestionario/RespostasSemFoto")
    Call<ResponseBody> getRespostasSemFoto(@Header("Accept-Language") String AcceptLanguage,
                                                 @Header("Authorization") String Authorization,
                                                 @Query("idUsuario") long idUsuario);

    @POST("RespostasQuestionario/SaveImageChecklist")
    Call<ResponseBody> pushFotosPendentes(@Header("Accept-Language") String AcceptLanguage,
                                                 @Header("Authorization") String Authorization,
                                                 @Body ParametersImagemQuestionario imagens);

    @POST("Servico/GetServiceStatus")
    Call<ResponseBody> getServiceStatus(@Header("Accept-Language") String AcceptLanguage,
                                                  @Header("Authorization") String Authorization,
                                                  @Body ParametersUpdateStatusServico parametersUpdateStatusServico);

}
