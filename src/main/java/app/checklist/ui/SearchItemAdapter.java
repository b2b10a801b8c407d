/*
 * Shows a filterable list of search items and hands the tapped one back to the calling activity.
 * items is the full list and filteredItems the one displayed; the Filter swaps filteredItems for a
 * new list and redraws. A tap puts the entry's item id and question id into an Intent under
 * "ID_ITEM" and "ID_QUESTAO", sets RESULT_OK and finishes the activity.
 */
package app.checklist.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.ItemViewHolder> implements Filterable {

    private List<SearchItem> items;
    private List<SearchItem> filteredItems;
    private Activity activity;

    public SearchItemAdapter(Activity activity, List<SearchItem> items) {
        this.activity = activity;
        this.items = items;
        // Both fields start as the same list object, so the full list is shown until a filter is
        // published.
        this.filteredItems = items;
    }

    private List<SearchItem> filterItems(String constraint) {
        // Works on a copy so the full list stays intact for the next query; matching is
        // case-insensitive substring, so "pn" keeps an entry whose text is "Pneu".
        List<SearchItem> itemsFiltered = new ArrayList<>(items);
        for (Iterator<SearchItem> iterator = itemsFiltered.iterator(); iterator.hasNext() ; ) {
            SearchItem item = iterator.next();
            if (!item.text.toLowerCase().contains(constraint.toLowerCase())) iterator.remove();
        }
        return itemsFiltered;
    }

    private void selectItem(int position, View v) {
        // The position indexes the list currently shown, not the full list.
        SearchItem item = filteredItems.get(position);
        Intent intent = new Intent();
        intent.putExtra("ID_ITEM", item.itemId);
        intent.putExtra("ID_QUESTAO", item.questaoId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Retorna o filtro que é aplicado na lista
     *
     * @return Filter
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charString) {
                List<SearchItem> result;
                // An empty query returns the full list object itself instead of a filtered copy.
                if (charString.length() == 0) {
                    result = items;
                } else {
                    result = filterItems(charString.toString());
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The cast holds because performFiltering always stores a List<SearchItem> in
                // values.
                filteredItems = (List<SearchItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Devolve a quantidade de itens que serão exibidos na lista
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return this.filteredItems.size();
    }

    /**
     * Faz a ligação do adapter com a view para cada ítem. São chamados quantos novos itens forem necessários em tempo
     * de execução
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The position is captured once here and used by the click listener below.
        final int pos = holder.getAdapterPosition();
        // Entries with blank text, such as those from the one-argument SearchItem constructor,
        // show an empty label with the txt_nenhum_alt hint instead.
        if (filteredItems != null && !filteredItems.isEmpty() && !StringUtils
                .isBlank(filteredItems.get(pos).text)) {
            holder.label.setText(filteredItems.get(pos).text);
        } else {
            holder.label.setText("");
            holder.label.setHint(activity.getString(R.string.txt_nenhum_alt));
        }
        holder.label.setOnClickListener(v -> selectItem(pos, v));
    }

    /**
     * Cria uma view relacionando-o com o arquivo layout. Segue o padrão ViewHolder, onde as variáveis para acesso são
     * instanciadas uma única vez.
     *
     * @return ViewHolder
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lista_simples, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        ItemViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
            // Holders are not kept for reuse, so a hint set on one row is never carried onto
            // another.
            setIsRecyclable(false);
        }
    }

    public static class SearchItem {

        private long itemId, questaoId;
        private String text;

        public SearchItem(long questaoId, long itemId, String text) {
            this.questaoId = questaoId;
            this.itemId = itemId;
            this.text = text;
        }

        /**
         * Builds an entry with item id -1 and empty text; tapping it returns ID_ITEM -1 together
         * with the question id.
         */
        public SearchItem(long questaoId) {
            this.questaoId = questaoId;
            this.itemId = -1;
            this.text = "";
        }
    }
}
