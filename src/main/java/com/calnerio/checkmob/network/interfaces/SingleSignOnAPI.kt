/*
 * Declares Retrofit endpoints relative to the client's base URL. The two Auth calls post a string
 * map and return the raw body for the caller to parse. loginMobile adds an Authorization header
 * and maps the reply to Usuario.
 */
package com.calnerio.checkmob.network.interfaces

import com.calnerio.checkmob.database.pojo.Usuario
import com.calnerio.checkmob.network.parameters.ParametersLoginMobile
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SingleSignOnAPI {
    @POST("Auth/LinkSsoCognito")
    fun callLinkSsoCognito(@Body body: Map<String, String>): Call<ResponseBody>

    @POST("Auth/CodeCognito")
    fun authCodeCognitoCore(@Body body: Map<String, String>): Call<ResponseBody>

    @POST("Usuario/LoginMobile")
    fun loginMobile(
        @Header("Authorization") authorization: String,
        @Body parameters: ParametersLoginMobile
    ): Call<Usuario>
}
