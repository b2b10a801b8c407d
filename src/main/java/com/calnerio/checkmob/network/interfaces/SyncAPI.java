/*
 * Declares Retrofit endpoints, two GET and the rest POST, each returning an unexecuted Call whose
 * raw ResponseBody the caller must parse and close. Retrofit builds the implementation through
 * create on an instance whose base URL these relative paths resolve against, so that base URL must
 * end with a slash. The methods share no state: every one takes the Authorization value as an
 * argument and sends it as a header, and the order in which calls run is left to the caller. Many
 * paths have two overloads, one taking a Map and one a typed parameter object, and the converter
 * registered on the Retrofit instance turns either into the JSON body.
 */
package com.calnerio.checkmob.network.interfaces;

import com.calnerio.checkmob.network.parameters.ParametersDocumento;
import com.calnerio.checkmob.network.parameters.ParametersDocumentoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersItemQuestao;
import com.calnerio.checkmob.network.parameters.ParametersOrdemServicoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersQuestao;
import com.calnerio.checkmob.network.parameters.ParametersQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersQuestionarioGrupo;
import com.calnerio.checkmob.network.parameters.ParametersQuestionarioSegmento;
import com.calnerio.checkmob.network.parameters.ParametersSecaoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersSincronizacaoQuestionarioVinculado;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SyncAPI {
    /**
     * The declared Content-Type is sent as a plain header here because a GET carries no body for
     * it to describe; the Authorization value is forwarded as given, and Retrofit leaves the
     * header out when it is null.
     */
    @GET("Campo/GetClienteFields")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> callFieldPersonalizado(@Header("Authorization") String authorization);

    /**
     * Same shape as the call above but on a different path; a returned Call can be executed only
     * once, so a retry needs clone().
     */
    @GET("Campo/GetPessoaFields")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> callPessoaFieldPersonalizado(@Header("Authorization") String authorization);

    /**
     * The Map is serialized by the converter registered on the Retrofit instance, so its keys and
     * value types must be ones that converter can write; the Content-Type declared above replaces
     * the type the converter would put on the body.
     */
    @Headers("Content-Type: application/json")
    @POST("Cliente/List")
    Call<ResponseBody> callClientePaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Pessoa/List")
    Call<ResponseBody> callPessoaPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("ClienteCampo/List")
    Call<ResponseBody> callCampoClientePaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("PessoaCampo/List")
    Call<ResponseBody> callPessoaCampoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("PessoaCliente/List")
    Call<ResponseBody> callPessoaClientePaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("GrupoCampo/List")
    Call<ResponseBody> callGrupoCampo(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Grupo/List")
    Call<ResponseBody> callGrupoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("OrdemServico/List")
    Call<ResponseBody> callOrdemServicoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * Posts to Questionario/List, while the two overloads below post to Questionario/ListMobile;
     * the path string, not the method name, decides which endpoint is hit.
     */
    @Headers("Content-Type: application/json")
    @POST("Questionario/List")
    Call<ResponseBody> callQuestionarioPaginadoLegado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * Overloads with a typed object and a Map share one path; Java picks the one matching the
     * argument's static type at compile time, and a bare null argument does not compile because
     * both match.
     */
    @Headers("Content-Type: application/json")
    @POST("Questionario/ListMobile")
    Call<ResponseBody> callQuestionarioPaginado(@Header("Authorization") String authorization, @Body ParametersQuestionario parameters);

    @Headers("Content-Type: application/json")
    @POST("Questionario/ListMobile")
    Call<ResponseBody> callQuestionarioPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * Only a typed parameter object is accepted for this path; there is no Map overload.
     */
    @Headers("Content-Type: application/json")
    @POST("QuestionarioVinculado/List")
    Call<ResponseBody> callQuestionarioVinculadoPaginado(@Header("Authorization") String authorization, @Body ParametersSincronizacaoQuestionarioVinculado parameters);

    /**
     * The overload below sends a ParametersQuestionarioGrupo to the same path; both bodies pass
     * through the same converter, so the server receives JSON either way, built from different
     * sources.
     */
    @Headers("Content-Type: application/json")
    @POST("QuestionarioGrupo/List")
    Call<ResponseBody> callQuestionarioGrupoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("QuestionarioGrupo/List")
    Call<ResponseBody> callQuestionarioGrupoPaginado(@Header("Authorization") String authorization, @Body ParametersQuestionarioGrupo parameters);

    @Headers("Content-Type: application/json")
    @POST("SecaoQuestionario/List")
    Call<ResponseBody> callSecaoQuestionarioPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("SecaoQuestionario/List")
    Call<ResponseBody> callSecaoQuestionarioPaginado(@Header("Authorization") String authorization, @Body ParametersSecaoQuestionario parameters);

    @Headers("Content-Type: application/json")
    @POST("Questao/List")
    Call<ResponseBody> callQuestaoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Questao/List")
    Call<ResponseBody> callQuestaoPaginado(@Header("Authorization") String authorization, @Body ParametersQuestao parameters);

    /**
     * Both overloads here post to ItemQuestao/ListMobile, not ItemQuestao/List.
     */
    @Headers("Content-Type: application/json")
    @POST("ItemQuestao/ListMobile")
    Call<ResponseBody> callItemQuestaoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("ItemQuestao/ListMobile")
    Call<ResponseBody> callItemQuestaoPaginado(@Header("Authorization") String authorization, @Body ParametersItemQuestao parameters);

    @Headers("Content-Type: application/json")
    @POST("Documento/List")
    Call<ResponseBody> callDocumentoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Documento/List")
    Call<ResponseBody> callDocumentoPaginado(@Header("Authorization") String authorization, @Body ParametersDocumento parameters);

    /**
     * Here the typed overload is declared before the Map one, the reverse of the neighbouring
     * pairs; declaration order has no effect on which overload is called.
     */
    @Headers("Content-Type: application/json")
    @POST("DocumentoQuestionario/List")
    Call<ResponseBody> callDocumentoQuestionarioPaginado(@Header("Authorization") String authorization, @Body ParametersDocumentoQuestionario parameters);

    @Headers("Content-Type: application/json")
    @POST("DocumentoQuestionario/List")
    Call<ResponseBody> callDocumentoQuestionarioPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("OrdemServicoQuestionario/List")
    Call<ResponseBody> callOrdemServicoQuestionarioPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("OrdemServicoQuestionario/List")
    Call<ResponseBody> callOrdemServicoQuestionarioPaginado(@Header("Authorization") String authorization, @Body ParametersOrdemServicoQuestionario parameters);

    /**
     * The request shape matches the other List calls, an Authorization header plus a Map body,
     * though the name lacks the Paginado suffix.
     */
    @Headers("Content-Type: application/json")
    @POST("Usuario/List")
    Call<ResponseBody> callUsuario(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * Like every method here, the returned Call sends nothing until execute or enqueue is invoked
     * on it.
     */
    @Headers("Content-Type: application/json")
    @POST("TipoServico/List")
    Call<ResponseBody> callTipoServicoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("QuestionarioSegmento/List")
    Call<ResponseBody> callQuestionarioSegmentoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("QuestionarioSegmento/List")
    Call<ResponseBody> callQuestionarioSegmentoPaginado(@Header("Authorization") String authorization, @Body ParametersQuestionarioSegmento parameters);

    @Headers("Content-Type: application/json")
    @POST("Produto/List")
    Call<ResponseBody> callProdutoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Objetivo/List")
    Call<ResponseBody> callObjetivoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("SegmentoClientes/List")
    Call<ResponseBody> callSegmentoClientePaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("SegmentoGrupo/List")
    Call<ResponseBody> callSegmentoGrupoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("UsuarioGrupo/List")
    Call<ResponseBody> callUsuarioGrupoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("SegmentoUsuario/List")
    Call<ResponseBody> callSegmentoUsuarioPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("OrdemServicoUsuario/List")
    Call<ResponseBody> callOrdemServicoUsuarioPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Segmento/List")
    Call<ResponseBody> callSegmentoList(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * The four methods from here on post under Sincronizacao rather than to an entity's own List
     * path, each with a Map body.
     */
    @Headers("Content-Type: application/json")
    @POST("Sincronizacao/Cliente")
    Call<ResponseBody> callClienteBySegmentoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Sincronizacao/ClienteCampo")
    Call<ResponseBody> callCampoClienteBySegmentoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    @Headers("Content-Type: application/json")
    @POST("Sincronizacao/Pessoa")
    Call<ResponseBody> callPesssoaBySegmentoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);

    /**
     * Last of the Sincronizacao calls; as with the others, its result is the raw body, left for
     * the caller to parse.
     */
    @Headers("Content-Type: application/json")
    @POST("Sincronizacao/PessoaCampo")
    Call<ResponseBody> callPessoaCampoBySegmentoPaginado(@Header("Authorization") String authorization, @Body Map<String, Object> params);
}
