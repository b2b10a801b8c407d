/*
 * Declares three Retrofit requests. One posts a free-form map to list segment clients. The other
 * two fetch pessoa-cliente links and a single cliente by numeric id. All return the raw
 * ResponseBody.
 */
package com.calnerio.checkmob.network.interfaces;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NotificacaoAPI {

    /**
     * This is the only method here that fixes Content-Type by annotation and omits
     * Accept-Language. The converter serializes the map into the body declared as JSON.
     */
    @POST("SegmentoClientes/List")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> getSegmentoCliente(@Header("Authorization") String authorization, @Body Map<String, Object> map);

    @GET("PessoaCliente/GetByClientId")
    Call<ResponseBody> getPessoaCliente(@Header("Accept-Language") String Accept_Language,
                                        @Header("Authorization") String authorization,
                                        @Query("idCliente") long idCliente);

    /**
     * The Java parameter is named idCliente, but it is still sent under the query key id, the same
     * key ClienteAPI.getCliente uses.
     */
    @GET("Cliente/GetClientById")
    Call<ResponseBody> getCliente(@Header("Accept-Language") String Accept_Language,
                                        @Header("Authorization") String authorization,
                                        @Query("id") long idCliente);

}
