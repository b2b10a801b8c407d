/*
 * Binds a list of Servico records to card rows for one service order, showing start time, end
 * time, duration and a colored status label, and sends taps on a row either to a details screen or
 * back into editing. getView reuses rows through a ViewHolder kept in each view's tag and, on
 * every bind, asks the photo DAO whether the service still has pending pictures. onRowClick checks
 * the client, the finished flag, the working-hours validator and the check-in requirement, in that
 * order. It can remove an item from the stored list and refresh, and since the constructor keeps
 * the caller's list by reference, that removal also shows in the caller's list.
 */
package com.calnerio.checkmob.modules.ordemservico.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoActivity;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import app.util.DateFormatter;
import app.model2.StatusIcon;
import app.service.HorarioValidator;
import app.service.ServicoSession;

public class RegistroOrdemServicoAdapter extends BaseAdapter{

    private List<Servico> servicos;
    private Context context;
    /**
     * Not used for display; it is only forwarded to OrdemServicoActivity under the extra "ID_OS".
     */
    private Long idOrdemServico;

    public RegistroOrdemServicoAdapter(List<Servico> servicos, Context context, Long idOrdemServico){
        this.servicos = servicos;
        this.context = context;
        this.idOrdemServico = idOrdemServico;
    }

    @Override
    public int getCount() {
        return this.servicos.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so items can be told apart only by position through getItem.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return this.servicos.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Servico servico = (Servico) getItem(position);
        ViewHolder holder;

        // This DAO query runs on each bind, on whatever thread calls getView; its result matters
        // only for finished services that are not approved.
        boolean servicePending = CheckmobApplication.getFotoDao().serviceHasPendingPicture(servico.getId());

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.row_registro_os, parent, false);
            holder = new ViewHolder();

            holder.txtLinha1 = convertView.findViewById(R.id.txt_linha_1);
            holder.tvIcon = convertView.findViewById(R.id.tvIcon);
            holder.txtLinha2 = convertView.findViewById(R.id.txt_linha_2);
            holder.txtLinha3 = convertView.findViewById(R.id.txt_linha_3);
            holder.txtStatus = convertView.findViewById(R.id.txt_status);
            holder.cardAgendamento = convertView.findViewById(R.id.card_agendamento);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // getDataInicio is read as epoch milliseconds through new Date(long).
        holder.txtLinha1.setText(String.format(context.getString(R.string.txt_inicio_card_os), DateFormatter.formatDate(new Date(servico.getDataInicio()), "dd/MM/yyyy - HH:mm")));

        // Every text is rewritten on each bind so a recycled row never keeps a previous item's end
        // time or duration.
        if(servico.isFinalizado()){
            // The duration runs from getDataInicio to getDataRealizacao, both converted to Joda
            // DateTime for the formatter.
            String Duracao = DateFormatter.formatDuration(new DateTime(new Date(servico.getDataInicio())), new DateTime(new Date(servico.getDataRealizacao())));
            holder.txtLinha2.setText(String.format(context.getString(R.string.txt_termino_card_os), DateFormatter.formatDate(new Date(servico.getDataRealizacao()), "dd/MM/yyyy - HH:mm")));
            holder.txtLinha3.setText(String.format(context.getString(R.string.txt_duracao_card_os), Duracao));
        }else{
            holder.txtLinha2.setText(String.format(context.getString(R.string.txt_termino_card_os), "-"));
            holder.txtLinha3.setText(String.format(context.getString(R.string.txt_duracao_card_os), "-"));
        }

