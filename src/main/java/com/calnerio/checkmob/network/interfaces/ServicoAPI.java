/*
 * Declares Retrofit requests that change and list service statuses, fetch a service's photos by
 * id, list service history and insert incomplete services. The history and incomplete-insert
 * endpoints each have a Call form and an rx-prefixed Observable form on the same path and body, so
 * a path change must be made in both. Every response is a raw ResponseBody left to the caller to
 * parse.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.network.parameters.ParametersCheckin;
import com.calnerio.checkmob.network.parameters.ParametersHistorioServico;
import com.calnerio.checkmob.network.parameters.ParametersStatusRegistro;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServicoAPI {

    /**
     * Posts to AlterarStatusServico with the same ParametersStatusRegistro type that
     * listStatusServico sends, so one parameter class serves both the change and the list
     * requests.
     */
    @POST("Servico/AlterarStatusServico")
    Call<ResponseBody> insertObservacao(@Header("Accept-Language") String AcceptLanguage,
                                        @Header("Authorization") String Authorization,
                                        @Body ParametersStatusRegistro infoPessoal);

    @POST("Servico/ListStatusServico")
    Call<ResponseBody> listStatusServico(@Header("Accept-Language") String AcceptLanguage,
                                         @Header("Authorization") String Authorization,
                                         @Body ParametersStatusRegistro status);

    /**
     * The primitive id is always sent, under the query key idServico.
     */
    @GET("Servico/GetFotos")
    Call<ResponseBody> getFotos(@Header("Accept-Language") String AcceptLanguage,
                                @Header("Authorization") String Authorization,
                                @Query("idServico") long id);

    /**
     * Same path and body as rxList. This form returns a Call that runs once, while rxList sends
     * its request on each subscription.
     */
    @POST("Servico/ListHistorico")
    Call<ResponseBody> list(@Header("Accept-Language") String AcceptLanguage,
                                         @Header("Authorization") String Authorization,
                                         @Body ParametersHistorioServico status);

    @POST("Servico/InsertServiceIncompleto")
    Call<ResponseBody> insertServicoIncompleto(@Header("Accept-Language") String AcceptLanguage,
                                        @Header("Authorization") String Authorization,
                                        @Body ParametersCheckin infoPessoal);

    /**
     * The Observable form needs an RxJava 2 call adapter registered on the Retrofit instance, or
     * Retrofit cannot build this method.
     */
    @POST("Servico/ListHistorico")
    Observable<ResponseBody> rxList(@Header("Accept-Language") String AcceptLanguage,
                                @Header("Authorization") String Authorization,
                                @Body ParametersHistorioServico status);

    /**
     * Same path and ParametersCheckin body as insertServicoIncompleto. Because it is a POST, each
     * subscription sends the request again.
     */
    @POST("Servico/InsertServiceIncompleto")
    Observable<ResponseBody> rxInsertServicoIncompleto(@Header("Accept-Language") String AcceptLanguage,
                                                               @Header("Authorization") String Authorization,
                                                               @Body ParametersCheckin infoPessoal);



}
