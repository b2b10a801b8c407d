/*
 * Shows each custom field as a tappable row in a filter list and opens a picker screen for that
 * field. onBindViewHolder writes the capitalised title, highlights the row with a check icon when
 * the field already holds a filter value, and wires the row click to openFieldFilter.
 * openFieldFilter packs the field's current filter state into a Bundle under the "bundle" extra.
 * It then starts the picker for result with the CAMPOS_PERSONALIZADOS_FILTER request code, from
 * either the host activity or the host fragment. The items list is held by reference, so changes
 * made by the caller show up on the next bind.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.navigation.activity.SelectAlternativaForFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectFieldsPersonalizadosForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.List;

import app.model.ItemDetail;
import app.model2.FieldType;
import app.model2.RequestCode;
import com.mikepenz.iconics.IconicsDrawable;

public class CustomFieldFilterAdapter extends RecyclerView.Adapter<CustomFieldFilterAdapter.CustomFieldViewHolder> {
    private Context context;
    private List<ItemDetail> items;
    private boolean fromFragment;
    /**
     * Used only when fromFragment is true, so the picker result comes back to this fragment's
     * onActivityResult instead of the activity's.
     */
    private Fragment fragment;

    public CustomFieldFilterAdapter(List<ItemDetail> items, Context context,
                                    Fragment fragment, boolean fromFragment) {
        this.items = items;
        this.context = context;
        this.fromFragment = fromFragment;
        this.fragment = fragment;
    }

    public class CustomFieldViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout layoutRow;
        ImageView checkIcon;

        CustomFieldViewHolder(View itemView) {
            super(itemView);
            this.layoutRow = (LinearLayout) itemView.findViewById(R.id.lv);
            this.nameView = itemView.findViewById(R.id.tv_list);
            this.checkIcon = itemView.findViewById(R.id.img_check);
            // Holders are not put back in the pool for reuse, so the highlight set for one field
            // is not carried onto another row; onBindViewHolder never resets the colour or icon
            // itself.
            setIsRecyclable(false);
        }
    }

    @Override
    public CustomFieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filtro_mapa, parent, false);
        return new CustomFieldViewHolder(view);
    }

    private void openFieldFilter(ItemDetail field, View v) {
        Intent intent;
        // Every picker gets the field name, id and kind; the rest of the bundle depends on the
        // kind.
        Bundle bundle = new Bundle();
        bundle.putString("NOME_CAMPO", field.getTitle());
        bundle.putLong("ID_CAMPO", field.getId());
        bundle.putInt("TIPO_CAMPO", field.getKind());

        // List fields open the alternative picker; any other kind opens the generic picker, which
        // receives the operator code and both stored values.
        if (field.getKind() == FieldType.LISTA.getCode()) {
            intent = new Intent(this.context, SelectAlternativaForFilterActivity.class);
            long idAlternativa = field.getOptionId();
            // A negative option id leaves the key out, so the picker opens with nothing
            // preselected; 0 and above are passed on as the current alternative.
            if (idAlternativa > -1L) {
                bundle.putLong("ALTERNATIVA_SELECIONADA", idAlternativa);
            }

            intent.putExtra("bundle", bundle);
        } else {
            intent = new Intent(this.context, SelectFieldsPersonalizadosForFilterActivity.class);
            bundle.putInt("TIPO_OPERACAO", field.getOperatorCode());
            bundle.putString("CONTEUDO_CAMPO1", field.getFirstValue());
            bundle.putString("CONTEUDO_CAMPO2", field.getSecondValue());
            intent.putExtra("bundle", bundle);
        }

        // When fromFragment is false, context must be an AppCompatActivity, or the cast throws
        // ClassCastException.
        if (!this.fromFragment) {
            ((AppCompatActivity) this.context).startActivityForResult(intent,
                    RequestCode.CAMPOS_PERSONALIZADOS_FILTER.getCode());
        } else {
            this.fragment.startActivityForResult(intent,
                    RequestCode.CAMPOS_PERSONALIZADOS_FILTER.getCode());
        }
    }

    @Override
    public void onBindViewHolder(CustomFieldViewHolder holder, int listPosition) {
        final ItemDetail item = this.items.get(listPosition);
        holder.nameView.setText(StringUtils.capitalize(item.getTitle()));

        // A list field counts as filtered when its option id is positive; for example, option id 7
        // turns the title to cm_pw_100 and shows a 16dp check icon.
        if (item.getKind() == FieldType.LISTA.getCode() &&
                (item.getOptionId() > 0L)) {
            holder.nameView.setTextColor(AppUtils.getColorCompat(R.color.cm_pw_100));
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageDrawable(new IconicsDrawable(this.context)
                    .icon(MaterialDesignIconic.Icon.gmi_check)
                    .color(AppUtils.getColorCompat(R.color.cm_pw_100))
                    .sizeDp(16)
            );
        }

        // Any field, list or not, also counts as filtered when its first value is not blank; both
        // branches apply the same styling, so a row matching both just styles it twice.
        if (!StringUtils.isBlank(item.getFirstValue())) {
            holder.nameView.setTextColor(AppUtils.getColorCompat(R.color.cm_pw_100));
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageDrawable(new IconicsDrawable(this.context)
                    .icon(MaterialDesignIconic.Icon.gmi_check)
                    .color(AppUtils.getColorCompat(R.color.cm_pw_100))
                    .sizeDp(16)
            );
        }

        // The item is captured for this row, so the click opens the picker for the field bound
        // here.
        holder.layoutRow.setOnClickListener(v -> openFieldFilter(item, v));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
