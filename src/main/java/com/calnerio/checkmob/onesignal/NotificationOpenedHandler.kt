/*
 * Routes a tap on a push notification to a screen, a background service or a local order update,
 * based on the integer "tipoNotificacao" in the payload's additional data. notificationOpened
 * decodes that type and passes the JSON, or the whole result, to one private handler per type.
 * Most handlers read a web id from the nested "dados" object, look up the local record through a
 * DAO on CheckmobApplication, and start an activity. FLAG_ACTIVITY_NEW_TASK is needed because the
 * context is the application, not an activity. Order-of-service notifications first pass an
 * allowed-hours check and then branch on which action button was pressed.
 */
package com.calnerio.checkmob.onesignal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calnerio.checkmob.R
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.calnerio.checkmob.modules.application.activity.DialogActivity
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity
import com.calnerio.checkmob.modules.configuracoes.activity.SettingsActivity
import com.calnerio.checkmob.modules.login.SplashActivity
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity
import com.calnerio.checkmob.network.handler.questionario.HandlerQuestionario
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.LabelCache
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import logging.Logger
import app.model2.NotificationChannel2
import app.model2.ServiceStatus
import app.model2.SyncType
import app.util.NotificationScheduler
import org.json.JSONException
import org.json.JSONObject
import app.serviceorder.sync.OrderAcceptTask
import app.serviceorder.sync.SendAcceptOrdemTask
import app.service.HorarioValidator
import java.util.Date

class NotificationOpenedHandler(private var context: Context) : OneSignal.OSNotificationOpenedHandler {

    companion object {
        /**
         * These are compared with the action id of the pressed notification button, while a plain
         * tap on the notification body gives a null action id.
         */
        private const val ACEITAR = "btn_aceitar"
        private const val RECUSAR = "btn_recusar"
        private const val ID = "id"
        private const val IDS = "ids"
        private const val DADOS = "dados"
    }

