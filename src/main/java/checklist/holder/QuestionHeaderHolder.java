/*
 * Shows a question header: its number and its name. A mandatory question gets a red number and an
 * asterisk after the name. The row collapses when the item's isDesviar flag is set. bindValue does
 * nothing, so bind is the only place where the header is filled in.
 */
package checklist.holder;

import android.view.View;
import android.widget.TextView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;

import app.checklist.ui.ChecklistAdapter;

public class QuestionHeaderHolder extends ChecklistViewHolder {

    private TextView tvNumero;
    private TextView tvNome;

    public  QuestionHeaderHolder(View itemView, ChecklistAdapter adapter) {
        super(itemView,adapter);

        tvNumero = (TextView) itemView.findViewById(R.id.tv_numero_questao);
        tvNome = (TextView) itemView.findViewById(R.id.tv_nome_questao);
    }

    /**
     * A mandatory question named "Nome" shows as "Nome*". The black color is set again for
     * non-mandatory items because a recycled row may still carry the red color.
     */
    private void bindTexts(QuestionAnswer item) {
        StringBuilder sbName = new StringBuilder();
        sbName.append(item.getNome());

        if(item.isObrigatoria()) {
            tvNumero.setTextColor(CheckmobApplication.getAppContext().getResources().getColor(R.color.cm_red));
            sbName.append("*");
        }
        else
            tvNumero.setTextColor(CheckmobApplication.getAppContext().getResources().getColor(R.color.black));

        tvNumero.setText(item.getNumero());
        tvNome.setText(sbName.toString());
    }

    public void bind(QuestionAnswer item) {
        bindTexts(item);
        AppUtils.toggleViewCollapsed(itemView,item.isDesviar());
    }

    @Override
    void bindValue() {
        // no-op
    }

}
