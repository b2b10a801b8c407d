/*
 * Asks the API for the Cognito single sign-on link of one domain and emits it as a string.
 * linkObservable runs the blocking request on the subscribing thread, then either emits the link
 * and completes or signals an error. A companion flag shared by every instance is true while a
 * lookup is running.
 */
package app.sync2

import android.content.Context
import app.sync.ApiClientFactory
import app.util.AppPreferences
import com.calnerio.checkmob.network.interfaces.SingleSignOnAPI
import com.calnerio.checkmob.utils.exceptions.CheckmobException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.json.JSONObject

/**
 * Consulta o link SSO do Cognito para um dominio.
 */
class SsoDomainLinker(
    private val context: Context,
    private val domain: String
) {

    /** Observable que emite o link SSO do dominio. */
    fun linkObservable(): Observable<String> = Observable.create { emitter ->
        runLinkSso(this, emitter)
    }

    private fun runLinkSso(ssoDomainLinker: SsoDomainLinker, emitter: ObservableEmitter<String>) {
        emExecucao = true
        try {
            // onComplete is reached only after a successful emission; a failure goes to onError
            // instead.
            emitter.onNext(ssoDomainLinker.linkSso())
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        } finally {
            // Cleared in finally so the flag resets on both success and error.
            emExecucao = false
        }
    }

    private fun linkSso(): String {
        val api = ApiClientFactory.createRetrofit(
            AppPreferences.getApiUrl(context),
            GsonBuilder().create()
        ).create(SingleSignOnAPI::class.java)

        val params = mapOf("domain" to domain)
        val response = api.callLinkSsoCognito(params)?.execute()

        // A missing response or any status other than 200 fails, with the request map attached as
        // JSON.
        if (response == null || response.code() != 200) {
            val errorMsg = "Erro - responseBody.code = ${response?.code()}"
            val paramsStr = Gson().toJson(params)
            throw CheckmobException(errorMsg, paramsStr)
        }

        // Stays empty when the body is null, so a 200 reply with no body emits an empty string.
        var linkCognito = ""
        response.body()?.let { body ->
            val json = JSONObject(body.string())
            if (json.getBoolean("success")) {
                linkCognito = json.getString("data")
            } else {
                // Only the first entry of the errors array becomes the message; if the array is
                // empty, this line throws.
                val errorMsg = json.getJSONArray("errors")[0].toString()
                val paramsStr = Gson().toJson(params)
                throw CheckmobException(errorMsg, paramsStr)
            }
        }
        return linkCognito
    }

    companion object {
        private var emExecucao = false

        fun isRunning(): Boolean = emExecucao
    }
}
