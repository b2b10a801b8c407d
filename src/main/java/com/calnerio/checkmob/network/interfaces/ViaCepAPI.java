/*
 * Fetches the data for a CEP by putting it as a path segment before json/, returning the raw body.
 */
package com.calnerio.checkmob.network.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ViaCepAPI {
    @GET("{CEP}/json/")
    Call<ResponseBody> getEnderecoByCEP(@Path("CEP") String cep);
}
