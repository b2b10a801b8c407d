/*
 * Lists past checklists by name and opens the history screen for the one tapped. A tap first
 * checks that the connection is fast enough. If it isn't, the tap shows an error toast and does
 * nothing else; otherwise it starts HistoricoChecklistActivity with the answered checklist's id
 * and name.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.HistoricoChecklistHelper;
import com.calnerio.checkmob.modules.checklist.activity.HistoricoChecklistActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.List;

import app.util.NetworkUtils;

public class ChecklistHistoryAdapter extends RecyclerView.Adapter<ChecklistHistoryAdapter.ViewHolder> {

    private List<HistoricoChecklistHelper> items;
    private Context context;

    public ChecklistHistoryAdapter(Context context, List<HistoricoChecklistHelper> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Both extras are placed inside a Bundle stored under the key "bundle", so the receiving
     * screen has to read that bundle before it can read idQuestionario and nomeQuestionario.
     */
    private void openHistory(HistoricoChecklistHelper historico, View v) {
        if (!NetworkUtils.isConnectionFast(context)) {
            AppUtils.postToastOnMainThread(context.getString(R.string.txt_err_connection));
            return;
        }

        Intent intent = new Intent(context, HistoricoChecklistActivity.class);

        Bundle bundle = new Bundle();
        bundle.putLong("idQuestionario", historico.getIdQuestionarioRespondido());
        bundle.putString("nomeQuestionario", historico.getNomeQuestionario());
        intent.putExtra("bundle", bundle);

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can exist before its data arrives.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final HistoricoChecklistHelper hist = items.get(holder.getAdapterPosition());

        holder.nameText.setText(hist.getNomeQuestionario());

        holder.cardLayout.setOnClickListener(v -> openHistory(hist, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_checklist_registro, parent, false);
        return new ViewHolder(layoutView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout cardLayout;

        ViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.txt_nome_checklist);
            this.cardLayout = view.findViewById(R.id.relative_card);

            // Holders are not recycled, so every row is inflated anew.
            setIsRecyclable(false);

            // The shared card layout has a menu button that this list hides on every row.
            View menu = view.findViewById(R.id.imb_menu_checklist);
            menu.setVisibility(View.GONE);
        }
    }

}
