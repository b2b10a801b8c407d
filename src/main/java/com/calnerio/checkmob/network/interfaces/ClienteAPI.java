/*
 * Declares Retrofit endpoints that read, create, update and delete cliente and pessoa records,
 * link the two to each other, and upload cliente photos. Each method returns either a Call or an
 * Observable. A Call runs once through execute or enqueue and needs clone to repeat. An Observable
 * sends its request on subscription. Every response comes back as a raw ResponseBody, so parsing
 * and error handling stay with the caller. Request bodies are serialized by whichever converter
 * the Retrofit instance that creates this interface was built with.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.network.parameters.ParametersCliente;
import com.calnerio.checkmob.network.parameters.ParametersClientePessoas;
import com.calnerio.checkmob.network.parameters.ParametersFotoCliente;
import com.calnerio.checkmob.network.parameters.ParametersPessoa;
import com.calnerio.checkmob.network.parameters.ParametersPessoaClientes;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Every rx-prefixed method uses the same path and body as its Call twin but returns Observable, so a path
 * change must be made in both.
 */
public interface ClienteAPI {

    /**
     * Shares its path and query key with NotificacaoAPI.getCliente, so a server change to this
     * endpoint affects both interfaces.
     */
    @GET("Cliente/GetClientById")
    Call<ResponseBody> getCliente(@Header("Accept-Language") String AcceptLanguage,
                                  @Header("Authorization") String Authorization,
                                  @Query("id") long id);

    /**
     * The two link endpoints differ by side. This one posts ParametersPessoaClientes to the
     * pessoa-side path, while pushClientePessoa posts ParametersClientePessoas to the cliente-side
     * path.
     */
    @POST("PessoaCliente/CreateForPessoa")
    Call<ResponseBody> pushPessoaCliente(@Header("Accept-Language") String AcceptLanguage,
                                   @Header("Authorization") String Authorization,
                                   @Body ParametersPessoaClientes parametersPessoaCliente);

    @POST("PessoaCliente/CreateForCliente")
    Call<ResponseBody> pushClientePessoa(@Header("Accept-Language") String AcceptLanguage,
                                         @Header("Authorization") String Authorization,
                                         @Body ParametersClientePessoas parametersPessoaCliente);

    /**
     * The Observable return type needs an RxJava 2 call adapter on the Retrofit instance. Without
     * one, Retrofit cannot build this method's request.
     */
    @POST("PessoaCliente/CreateForCliente")
    Observable<ResponseBody> rxPushClientePessoa(@Header("Accept-Language") String AcceptLanguage,
                                             @Header("Authorization") String Authorization,
                                             @Body ParametersClientePessoas parametersPessoaCliente);

    /**
     * Create and update both take a ParametersCliente body. Only the verb and path, POST
     * Cliente/Post here and PUT Cliente/Put below, tell the server which operation is meant.
     */
    @POST("Cliente/Post")
    Call<ResponseBody> pushCliente(@Header("Accept-Language") String AcceptLanguage,
                                   @Header("Authorization") String Authorization,
                                   @Body ParametersCliente infoCliente);

    @POST("Cliente/Post")
    Observable<ResponseBody> rxPushCliente(@Header("Accept-Language") String AcceptLanguage,
                                       @Header("Authorization") String Authorization,
                                       @Body ParametersCliente infoCliente);

    @PUT("Cliente/Put")
    Call<ResponseBody> updateCliente(@Header("Accept-Language") String AcceptLanguage,
                                             @Header("Authorization") String Authorization,
                                             @Body ParametersCliente parametersCliente);

    @PUT("Cliente/Put")
    Observable<ResponseBody> rxUpdateCliente(@Header("Accept-Language") String AcceptLanguage,
                                         @Header("Authorization") String Authorization,
                                         @Body ParametersCliente parametersCliente);

    /**
     * Pessoa follows the same split as cliente: PUT Pessoa/Put updates and POST Pessoa/Post
     * creates, both with a ParametersPessoa body.
     */
    @PUT("Pessoa/Put")
    Call<ResponseBody> updatePessoa(@Header("Accept-Language") String AcceptLanguage,
                                    @Header("Authorization") String Authorization,
                                    @Body ParametersPessoa parametersPessoa);

    @POST("Pessoa/Post")
    Call<ResponseBody> pushPessoa(@Header("Accept-Language") String AcceptLanguage,
                                  @Header("Authorization") String Authorization,
                                  @Body ParametersPessoa infoPessoa);

    /**
     * The list of ids is the whole request body, so an empty list still produces a request.
     */
    @POST("Cliente/Excluir")
    Call<ResponseBody> pushExcluirCliente(@Header("Accept-Language") String AcceptLanguage,
                                          @Header("Authorization") String Authorization,
                                          @Body List<Long> ids);

    /**
     * Unlike the other methods here, both photo uploads send only the Authorization header, with
     * no Accept-Language.
     */
    @POST("FotosCliente/PostList")
    Call<ResponseBody> pushFotoCliente(@Header("Authorization") String Authorization,
                                       @Body ParametersFotoCliente parametersFotoCliente);

    @POST("FotosCliente/PostList")
    Observable<ResponseBody> rxPushFotoCliente(@Header("Authorization") String Authorization,
                                       @Body ParametersFotoCliente parametersFotoCliente);

}
