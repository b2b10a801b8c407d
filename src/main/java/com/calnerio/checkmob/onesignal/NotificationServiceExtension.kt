/*
 * Handles incoming OneSignal push messages for a logged-in user and turns each one into a local
 * database update, a server fetch, or a session action. Each push reads the `idUsuarios` and
 * `tipoNotificacao` fields from the payload, restores the stored session and checks the user, then
 * dispatches on the resolved SyncType. Many handlers queue Retrofit calls whose callbacks chain
 * further calls, for example cliente to segmento to pessoa to campos, or ordem de serviço to
 * usuário to questionário. Every path ends by calling `completeNotification`, with the
 * notification to show it or null to suppress it, usually before the queued network work has
 * finished.
 */
package com.calnerio.checkmob.onesignal

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.calnerio.checkmob.R
import com.calnerio.checkmob.database.pojo.AppCliente
import com.calnerio.checkmob.database.pojo.OrdemServico
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.calnerio.checkmob.modules.login.LoginActivity
import com.calnerio.checkmob.network.deserializers.AppClienteDeserealizer
import com.calnerio.checkmob.network.deserializers.SyncHelper
import com.calnerio.checkmob.network.interfaces.AppClienteAPI
import com.calnerio.checkmob.network.interfaces.NotificacaoAPI
import com.calnerio.checkmob.network.interfaces.OrdemServicoAPI
import com.calnerio.checkmob.network.interfaces.PermiteGerarCodigosAPI
import com.calnerio.checkmob.network.interfaces.SyncAPI
import com.calnerio.checkmob.network.interfaces.UsuarioAPI
import com.calnerio.checkmob.network.parameters.ParametersReceberOs
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.LabelCache
import com.calnerio.checkmob.utils.StringUtils
import com.calnerio.checkmob.utils.exceptions.CheckmobException
import com.google.gson.GsonBuilder
import com.j256.ormlite.misc.TransactionManager
import com.mapbox.mapboxsdk.Mapbox
import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

import upload.PhotoUploadTask

import app.sync.ApiClientFactory
import app.sync.SyncDataImporter

import app.sync2.ServicoSync
import app.sync2.UserLocationSync

import app.util.AppPreferences
import app.util.DateFormatter
import app.util.NotificationScheduler

import app.alarm.RealTimeAlarmScheduler

import app.service.ServicoSession

import app.model2.BroadcastAction
import app.model2.NotificationChannel2
import app.model2.ServiceStatus
import app.model2.SyncType

import account.SessionManager

import java.sql.SQLException
import java.util.concurrent.Callable

import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * OneSignal calls `remoteNotificationReceived` for each push; the class keeps no per-instance
 * state, and everything it needs is read from SessionManager, the CheckmobApplication DAOs and the
 * payload.
 */
class NotificationServiceExtension : OneSignal.OSRemoteNotificationReceivedHandler {

    /**
     * Keys read from the push payload and from the nested `dados` JSON object, which several
     * handlers parse separately from `additionalData`.
     */
    companion object {
        private const val DADOS = "dados"
        private const val IDS = "ids"
        private const val ID = "id"
        private const val ID_CLIENTE_CINQ = "idClienteCinq"
    }


    /**
     * Entry point for each push. A push is only acted on when a session exists, the user is
     * authenticated and their id is in the payload's `idUsuarios` list. A JSONException thrown
     * while reading the payload, including from handlers that run synchronously such as
     * handleServico or handleCliente, is caught below, and the push is then suppressed.
     */
    override fun remoteNotificationReceived(context: Context?, event: OSNotificationReceivedEvent?) {
        Timber.i("Remote notification received")

        // The database and the session must be loaded before the authentication check, because
        // this can run while no activity has started.
        createSession(context, event)
        val userIsLoggedIn = SessionManager.getInstance()?.isAuthenticated
        if (!userIsLoggedIn!!) {
            completeNotification(event, null)
        } else {
            try {
                // OneSignal puts the custom push data in `additionalData`; the user ids arrive as
                // a string containing a JSON array, so they are parsed a second time.
                val notification = event!!.notification
                val oSNotificationPayload = notification.additionalData
                val idUsuarios = oSNotificationPayload.getString("idUsuarios")
                val jsonArray = JSONArray(idUsuarios)

                // validando se o usuário logado foi o que recebeu o push
                val isValidUser = validateUser(jsonArray)
                // An unknown `tipoNotificacao` code gives a null SyncType, and that push is
                // suppressed without any work.
                if (isValidUser) {
                    val typeCode = oSNotificationPayload.getInt("tipoNotificacao")
                    val type = SyncType.byCode(typeCode)
                    if (type == null) {
                        completeNotification(event = event, notification = null)
                        return
                    }

                    when (type) {
                        SyncType.STATUS_REGISTRO -> {
                            Timber.d("Handle servico")
                            handleServico(event = event)
                        }
                        SyncType.ORDEM_SERVICO -> {
                            Timber.d("Handle ordem de serviço")
                            val appCliente = CheckmobApplication.getAppCliente()
                            // OS pushes are acted on only when the stored AppCliente has both OS
                            // flags on; otherwise the push is silently dropped.
                            if (appCliente != null && appCliente.isUtilizaOS() && appCliente.isHabilitaOrdemServico()) {
                                handleOrdemServico(context = context, event = event)
                            } else {
                                completeNotification(event = event, notification = null)
                            }
                        }
                        SyncType.CLIENTE_CRIADO, SyncType.CLIENTE_EDITADO, SyncType.CLIENTES_EDITADOS -> {
                            Timber.d("Handle cliente")
                            handleCliente(event = event)
                        }
                        SyncType.APP_CLIENTE -> {
                            Timber.d("Handle AppCliente")
                            handleAppCliente(event = event)
                        }
                        SyncType.ID_DEVICE_EXCLUIDO -> {
                            Timber.d("Handle idDevice")
                            handleIdDevice(event = event)
                        }
                        // This type and ATUALIZAR_DADOS do no local work; they only let OneSignal
                        // display the notification.
                        SyncType.SINCRONIZACAO_ORDEM_SERVICO -> {
                            Timber.d("Handle sincronização ordem de serviço")
                            completeNotification(event = event, notification = event.notification)
                        }
                        SyncType.REENVIAR_REGISTRO -> {
                            Timber.d("Handle reenviar registro")
                            handleReenviarRegistro(event = event)
                        }
                        SyncType.CHECKLIST_PUBLICADO -> {
                            Timber.d("Handle checklist publicado")
                            handleChecklistPublicado(event = event)
                        }
                        SyncType.CHECKLIST_DESPUBLICADO -> {
                            Timber.d("Handle checklist despublicado")
                            handleChecklistDespublicado(event = event)
                        }
                        SyncType.CHECKLIST_EXCLUIDO -> {
                            Timber.d("Handle checklist excluido")
                            handleChecklistExcluido(event = event)
                        }
                        SyncType.ATUALIZAR_LOCALIZACAO_USUARIO -> {
                            Timber.d("Handle atualizar localização do usuário")
                            handleAtualizarLocalizacaoUsuario(event = event)
                        }
                        SyncType.HORARIO_USUARIO_ALTERADO -> {
                            Timber.d("Handle horario do usuário")
                            handleHorarioUsuario(event = event)
                        }
                        SyncType.ATUALIZAR_DADOS -> {
                            Timber.d("Handle atualizar dados")
                            completeNotification(event = event, notification = event.notification)
                        }
                        else -> completeNotification(event = event, notification = null)
                    }
                } else {
                    Timber.w("Usuário inválido")
                    completeNotification(event = event, notification = null)
                }
            } catch (e: JSONException) {
                Timber.e(e)
                completeNotification(event = event, notification = null)
            }
        }
    }

