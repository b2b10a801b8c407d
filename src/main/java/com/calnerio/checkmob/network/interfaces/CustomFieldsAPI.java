/*
 * Retrofit endpoint declaration for a GET request on Campo/GetCustomFields.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CustomFieldsAPI {

    /**
     * Returns the raw ResponseBody unparsed; the caller must read and close it.
     */
    @GET("Campo/GetCustomFields")
    Call<ResponseBody> getCustomFields(@Header("Accept-Language") String stLangHeader, @Header("Authorization") String stToken, @Query("idClienteCinq") long idClienteCinq);

}
