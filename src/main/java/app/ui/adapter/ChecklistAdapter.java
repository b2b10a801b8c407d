/*
 * A RecyclerView adapter that shows each Questionario name on a card with a grey delete icon.
 * Tapping the icon removes that Questionario from the activity's getQuestionarios() list and asks
 * the activity to updateViews. setItems swaps in a new list and redraws every row.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.modules.ordemservico.activity.NewOrdemServicoActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.List;

public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.ViewHolder> {
  private List<Questionario> items;
  private NewOrdemServicoActivity context;
  /**
   * Built once in the constructor at 20dp and set on every row, so all icons share one drawable.
   */
  private IconicsDrawable icon;

  public ChecklistAdapter(List<Questionario> items, NewOrdemServicoActivity context) {
    this.items = items;
    this.context = context;
    this.icon = new IconicsDrawable(context)
        .icon(MaterialDesignIconic.Icon.gmi_delete)
        .color(AppUtils.getColorCompat(R.color.cm_grey_background))
        .sizeDp(20);
  }

  private void onItemClicked(Questionario e, View view) {
    // The removal is made on the activity's list rather than on items, and redrawing is left to
    // updateViews.
    context.getQuestionarios().remove(e);
    context.updateViews();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final Questionario questionario = items.get(position);

    holder.nameView.setText(questionario.getNome());
    holder.iconView.setImageDrawable(this.icon);

    // The listener is set again on each bind, so a recycled holder deletes the Questionario it now
    // shows and not an earlier one.
    holder.iconView.setOnClickListener(v -> onItemClicked(questionario, v));
  }

  @Override
  public ChecklistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_checklist_registro, parent, false);

    return new ChecklistAdapter.ViewHolder(view);
  }

  public void setItems(List<Questionario> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView iconView;

    ViewHolder(View view) {
      super(view);

      this.nameView = (TextView) view.findViewById(R.id.txt_nome_checklist);
      this.iconView = (ImageView) view.findViewById(R.id.imb_menu_checklist);
      CardView layout = (CardView) view.findViewById(R.id.card_novo_registro);
    }
  }
}
