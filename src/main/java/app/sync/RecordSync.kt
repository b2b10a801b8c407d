/*
 * Sends a service record, its photos and its answered surveys to a remote API. Photos are handled
 * in two stages: uploadFotoToS3 stores the file in S3 and saves isEnviadoS3 and pathS3 on the
 * local Foto, and then a push method sends the photo metadata and sets isEnviadoWeb once the
 * server answers 200. pushRegistro sends the record itself and saves the server's id, code and
 * status into the local Servico. Photo uploads only run after that, because uploadFotoToS3 checks
 * isExisteWeb and the S3 path uses idWeb. Every request builds its own Retrofit client and runs
 * synchronously with execute, which blocks the calling thread.
 */
package app.sync

import android.content.Context
import com.amazonaws.AmazonClientException
import com.calnerio.checkmob.R
import com.calnerio.checkmob.database.pojo.Cliente
import com.calnerio.checkmob.database.pojo.Foto
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido
import com.calnerio.checkmob.database.pojo.Servico
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.calnerio.checkmob.network.interfaces.PushRecordAPI
import com.calnerio.checkmob.network.interfaces.QuestionarioAPI
import com.calnerio.checkmob.network.parameters.ParametersFotoQuestionario
import com.calnerio.checkmob.network.parameters.ParametersFotoS3
import com.calnerio.checkmob.network.parameters.ParametersFotosServico
import com.calnerio.checkmob.network.parameters.ParametersQuestionarioVinculadoRespondido
import com.calnerio.checkmob.network.parameters.ParametersRegistro
import com.calnerio.checkmob.utils.AmazonS3Utils
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.exceptions.CheckmobException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.model2.AttachmentType
import app.util.AppPreferences
import account.SessionManager
import logging.Logger
import java.io.IOException
import java.util.ArrayList
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * Holds no state of its own; all persistence goes through the DAOs on CheckmobApplication, and the
 * session token comes from SessionManager.
 */
class RecordSync {

    /**
     * Sends one batch of survey photos. After a 200 it marks as sent only the stored photos whose
     * rebuilt parameters serialize to exactly the same JSON as an entry in this batch. For
     * example, a 3-photo partition out of 23 flags just those 3.
     */
    @Throws(CheckmobException::class)
    fun pushQuestionarioPhotos(context: Context, idServico: Long, fotos: List<ParametersFotoQuestionario>) {
        val retrofit = ApiClientFactory.createRetrofit(
                AppPreferences.getFrameworkApiUrl(context),
                GsonBuilder().create()
        )
        val pushRecordAPI = retrofit.create(PushRecordAPI::class.java)
        val call = pushRecordAPI.pushFotosQuestionario(context.getString(R.string.language), SessionManager.getInstance().token, fotos)
        val response: Response<ResponseBody>

        try {
            response = call.execute()
        } catch (e: IOException) {
            // Network failures are wrapped together with the batch's JSON, so the caller gets the
            // payload that failed.
            throw CheckmobException(e.message, Gson().toJson(fotos))
        }

        if (response.code() != 200) {
            throw CheckmobException("Status != 200", Gson().toJson(fotos))
        }

        // Photos are matched by their serialized form. The parameters rebuilt below must produce
        // identical field values, or the photo stays unmarked.
        val enviados = fotos.map { Gson().toJson(it) }.toSet()
        val fotosDB = CheckmobApplication.getFotoDao().listRespostasByIdServico(idServico, "idRespostasQuestionario")
        for (foto in fotosDB) {
            // Photos whose answer row or survey is missing cannot be rebuilt, so they are skipped,
            // just as syncQuestionarioPhotos left them out of the request.
            val parametros = parametersFotoQuestionario(foto) ?: continue
            if (Gson().toJson(parametros) !in enviados) {
                continue
            }
            foto.isEnviadoWeb = true
            CheckmobApplication.getFotoDao().update(foto)
        }
    }

    /**
     * Returns null when the answer row or its survey is absent. Otherwise it builds the parameters
     * with the same arguments, in the same order, as syncQuestionarioPhotos, so the JSON can be
     * compared.
     */
    private fun parametersFotoQuestionario(foto: Foto): ParametersFotoQuestionario? {
        val respostas = CheckmobApplication.getRespostasQuestionarioDao().queryForId(foto.idRespostasQuestionario) ?: return null
        val questionarioRespondido = respostas.questionarioRespondido ?: return null
        return ParametersFotoQuestionario(questionarioRespondido.tokenQuestionario, respostas.itemQuestoes.id, foto.pathS3, foto.dataFoto, foto.latitude, foto.longitude, foto.isCoordenadaManual)
    }