    /**
     * The cast requires the application context, and any other Context throws ClassCastException
     * here. The database is initialised before any handler queries a DAO.
     */
    init {
        (context as CheckmobApplication).initDatabase()
    }

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        val jsonObject = result!!.notification.additionalData
        try {
            // Codes with no branch fall into the empty else. A JSONException from a missing key is
            // logged and swallowed, but other exceptions are not caught here.
            when (SyncType.byCode(jsonObject.getInt("tipoNotificacao"))) {
                SyncType.STATUS_REGISTRO -> handleStatusRegistro(jsonObject)
                SyncType.SINCRONIZACAO_ORDEM_SERVICO -> handleSincronizacaoOrdemServico()
                SyncType.ATUALIZAR_DADOS -> handleAtualizarDados()
                SyncType.CHECKLIST_PUBLICADO -> handleChecklistPublicado(jsonObject)
                SyncType.CLIENTE_CRIADO, SyncType.CLIENTE_EDITADO -> handleCliente(jsonObject)
                SyncType.ORDEM_SERVICO -> handleOrdemServico(result)
                else -> {
                }
            }
        } catch (e: JSONException) {
            Logger.error(e)
        }
    }

    private fun handleChecklistPublicado(jsonObject: JSONObject) {
        // For example, "dados": {"ids": [4, 9]} gives the LongArray [4, 9].
        val jsonArray = jsonObject.getJSONObject(DADOS).getJSONArray(IDS)
        val ids = LongArray(jsonArray.length())
        repeat(jsonArray.length()) {
            ids[it] = jsonArray.getLong(it)
        }

        val intent = Intent(context, HandlerQuestionario::class.java)
        // An empty array leaves out the extra, so the service starts without any IDS_QUESTIONARIO.
        if (jsonArray.length() != 0)
            intent.putExtra("IDS_QUESTIONARIO", ids)

        context.startService(intent)
    }

    private fun handleAtualizarDados() {
        val intent = Intent(context, DialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("DIALOG_TYPE", 6)

        context.startActivity(intent)
    }

    private fun handleSincronizacaoOrdemServico() {
        val intent = Intent(context, SettingsActivity::class.java)
        intent.putExtra("AUTO_UPDATE", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun handleStatusRegistro(jsonObject: JSONObject) {
        val intent = Intent(context, RegistroDetailsActivity::class.java)
        val idWeb = jsonObject.getJSONObject(DADOS).getLong(ID)
        // If no local record has this idWeb, the let body is skipped and the tap does nothing
        // visible.
        val registro = CheckmobApplication.getServicoDao().getBy("idWeb", idWeb)

        registro?.let {
            val bundle = Bundle().apply {
                putLong("id", it.id)
                putInt("position", -10)
            }

            intent.putExtra("bundle", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun handleCliente(jsonObject: JSONObject) {
        val idClienteWeb = jsonObject.getJSONObject(DADOS).getLong(ID)
        val cliente = CheckmobApplication.getClienteDao().getByIdWeb(idClienteWeb)

        // A client that is not stored locally gets a toast built with the configured client label
        // and opens no screen.
        if (cliente == null) {
            AppUtils.postToastOnMainThread(
                context.getString(
                    R.string.mensagem_erro_cliente_os,
                    LabelCache().getClientLabel(context)
                )
            )
            return
        } else {
            val intent = Intent(context, ClienteDetailsActivity::class.java)
            intent.putExtra("ID_CLIENTE", cliente.id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun handleOrdemServico(result: OSNotificationOpenedResult?) {
        // Outside the allowed hours no button or tap is processed at all, and only the toast is
        // shown.
        if (HorarioValidator().isRegistroAllowed()) {
            val action = result!!.action.actionId

            // An action id that matches neither constant does nothing, and a null id (body tap)
            // opens the order as a non-refusal.
            action?.let {
                if (it == ACEITAR) {
                    val notification = result.notification.additionalData
                    handleAceitarOrdemServico(notification)
                } else if (it == RECUSAR) {
                    val notification = result.notification.additionalData
                    handleOrdemServicoAction(notification, true)
                }
            } ?: run {
                val notification = result.notification.additionalData
                handleOrdemServicoAction(notification, false)
            }
        } else {
            AppUtils.postToastOnMainThread(context.getString(R.string.err_fora_horario))
        }
    }

    private fun handleOrdemServicoAction(jsonObject: JSONObject, recusar: Boolean) {
        try {
            val idWeb = jsonObject.getJSONObject(DADOS).getLong(ID)
            val ordemServico = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", idWeb)

            val intent = Intent()

            // An order that is not stored locally sends the user to the splash screen instead of a
            // details screen.
            if (ordemServico == null) {
                intent.setClass(context, SplashActivity::class.java)
            } else {
                intent.setClass(context, OrdemServicoDetailsActivity::class.java)
                intent.putExtra("ID_OS", ordemServico.id)

                if (recusar) {
                    intent.putExtra("IS_RECUSAR_NOTIFICACAO", true)
                } else {
                    intent.putExtra("IS_RECUSAR_NOTIFICACAO", false)
                }
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.postToastOnMainThread(context.getString(R.string.unknown_error) + " - CNO#312")
            Logger.error(e)
        }
    }

    private fun handleAceitarOrdemServico(jsonObject: JSONObject) {
        // Accepting is done in place from the notification without opening a screen. When the DAO
        // lookup returns null, the chain evaluates to null and the elvis at the end posts the
        // error toast.
        jsonObject.getJSONObject(DADOS)
            .getLong(ID)
            .let { idWeb ->
                CheckmobApplication.getOrdemServicoDao().getBy(
                    "idWeb",
                    idWeb
                )?.let { ordemServico ->
                    ordemServico.dataAceito =
                        Date(System.currentTimeMillis())

                    // The status, the accept date and the sent flag are set and persisted through
                    // update before the tasks below receive the same order object.
                    ordemServico.setStatusByTipo(
                        ServiceStatus.AGENDADA.code)
                    ordemServico.setEnviado(true)

                    CheckmobApplication.getOrdemServicoDao()
                        .update(ordemServico)

                    val message = LabelCache().getServiceOrderLabel(context) +
                            " " + ordemServico.nomeTratado + " " +
                            context.getString(R.string.txt_adicionado_em) +
                            " " + LabelCache().getServiceOrdersLabel(
                        context
                    )

                    // The message uses the configurable singular and plural order labels, for
                    // example "<label> <nomeTratado> <txt_adicionado_em> <plural label>".
                    OrderAcceptTask(context, ordemServico,
                        null, -1,
                        message, true, false).execute()
                    SendAcceptOrdemTask(context, ordemServico.idWeb, null).execute()

                    val bundle = Bundle().apply {
                        putLong("ID_OS", ordemServico.id)
                    }

                    // An alarm is scheduled at the order's expected completion date on the
                    // OS_ALARM channel. The bundle carries the local ID_OS so the alarm can refer
                    // back to this order.
                    NotificationScheduler.scheduleOrderNotification(
                        context, ordemServico.dataConclusaoEsperada,
                        123, NotificationChannel2.OS_ALARM.channelId,
                        context.getString(R.string.app_name),
                        context.getString(R.string.alarm_ordem_servico,
                            LabelCache().getServiceOrdersLabel(context))
                                + " " + ordemServico.nomeTratado,
                        R.drawable.ic_enviar, bundle
                    )
                }
            }
            ?: AppUtils.postToastOnMainThread(context.getString(R.string.msg_default_error) + " - #1451")

    }
}
