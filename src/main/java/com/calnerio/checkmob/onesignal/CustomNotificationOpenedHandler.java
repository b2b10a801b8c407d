/*
 * Handles the user opening a push notification. It reads the JSON payload and maps its
 * tipoNotificacao code through k_2.byCode, then for each known type starts a screen, starts a
 * service or, on the btn_aceitar action of ORDEM_SERVICO, updates the stored order and starts
 * follow-up tasks. Local records are looked up by the number under dados.id through the DAOs that
 * CheckmobApplication exposes statically. Every activity is started from the Context captured at
 * construction, so each activity intent adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.calnerio.checkmob.onesignal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.application.activity.DialogActivity;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.modules.configuracoes.activity.SettingsActivity;
import com.calnerio.checkmob.modules.login.SplashActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.network.handler.questionario.HandlerQuestionario;
import com.calnerio.checkmob.utils.a0;
import com.calnerio.checkmob.utils.q;
import com.calnerio.checkmob.utils.s;
import com.onesignal.g1;
import com.onesignal.p0;

import e.a.a.a.e_2;
import e.a.a.c.k_2;
import e.a.a.e.a.b.j_2;
import e.a.a.e.a.b.l;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomNotificationOpenedHandler implements g1.z {

    private static final String DADOS = "dados";
    private static final String ID = "id";
    /**
     * Holds the context passed to the constructor, which must be the CheckmobApplication instance;
     * it is used for every string lookup, toast and launch.
     */
    private Context mContext;


    public CustomNotificationOpenedHandler(Context context) {
        mContext = context;
        // The cast throws ClassCastException if any other kind of Context is passed in.
        CheckmobApplication application = (CheckmobApplication) context;
        application.e0();
    }

    @Override
    public void notificationOpened(p0 result) {
        // Every later branch reads fields from this payload object; any missing key raises
        // JSONException, which ends the whole method in the outer catch.
        JSONObject data = result.a.a.e;


        try {
            k_2 type = k_2.byCode(data.getInt("tipoNotificacao"));

            // Codes that byCode does not recognise are ignored and nothing is opened.
            if (type == null) {
                return;
            }

            switch (type) {
                case ATUALIZAR_DADOS: {
                    Intent intent = new Intent(mContext, DialogActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("DIALOG_TYPE", 6);
                    mContext.startActivity(intent);
                }
                break;

                case CLIENTE_CRIADO:
                case CLIENTE_EDITADO: {
                    // The payload carries the server-side id, so the client is found by idWeb and
                    // the intent then gets the local id from getId().
                    long idWeb = data.getJSONObject(DADOS).getLong(ID);
                    Cliente cliente = CheckmobApplication.getClienteDao().getByIdWeb(idWeb);

                    // If the client has not been stored on this device yet, only a toast is shown
                    // and nothing opens.
                    if (cliente == null) {
                        Toast.makeText(mContext, mContext.getString(R.string.mensagem_erro_cliente_os, new s().k(mContext)), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(mContext, ClienteDetailsActivity.class);
                    intent.putExtra("ID_CLIENTE", cliente.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;

                case SINCRONIZACAO_ORDEM_SERVICO: {
                    Intent intent = new Intent(mContext, SettingsActivity.class);
                    intent.putExtra("AUTO_UPDATE", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;

                case ORDEM_SERVICO: {
                    // When e_2().a() returns false, no branch below runs and only the
                    // err_fora_horario string is passed to q.f0.
                    if (new e_2().a()) {
                        String action = result.b.a;

                        // With no action id set, the order screen opens, or the splash screen if
                        // the order is not stored locally.
                        if (action == null) {
                            try {
                                // The dados.id value is used directly as the primary key here and
                                // is read again for the ID_OS extra.
                                if (CheckmobApplication.getOrdemServicoDao().queryForId(data.getJSONObject(DADOS).getLong(ID)) != null) {
                                    Intent intent = new Intent(mContext, OrdemServicoDetailsActivity.class);
                                    intent.putExtra("ID_OS", data.getJSONObject(DADOS).getLong(ID));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, SplashActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            } catch (Exception e) {
                                Toast.makeText(mContext, mContext.getString(R.string.unknown_error) + " - CNO#312", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            return;
                        }

                        // Action ids other than these two fall through without doing anything.
                        switch (action) {
                            case "btn_aceitar":
                                OrdemServico ordemServico = CheckmobApplication.getOrdemServicoDao().queryForId(data.getJSONObject(DADOS).getLong(ID));
                                if (ordemServico != null) {
                                    // The order is marked accepted now, moved to the A_INICIAR
                                    // status code and flagged as sent, then saved before the two
                                    // tasks below start.
                                    ordemServico.setDataAceito(new Date(System.currentTimeMillis()));
                                    ordemServico.setStatusByTipo(e.a.a.c.q.A_INICIAR.getCode());
                                    ordemServico.setEnviado(true);

                                    CheckmobApplication.getOrdemServicoDao().update(ordemServico);
                                    new j_2(mContext, ordemServico, null, -1, new s().m(mContext)
                                            + " " + ordemServico.getNomeTratado()
                                            + mContext.getString(R.string.txt_adicionado_em)
                                            + new s().n(mContext), true, false).execute();
                                    // This second task receives the server-side id, while the
                                    // alarm extras below use the local id.
                                    new l(mContext, ordemServico.getIdWeb(), null).execute();

                                    Bundle b = new Bundle();
                                    b.putLong("ID_OS", ordemServico.getId());
                                    // Schedules a notification at the expected completion date on
                                    // the OS_ALARM channel, titled with the app name and with the
                                    // order's name in the text; the Bundle carries ID_OS for the
                                    // screen it opens.
                                    a0.a(mContext, ordemServico.getDataConclusaoEsperada(), 123, e.a.a.c.j_2.OS_ALARM.getChannelId(),
                                            mContext.getString(R.string.app_name),
                                            String.format(mContext.getString(R.string.alarm_ordem_servico),
                                                    ordemServico.getNomeTratado()), 2131230923, b);
                                } else {
                                    // Unlike the other paths, a missing order here gives only a
                                    // toast and no fallback to the splash screen.
                                    Toast.makeText(mContext, mContext.getString(R.string.msg_default_error) + " - #1451", Toast.LENGTH_LONG).show();
                                }
                                break;

                            case "btn_recusar":
                                try {
                                    if (CheckmobApplication.getOrdemServicoDao().queryForId(data.getJSONObject(DADOS).getLong(ID)) != null) {
                                        Intent intent = new Intent(mContext, OrdemServicoDetailsActivity.class);
                                        intent.putExtra("ID_OS", data.getJSONObject(DADOS).getLong(ID));
                                        // Same lookup and fallback as the no-action path, plus a
                                        // flag telling the details screen the order was refused
                                        // from the notification.
                                        intent.putExtra("IS_RECUSAR_NOTIFICACAO", true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext, SplashActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(mContext, mContext.getString(R.string.unknown_error) + " - CNO#312", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                                break;
                        }
                    } else {
                        q.f0(mContext.getString(R.string.err_fora_horario));
                    }
                }
                break;

                case CHECKLIST_PUBLICADO: {
                    // Starts empty, so the service still runs when the ids array has no entries;
                    // for example ids [5, 9] becomes a long[] of 5 and 9.
                    long[] ids = {};
                    JSONArray idsQuestionario = data.getJSONObject(DADOS).getJSONArray("ids");

                    if (idsQuestionario != null) {
                        ids = new long[idsQuestionario.length()];

                        for (int i = 0; i < idsQuestionario.length(); i++) {
                            ids[i] = idsQuestionario.getLong(i);
                        }
                    }

                    Intent intent = new Intent(mContext, HandlerQuestionario.class);

                    // An empty array adds no extra, so the service gets an intent without
                    // IDS_QUESTIONARIO.
                    if (ids.length > 0) {
                        intent.putExtra("IDS_QUESTIONARIO", ids);
                    }

                    // This starts a service rather than an activity, so no task flag is set.
                    mContext.startService(intent);
                }
                break;

                case STATUS_REGISTRO: {
                    Intent intent = new Intent(mContext, RegistroDetailsActivity.class);

                    Bundle bundle = new Bundle();
                    long idServico = data.getJSONObject(DADOS).getLong(ID);
                    // The record is matched on its idWeb column, and when it is missing the
                    // handler returns without any message.
                    Servico servico = CheckmobApplication.getServicoDao().getBy("idWeb", idServico);

                    if (servico == null) {
                        return;
                    }
                    // The details screen gets the local id and a position of -10, both packed in a
                    // nested Bundle under the "bundle" extra.
                    bundle.putLong(ID, servico.getId());
                    bundle.putInt("position", -10);
                    intent.putExtra("bundle", bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