    /**
     * This method syncs only the Questionario photos with the API.
     */
    @Throws(AmazonClientException::class, IOException::class, CheckmobException::class)
    fun syncQuestionarioPhotos(context: Context, registro: Servico) {
        val fotosAPI = arrayListOf<ParametersFotoQuestionario>()
        val fotosQuestionario = CheckmobApplication.getFotoDao().listRespostasByIdServico(registro.id, "idRespostasQuestionario")
        for (foto in fotosQuestionario) {
            val respostas = CheckmobApplication.getRespostasQuestionarioDao().queryForId(foto.idRespostasQuestionario)
            val questionarioRespondido = respostas?.questionarioRespondido

            if (respostas != null && questionarioRespondido != null) {
                val idQuestionario = questionarioRespondido.tokenQuestionario
                val idQuestao = respostas.itemQuestoes.id
                // The name is the survey token plus the question id, for example "abc/42.jpg" for
                // token abc and question 42. uploadFotoToS3 prefixes it with the client and
                // service path.
                val pathS3 = "$idQuestionario/$idQuestao.jpg"
                // Photos already in S3 are not uploaded again and keep their stored pathS3.
                if (!foto.isEnviadoS3) {
                    uploadFotoToS3(context, foto, pathS3)
                }
                // This reads foto.pathS3 after the upload, so it holds the full path set by
                // uploadFotoToS3. If the upload was skipped because the service is not yet on the
                // web, the old value is sent.
                fotosAPI += ParametersFotoQuestionario(idQuestionario, idQuestao, foto.pathS3, foto.dataFoto, foto.latitude, foto.longitude, foto.isCoordenadaManual)
            }
        }
        if (fotosAPI.isEmpty()) {
            return
        }
        // Every partition is sent; the last failure is rethrown afterwards.
        var exception: CheckmobException? = null
        // One failing batch does not stop the rest. Each CheckmobException is kept, and only the
        // last one is rethrown once all batches have been tried. A null result from partitionList
        // sends nothing.
        AppUtils.partitionList(fotosAPI, 10)?.forEach { partition ->
            try {
                pushQuestionarioPhotos(context, registro.id, partition)
            } catch (e: CheckmobException) {
                exception = e
            }
        }
        exception?.let { throw it }
    }

    /**
     * Sends metadata for every photo of the service in one request. After a 200, each of those
     * photos is marked as sent, whatever its S3 state.
     */
    @Throws(IOException::class, CheckmobException::class)
    fun pushServicoPhotos(context: Context, registro: Servico) {
        val listaParameters = ArrayList<ParametersFotoS3>()
        val fotos = CheckmobApplication.getFotoDao().listByIdServico(registro.id)
        for (foto in fotos) {
            listaParameters.add(ParametersFotoS3(foto.pathS3, foto.dataFoto, foto.tipo, foto.dataInformada))
        }
        // Uses registro.idWeb, which pushRegistro sets, so the record must have been pushed first.
        val fotoParameters = ParametersFotosServico(registro.idWeb, listaParameters)
        val retrofit = ApiClientFactory.createRetrofit(
                AppPreferences.getFrameworkApiUrl(context),
                GsonBuilder().create()
        )
        val pushRecordAPI = retrofit.create(PushRecordAPI::class.java)
        val call = pushRecordAPI.pushFotosServico(context.getString(R.string.language), SessionManager.getInstance().token, fotoParameters)
        // Unlike pushQuestionarioPhotos, an IOException here is not wrapped and reaches the caller
        // as is.
        val response = call.execute()
        if (response.code() != 200) {
            throw CheckmobException("Status code: ${response.code()}", Gson().toJson(fotoParameters))
        }

        for (foto in fotos) {
            // update database value
            foto.isEnviadoWeb = true
            CheckmobApplication.getFotoDao().update(foto)
        }
    }

    /**
     * This method syncs only the Servico photos with the API.
     */
    @Throws(AmazonClientException::class, IOException::class, CheckmobException::class)
    fun syncServicoPhotos(context: Context, registro: Servico) {
        val fotos = CheckmobApplication.getFotoDao().listByIdServico(registro.id)
        for (foto in fotos) {
            if (!foto.isEnviadoS3) {
                // Service photos are named by position, for example posicao 3 becomes "3.jpg".
                // Every other attachment type uses its type's titulo as the file name.
                val pathS3 = when (foto.tipo) {
                    AttachmentType.SERVICO.code -> "${foto.posicao}.jpg"
                    else -> AttachmentType.byCode(foto.tipo).titulo
                }
                uploadFotoToS3(context, foto, pathS3)
            }
        }
        // The metadata push runs even when no photo needed uploading. An AmazonClientException
        // from an upload stops the loop before this call.
        this.pushServicoPhotos(context, registro)
    }

    /**
     * This method syncs the specific image expecified on the parameters.
     * In case of error, makes sure the images app database field is updated, and
     * rethrows the exception.
     */
    @Throws(AmazonClientException::class, IOException::class)
    fun uploadFotoToS3(context: Context, foto: Foto, fileName: String) {
        val clienteId = SessionManager.getInstance().clientId.toString()
        val servico = CheckmobApplication.getServicoDao().queryForId(foto.servico.id)
        // When the service is unknown locally or not yet on the web, nothing is uploaded, no
        // exception is raised and the photo's flags stay as they were.
        if (servico?.isExisteWeb == true) {
            // Tries to update the photo
            val fullPathS3 = "${context.getString(R.string.aws_service_absolute_path)}/" +
                    "${context.getString(R.string.aws_foto_relative_path)}/" +
                    "$clienteId/" + "${servico.idWeb}/" + fileName

            try {
                AmazonS3Utils().uploadFile(fullPathS3, foto.pathMobile)
                foto.isEnviadoS3 = true
                foto.pathS3 = fullPathS3
                CheckmobApplication.getFotoDao().update(foto)
            } catch (e: Exception) {
                foto.isEnviadoS3 = false
                foto.isEnviadoWeb = false
                CheckmobApplication.getFotoDao().update(foto)
                throw e
            }
        }
    }

