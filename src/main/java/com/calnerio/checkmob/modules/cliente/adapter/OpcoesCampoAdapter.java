/*
 * Renders FieldsOpcoesCampo options as simple text rows in row_lista_simples, showing each
 * option's name in android.R.id.text1. The row at position 0 is styled gray and italic. Other rows
 * get back the text colors saved on the TextView when it was first inflated, so a recycled row
 * does not keep the first row's styling.
 */
package com.calnerio.checkmob.modules.cliente.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;

import java.util.ArrayList;

public class OpcoesCampoAdapter extends ArrayAdapter<FieldsOpcoesCampo> {

    public OpcoesCampoAdapter(Context context, ArrayList<FieldsOpcoesCampo> opcoesCampos) {
        super(context, R.layout.row_lista_simples, opcoesCampos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        FieldsOpcoesCampo opcao = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista_simples, parent, false);
            TextView novoTextView = (TextView) convertView.findViewById(android.R.id.text1);
            // The original text colors are stored in the tag only at inflation, because the
            // position-0 styling overwrites the color and later rows restore it from here.
            novoTextView.setTag(novoTextView.getTextColors());
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("");


        if(opcao != null) {

            // An excluded option keeps the blank text and whatever color and typeface the reused
            // view last had.
            if(!opcao.isExcluido()) {

                TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

                // Position 0 gets gray_dark italic text, set apart from the rows after it.
                if(position == 0){
                    textView.setTextColor(  this.getContext().getResources().getColor(R.color.gray_dark));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                } else {
                    textView.setTextColor((ColorStateList) textView.getTag());
                    // Requesting NORMAL drops the italic that position 0 may have left on a reused
                    // view.
                    textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                }

                textView.setText(opcao.getNome()
                );
            }

        }

        return convertView;
    }

}
