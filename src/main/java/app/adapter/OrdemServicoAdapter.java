/*
 * Renders service orders as rows showing title, client, expected completion time and a priority
 * tint, and handles accepting, rejecting and opening them for the OrdersFragment host. Accept and
 * reject first check the allowed registration hours, then reload the order by id from the DAO; an
 * order without a client is downloaded instead of acted on. Both paths update and persist the
 * order, then go through uploadOrder, which either removes the row locally, hands the row position
 * to OrderAcceptTask, or broadcasts and toasts when the connection is slow. The empty placeholder
 * is toggled only from removeItem.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import app.client.OrdersFragment;
import app.model2.BroadcastAction;
import app.model2.NotificationChannel2;
import app.model2.Priority;
import app.model2.ServiceStatus;
import app.serviceorder.sync.OrderAcceptTask;
import app.serviceorder.sync.OrderDownloadTask;
import app.serviceorder.sync.SendAcceptOrdemTask;
import app.service.HorarioValidator;
import app.util.ImageUtils;
import app.util.NetworkUtils;
import app.util.NotificationScheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists service orders with accept and reject actions. Filtering narrows only what is shown, while
 * removeItem takes a position in the shown list and removes that order from servicos as well.
 */
public class OrdemServicoAdapter extends RecyclerView.Adapter<OrdemServicoAdapter.OrdemServicoViewHolder> implements Filterable {

    /**
     * servicos is the full list and filteredServicos the one shown. They start as the same object
     * and are the same again after an empty filter query, which removeItem checks by reference.
     */
    private List<OrdemServico> servicos;
    private List<OrdemServico> filteredServicos;

    private OrdersFragment host;
    private RelativeLayout emptyView;
    private LabelCache deviceHelper;
    /**
     * When false the reject button is hidden; the accept button is wired either way.
     */
    private boolean showActions;

    public OrdemServicoAdapter(List<OrdemServico> dataSet, OrdersFragment hostFragment,
                               RelativeLayout placeholderLayout, boolean showActions) {
        this.servicos = dataSet;
        this.filteredServicos = dataSet;
        this.host = hostFragment;
        this.emptyView = placeholderLayout;
        this.deviceHelper = new LabelCache();
        this.showActions = showActions;
    }

    class OrdemServicoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView clientView;
        TextView subtitleView;
        ImageView priorityIcon;
        Button rejectButton;
        Button acceptButton;
        LinearLayout registroLayout;
        RelativeLayout siglaLayout;

        OrdemServicoViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tvTitulo);
            this.clientView = (TextView) itemView.findViewById(R.id.tvNomeCliente);
            this.subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitulo);
            this.priorityIcon = (ImageView) itemView.findViewById(R.id.ic_prioridade);

            this.rejectButton = (Button) itemView.findViewById(R.id.btn_rejeitar);
            this.acceptButton = (Button) itemView.findViewById(R.id.btn_aceitar);

            this.registroLayout = (LinearLayout) itemView.findViewById(R.id.llLayoutRegistro);
            this.siglaLayout = itemView.findViewById(R.id.sigla_os);
        }
    }

    @Override
    public OrdemServicoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_os_caixa_entrada, parent, false);
        return new OrdemServicoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrdemServicoViewHolder holder, final int listPosition) {
        final OrdemServico ordemServico = filteredServicos.get(listPosition);

        this.deviceHelper.loadLabels(host.getContext());
        TextView tv = holder.siglaLayout.findViewById(R.id.tvIcon);
        tv.setText(this.deviceHelper.getServiceOrderAbbrLabel(host.getContext()));

        holder.titleView.setText(ordemServico.getNomeTratado());

        if (ordemServico.getCliente() != null) {
            holder.clientView.setText(ordemServico.getCliente().getNome());
            holder.clientView.setVisibility(View.VISIBLE);
        } else
            holder.clientView.setVisibility(View.GONE);

        // Expected completion is shown as day/month/year - hour:minute in 24-hour form. A deadline
        // already past turns the text cm_reprovado, otherwise it is status_gray. An order with no
        // deadline gets empty text and keeps whatever colour the view had.
        SimpleDateFormat dfmt = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        if (ordemServico.getDataConclusaoEsperada() != null) {
            if (ordemServico.getDataConclusaoEsperada().before(new Date(System.currentTimeMillis()))) {
                holder.subtitleView.setTextColor(ContextCompat.getColor(CheckmobApplication.getAppContext(), R.color.cm_reprovado));
            } else {
                holder.subtitleView.setTextColor(ContextCompat.getColor(CheckmobApplication.getAppContext(), R.color.status_gray));
            }

            holder.subtitleView.setText(dfmt.format(ordemServico.getDataConclusaoEsperada()));
        } else {
            holder.subtitleView.setText("");
        }

        // An unknown priority code gives null and leaves the icon untinted.
        Priority priority = Priority.byCode(ordemServico.getNivelPrioridade());
        if (priority != null) {
            ImageUtils.tintImageView(holder.priorityIcon, priority.getColorRes());
        }

        if (!this.showActions) {
            holder.rejectButton.setVisibility(View.INVISIBLE);
        } else {
            // listPosition is the position at bind time and is passed on to removeItem or
            // OrderAcceptTask after the action.
            holder.rejectButton.setOnClickListener(view ->
                    showRejectDialog(ordemServico, listPosition, view));
        }

        holder.acceptButton.setOnClickListener(view ->
                acceptOrder(ordemServico, listPosition, view));

        holder.registroLayout.setOnClickListener(view ->
                openOrderDetails(ordemServico, view));
    }

    /**
     * Reloads the order by id before deciding. A row missing from the database shows an error
     * toast, and an order without a client is fetched with OrderDownloadTask when the connection
     * is fast. Only a fully loaded order opens OrdemServicoDetailsActivity for result, with
     * request code 141 and the local id.
     */
    private void openOrderDetails(OrdemServico ordemServico, View view) {
        OrdemServico os = CheckmobApplication.getOrdemServicoDao().queryForId(ordemServico.getId());
        if (os == null) {
            AppUtils.postToastOnMainThread(host.getString(R.string.error_format));
        } else if (os.getCliente() == null) {
            if (NetworkUtils.isConnectionFast(host.getContext())) {
                new OrderDownloadTask(host.getContext(),
                        ordemServico.getId(), ordemServico.getIdWeb(), view, true).execute();
            } else {
                Toast.makeText(host.getContext(), R.string.no_internet_connection,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            host.startActivityForResult(new Intent(host.getContext(), OrdemServicoDetailsActivity.class)
                    .putExtra("ID_OS", ordemServico.getId()), 141);
        }
    }

    /**
     * Outside allowed registration hours only a toast is shown; the lookup and download fallback
     * then follow openOrderDetails.
     */
    private void acceptOrder(OrdemServico ordemServico, int listPosition, View view) {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(host.getString(R.string.err_fora_horario));
            return;
        }

        OrdemServico os = CheckmobApplication.getOrdemServicoDao().queryForId(ordemServico.getId());
        if (os == null) {
            AppUtils.postToastOnMainThread(host.getString(R.string.error_format));
        } else if (os.getCliente() == null) {
            if (NetworkUtils.isConnectionFast(host.getContext())) {
                new OrderDownloadTask(host.getContext(), ordemServico.getId(), ordemServico.getIdWeb(), view, true).execute();
            } else {
                Toast.makeText(host.getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The accept time, unsent flag and AGENDADA status are saved before
            // SendAcceptOrdemTask starts, so the local copy is written first. A notification is
            // then scheduled for the expected completion date, and a confirmation built from the
            // singular and plural order labels is handed to uploadOrder.
            ordemServico.setDataAceito(new Date(System.currentTimeMillis()));
            ordemServico.setEnviado(false);
            ordemServico.setStatusByTipo(ServiceStatus.AGENDADA.getCode());
            CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);

            AppUtils.updateIntercomUser("Ordem de serviço aceita no mobile");

            new SendAcceptOrdemTask(host.getContext(), ordemServico.getIdWeb(), null).execute();

            Bundle bundle = new Bundle();
            bundle.putLong("ID_OS", ordemServico.getId());
            NotificationScheduler.scheduleOrderNotification(host.getActivity(),
                    ordemServico.getDataConclusaoEsperada(),
                    123, NotificationChannel2.OS_ALARM.getChannelId(), host.getString(R.string.app_name),
                    String.format((host.getString(R.string.alarm_ordem_servico) + ""), ordemServico.getNomeTratado()),
                    R.drawable.ic_enviar, bundle);

            String label = new LabelCache().getServiceOrderLabel(host.getActivity()) + " " + ordemServico.getNomeTratado() + host.getString(R.string.txt_adicionado_em) + new LabelCache().getServiceOrdersLabel(host.getActivity());
            uploadOrder(ordemServico, listPosition, label, true);
        }
    }

    /**
     * Uses the same hour check, lookup and download fallback as acceptOrder; a fragment with no
     * activity gets an error toast because the dialog needs one.
     */
    private void showRejectDialog(final OrdemServico ordemServico, final int listPosition, final View view) {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(host.getString(R.string.err_fora_horario));
            return;
        }

        OrdemServico os = CheckmobApplication.getOrdemServicoDao().queryForId(ordemServico.getId());
        if (os == null) {
            AppUtils.postToastOnMainThread(host.getString(R.string.error_format));
        } else if (os.getCliente() == null) {
            if (NetworkUtils.isConnectionFast(host.getContext())) {
                new OrderDownloadTask(host.getContext(),
                        ordemServico.getId(), ordemServico.getIdWeb(), view, true).execute();
            } else {
                Toast.makeText(host.getContext(), R.string.no_internet_connection,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            if (host.getActivity() == null) {
                AppUtils.postToastOnMainThread(host.getString(R.string.error_format));
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity(), R.style.CustomAlertDialog);
            LayoutInflater inflater = (LayoutInflater) host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_textarea, null);
            ((TextView) dialogView.findViewById(R.id.tv_title)).setText(String.format(host.getString(R.string.rejeitar_os), ""));
            builder.setView(dialogView);

            // Both buttons get null listeners here and the real send handler is attached on show,
            // so tapping send does not close the dialog by itself; it stays open until rejectOrder
            // gets a reason.
            builder.setNegativeButton(host.getString(R.string.cancel), null);
            builder.setPositiveButton(host.getString(R.string.btn_send), null);

            final AlertDialog dialog = builder.create();
            // getButton returns the button only once the dialog is shown, so the handler is
            // attached in the show listener.
            dialog.setOnShowListener(dialogInterface -> onRejectConfirm(dialog, dialogView,
                    ordemServico, listPosition, dialogInterface));

            dialog.show();
            AppUtils.dismissDialogWithActivity(host.getContext(), dialog);
        }
    }

    private void onRejectConfirm(AlertDialog dialog, final View dialogView, final OrdemServico ordemServico, final int listPosition, DialogInterface dialogInterface) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(view -> rejectOrder(dialogView, ordemServico, listPosition, dialog, view));
    }

    /**
     * A blank reason only shows a toast and keeps the dialog open. Otherwise the order is marked
     * deleted, unsent and REJEITADA, with the reason and the current time in the accept date
     * field. It is then saved and uploaded with no toast text, and the dialog is dismissed.
     */
    private void rejectOrder(View dialogView, final OrdemServico ordemServico, final int listPosition, AlertDialog d, View view) {
        String feedbackText = ((TextView) dialogView.findViewById(R.id.editText)).getText().toString();
        if (!StringUtils.isBlank(feedbackText)) {
            ordemServico.setDataAceito(new Date(System.currentTimeMillis()));
            ordemServico.setMotivo(feedbackText);
            ordemServico.setExcluido(true);
            ordemServico.setEnviado(false);
            ordemServico.setStatus(ServiceStatus.REJEITADA.getCode());
            CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);

            uploadOrder(ordemServico, listPosition, null, false);
            AppUtils.dismissDialogSafely(host.getActivity(), d);
        } else {
            Toast.makeText(host.getContext(), host.getString(R.string.txt_motivo_rejeicao), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position indexes filteredServicos, while servicos is searched by object, so the order is
     * found even when its positions differ between the lists. When both names hold the same list,
     * the single remove on servicos already updates what is shown. The placeholder follows
     * servicos, not the shown list, and is updated even when nothing was removed.
     */
    public void removeItem(int position) {
        if (filteredServicos != null && !filteredServicos.isEmpty() && (position <= filteredServicos.size())) {
            try {
                final OrdemServico ordemServico = filteredServicos.get(position);
                if (ordemServico != null) {
                    if (filteredServicos != servicos) filteredServicos.remove(position);
                    servicos.remove(ordemServico);
                    notifyDataSetChanged();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        if (servicos == null || servicos.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Orders not created on the web are only toasted and removed locally. Web orders go to
     * OrderAcceptTask, which receives this adapter and the position, when isConnectionFastEnough
     * passes with 3000. Otherwise the row stays, ITEM_UPLOAD_DONE and OS_UPDATE are broadcast and
     * the toast is posted, leaving the saved order marked unsent.
     */
    private void uploadOrder(OrdemServico os, int listPosition, String toastText, boolean isAccept) {
        if (!os.isCriadoWeb()) {
            if (!StringUtils.isBlank(toastText)) {
                Toast.makeText(host.getContext(), toastText, Toast.LENGTH_SHORT).show();
            }

            removeItem(listPosition);
            return;
        }

        if (NetworkUtils.isConnectionFastEnough(host.getContext(), 3000)) {
            new OrderAcceptTask(host.getActivity(), os, OrdemServicoAdapter.this, listPosition,
                    toastText, isAccept, true).execute();
        } else {
            // requireContext throws IllegalStateException if the fragment is no longer attached.
            AppUtils.sendBroadcastAction(host.requireContext(), BroadcastAction.ITEM_UPLOAD_DONE);
            AppUtils.sendBroadcastAction(host.requireContext(), BroadcastAction.OS_UPDATE);

            if (!StringUtils.isBlank(toastText)) AppUtils.postToastOnMainThread(toastText);
        }
    }

    @Override
    public int getItemCount() {
        // A null shown list reports zero rows.
        return (this.filteredServicos != null) ? this.filteredServicos.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must not be null. This runs on the Filter worker thread, and only
                // publishResults assigns filteredServicos.
                String charString = constraint.toString();
                List<OrdemServico> result;
                // An empty query shows servicos itself, not a copy. Otherwise names are matched
                // case-insensitively as substrings; for example the query "Pump" keeps an order
                // named "Water pump check", since "water pump check" contains "pump".
                if (charString.isEmpty()) {
                    result = servicos;
                } else {
                    List<OrdemServico> filtered = new ArrayList<>();
                    for (OrdemServico ordemServico : servicos) {
                        String orderName = ordemServico.getNomeTratado().toLowerCase();
                        if (StringUtils.containsIgnoreCase(orderName, charString.toLowerCase()))
                            filtered.add(ordemServico);
                    }

                    result = filtered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list wholesale and redraws every row, so later removeItem
                // positions refer to this new list.
                filteredServicos = (ArrayList<OrdemServico>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
