/*
 * Declares one Retrofit GET to Campo/GetCustomFields, keyed by the idClienteCinq query parameter,
 * that returns the raw body. The primitive id is always sent.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CustomLabelAPI {

    @GET("Campo/GetCustomFields")
    Call<ResponseBody> getCustomLabels(@Header("Accept-Language") String Accept_Language,
                                        @Header("Authorization") String authorization,
                                        @Query("idClienteCinq") long idClienteCinq);

}
