/*
 * Feeds a list of EnderecoHelper items to a list widget, inflating one row_city_address row per
 * position and writing each item's getEnderecoHelper text into its info_text view. The backing
 * list can be swapped through setEnderecoHelpers, which makes the attached views redraw.
 */
package com.calnerio.checkmob.modules.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;

import java.util.List;

public class EnderecoHelperAdapter extends BaseAdapter {

    private List<EnderecoHelper> enderecoHelpers;
    private Context context;

    public EnderecoHelperAdapter(List<EnderecoHelper> enderecoHelpers, Context context) {
        this.enderecoHelpers = enderecoHelpers;
        this.context = context;
    }

    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged makes the attached view
     * query getCount and getView again against the new list.
     */
    public void setEnderecoHelpers(List<EnderecoHelper> enderecoHelpers) {
        this.enderecoHelpers = enderecoHelpers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return enderecoHelpers.size();
    }

    @Override
    public Object getItem(int position) {
        return enderecoHelpers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EnderecoHelper help = enderecoHelpers.get(position);
        // A new row is inflated on every call and convertView is never reused.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_city_address, parent, false);

        TextView prince = (TextView) rowView.findViewById(R.id.info_text);
        prince.setText(help.getEnderecoHelper());

        return rowView;
    }
}
