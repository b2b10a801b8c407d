/*
 * Declares Retrofit endpoints under the Usuario, Auth, Versao, HorarioUsuario, LocalizacaoUsuario
 * and AvaliacaoUsuario paths. All but callCoreLogin take an Accept-Language header, and all but
 * the two login calls and newPassword also take an Authorization header passed on each call. Two
 * methods return Call<Usuario>, two return Observable, and the rest return a raw
 * Call<ResponseBody>.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.network.parameters.ParametersAlterarSenha;
import com.calnerio.checkmob.network.parameters.ParametersAvaliacaoUsuario;
import com.calnerio.checkmob.network.parameters.ParametersCoreLogin;
import com.calnerio.checkmob.network.parameters.ParametersFrameworkLogin;
import com.calnerio.checkmob.network.parameters.ParametersLocalizacaoUsuario;
import com.calnerio.checkmob.network.parameters.ParametersNomeUsuario;
import com.calnerio.checkmob.network.parameters.ParametersNovaSenha;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface UsuarioAPI {
    /**
     * Returning Call<Usuario> needs a converter registered on the Retrofit instance that can build
     * Usuario from the response; unlike callCoreLogin below, it sends Accept-Language and posts to
     * Usuario/Login.
     */
    @POST("Usuario/Login")
    Call<Usuario> callFrameworkLogin(@Header("Accept-Language") String language, @Body ParametersFrameworkLogin parameter);

    /**
     * The only method here with neither Accept-Language nor Authorization; its result is left as a
     * raw body.
     */
    @POST("Auth/Login")
    Call<ResponseBody> callCoreLogin(@Body ParametersCoreLogin parameters);

    @GET("Versao/GetAndroidVersion")
    Call<ResponseBody> getLatestVersion(@Header("Accept-Language") String language,
                                        @Header("Authorization") String authorization);

    /**
     * A GET that carries the version in query parameters: versao is URL-encoded and left out if
     * null, while codigoVersaoApp, a primitive int, is always sent.
     */
    @GET("Usuario/UpdateVersaoApp")
    Call<ResponseBody> updateVersaoApp(@Header("Accept-Language") String language,
                                       @Header("Authorization") String authorization,
                                       @Query("versao") String versao,
                                       @Query("codigoVersaoApp") int codigoVersaoApp);

    /**
     * idUsuario is sent as a decimal query value, and the uuid argument goes out under the query
     * name idDevice.
     */
    @GET("Usuario/VerificaDevice")
    Call<ResponseBody> verificaDeviceUsuario(@Header("Accept-Language") String language,
                                             @Header("Authorization") String authorization,
                                             @Query("idUsuario") long idUsuario,
                                             @Query("idDevice") String uuid);

    @GET("Usuario/Get")
    Call<Usuario> getUsuario(@Header("Accept-Language") String language,
                             @Header("Authorization") String authorization,
                             @Query("id") long idUsuario);

    @GET("HorarioUsuario/ListarHorarioUsuario")
    Call<ResponseBody> getHorarioUsuario(@Header("Accept-Language") String language,
                                         @Header("Authorization") String authorization,
                                         @Query("idUsuario") long idUsuario);

    /**
     * The only PUT in this interface.
     */
    @PUT("Usuario/UpdateUsuario")
    Call<ResponseBody> updateNomeUsuario(@Header("Accept-Language") String language,
                                         @Header("Authorization") String authorization,
                                         @Body ParametersNomeUsuario parameters);

    @POST("Usuario/ChangePassword")
    Call<ResponseBody> changePassword(@Header("Accept-Language") String language,
                                      @Header("Authorization") String authorization,
                                      @Body ParametersAlterarSenha parameters);

    /**
     * Takes no Authorization header, only Accept-Language and the body.
     */
    @POST("Usuario/RememberPassword")
    Call<ResponseBody> newPassword(@Header("Accept-Language") String language,
                                   @Body ParametersNovaSenha parameters);

    /**
     * An Observable return type needs a matching call adapter registered on the Retrofit instance.
     * Without one, the method fails when first invoked.
     */
    @POST("LocalizacaoUsuario/SalvarLocalizacaoUsuario")
    Observable<ResponseBody> rxSaveUserLocation(@Header("Accept-Language") String language,
                                              @Header("Authorization") String authorization,
                                              @Body ParametersLocalizacaoUsuario parameters);

    /**
     * Like rxSaveUserLocation, it needs an Observable call adapter; the request runs on
     * subscription, and with a body-typed Observable a non-2xx response arrives as an error.
     */
    @POST("AvaliacaoUsuario/SalvarAvaliacao")
    Observable<ResponseBody> rxNewAvaliacaoUsuario(@Header("Accept-Language") String language,
                                                 @Header("Authorization") String authorization,
                                                 @Body ParametersAvaliacaoUsuario parameters);

}
