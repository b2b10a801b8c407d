package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.sincronizacao.activity.SegmentosActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.SegmentoDownloadTask;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The segment list of SegmentosActivity (despite its name, an adapter). A click downloads that
 * segment's data with SegmentoDownloadTask, counting from the segment's last download. While a
 * background push is running the download waits: shouldReload() reports it and reload(), called
 * when the push is done, starts it. The task hands the refreshed segments back through
 * onSegmentosUpdated.
 */
public class SegmentoListener extends RecyclerView.Adapter<SegmentoListener.ViewHolder>
        implements Filterable, listener.SegmentoListener {

    private List<Segmento> items, allItems;
    private SegmentosActivity activity;
    private Segmento pendingDownload;

    public SegmentoListener(List<Segmento> items, SegmentosActivity activity) {
        this.items = items;
        this.allItems = items;
        this.activity = activity;
    }

    private void download(Segmento segmento) {
        new SegmentoDownloadTask(activity, Collections.singletonList(segmento.getId()),
                segmento.getDataDownload(), this).execute();
    }

    private void onItemClicked(Segmento segmento) {
        if (CheckmobApplication.isAnyServiceActive()) {
            pendingDownload = segmento;
            AppUtils.postToastOnMainThread(activity.getString(R.string.aguarde));
        } else {
            download(segmento);
        }
    }

    public boolean shouldReload() {
        return pendingDownload != null;
    }

    public void reload() {
        Segmento segmento = pendingDownload;
        pendingDownload = null;
        download(segmento);
    }

    @Override
    public void onSegmentosUpdated(List<Segmento> segmentos) {
        activity.runOnUiThread(() -> {
            items = segmentos;
            allItems = segmentos;
            notifyDataSetChanged();
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Names match by case-insensitive substring. An empty query restores the full list.
                String charString = charSequence.toString();
                List<Segmento> filteredItems;

                if (charString.isEmpty()) {
                    filteredItems = allItems;
                } else {
                    filteredItems = new ArrayList<>();
                    for (Segmento segmento : allItems) {
                        if (segmento.getNome() != null && segmento.getNome().toLowerCase().contains(charString.toLowerCase())) {
                            filteredItems.add(segmento);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                items = (List<Segmento>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Segmento segmento = items.get(position);
        holder.nameView.setText(segmento.getNome());
        holder.dateView.setText("");
        holder.containerView.setOnClickListener(v -> onItemClicked(segmento));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selecao_simples, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        LinearLayout containerView;

        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.text1);
            dateView = view.findViewById(R.id.text2);
            containerView = view.findViewById(R.id.ll);
        }
    }
}
