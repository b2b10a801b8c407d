/*
 * Turns broadcast actions into the matching details screen: REGISTRO_ACTION and CHECKLIST_ACTION
 * open a registro, ORDEM_SERVICO_ACTION opens an ordem de servico, and any other action is
 * ignored. Each path first checks ServicoSession. If the session already holds a servico or order
 * with an id above 0, a toast built from the function_unavailable string says the function is
 * unavailable and nothing opens.
 */
package com.calnerio.checkmob.services.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;

import app.service.ServicoSession;

public class NotificationReceiver extends BroadcastReceiver {

    private void openOrdemServico(Context context, Intent intent){
        // Defaults to 0 when the extra is missing; the id is passed on unchanged as ID_OS.
        long orderId = intent.getLongExtra("ID_OS", 0);

        if (ServicoSession.getOrdemServico().getId() > 0){
            // The toast names the item using the configurable service-order label from LabelCache,
            // lowercased.
            AppUtils.postToastOnMainThread(context.getString(R.string.function_unavailable, new LabelCache().getServiceOrderLabel(context).toLowerCase()));
            return;
        }

        Intent ordemServicoIntent = new Intent(context, OrdemServicoDetailsActivity.class);
        ordemServicoIntent.putExtra("ID_OS", orderId);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP removes any
        // activities above an existing instance of the target.
        ordemServicoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(ordemServicoIntent);
    }

    private void openRegistro(Context context, Intent intent){
        // Defaults to 0 when the extra is missing, and is passed on as "id" in the nested bundle.
        long registroId = intent.getLongExtra("ID_SERVICO", 0);

        Servico servico = ServicoSession.getServico();
        if (servico.getId() > 0){
            AppUtils.postToastOnMainThread(context.getString(R.string.function_unavailable, context.getString(R.string.record).toLowerCase()));
            return;
        }

        Intent registroIntent = new Intent(context, RegistroDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The id and a fixed position of 1 travel in a nested Bundle under the "bundle" extra, not
        // as top-level extras.
        bundle.putLong("id", registroId);
        bundle.putInt("position", 1);
        registroIntent.putExtra("bundle", bundle);
        registroIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(registroIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null){
            return;
        }

        if (intent.getAction().equals("REGISTRO_ACTION") || intent.getAction().equals("CHECKLIST_ACTION")){
            openRegistro(context, intent);
        }
        else if (intent.getAction().equals("ORDEM_SERVICO_ACTION")){
            openOrdemServico(context, intent);
        }
    }
}