    /**
     * Returns true when any id in the array equals the session's user id. For example, `[10, 25]`
     * with user 25 matches on the second entry and stops the loop.
     */
    private fun validateUser(idUsuarios: JSONArray): Boolean {
        var isValidUser = false
        for (i in 0 until idUsuarios.length()) {
            val idUser = idUsuarios.getLong(i)
            if (idUser == SessionManager.getInstance().userId) {
                isValidUser = true
                break
            }
        }
        // The id match only counts when at least one user row is stored locally, so a device with
        // an empty user table rejects every push.
        return CheckmobApplication.getUsuarioDao().list().size != 0 && isValidUser
    }

    /**
     * Opens the database through the application instance and loads the first stored session into
     * SessionManager. The context must be the CheckmobApplication, because the cast otherwise
     * throws. When no session row exists, the push is completed hidden here, and the caller still
     * goes on to the authentication check.
     */
    private fun createSession(context: Context?, event: OSNotificationReceivedEvent?) {
        try {
            val application = context?.applicationContext as CheckmobApplication
            application.initDatabase()
            val session = CheckmobApplication.getSessionDao().getFirst()
            if (session != null) {
                SessionManager.getInstance().setSession(session)
            } else {
                // No stored session means nobody is logged in, so the push is completed without
                // display.
                completeNotification(event, null)
            }
        } catch (err: SQLException) {
            Timber.e(err)
        }
    }

    /**
     * Applies a status change for one record, the local Servico, matched by its web id in
     * `dados.id`. When no record matches, the push is hidden and nothing is written. The status
     * text, status icon and optional observation are written through the DAO, and the push is then
     * shown.
     */
    private fun handleServico(event: OSNotificationReceivedEvent) {
        val notification = event.notification
        val oSNotificationPayload = notification.additionalData
        val json = JSONObject(oSNotificationPayload.getString(DADOS))
        val dao = CheckmobApplication.getServicoDao()
        val servico = dao.getBy("idWeb", json.getLong(ID))
        if (servico != null) {
            // A blank `observacaoStatus` is stored as null, not as an empty string.
            val observacao =
                if (StringUtils.isBlank(json.getString("observacaoStatus"))) null else json.getString(
                    "observacaoStatus"
                )
            dao.updateServicoStatus(
                json.getLong(ID),
                json.getString("status"),
                json.getInt("iconeStatus"),
                observacao
            )
            // Only records linked to an ordem de serviço trigger RECORD_UPDATE, carrying the local
            // OS id under `ID_OS` so open screens can refresh that OS.
            val ordemServico = servico.ordemServico
            if (ordemServico != null) {
                val bundle = Bundle()
                bundle.putLong("ID_OS", servico.ordemServico.id)
                sendBroadcastAction(CheckmobApplication.getAppContext(), BroadcastAction.RECORD_UPDATE, bundle)
            }
            completeNotification(event, notification)
        } else {
            Timber.w("Serviço não existe na base")
            completeNotification(event, null)
        }
    }

