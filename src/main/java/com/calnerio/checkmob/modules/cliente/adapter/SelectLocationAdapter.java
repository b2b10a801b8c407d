/*
 * Lists Mapbox geocoder results with one row_city_address row per GeocoderFeature, showing its
 * place name in info_text. setFeatures swaps the result list and triggers a redraw.
 */
package com.calnerio.checkmob.modules.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.mapbox.geocoder.service.models.GeocoderFeature;

import java.util.List;

public class SelectLocationAdapter extends BaseAdapter {

    private List<GeocoderFeature> features;
    private Context context;

    public SelectLocationAdapter(List<GeocoderFeature> features, Context context) {
        this.features = features;
        this.context = context;
    }

    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged makes the attached view
     * rebuild its rows from it.
     */
    public void setFeatures(List<GeocoderFeature> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null features list throws here, so callers must pass an empty list rather than null.
        return features.size();
    }

    @Override
    public Object getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row and ignores convertView.
        GeocoderFeature help = features.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_city_address, parent, false);

        TextView prince = (TextView) rowView.findViewById(R.id.info_text);
        prince.setText(help.getPlaceName());

        return rowView;
    }
}
