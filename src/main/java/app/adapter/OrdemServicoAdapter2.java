/*
 * Binds a list of service order summaries into RecyclerView rows, showing title, client name, sync
 * or workflow status, expected completion time, priority tint and distance from the current
 * location. The constructor copies the app client's update-required flag. In onItemClick, that
 * flag, the client name and any pending questionnaires decide whether a tap opens the details
 * screen directly or starts a download of the order. setLocation and setCreatorName only store
 * values that are read at bind time, so they show up in rows bound after the call.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import app.client.ServiceOrderListFragment;
import app.model.ServiceOrderView;
import app.model2.ServiceStatus;
import app.serviceorder.sync.OrderDownloadTask;
import app.util.ImageUtils;
import app.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrdemServicoAdapter2 extends RecyclerView.Adapter<OrdemServicoAdapter2.OrdemServicoViewHolder> {

    private Context context;
    private List<ServiceOrderView> items;
    /**
     * Current device position. While it is null, every bound row hides its distance text.
     */
    private Location location;
    /**
     * Used as the first half of the title for synced orders whose display name equals the offline
     * label.
     */
    private String creatorName;
    /**
     * Copied once from the app client in the constructor. While true, every tap takes the download
     * path, even for orders that could be opened from local data.
     */
    private boolean requerAtualizacao = false;

    public OrdemServicoAdapter2(Context context, List<ServiceOrderView> items) {
        this.context = context;
        this.items = items;

        AppCliente cliente = CheckmobApplication.getAppCliente();

        if (cliente != null) {
            requerAtualizacao = cliente.isRequerAtualizacaoOrdemServico();
        }
    }

    /**
     * Returns null only when the list itself is null. A position outside the list is passed
     * straight to List.get.
     */
    private ServiceOrderView getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    // Opens the details directly when the order is usable locally; otherwise downloads it first
    private void onItemClick(ServiceOrderView orderView, View view) {

        // Looks up questionnaires linked to this order that are still pending. Any match forces
        // the download branch below.
        List<OrdemServicoQuestionario> ordemServicoQuestionarios =
                CheckmobApplication.getOrdemServicoQuestionarioDao().listByQuestionarioPendente(orderView.getId());

        boolean hasQuestionarioPendente = ordemServicoQuestionarios != null && !ordemServicoQuestionarios.isEmpty();

        // Opens locally only when no update is required, the client name is already present and no
        // questionnaire is pending. For example, an order with a null client name always goes to
        // the download branch.
        if (!requerAtualizacao && orderView.getClienteNome() != null && !hasQuestionarioPendente) {
            // Marks the list fragment's shared static filter as done before the details screen
            // starts.
            ServiceOrderListFragment.filter.setDone(Boolean.TRUE);
            Intent intent = new Intent(context, OrdemServicoDetailsActivity.class);
            intent.putExtra("ID_OS", orderView.getId());
            intent.putExtra("isFromAcompanhamento", false);
            context.startActivity(intent);
        }
        else {
            // The download only starts on a fast connection. Otherwise the user gets a
            // no-connection toast and nothing else happens.
            if (NetworkUtils.isConnectionFast(context)) {
                OrderDownloadTask orderDownloadTask = new OrderDownloadTask(context, orderView.getId(), orderView.getIdWeb(), null, true);
                orderDownloadTask.execute();
            } else {
                AppUtils.postToastOnMainThread(context.getString(R.string.no_internet_connection));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final OrdemServicoViewHolder viewHolder, int position) {

        final ServiceOrderView orderView = getItem(position);
        ServiceStatus status;

        // A new LabelCache is created and loaded on every bind, only to supply the abbreviation
        // label below.
        LabelCache labelCache = new LabelCache();
        labelCache.loadLabels(context);

        // Rows with no id or id 0 are hidden and return before the other views are touched, so a
        // recycled holder shows nothing from the previous item.
        if (orderView == null || orderView.getId() == null || orderView.getId() == 0L) {
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        viewHolder.itemView.setVisibility(View.VISIBLE);

        // The next four calls reset the label, the drawables and the background, so a recycled
        // holder keeps nothing from the row it showed before.
        viewHolder.iconText.setText(labelCache.getServiceOrderAbbrLabel(context));
        viewHolder.iconText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        viewHolder.rowLayout.setBackgroundColor(AppUtils.getColorCompat(R.color.transparent));

        // A finished order that has not been viewed yet is highlighted with a light gray
        // background instead of the transparent one set above.
        if (orderView.isFinalizado() && !orderView.isVisualizado()) {
            viewHolder.rowLayout.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_gray_lighter));
        }

        if (orderView.isSynced() && orderView.getDisplayName().equals(context.getString(R.string.offline))) {
            // The %1s width is 1, so both strings print unpadded as "creator - client".
            viewHolder.titleText.setText(String.format("%1s - %2s", creatorName, orderView.getClienteNome()));
        }
        else {
            viewHolder.titleText.setText(orderView.getDisplayName());
        }

        if (StringUtils.isBlank(orderView.getClienteNome())) {
            viewHolder.clientNameText.setText("");
            viewHolder.clientNameText.setVisibility(View.GONE);
        }
        else {
            viewHolder.clientNameText.setText(orderView.getClienteNome());
            viewHolder.clientNameText.setVisibility(View.VISIBLE);
        }

        // Three exclusive cases pick the status. Not synced shows a cloud-off icon and the
        // created-offline text. Synced but editable shows an upload icon and not-sent. Only the
        // remaining orders use the ServiceStatus enum and the in-execution marker.
        if (!orderView.isSynced()) {
            viewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cloud_off));
            viewHolder.statusText.setText(context.getString(R.string.created_offline));
            ImageUtils.tintImageView(viewHolder.statusIcon, R.color.gray_disabled);
        } else if (orderView.isEditable()) {
            viewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_upload));
            viewHolder.statusText.setText(context.getString(R.string.not_sent));
            ImageUtils.tintImageView(viewHolder.statusIcon, R.color.gray_disabled);
        } else {

            if (orderView.isVisible()) {
                // The in-execution drawable is placed left of the title only for visible orders
                // that are in execution. Every other case clears it.
                if (orderView.isEmExecucao()) {
                    viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.em_execucao), null, null, null);
                }
                else {
                    viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }
            else {
                viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            status = ServiceStatus.byStatus(orderView.getStatus());

            // An unknown status value falls back to AGENDADA, so the three status calls below
            // never get a null enum.
            if (status == null) {
                status = ServiceStatus.AGENDADA;
            }

            viewHolder.statusText.setText(status.getStringRes());
            viewHolder.statusIcon.setImageResource(status.getImgRes());
            ImageUtils.tintImageView(viewHolder.statusIcon, status.getColorRes());
        }

        // A new formatter is created per bind. The pattern gives day/month/year, a dash, then a
        // 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        viewHolder.subtitleText.setText(sdf.format(orderView.getDataConclusaoEsperada()));


        // Turns red only when the order is not finished and the expected completion time is
        // already before now. Finished orders stay gray even if they were late.
        if ((!orderView.isFinalizado()) && orderView.getDataConclusaoEsperada().before(new Date(System.currentTimeMillis()))) {
            viewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.cm_red));
        }
        else {
            viewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.status_gray));
        }

        // The priority tint is applied only when a priority exists. With no priority, the icon's
        // tint is left as it was.
        if (orderView.getPriority() != null) {
            ImageUtils.tintImageView(viewHolder.priorityIcon, orderView.getPriority().getColorRes());
        }

        // The distance is shown only when both the device location and the order coordinates are
        // known. Location.distanceTo gives meters, which GeoUtils formats into the
        // approximate-distance string.
        if (location != null && orderView.getLatitude() != null && orderView.getLongitude() != null) {
            Location pointA = new Location("Point A");
            pointA.setLatitude(location.getLatitude());
            pointA.setLongitude(location.getLongitude());

            Location pointB = new Location("Point B");
            pointB.setLatitude(orderView.getLatitude());
            pointB.setLongitude(orderView.getLongitude());

            viewHolder.distanceText.setVisibility(View.VISIBLE);
            viewHolder.distanceText.setText(context.getString(R.string.txt_aprox, GeoUtils.formatDistance(pointA.distanceTo(pointB))));
        } else {
            viewHolder.distanceText.setVisibility(View.GONE);
        }

        // The same listener goes on several child views, so a tap on any of them reaches
        // onItemClick with the order bound here. Rebinding replaces it, so recycled holders always
        // point to their current order.
        View.OnClickListener onClickListener = view -> onItemClick(orderView, view);

        viewHolder.registroLayout.setOnClickListener(onClickListener);
        viewHolder.titleText.setOnClickListener(onClickListener);
        viewHolder.subtitleText.setOnClickListener(onClickListener);
        viewHolder.statusText.setOnClickListener(onClickListener);
        viewHolder.priorityIcon.setOnClickListener(onClickListener);
        viewHolder.statusIcon.setOnClickListener(onClickListener);
        viewHolder.includeLayout.setOnClickListener(onClickListener);
    }

    @Override
    public OrdemServicoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_os, viewGroup, false);
        return new OrdemServicoViewHolder(v);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * Looks up the row's views once per holder so each bind only sets their contents.
     */
    class OrdemServicoViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout rowLayout;
        final TextView titleText;
        final TextView clientNameText;
        final TextView subtitleText;
        final TextView distanceText;
        final TextView statusText;
        final ImageView statusIcon;
        final ImageView priorityIcon;
        final TextView iconText;
        final LinearLayout registroLayout;
        final RelativeLayout includeLayout;

        OrdemServicoViewHolder(View view) {
            super(view);

            rowLayout = view.findViewById(R.id.flLinha);
            LinearLayout rowParentLayout = view.findViewById(R.id.llDetalhe);
            statusIcon = view.findViewById(R.id.ivIconStatus);
            iconText = view.findViewById(R.id.tvIcon);
            titleText = view.findViewById(R.id.tvTitulo);
            clientNameText = view.findViewById(R.id.tvNomeCliente);
            subtitleText = view.findViewById(R.id.tvSubTitulo);
            distanceText = view.findViewById(R.id.tvDistancia);
            statusText = view.findViewById(R.id.tvStatus);
            LinearLayout statusLayout = view.findViewById(R.id.linear_status);
            priorityIcon = view.findViewById(R.id.ic_prioridade);
            registroLayout = view.findViewById(R.id.llLayoutRegistro);
            includeLayout = view.findViewById(R.id.flInclude);
            RelativeLayout layIcone = includeLayout.findViewById(R.id.rlIcon);
        }
    }
}