    /**
     * Fetches the full ordem de serviço for `dados.id` from the server and reconciles it locally;
     * the push itself is completed right after the request is queued, so display does not wait for
     * the response.
     */
    private fun handleOrdemServico(context: Context?, event: OSNotificationReceivedEvent) {
        val notification = event.notification
        val oSNotificationPayload = notification.additionalData
        val idOsWeb = JSONObject(oSNotificationPayload.getString(DADOS)).getLong(ID)
        val api = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), GsonBuilder().create())
            .create(OrdemServicoAPI::class.java)
        // The request sends the app's language string and the session token; only a 200 response
        // with a body is processed, and any other outcome is only logged.
        api.callOrdemServico(context?.applicationContext?.getString(R.string.language), SessionManager.getInstance().token, idOsWeb)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    Timber.d(response.code().toString());
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val body = response.body()!!.string()
                            val json = JSONObject(body);
                            // A body that SyncHelper cannot turn into an OrdemServico completes
                            // the event as hidden; by then the event has usually already been
                            // completed after enqueue.
                            val ordemServico = SyncHelper.jsonToOrdemServico(body)
                            if (ordemServico == null) {
                                completeNotification(event, null);
                                return
                            }

                            val tipoStatus = json.getInt("tipoStatus");
                            // A closed or deleted OS is handled by updating the stored row only. A
                            // not-performed OS gets the same treatment. Every other status goes
                            // through a full upsert plus follow-up calls.
                            if (tipoStatus == ServiceStatus.ENCERRADA.code || ordemServico.isExcluido) {
                                handleOrdemServicoEncerradaOuExcluida(context, ordemServico);
                            } else if (tipoStatus == ServiceStatus.NAO_REALIZADA.code) {
                                handleOrdemServicoNaoRealizada(context, ordemServico);
                            } else {
                                // The stored local id is copied onto the fetched object so
                                // createOrUpdate overwrites the existing row instead of inserting
                                // a duplicate with the same idWeb.
                                val ordemServicoSalva = CheckmobApplication.getOrdemServicoDao()
                                    .getBy("idWeb", ordemServico.idWeb)
                                if (ordemServicoSalva != null) {
                                    ordemServico.id = ordemServicoSalva.id
                                }
                                ordemServico.setStatusByTipo(json.getInt("tipoStatus"))
                                // The follow-up status is set only when the logged-in user owns
                                // the OS; for other users only the main status is taken from
                                // `tipoStatus`.
                                if (ordemServico.idOwner == SessionManager.getInstance().userId) {
                                    ordemServico.setStatusAcompanhamento(json.getInt("tipoStatus"))
                                }
                                ordemServico.setEnviado(true)
                                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico)

                                // With automatic OS acceptance on, an alarm notification is
                                // scheduled for the expected completion date, with the local OS id
                                // in the bundle. The `!!` means a missing AppCliente throws, and
                                // the outer catch logs it.
                                if (CheckmobApplication.getAppCliente()?.isAceitaOSAutomatico()!!) {
                                    val bundle = Bundle()
                                    bundle.putLong("ID_OS", ordemServico.id)
                                    NotificationScheduler.scheduleOrderNotification(
                                        context?.applicationContext,
                                        ordemServico.dataConclusaoEsperada,
                                        123,
                                        NotificationChannel2.OS_ALARM.channelId,
                                        context?.applicationContext?.getString(R.string.app_name),
                                        context?.getString(
                                            R.string.alarm_ordem_servico, LabelCache().getServiceOrderLabel(context),
                                            ordemServico.nomeTratado
                                        ), R.drawable.ic_enviar, bundle
                                    )
                                }

                                // Two independent follow-ups start here. The first confirms
                                // receipt to the server and then refreshes questionnaires. The
                                // second imports the OS users and then its questionnaires.
                                callOrdemServicoRecebida(context, idOsWeb);
                                callOrdemServicoUsuario(context, idOsWeb);
                            }
                        } catch (e: Exception) {
                            Timber.e(e);
                        }
                    } else Timber.e("Erro 4001");
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Timber.e("Erro 4002");
                }
            })

        // Completing with the original notification makes OneSignal display it, whatever the fetch
        // later returns.
        completeNotification(event, notification)
    }

    /**
     * Imports, in a single page of up to 5000 rows starting at row 0, the user links of one OS
     * that are not deleted. The server is asked to leave out the `id` column. On success it goes
     * on to the OS questionnaires, so those are only fetched after the users have been imported.
     */
    private fun callOrdemServicoUsuario(context: Context?, idOsWeb: Long) {
        val api = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(SyncAPI::class.java)
        val classesColuns: MutableMap<String, Any> = HashMap()
        classesColuns["id"] = false
        val params: MutableMap<String, Any> = HashMap()
        params["IdOrdemServico"] = idOsWeb
        params["NumberOfRows"] = 5000
        params["NumberOfRowsSkipped"] = 0
        params["Excluido"] = false
        params["Columns"] = classesColuns

        api.callOrdemServicoUsuarioPaginado(
            SessionManager.getInstance().token,
            params
        )
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json = JSONObject(response.body()!!.string())
                            SyncDataImporter.importOrdemServicoUsuario(
                                json.getJSONArray("entities")
                            )
                            Timber.d("Finalizou - OrdemServicoUsuario - Inicial")
                            callOrdemServicoQuestionario(context, idOsWeb)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Timber.e("Erro - response.code !=200")
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }

    /**
     * Fetches and imports the not-deleted questionnaire links of one OS in a single page of 5000
     * rows.
     */
    private fun callOrdemServicoQuestionario(context: Context?, idOsWeb: Long) {
        val api = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(SyncAPI::class.java)
        val classesColuns: MutableMap<String, Any> = HashMap()
        classesColuns["id"] = false
        val params: MutableMap<String, Any> = HashMap()
        params["IdOrdemServico"] = idOsWeb
        params["NumberOfRows"] = 5000
        params["NumberOfRowsSkipped"] = 0
        params["Excluido"] = false
        params["Columns"] = classesColuns
        api.callOrdemServicoQuestionarioPaginado(
            SessionManager.getInstance().token,
            params
        )
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json = JSONObject(response.body()!!.string())
                            SyncDataImporter.importOrdemServicoQuestionario(
                                json.getJSONArray("entities")
                            )
                            Timber.d("Finalizou - OrdemServicoQuestionario - Inicial")
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    } else {
                        Timber.e("Erro - response.code !=200")
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e("Erro - callOrdemServicoQuestionario")
                }
            })
        // This lookup and the OS_UPDATE broadcast run right after the request is queued, not in
        // its callback, so listeners refresh before the questionnaire import has finished.
        val ordemServico =
            CheckmobApplication.getOrdemServicoDao().getBy("idWeb", idOsWeb)
        val bundle = Bundle()
        bundle.putLong("ID_OS", ordemServico.id)
        sendBroadcastAction(context, BroadcastAction.OS_UPDATE, bundle)
    }

    /**
     * Marks a stored OS as deleted or closed, but only when every record linked to it is both
     * finalized and sent. The `return` inside `forEach` exits this whole method, so a single
     * pending record leaves the OS untouched and sends no broadcast.
     */
    private fun handleOrdemServicoEncerradaOuExcluida(context: Context?, ordemServico: OrdemServico) {
        val dao = CheckmobApplication.getOrdemServicoDao()
        val ordemServicoSalva = dao.getBy("idWeb", ordemServico.idWeb);
        if (ordemServicoSalva != null) {
            val listServicoForOS = CheckmobApplication.getServicoDao().getListServicoForOS(ordemServicoSalva.id)
            if (listServicoForOS.isNotEmpty()) {
                listServicoForOS.forEach {
                    if (!it.isFinalizado || !it.isEnviado) return
                }
            }
            // A deleted OS is broadcast with an empty bundle, while a closed OS carries its local
            // id under `ID_OS`.
            val bundle = Bundle()
            if (ordemServico.isExcluido) {
                ordemServicoSalva.setExcluido(true)
            } else {
                ordemServicoSalva.setStatusByTipo(ServiceStatus.ENCERRADA.getCode())
                bundle.putLong("ID_OS", ordemServicoSalva.id)
            }
            dao.createOrUpdate(ordemServicoSalva)
            sendBroadcastAction(context, BroadcastAction.OS_UPDATE, bundle)
        }
    }

    /**
     * Sets a stored OS to not performed, under the same rule that every linked record must be
     * finalized and sent. The non-local `return` in `forEach` skips the update and the broadcast
     * when any record is pending.
     */
    private fun handleOrdemServicoNaoRealizada(context: Context?, ordemServico: OrdemServico) {
        val dao = CheckmobApplication.getOrdemServicoDao()
        val ordemServicoSalva = dao.getBy("idWeb", ordemServico.idWeb)
        if (ordemServicoSalva != null) {
            val listServicoForOS = CheckmobApplication.getServicoDao().getListServicoForOS(ordemServicoSalva.id)
            if (listServicoForOS.isNotEmpty()) {
                listServicoForOS.forEach {
                    if (!it.isFinalizado || !it.isEnviado) return
                }
            }
            // As in the full upsert path, the follow-up status changes only for the OS owner.
            ordemServicoSalva.setStatusByTipo(ServiceStatus.NAO_REALIZADA.getCode())
            if (ordemServicoSalva.idOwner == SessionManager.getInstance().userId) {
                ordemServicoSalva.setStatusAcompanhamento(
                    ServiceStatus.NAO_REALIZADA.getCode()
                )
            }
            dao.createOrUpdate(ordemServicoSalva)
            val bundle = Bundle()
            bundle.putLong("ID_OS", ordemServicoSalva.id)
            sendBroadcastAction(context, BroadcastAction.OS_UPDATE, bundle)
        }
    }

    /**
     * Tells the server, with user id, web OS id and the current time formatted by DateFormatter,
     * that the OS reached this device.
     */
    private fun callOrdemServicoRecebida(context: Context?, idOsWeb: Long) {
        val api = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(
            OrdemServicoAPI::class.java
        )
        val ordemServico = ParametersReceberOs(
            SessionManager.getInstance().userId,
            idOsWeb,
            DateFormatter.format(System.currentTimeMillis())
        )

        api.pushReceberOS(
            SessionManager.getInstance().token,
            ordemServico
        ).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                // This runs for any HTTP response, including error codes, so the local row is
                // flagged as received once the server answered at all; only a transport failure
                // skips it.
                val os = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", idOsWeb)
                if (os != null) {
                    os.setRecebido(true)
                    CheckmobApplication.getOrdemServicoDao().createOrUpdate(os)
                }
                // Questionnaire refresh starts at page 0, which updateQuestionario raises to 1,
                // using the stored last-update date.
                updateQuestionario(
                    context, 0, CheckmobApplication.getDataAtualizacaoDao()
                        .getDataAtualizacao().getDataAtualizacao()
                )
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                Timber.e("Erro - ordemServicoRecebida")
            }

        })
    }

    /**
     * Asks the server whether barcodes exist; a `total` other than 0 turns barcode display on.
     * This is the last step of the AppCliente chain, and only here is the merged AppCliente saved
     * and made the application's current one.
     */
    private fun callGerarCodigoBarras(cliente: AppCliente) {
        val api =
            ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(
                PermiteGerarCodigosAPI::class.java
            )
        api.getGerarCodigoBarras(CheckmobApplication.getAppContext().getString(R.string.language), SessionManager.getInstance().token)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json =
                                JSONObject(response.body()!!.string())
                            cliente.setExibirCodigoBarras(json.getInt("total") != 0)
                            CheckmobApplication.getAppClienteDao().createOrUpdate(cliente)
                            CheckmobApplication.setAppCliente(cliente)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }

    /**
     * Refreshes one client named by the push. The id comes from `dados.id`, or when that is null
     * from a single-entry `idsClientes` array. For example, `{"idsClientes":[42]}` fetches 42,
     * while `[42,43]` only shows the push and fetches nothing.
     */
    private fun handleCliente(event: OSNotificationReceivedEvent) {
        val notification = event.notification
        val jsonArrayTemInternet = JSONObject(notification.additionalData.getString(DADOS))
        val idClienteWeb: Long = if (jsonArrayTemInternet.isNull(ID)) {
            val idsClientes = jsonArrayTemInternet.getJSONArray("idsClientes")
            if (idsClientes[0] != null) {
                if (idsClientes.length() > 1) {
                    completeNotification(event, notification)
                    return
                }
                idsClientes[0].toString().toLong()
            } else {
                completeNotification(event, notification)
                return
            }
        } else {
            jsonArrayTemInternet.getLong(ID)
        }
        val api = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(
            NotificacaoAPI::class.java
        )
        getCliente(idClienteWeb, api)
        completeNotification(event, notification)
    }

    /**
     * Downloads one client, saves it with its addresses, then chains segment, people and
     * custom-field imports. A client that was edited locally and not yet sent is skipped entirely,
     * so the local edit is not overwritten.
     */
    private fun getCliente(idClienteWeb: Long, api: NotificacaoAPI) {
        val clienteSalvo =
            CheckmobApplication.getClienteDao().getByIdWeb(idClienteWeb)

        //Caso o cliente esteja editado e não enviado, não atualizar
        if (clienteSalvo != null && clienteSalvo.isEditado && !clienteSalvo.isEnviado) {
            return
        }

        api.getCliente(
            CheckmobApplication.getAppContext().getString(R.string.language),
            SessionManager.getInstance().token,
            idClienteWeb
        )
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json = JSONObject(response.body()!!.string())
                            val jsonDados = json.getString("data")
                            val jsonDadosObj = JSONObject(jsonDados)
                            // The `data` object is read twice, once as a string for SyncHelper and
                            // once as a JSONObject for the update date, which is parsed with
                            // DateFormatter.
                            val cliente = SyncHelper.jsonToCliente(json.getString("data"))
                            cliente.dataAtualizacao = DateFormatter.parse(jsonDadosObj.getString("dataAtualizacao"))
                            val daoCliente = CheckmobApplication.getClienteDao()
                            // Reusing the stored local id makes createOrUpdate replace the
                            // existing client row.
                            val clienteSalvo = daoCliente.getByIdWeb(cliente.getIdWebIfNotNull().toLong())
                            if (clienteSalvo != null) {
                                cliente.id = clienteSalvo.id
                            }
                            daoCliente.createOrUpdate(cliente)
                            val enderecoArray =
                                json.getJSONObject("data").getJSONArray("endereco")
                            // Addresses whose parsed id is 0 are not saved.
                            for (i in 0 until enderecoArray.length()) {
                                val endereco = SyncHelper.jsonToEndereco(enderecoArray.getString(i))
                                if (endereco.id != 0L) {
                                    CheckmobApplication.getEnderecoDao()
                                        .createOrUpdate(endereco)
                                }
                            }
                            // Salva a relação Cliente, Segmento
                            getSegmentoCliente(
                                cliente.getIdWebIfNotNull().toLong(),
                                api
                            )
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }

    /**
     * Reloads the AppCliente settings for the `idClienteCinq` in the payload. The fresh copy keeps
     * 15 permission flags from the stored one, gets the session client id as its id, and then
     * passes through the permite-gerar-código and barcode calls before it is saved. The push is
     * always hidden.
     */
    private fun handleAppCliente(event: OSNotificationReceivedEvent) {
        val notification = event.notification
        val additionalData = notification.additionalData
        val jsonArrayTemInternet = JSONObject(additionalData.getString(DADOS))
        val idAppCliente = jsonArrayTemInternet.getLong(ID_CLIENTE_CINQ)

        val api = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(AppClienteAPI::class.java)
        api.getAppCliente(CheckmobApplication.getAppContext().getString(R.string.language), SessionManager.getInstance().token, idAppCliente)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json = JSONObject(response.body()!!.string())
                            val appClienteSalvo = CheckmobApplication.getAppCliente()
                            val novoAppCliente = AppClienteDeserealizer.jsonToAppCliente(json)
                            // These flags are copied from the stored copy, so the fetched values
                            // for them are discarded. When nothing is stored yet, the fetched
                            // values are kept.
                            if (appClienteSalvo != null) {
                                novoAppCliente.setUtilizaRegistros(appClienteSalvo.isUtilizaRegistros())
                                novoAppCliente.setCadastraCliente(appClienteSalvo.isCadastraCliente())
                                novoAppCliente.setEditarCliente(appClienteSalvo.isEditarCliente())
                                novoAppCliente.setExcluirCliente(appClienteSalvo.isExcluirCliente())
                                novoAppCliente.setHabilitaQuestionarioAvulso(appClienteSalvo.isHabilitaQuestionarioAvulso())
                                novoAppCliente.setCriarOrdemServicoMobile(appClienteSalvo.isCriarOrdemServicoMobile())
                                novoAppCliente.setEditarOrdemServicoMobile(appClienteSalvo.isEditarOrdemServicoMobile())
                                novoAppCliente.setVisualizarCliente(appClienteSalvo.isVisualizarCliente())
                                novoAppCliente.setVisualizarPessoa(appClienteSalvo.isVisualizarPessoa())
                                novoAppCliente.setCadastraPessoa(appClienteSalvo.isCadastraPessoa())
                                novoAppCliente.setEditarPessoa(appClienteSalvo.isEditarPessoa())
                                novoAppCliente.setExcluirPessoa(appClienteSalvo.isExcluirPessoa())
                                novoAppCliente.setHabilitaOrdemServico(appClienteSalvo.isHabilitaOrdemServico())
                                novoAppCliente.setHabilitaAcompanhamento(appClienteSalvo.isHabilitaAcompanhamento())
                                novoAppCliente.setEditarCoordenadaCliente(appClienteSalvo.isEditarCoordenadaCliente())
                            }
                            novoAppCliente.setId(SessionManager.getInstance().clientId)
                            callPermiteGerarCodigo(novoAppCliente)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
        completeNotification(event, null)
    }

    /**
     * Sets whether codes are generated automatically from `data.permiteGerarCodigo`, and only when
     * `status` is 1. Otherwise the chain stops and the fetched AppCliente is never saved.
     */
    private fun callPermiteGerarCodigo(cliente: AppCliente) {
        val api =
            ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(Mapbox.getApplicationContext()), GsonBuilder().create()).create(
                PermiteGerarCodigosAPI::class.java
            )
        api.getPermiteGerarCodigo(CheckmobApplication.getAppContext().getString(R.string.language), SessionManager.getInstance().token)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json =
                                JSONObject(response.body()!!.string())
                            if (json.getInt("status") == 1) {
                                val data = json.getJSONObject("data")
                                cliente.setGerarCodigosAutomaticamente(
                                    data.getBoolean(
                                        "permiteGerarCodigo"
                                    )
                                )
                                callGerarCodigoBarras(cliente)
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }

    /**
     * Handles a push saying this device id was removed: it clears the current service session,
     * logs out, and opens the login screen.
     */
    private fun handleIdDevice(event: OSNotificationReceivedEvent?) {
        ServicoSession.clearServico()
        SessionManager.getInstance().logout()
        val intent = Intent()
        intent.setClass(CheckmobApplication.getAppContext(), LoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops the existing back stack; NEW_TASK is also needed because
        // the application context, not an activity, starts the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        CheckmobApplication.getAppContext().startActivity(intent)
        completeNotification(event, event?.notification)
    }

    /**
     * Shows the notification through a mutable copy whose extender marks it ongoing, so the user
     * cannot swipe it away. A null event yields a null copy, and nothing is completed.
     */
    private fun handleChecklistPublicado(event: OSNotificationReceivedEvent?) {
        val notification = event?.notification?.mutableCopy()
        notification?.setExtender { builder -> builder.setOngoing(true) }
        completeNotification(event, notification)
    }

    /**
     * Deactivates the questionnaires whose ids are listed in `dados.ids`. An empty list only hides
     * the push. The push is always hidden.
     */
    private fun handleChecklistDespublicado(event: OSNotificationReceivedEvent) {
        val notification = event.notification
        val oSNotificationPayload = notification.additionalData

        val idsQuestionariosBck = ArrayList<Long>()
        val jsonArray = JSONObject(oSNotificationPayload.getString(DADOS)).getJSONArray(IDS)
        if (jsonArray.length() == 0) {
            completeNotification(event, null)
            return
        }
        for (i in 0 until jsonArray.length()) {
            idsQuestionariosBck.add(jsonArray.getLong(i))
        }
        // The matching rows are loaded, flagged inactive in memory, then written together inside
        // one ORMLite transaction, so a SQL failure rolls back every row.
        val questionariosBck = CheckmobApplication.getQuestionarioDao().listQuestionariosPorId(idsQuestionariosBck)
        for (questionario in questionariosBck) {
            questionario.setAtivo(false)
        }
        try {
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(),
                Callable<Void?> {
                    CheckmobApplication.getQuestionarioDao().createOrUpdate(
                        questionariosBck
                    );
                    null
                })
        } catch (err: SQLException) {
            Timber.e(err)
            completeNotification(event, null)
        }
        completeNotification(event, null)
    }

    /**
     * Same flow as the unpublish handler, but it sets the excluded flag on the listed
     * questionnaires instead of clearing the active one.
     */
    private fun handleChecklistExcluido(event: OSNotificationReceivedEvent) {
        val notification = event.notification
        val oSNotificationPayload = notification.additionalData
        val idsQuestionariosBck = ArrayList<Long>()
        val jsonArray = JSONObject(oSNotificationPayload.getString(DADOS)).getJSONArray(IDS)
        if (jsonArray.length() == 0) {
            completeNotification(event, null)
            return
        }
        for (i in 0 until jsonArray.length()) {
            idsQuestionariosBck.add(jsonArray.getLong(i))
        }
        val questionariosBck = CheckmobApplication.getQuestionarioDao().listQuestionariosPorId(idsQuestionariosBck)
        for (questionario in questionariosBck) {
            questionario.setExcluido(true)
        }
        try {
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(),
                Callable<Void?> {
                    CheckmobApplication.getQuestionarioDao().createOrUpdate(
                        questionariosBck
                    )
                    null
                })
        } catch (err: SQLException) {
            Timber.e(err)
            completeNotification(event, null)
        }
        completeNotification(event, null)
    }

    /**
     * Sends the user's current location to the server, only when OS support is enabled on the
     * stored AppCliente. The push is hidden in every case.
     */
    private fun handleAtualizarLocalizacaoUsuario(event: OSNotificationReceivedEvent) {
        val appCliente = CheckmobApplication.getAppCliente()
        if (appCliente == null || !appCliente.isHabilitaOrdemServico) {
            completeNotification(event, null)
            return
        }

        // The send runs on the IO scheduler and reports on the main thread; results are only
        // logged, and the push is completed without waiting.
        UserLocationSync(CheckmobApplication.getAppContext(), false)
            .send()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {

                override fun onSubscribe(d: Disposable) {
                    // nothing to do
                }

                override fun onNext(t: Any) {
                    // nothing to do
                }

                override fun onComplete() {
                    Timber.i("PushNotification - Localização enviada com sucesso")
                }

                override fun onError(e: Throwable) {
                    Timber.e("PushNotification - Erro ao enviar localização")
                    Timber.e(e)
                }
            })
        completeNotification(event = event, notification = null)
    }

    /**
     * Reloads the logged-in user's working hours and rebuilds the alarms scheduled from them. A
     * non-200 code, a `status` other than 1, or a missing body each throw CheckmobException, and
     * that exception is caught and logged.
     */
    private fun handleHorarioUsuario(event: OSNotificationReceivedEvent) {
        ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(UsuarioAPI::class.java)
            .getHorarioUsuario(
                CheckmobApplication.getAppContext().getString(R.string.language),
                SessionManager.getInstance().token,
                SessionManager.getInstance().userId
            ).enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    try {
                        if (response.code() != 200) {
                            throw CheckmobException(CheckmobApplication.getAppContext().getString(R.string.txt_err_connection_ws))
                        }
                        response.body()?.let {
                            val json = JSONObject(it.string())
                            if (json.getInt("status") != 1) {
                                throw CheckmobException("status != 1")
                            }
                            // Alarms are cancelled before the import and scheduled again after it,
                            // so the new alarms come from the just-imported hours. An exception
                            // thrown by the import leaves the alarms cancelled.
                            val scheduler = RealTimeAlarmScheduler()
                            scheduler.cancelAllAlarms(CheckmobApplication.getAppContext())
                            SyncDataImporter.importHorarioUsuario(
                                json.getJSONObject("data")
                            )
                            scheduler.scheduleRealTimeAlarms(CheckmobApplication.getAppContext())
                        } ?: throw CheckmobException("response.body() == null")
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, e: Throwable) {
                    Timber.e(e)
                }
            })
        completeNotification(event = event, notification = null)
    }

    /**
     * Re-sends one record named by `dados.id` at the server's request. A record that is not stored
     * locally is ignored, and the push is always hidden.
     */
    private fun handleReenviarRegistro(event: OSNotificationReceivedEvent) {
        AppUtils.updateIntercomUser("Recebeu notificação de reenviar registro")
        val notification = event.notification
        val additionalData = notification.additionalData
        val jsonDados = JSONObject(additionalData.getString(DADOS))
        val idServico = jsonDados.getLong(ID)
        val servico = CheckmobApplication.getServicoDao().getBy("idWeb", idServico)
        if (servico != null) {
            // A record with a linked answered questionnaire goes through the full ServicoSync; any
            // other record only has its photos uploaded by PhotoUploadTask.
            if (CheckmobApplication.getQuestionarioRespondidoDao().possuiQuestionarioVinculadoByServico(servico.id)) {
                val observable = ServicoSync().sincronizar(CheckmobApplication.getAppContext(), servico)
                handleReenviarRegistroObservable(observable = observable)
            } else {
                PhotoUploadTask(CheckmobApplication.getAppContext(), servico, false).execute()
            }
        }
        completeNotification(event, null)
    }

    /**
     * Runs the re-send on IO and observes on the main thread. An error shows a toast, and
     * completion broadcasts ITEM_UPLOAD_DONE with no bundle.
     */
    private fun handleReenviarRegistroObservable(observable: Observable<Boolean>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(disposable: Disposable) {
                    // nothing to do
                }

                override fun onNext(aBoolean: Boolean) {
                    // nothing to do
                }

                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                    AppUtils.postToastOnMainThread(CheckmobApplication.getAppContext().getString(R.string.error_format))
                }

                override fun onComplete() {
                    sendBroadcastAction(CheckmobApplication.getAppContext(), BroadcastAction.ITEM_UPLOAD_DONE, null)
                }
            })
    }

    /**
     * Finishes OneSignal's handling of the event: passing null suppresses display, passing a
     * notification shows it. A null event is ignored.
     */
    fun completeNotification(
        event: OSNotificationReceivedEvent?,
        notification: OSNotification?,
    ) {
        event?.complete(notification)
    }


    /**
     * Broadcasts an action through the application context, with the optional bundle nested under
     * the `bundle` extra. A null context sends nothing.
     */
    private fun sendBroadcastAction(context: Context?, broadcastAction: BroadcastAction, bundle: Bundle?) {
        val intent = Intent()
        intent.action = broadcastAction.action

        if (bundle != null) {
            intent.putExtra("bundle", bundle)
        }
        context?.applicationContext?.sendBroadcast(intent)
    }

    /**
     * Imports visible custom client fields updated since one hour before the given time, in one
     * page of up to 5000 rows for the session user.
     */
    private fun saveClienteCampo(dataCriacaoCliente: Long) {
        val classesColuns: MutableMap<String, Any> = HashMap()
        classesColuns["id"] = false

        // Desconta 1 hora
        val dateFormatted = DateFormatter.format(dataCriacaoCliente - 3600000)

        // Example: for a client update time of 10:00, the filter date sent is the 09:00 value,
        // formatted by DateFormatter.
        val params: MutableMap<String, Any> = HashMap()
        params["IdUsuario"] = SessionManager.getInstance().userId
        params["NumberOfRows"] = 5000
        params["NumberOfRowsSkipped"] = 0
        params["CampoVisivel"] = true
        params["DataAtualizacao"] = dateFormatted
        params["Columns"] = classesColuns

        Timber.d("saveClienteCampoNotificacao: %s", dateFormatted)

        val api =
            ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(SyncAPI::class.java)
        api.callCampoClientePaginado(SessionManager.getInstance().token, params)
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json = JSONObject(response.body()!!.string())
                            SyncDataImporter.importCamposPersonalizados(json.getJSONArray("entities"))
                            Timber.d("Finalizou - CampoCliente - Inicial")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        Timber.e("Erro - response.code != 200")
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }

    /**
     * Imports legacy questionnaires page by page, 5000 rows each, only when the AppCliente has
     * segment visualization on. A missing AppCliente makes the `!!` throw. Each page requests the
     * next from its own callback, so the pages load one after another.
     */
    private fun updateQuestionario(context: Context?, page: Int, dataAtualizacao: Long) {
        val visualizacaoSegmentos = CheckmobApplication.getAppCliente()?.visualizacaoSegmentos
        if (visualizacaoSegmentos!!) {
            Timber.d("Continuou PAGE:%s", page)
            var nextPage = page
            var paginar = false
            // Pages below 1 are raised to 1. The skipped-row offset below is computed from
            // nextPage.
            if (nextPage < 1) {
                nextPage = 1
            }

            val classesColuns: MutableMap<String, Any> = HashMap()
            classesColuns["id"] = false
            val params: MutableMap<String, Any> = HashMap()
            params["IdUsuario"] = SessionManager.getInstance().userId
            params["EdicaoCorpoBloqueada"] = true
            params["NumberOfRows"] = 5000
            // Converts the page number to a row offset: page 1 skips 0 rows, page 2 skips 5000,
            // page 3 skips 10000.
            params["NumberOfRowsSkipped"] = nextPage * 5000 - 5000

            // A zero date asks for a full load of active, published questionnaires that are not
            // deleted. Any other value filters by the date stored in the DAO, read again here, not
            // by the parameter.
            if (dataAtualizacao == 0L) {
                params["IdStatus"] = 1
                params["Excluido"] = false
                params["Ativo"] = true
                params["ExcluidoPermanente"] = false
            } else {
                params["DataAtualizacao"] =
                    CheckmobApplication.getDataAtualizacaoDao().getDataAtualizacao().getDataAtualizacao()
            }

            params["Columns"] = classesColuns

            // This formatted value is used only in the log line.
            val dateFormatted = DateFormatter.format(dataAtualizacao - 3600000)
            Timber.d("saveQuestionario: %s", dateFormatted)

            val api =
                ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), GsonBuilder().create()).create(SyncAPI::class.java)
            api.callQuestionarioPaginadoLegado(SessionManager.getInstance().token, params)
                .enqueue(object : Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        if (response.code() == 200 && response.body() != null) {
                            try {
                                val json = JSONObject(response.body()!!.string())
                                val totalRecords: Long = json.getLong("totalRecords")
                                // Example with 12000 total records: page 1 has 12000 > 5000 and
                                // continues, page 2 has 12000 > 10000 and continues, and page 3
                                // has 12000 > 15000 false, so it stops after importing.
                                if (nextPage == 1 && totalRecords > 5000 || totalRecords > nextPage * 5000) {
                                    paginar = true
                                }
                                SyncDataImporter.importQuestionario(json.getJSONArray("entities"))
                                if (paginar) {
                                    // The current page's entities are imported before the
                                    // recursive call, so an error on a later page keeps the
                                    // earlier pages.
                                    updateQuestionario(context, ++nextPage, dataAtualizacao)
                                } else Timber.d("Finalizou - QuestionarioPaginado")
                            } catch (e: Exception) {
                                AppUtils.postToastOnMainThread(CheckmobApplication.getAppContext().getString(R.string.msg_internet_error) + " Code: #Q04")
                            }
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        AppUtils.postToastOnMainThread(CheckmobApplication.getAppContext().getString(R.string.msg_internet_error) + " Code: #Q06")
                    }
                })
        }
    }

    /**
     * Replaces the stored contacts of one client with the server's list, then imports the client's
     * custom fields. A `status` other than 1 stops the chain there.
     */
    private fun getPessoaCliente(idClienteWeb: Long, api: NotificacaoAPI, dataCriacaoCliente: Long) {
        api.getPessoaCliente(
            CheckmobApplication.getAppContext().getString(R.string.language),
            SessionManager.getInstance().token,
            idClienteWeb
        )
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val json = JSONObject(response.body()!!.string())
                            if (json.getInt("status") != 1) {
                                return
                            }
                            // Existing rows for this client are deleted before the import, so
                            // contacts removed on the server disappear locally.
                            val pessoas = CheckmobApplication.getPessoaClienteDao()
                                .listBy("idCliente", idClienteWeb)
                            if (pessoas != null) {
                                CheckmobApplication.getPessoaClienteDao().delete(pessoas)
                            }
                            SyncDataImporter.importPessoaCliente(json.getJSONArray("data"))
                            Timber.d("Finalizou - PessoaCliente")
                            saveClienteCampo(dataCriacaoCliente)
                        } catch (e: Exception) {
                            Timber.e("Erro - savePessoaCliente - Exceptions")
                            Timber.e(e)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }

    /**
     * Imports the segment links of one client for the session user, then loads the client's
     * contacts when the stored client has an update date. That date is later used as the
     * custom-field cutoff.
     */
    private fun getSegmentoCliente(idClienteWeb: Long, api: NotificacaoAPI) {
        val params: MutableMap<String, Any> = HashMap()
        params["IdUsuario"] = SessionManager.getInstance().userId
        params["IdCliente"] = idClienteWeb
        api.getSegmentoCliente(
            SessionManager.getInstance().token,
            params
        )
            .enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            val responseJson = JSONObject(response.body()!!.string())
                            SyncDataImporter.importSegmentoCliente(responseJson.getJSONArray("entities"))
                            val cliente = CheckmobApplication.getClienteDao()
                                .getByIdWeb(idClienteWeb)
                            // A client saved without an update date ends the chain after the
                            // segments.
                            if (cliente?.dataAtualizacao != null) {
                                getPessoaCliente(
                                    cliente.getIdWebIfNotNull().toLong(),
                                    api, cliente.dataAtualizacao.time
                                )
                            }
                        } catch (e: JSONException) {
                            Timber.e(e)
                        } finally {
                            sendBroadcastAction(
                                CheckmobApplication.getAppContext(),
                                BroadcastAction.UPDATE_ADAPTER, null
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    Timber.e(t)
                }
            })
    }
}
