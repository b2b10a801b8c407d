/*
 * Binds a collapsible section header in the expandable checklist: number, name, a background
 * chosen by whether the section is enabled, and a collapsed look. A row click toggles expansion
 * through the GroupViewHolder base. When AppPreferences.isSectionBlocked() is set, opening a
 * section first collapses all groups through the adapter, so the newly opened section is the only
 * one expanded.
 */
package checklist.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.AppUtils;

import app.checklist.ui.ChecklistAdapter;
import app.checklist.ui.ChecklistSection;

import app.util.AppPreferences;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class SectionHolder extends GroupViewHolder {

    private ChecklistAdapter host;
    private TextView numberView;
    private TextView nameView;
    private LinearLayout rootLayout;
    /**
     * Set in bind and read by onRowClick, so the row must be bound before it can be clicked.
     */
    private ChecklistSection item;

    public SectionHolder(View ourRow, ChecklistAdapter adapter) {
        super(ourRow);
        host = adapter;

        numberView = (TextView) ourRow.findViewById(R.id.numero_secao);
        nameView = (TextView) ourRow.findViewById(R.id.nome_secao);
        rootLayout = (LinearLayout) ourRow.findViewById(R.id.root_layout);
    }

    /**
     * Expansion is checked before super.onClick, since that call flips the state; collapsing an
     * open section never triggers collapseAll.
     */
    private void onRowClick(View view) {

        if (!item.isExpanded()
                && AppPreferences.isSectionBlocked())
            host.collapseAll();
        super.onClick(view);
    }

    private void bindRowClick() {
        ((LinearLayout) itemView.findViewById(R.id.row_secao))
        .setOnClickListener(view -> onRowClick(view) );
    }

    /**
     * The row is collapsed once every question in the section is skipped by a desvio.
     */
    private void applyRowStyle() {
        // Recomputed on every bind, so a recycled row does not keep another section's collapsed
        // state.
        AppUtils.toggleViewCollapsed(itemView, item.areAllAnswered());
    }

    public void bind(ChecklistSection item) {
        this.item = item;
        numberView.setText(item.getNumber());
        nameView.setText(item.getName());

        Drawable background =
                ContextCompat.getDrawable(
                        host.getActivity(),
                        item.isEnabled()
                        ? R.drawable.background_row_secao
                        : R.drawable.background_row_secao_desativado
                );

        rootLayout.setBackground(background);
        applyRowStyle();
        // The listener is set on each bind and replaces the previous one.
        bindRowClick();
    }

}