        // An approved status always wins, green with the completed text, whatever the sent or
        // pending state; an unfinished service is shown as a yellow draft.
        if(servico.getStatus() == StatusIcon.APROVADO.getStatus()){
            holder.txtStatus.setText(R.string.txt_status_checklist_completo);
            holder.txtStatus.setBackground(this.context.getResources().getDrawable(R.drawable.background_card_view_status_checklist_novo_registro_verde));

        }else if(!servico.isFinalizado()){
            holder.txtStatus.setText(R.string.txt_status_checklist_rascunho);
            holder.txtStatus.setBackground(this.context.getResources().getDrawable(R.drawable.background_card_view_status_checklist_novo_registro_amarelo));

        }else {
            // A finished service shows the status name from its data only when it was sent and has
            // no pending pictures; otherwise it is labelled as not sent on a white background.
            if(!servicePending && servico.isEnviado()) {
                holder.txtStatus.setText(servico.getNomeStatus());
                if (servico.getStatus() == StatusIcon.APROVADO.getStatus()) {
                    holder.txtStatus.setBackground(this.context.getResources().getDrawable(R.drawable.background_card_view_status_checklist_novo_registro_verde));
                } else if (servico.getStatus() == StatusIcon.PENDENTE.getStatus()) {
                    holder.txtStatus.setBackground(this.context.getResources().getDrawable(R.drawable.background_card_view_status_checklist_novo_registro_amarelo));
                } else if (servico.getStatus() == StatusIcon.REPROVADO.getStatus()) {
                    holder.txtStatus.setBackground(this.context.getResources().getDrawable(R.drawable.background_card_view_status_checklist_novo_registro_vermelho));
                } else {
                    holder.txtStatus.setBackground(this.context.getResources().getDrawable(R.drawable.background_card_view_status_checklist_novo_registro_branco));
                }
            }else {
                holder.txtStatus.setText(R.string.not_sent);
                holder.txtStatus.setBackground(this.context.getResources().getDrawable(R.drawable.background_card_view_status_checklist_novo_registro_branco));
            }
        }

        // The listener captures this bind's servico and position and is reattached to every view
        // on each bind, so a recycled row always acts on its current item.
        View.OnClickListener onClickListener = view -> RegistroOrdemServicoAdapter.this.onRowClick(servico, position, view);
        holder.tvIcon.setText("R");
        holder.tvIcon.setOnClickListener(onClickListener);
        holder.txtStatus.setOnClickListener(onClickListener);
        holder.txtLinha1.setOnClickListener(onClickListener);
        holder.txtLinha2.setOnClickListener(onClickListener);
        holder.txtLinha3.setOnClickListener(onClickListener);
        holder.cardAgendamento.setOnClickListener(onClickListener);
        return  convertView;
    }

    /**
     * A service without a client passes; one with a client needs that client to be active and not
     * deleted, or a toast names the client label taken from LabelCache.
     */
    private void onRowClick(Servico servico, int position, View view) {
        if (servico.getCliente() == null
                || (!servico.getCliente().isExcluido() && servico.getCliente().isAtivo())) {

            // The details screen gets the id inside a nested Bundle stored under "bundle", and the
            // host is then finished, so context must be an Activity or the cast fails.
            if (servico.isFinalizado()) {
                Intent intent = new Intent(context, RegistroDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("id", servico.getId());
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else {
                // Unfinished services can be reopened only when HorarioValidator allows
                // registering at the current time.
                if (new HorarioValidator().isRegistroAllowed()) {
                    AppCliente appCliente = CheckmobApplication.getAppCliente();
                    // With no app client loaded, the click does nothing and shows no message.
                    if (appCliente == null) return;

                    // A required check-in was never done: discard the service and drop its row
                    if (appCliente.isRequerCheckIn() && !servico.isRealizouCheckin()) {
                        AppUtils.postToastOnMainThread(context.getString(R.string.service_with_issue));
                        ServicoSession.deleteServicoCascade(servico);
                        // position is the one captured at bind time; after the removal,
                        // notifyDataSetChanged rebinds the rows so later positions shift down.
                        this.servicos.remove(position);
                        this.notifyDataSetChanged();
                        return;
                    }
                    // The service is loaded into ServicoSession before the activity starts, since
                    // the intent carries only the order id; context must be an AppCompatActivity
                    // for the cast in finish.
                    ServicoSession.loadServico(servico.getId());
                    Intent intent = new Intent(context, OrdemServicoActivity.class);
                    intent.putExtra("ID_OS", this.idOrdemServico);
                    context.startActivity(intent);
                    ((AppCompatActivity) context).finish();
                } else {
                    AppUtils.postToastOnMainThread(context.getString(R.string.err_fora_horario));
                }
            }
        } else {
            AppUtils.postToastOnMainThread(context.getString(R.string.mensagem_erro_cliente_os, new LabelCache().getClientLabel(context)));
        }
    }

    /**
     * Holds the views of one inflated row so rebinding skips repeated view lookups.
     */
    class ViewHolder{
        TextView txtLinha1;
        TextView tvIcon;
        TextView txtLinha2;
        TextView txtLinha3;
        TextView txtStatus;
        CardView cardAgendamento;
    }
}
