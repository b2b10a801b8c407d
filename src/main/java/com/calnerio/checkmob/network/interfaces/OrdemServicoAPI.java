/*
 * Declares the Retrofit requests for ordens de serviço. They close an order, record that a user
 * viewed or received one, fetch one by id, update and list statuses, fetch the status catalogue
 * and insert an order from the mobile client. Every method returns a Call of raw ResponseBody, so
 * the caller executes it once and parses the result. Most methods send both the language and
 * authorization headers. The view and receive posts send only Authorization.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.network.parameters.ParametersNovaOrdemServico;
import com.calnerio.checkmob.network.parameters.ParametersReceberOs;
import com.calnerio.checkmob.network.parameters.ParametersUpdateOS;
import com.calnerio.checkmob.network.parameters.ParametersUpdateOrdemServicoStatus;
import com.calnerio.checkmob.network.parameters.ParametersVisualizacaoOs;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrdemServicoAPI {

    /**
     * Both ids are primitive longs, so every request carries idOrdemServico and idUsuario as query
     * parameters. Neither can be left out, and 0 is sent as 0.
     */
    @GET("OrdemServico/EncerrarOrdemServico")
    Call<ResponseBody> getEncerraOS(@Header("Accept-Language") String AcceptLanguage,
                                    @Header("Authorization") String Authorization,
                                    @Query("idOrdemServico") long idOrdemServico,
                                    @Query("idUsuario") long idUsuario);

    /**
     * This method and pushReceberOS carry no Accept-Language header, unlike the rest of the
     * interface.
     */
    @POST("OrdemServicoUsuario/VisualizarOrdemServico")
    Call<ResponseBody> pushVisualizacaoOS(@Header("Authorization") String Authorization,
                           @Body ParametersVisualizacaoOs os);

    @GET("OrdemServico/Get")
    Call<ResponseBody> callOrdemServico(@Header("Accept-Language") String AcceptLanguage,
                                           @Header("Authorization") String Authorization,
                                           @Query("id") long id);

    @POST("OrdemServicoUsuario/ReceberOrdemServico")
    Call<ResponseBody> pushReceberOS(@Header("Authorization") String Authorization,
                                          @Body ParametersReceberOs os);

    /**
     * The body type is ParametersUpdateOS. The similarly named ParametersUpdateOrdemServicoStatus
     * belongs to getOrdemServicoStatus, which posts to OrdemServico/List.
     */
    @POST("OrdemServico/UpdateStatusOrdemServico")
    Call<ResponseBody> updateStatusOrdemServico(@Header("Accept-Language") String AcceptLanguage,
                                                @Header("Authorization") String Authorization,
                                                @Body ParametersUpdateOS os);

    @POST("OrdemServico/List")
    Call<ResponseBody> getOrdemServicoStatus(@Header("Accept-Language") String AcceptLanguage,
                                  @Header("Authorization") String Authorization,
                                  @Body ParametersUpdateOrdemServicoStatus status);

    /**
     * The request carries nothing but the path and the two headers.
     */
    @GET("StatusOrdemServico/GetByCinqClient")
    Call<ResponseBody> getStatusOS(@Header("Accept-Language") String AcceptLanguage,
                                                 @Header("Authorization") String Authorization);

    @POST("OrdemServico/InsertOrdemServicoMobile")
    Call<ResponseBody> pushOrdemServicoMobile(@Header("Accept-Language") String AcceptLanguage,
                                              @Header("Authorization") String Authorization,
                                              @Body ParametersNovaOrdemServico ordemServico);

}