    /////////////////////////////////////////////////////////////
    //////////////////////  ANSWERED SURVEYS ////////////////////
    /////////////////////////////////////////////////////////////
    /**
     * @param questionarioRespondido The answered survey to be sent to the API
     */
    @Throws(CheckmobException::class, IOException::class)
    fun pushQuestionarioRespondido(context: Context, questionarioRespondido: QuestionarioRespondido) {
        val retrofit = ApiClientFactory.createRetrofit(
                AppPreferences.getFrameworkApiUrl(context),
                GsonBuilder().create()
        )
        val questionarioAPI = retrofit.create(QuestionarioAPI::class.java)
        // The answered survey is sent as-is, and nothing is updated locally on success.
        val parameters = ParametersQuestionarioVinculadoRespondido(questionarioRespondido)
        val call = questionarioAPI.pushQuestionarioRespondido(context.getString(R.string.language), SessionManager.getInstance().token, parameters)
        val response = call.execute()
        if (response.code() != 200) {
            val responseCode = "Response code: " + response.code()
            val responseMessage = "Response message: " + response.message()
            val errorMessage = "Erro! $responseCode$responseMessage"
            throw CheckmobException(errorMessage, Gson().toJson(parameters))
        }
    }

    @Throws(CheckmobException::class, JSONException::class, IOException::class)
    fun pushRegistro(context: Context, registro: Servico) {
        // The same timestamp goes into the request parameters and is stored again on the record
        // once the server accepts it.
        val dataEnvio = System.currentTimeMillis()

        // Updates the service register info.
        registro.dataEnvio = dataEnvio
        val registroParams = ParametersRegistro(registro)
        val retrofit = ApiClientFactory.createRetrofit(
                AppPreferences.getFrameworkApiUrl(context),
                GsonBuilder().create()
        )
        val pushRecordAPI = retrofit.create(PushRecordAPI::class.java)
        val call = pushRecordAPI.pushRecord(context.getString(R.string.language), SessionManager.getInstance().token, registroParams)

        val response = call.execute()
        if (response.code() != 200) {
            val responseCode = "Response code: ${response.code()}"
            val responseMessage = "Response message: ${response.message()}"
            val errorMessage = "Erro! $responseCode$responseMessage"
            Logger.log(errorMessage)
            throw CheckmobException(errorMessage, Gson().toJson(registroParams))
        } else {
            // The body can be read only once. It is checked for null here, then read with
            // string().
            if (response.body() == null) {
                throw CheckmobException("response.body() == null")
            }
            val responseBody = response.body()?.string()
            val jsonObject = JSONObject(responseBody!!)
            // An HTTP 200 still fails when the JSON status is not 1. That case throws an
            // IOException rather than a CheckmobException.
            val status = jsonObject.getInt("status")
            if (status == 1) {
                AppUtils.updateIntercomUser("Registro finalizado")
                // Every field is read before anything local is written. A missing key throws
                // JSONException and leaves the client and the record unchanged.
                val codigo = jsonObject.getJSONObject("data").getString("codigo")
                val idServico = jsonObject.getJSONObject("data").getLong("id")
                val nomeStatus = jsonObject.getJSONObject("data").getJSONObject("statusServico").getString("nome")
                val icone = jsonObject.getJSONObject("data").getJSONObject("statusServico").getInt("iconeStatus")
                val idCliente = jsonObject.getJSONObject("data").getString("idCliente")

                // Atualiza o cliente, caso exista.
                val cliente: Cliente? = CheckmobApplication.getClienteDao().getByIdWeb(java.lang.Long.parseLong(idCliente))
                cliente?.let {
                    // The client's last-record link is updated only when the local record has a
                    // non-zero id.
                    if (registro.id != 0L) {
                        it.idUltimoRegistro = registro.id
                        CheckmobApplication.getClienteDao().update(it)
                    }
                }

                // Atualiza o serviço
                registro.dataEnvio = dataEnvio
                registro.codigo = codigo
                registro.nomeStatus = nomeStatus
                registro.status = icone
                // Storing idWeb and isExisteWeb is what later lets uploadFotoToS3 upload this
                // record's photos and lets pushServicoPhotos address them.
                registro.idWeb = idServico
                registro.isExisteWeb = true
                registro.isEnviado = true
                CheckmobApplication.getServicoDao().update(registro)
            } else {
                throw IOException("Status != 1")
            }
        }
    }
}
