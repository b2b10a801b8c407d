/*
 * Shows a service history as rows, each with a title, a start date and a coloured status. Taps on
 * a row's detail or icon area are reported to a RecordListListener. onBindViewHolder builds each
 * row from the HistoricoServico at its position. onClick looks the item up again by the holder's
 * current position and passes the view, the position and the item id to the listener. getItem
 * protects both paths against a null list or a stale position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.ImageUtils;

import app.model2.StatusIcon;

import listener.RecordListListener;

public class ServiceHistoryAdapter extends RecyclerView.Adapter<ServiceHistoryAdapter.ViewHolder> {

    private List<HistoricoServico> items;
    /**
     * Set through setListener. onClick calls it directly, so it has to be set before any row can
     * be tapped.
     */
    private RecordListListener listener;
    /**
     * When true, the selection area is hidden on every row.
     */
    private boolean hideSelection;
    private final LayoutInflater inflater;//layout

    public ServiceHistoryAdapter(Context context, List<HistoricoServico> items, boolean hideSelection) {
        this.items = items;
        this.hideSelection = hideSelection;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        new ArrayList<>();
    }

    /**
     * Returns null instead of throwing when the list is null or empty or the position is out of
     * range, for example RecyclerView.NO_POSITION (-1) from a row that was just removed.
     */
    private Object getItem(int position) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        try {
            return items.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoricoServico item = (HistoricoServico) getItem(holder.getAdapterPosition());

        // A holder with no item at its position keeps whatever it showed before.
        if (item == null) return;

        holder.item = item;

        // The icon label, its drawables and the line background are reset on every bind, because
        // holders in this adapter are reused for other items.
        holder.iconText.setText("R");
        holder.iconText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.lineLayout.setBackgroundColor(AppUtils.getColorCompat(R.color.transparent));

        int status = item.getStatus();

        if (hideSelection) {
            holder.selectionLayout.setVisibility(View.GONE);
        }

        // The title joins the code (only when positive), the objective and the person with " - ".
        // Code 12, objective "Visita" and a blank person give "12 - Visita", while code 0 gives "
        // - Visita" with a leading separator.
        StringBuilder builderTitulo = new StringBuilder();
        if (holder.item.getCodigo() > 0)
            builderTitulo.append(holder.item.getCodigo());
        if (!StringUtils.isBlank(holder.item.getObjetivo())) {
            builderTitulo.append(" - ");
            builderTitulo.append(holder.item.getObjetivo());
        }
        if (!StringUtils.isBlank(holder.item.getPessoa())) {
            builderTitulo.append(" - ");
            builderTitulo.append(holder.item.getPessoa());
        }
        holder.titleText.setText(builderTitulo.toString());

        // dataInicio is epoch milliseconds, formatted in the default time zone and locale. "HH"
        // counts hours 0-23, so five minutes past midnight prints as 00:05.
        if (holder.item.getDataInicio() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            holder.subtitleText.setText(format.format(new Date(holder.item.getDataInicio())));
            holder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }

        // Status text and icon are shown only when the status is positive, and hidden otherwise.
        if (status > 0) {
            holder.statusText.setText(holder.item.getNomeStatus());
            holder.statusIcon.setImageResource(StatusIcon.byStatus(holder.item.getStatus()).getIcon());

            // Approved, pending and rejected each get their own colour, and any other positive
            // status falls back to gray. The same colour tints both the icon and the status text.
            int color;
            if (holder.item.getStatus() == StatusIcon.APROVADO.getStatus()) {
                color = R.color.cm_pw_100;
            } else if (holder.item.getStatus() == StatusIcon.PENDENTE.getStatus()) {
                color = R.color.status_orange;
            } else if (holder.item.getStatus() == StatusIcon.REPROVADO.getStatus()) {
                color = R.color.status_red;
            } else {
                color = R.color.gray_disabled;
            }

            ImageUtils.tintImageView(holder.statusIcon, color);
            holder.statusText.setTextColor(AppUtils.getColorCompat(color));

            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_registro_adapter, parent, false);

        return new ViewHolder(view);
    }

    public void setListener(RecordListListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        HistoricoServico item;
        final LinearLayout selectionLayout;
        final RelativeLayout lineLayout;
        final LinearLayout detailLayout;
        final RelativeLayout iconLayout;

        final ImageView statusIcon;
        final TextView iconText;
        final TextView titleText;
        final TextView subtitleText;
        final TextView statusText;

        ViewHolder(View view) {
            super(view);

            LinearLayout root = view.findViewById(R.id.ll_registro);
            selectionLayout = view.findViewById(R.id.linear_selecao);
            lineLayout = view.findViewById(R.id.flLinha);
            detailLayout = view.findViewById(R.id.llDetalhe);
            iconLayout = view.findViewById(R.id.rlIcon);
            statusIcon = view.findViewById(R.id.ivIconStatus);
            iconText = view.findViewById(R.id.tvIcon);
            titleText = view.findViewById(R.id.tvTitulo);
            subtitleText = view.findViewById(R.id.tvSubTitulo);
            statusText = view.findViewById(R.id.tvStatus);
            LinearLayout linearStatus = view.findViewById(R.id.linear_status);

            // Only these two areas send clicks to this holder, so a tap elsewhere on the row
            // reports nothing.
            detailLayout.setOnClickListener(this);
            iconLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.linear_status
                    || v.getId() == R.id.llDetalhe
                    || v.getId() == R.id.ivIconStatus
                    || v.getId() == R.id.rlIcon
                    || v.getId() == R.id.tvStatus) {

                // The position is read at click time, not bind time, so it matches the item now
                // shown even after the list has changed. getItem turns a stale position into null,
                // and the tap is then dropped.
                int pos = getAdapterPosition();
                HistoricoServico h = (HistoricoServico) getItem(pos);

                if (h == null) return;

                listener.onItemClick(v, getAdapterPosition(), h.getId());
            }

        }
    }

}
