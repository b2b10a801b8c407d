/*
 * Runs a Cognito sign-in as three blocking network calls on the subscribing thread. First the
 * authorization code is checked against the API, then it is exchanged for an access token, and
 * finally that token is used to call the mobile login endpoint. That last call stores an active
 * user and opens the session. loginObservable wraps runLogin, so each subscription runs the whole
 * sequence once and emits the token string. A companion flag shared by every instance is true
 * while any login is in progress.
 */
package app.sync2

import android.content.Context
import account.SessionManager
import device.DeviceUtils
import login.LoginUtils
import app.sync.ApiClientFactory
import app.util.AppPreferences
import com.calnerio.checkmob.R
import com.calnerio.checkmob.database.pojo.Usuario
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.calnerio.checkmob.network.deserializers.UsuarioDeserealizer
import com.calnerio.checkmob.network.interfaces.PushRecordAPI
import com.calnerio.checkmob.network.interfaces.SingleSignOnAPI
import com.calnerio.checkmob.network.parameters.ParametersLoginMobile
import com.calnerio.checkmob.utils.exceptions.CheckmobException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.UUID
import org.json.JSONObject

/**
 * Executa login Cognito (code -> token -> loginMobile).
 */
class CognitoLogin(
    private val context: Context,
    private val code: String,
    private val login: String?
) {

    /** Observable que executa o login e emite o token obtido. */
    fun loginObservable(): Observable<String> = Observable.create { emitter ->
        runLogin(emitter)
    }

    /**
     * The steps must run in this order, because the token request relies on the accepted code and
     * loginMobile needs the token; any exception they throw goes to onError.
     */
    private fun runLogin(emitter: ObservableEmitter<String>) {
        emExecucao = true
        try {
            authenticateCode()
            val token = requestToken()
            loginMobile(token)
            // loginMobile throws on a null token, so reaching here means token is non-null.
            if (token != null) {
                emitter.onNext(token)
            }
        } catch (e: Exception) {
            emitter.onError(e)
        } finally {
            // Cleared in finally so the flag resets whether the steps succeed or throw.
            emExecucao = false
            emitter.onComplete()
        }
    }

    /**
     * A null response also fails, because a null code never equals 200; the thrown exception
     * carries the request map as JSON.
     */
    fun authenticateCode() {
        val api = ApiClientFactory.createRetrofit(
            AppPreferences.getApiUrl(context),
            GsonBuilder().create()
        ).create(SingleSignOnAPI::class.java)

        val params = mapOf("code" to code)
        val response = api.authCodeCognitoCore(params)?.execute()

        if (response?.code() != 200) {
            val errorMsg = "Erro - responseBody.code = ${response?.code()}"
            val paramsStr = Gson().toJson(params)
            throw CheckmobException(errorMsg, paramsStr)
        }
    }

    private fun requestToken(): String? {
        val url = AppPreferences.getFrameworkApiUrl(context.applicationContext)
        // Drops the last four characters of the framework URL to get the token endpoint base; a
        // URL shorter than four characters throws here.
        val apiUrl = url.substring(0, url.length - 4)
        val response = ApiClientFactory.createRetrofit(
            apiUrl,
            GsonBuilder().create()
        ).create(PushRecordAPI::class.java)
            .requestToken(code, UUID.randomUUID().toString(), "password")
            ?.execute()

        var token: String? = null
        // With no body the method returns null, and loginMobile then rejects it as an invalid
        // token.
        if (response?.body() != null) {
            if (response.code() != 200) {
                throw CheckmobException(context.getString(R.string.txt_err_connection_ws))
            }
            val json = JSONObject(response.body()!!.string())
            // Builds the header value as type, a space, then the token; token_type "Bearer" with
            // access_token "abc" gives "Bearer abc".
            token = "${json.getString("token_type")} ${json.getString("access_token")}"
        }
        return token
    }

    private fun loginMobile(token: String?) {
        val api = ApiClientFactory.createRetrofit(
            AppPreferences.getFrameworkApiUrl(context),
            GsonBuilder().registerTypeAdapter(Usuario::class.java, UsuarioDeserealizer()).create()
        ).create(SingleSignOnAPI::class.java)
        if (token == null) throw CheckmobException("Invalid token")

        // If the login cannot be formatted, the method returns without calling the server or
        // storing a user, and runLogin still emits the token.
        val loginFormatado = LoginUtils.formatLogin(login) ?: return
        val params = ParametersLoginMobile(loginFormatado, DeviceUtils.getDeviceName())

        val response = api.loginMobile(token, params)?.execute()
            ?: throw CheckmobException(context.getString(R.string.txt_err_connection_ws), Gson().toJson(params))

        // Only an active user is saved with the token through the DAO and set on the session; an
        // inactive user or empty body leaves local state unchanged.
        response.body()?.let { usuario ->
            if (usuario.isAtivo) {
                usuario.token = token
                CheckmobApplication.getUsuarioDao().createOrUpdate(usuario)
                SessionManager.getInstance().setUser(usuario, false)
            }
        }
    }

    companion object {
        private var emExecucao = false

        fun isRunning(): Boolean = emExecucao
    }
}
