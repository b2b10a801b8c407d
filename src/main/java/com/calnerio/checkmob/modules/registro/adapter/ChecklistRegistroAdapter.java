/*
 * Shows the answered checklists of a record as list rows or cards, each with a popup menu to open
 * its filled documents or delete it. For each row, getView queries the document DAO to count that
 * checklist's documents. The count decides whether the menu button appears and how the open action
 * is titled. Delete asks for confirmation, then marks the checklist and its documents excluded and
 * deletes child checklists and the checklist through ChecklistManager. It also drops the checklist
 * from the shared list and refreshes the list view and the host activity.
 */
package com.calnerio.checkmob.modules.registro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.ListDocumentoActivity;
import com.calnerio.checkmob.modules.registro.activity.NewRegistroActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.List;

import callback.RegistroCallback;
import app.service.ChecklistManager;

public class ChecklistRegistroAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve strings, start activities, and check the host type for the
     * static flags and for RegistroCallback.
     */
    private Context context;
    /**
     * This is the caller's list itself, not a copy: deletions and clear() change it directly, and
     * getCount reads its size.
     */
    private List<QuestionarioRespondido> questionarios;
    /**
     * When false, the delete action is hidden and the menu button only appears for checklists that
     * have documents.
     */
    private boolean excludable;
    private AppUtils dialogHelper;
    /**
     * Resized after a deletion so its height is recomputed from the remaining children.
     */
    private ListView listView;
    /**
     * Inserted into the singular or plural title of the open action.
     */
    private String checklistName;
    /**
     * Chooses the card layout, which has no status or mandatory views, so those holder fields stay
     * null in card mode.
     */
    private boolean cardMode;


    public ChecklistRegistroAdapter(Context context, List<QuestionarioRespondido> questionarios,
                                    boolean excludable, ListView listView, String checklistName,
                                    boolean cardMode) {
        this.context = context;
        this.questionarios = questionarios;
        this.excludable = excludable;
        this.dialogHelper = new AppUtils();
        this.listView = listView;
        this.checklistName = checklistName;
        this.cardMode = cardMode;
    }

    class ChecklistViewHolder {
        TextView nameView;
        TextView draftStatusView;
        TextView completeStatusView;
        TextView mandatoryView;
        ImageView menuView;
    }

    /**
     * The view argument is unused; the click only forwards the row's document count and checklist
     * to the menu.
     */
    private void onMenuButtonClick(final ChecklistViewHolder viewHolder, final int quantQuestDoc, final QuestionarioRespondido questionarioRespondido, View v) {
        showItemMenu(viewHolder, quantQuestDoc, questionarioRespondido);
    }

    /**
     * Items are matched against the popup's two MenuItems by id; any other item just falls through
     * to dismissing the popup, and returning false leaves the event unhandled.
     */
    private boolean onMenuItemSelected(MenuItem checklistItem, QuestionarioRespondido questionarioRespondido, MenuItem excluirItem, PopupMenu popupMenu, MenuItem item) {
        if (item.getItemId() == checklistItem.getItemId()) {
            // The chosen checklist and the two flags are static state on ChecklistManager, set
            // before the document list activity starts.
            ChecklistManager.setCurrentQuestionario(questionarioRespondido);
            Intent i = new Intent(context, ListDocumentoActivity.class);
            ChecklistManager.firstFlag = excludable;
            // True only when this adapter is hosted by NewRegistroActivity.
            ChecklistManager.thirdFlag = (context instanceof NewRegistroActivity);

            context.startActivity(i);

        } else if (item.getItemId() == excluirItem.getItemId()) {

            // The deletion runs later, in onPositive; the popup is dismissed right after the
            // dialog is shown.
            dialogHelper.showConfirmDialog(context, String.format(context.getString(R.string.txt_quest_remove_dynamic), context.getString(R.string.hint_checklist)), context.getString(R.string.yes), context.getString(R.string.no),
                    new AppUtils.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            questionarioRespondido.setExcluido(true);

                            // Documents are only flagged here, on the objects the DAO returned.
                            List<DocumentoRespondido> docs = CheckmobApplication.getDocumentoRespondidoDao().listBy("idQuestionarioRespondido", questionarioRespondido.getId());
                            for (DocumentoRespondido doc : docs) {
                                doc.setExcluido(true);
                            }

                            // Child checklists whose main checklist is this one are deleted before
                            // the parent.
                            List<QuestionarioRespondido> questionariosFilhos = CheckmobApplication.getQuestionarioRespondidoDao().getByQuestionarioPrincipal(questionarioRespondido.getId());
                            for (QuestionarioRespondido questResp : questionariosFilhos) {
                                ChecklistManager.deleteQuestionario(questResp);
                            }

                            // Removed before notifyDataSetChanged so the new count and positions
                            // are used; the numbers in later rows' names shift down by one.
                            questionarios.remove(questionarioRespondido);

                            ChecklistManager.deleteQuestionario(questionarioRespondido);

                            notifyDataSetChanged();
                            // The list view's height is set from its children, so it is recomputed
                            // for one row less.
                            AppUtils.setListViewHeightToChildren(listView);

                            // The host is told only if it implements RegistroCallback.
                            if (context instanceof RegistroCallback)
                                ((RegistroCallback) context).onChecklistsChanged();
                        }

                        @Override
                        public void onNegative() {
                            //Do nothing
                        }
                    });
        }

        AppUtils.dismissPopupMenu(context, popupMenu);
        return false;
    }

    private void showItemMenu(final ChecklistViewHolder viewHolder, final int quantQuestDoc, final QuestionarioRespondido questionarioRespondido) {

        PopupMenu popupMenu = new PopupMenu(context, viewHolder.menuView); // anchor: the PopupMenu will be displayed under that View
        popupMenu.getMenuInflater().inflate(R.menu.menu_checklist, popupMenu.getMenu());
        final MenuItem checklistItem = popupMenu.getMenu().findItem(R.id.action_menu_checklist);
        // With no filled documents the open action is hidden; 1 document picks the singular title,
        // 2 or more the plural, both formatted with checklistName.
        if (quantQuestDoc == 0) {
            //Esconder ação de Checklist se não tiver documentos preenchidos
            checklistItem.setVisible(false);
        } else {
            if (quantQuestDoc > 1)
                checklistItem.setTitle(context.getResources().getString(R.string.side_menu_checklist_forms_plural, checklistName));
            else
                checklistItem.setTitle(context.getResources().getString(R.string.side_menu_checklist_forms_singular, checklistName));
        }
        final MenuItem excluirItem = popupMenu.getMenu().findItem(R.id.action_menu_checklist_excluir);
        if (!excludable)
            excluirItem.setVisible(false);

        // The final MenuItems are captured so the handler can tell by id which one was picked.
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(checklistItem, questionarioRespondido, excluirItem, popupMenu, item));
        popupMenu.show();

    }

    /**
     * Also empties the caller's list, since the adapter holds that list itself.
     */
    public void clear() {
        questionarios.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questionarios.size();
    }

    @Override
    public Object getItem(int position) {
        return questionarios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so only positions identify items.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        QuestionarioRespondido item = (QuestionarioRespondido) getItem(position);

        ChecklistViewHolder holder;

        // New views get a holder cached as the tag, and recycled views reuse it. This works
        // because cardMode is set only in the constructor, so every view has the same layout.
        if (view == null) {
            // Inicia a View do item.
            if (cardMode) {
                view = LayoutInflater.from(context).inflate(R.layout.card_checklist_registro, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.row_checklist_preenchido, parent, false);
            }
            // Inicia o ViewHolder e seus componentes.
            holder = new ChecklistViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.txt_nome_checklist);

            if (!cardMode) {
                holder.draftStatusView = (TextView) view.findViewById(R.id.txt_status_checklist_rascunho);
                holder.completeStatusView = (TextView) view.findViewById(R.id.txt_status_checklist_completo);
                holder.mandatoryView = (TextView) view.findViewById(R.id.txt_obg_checklist);
            }

            holder.menuView = (ImageView) view.findViewById(R.id.imb_menu_checklist);

            view.setTag(holder);

        } else {
            // Recupera a view anterior e o ViewHolder.
            holder = (ChecklistViewHolder) view.getTag();
        }

        // A DAO query runs on every bind, so the count reflects the stored documents at the time
        // the row is drawn.
        List<DocumentoRespondido> documentosPreenchidos = CheckmobApplication.getDocumentoRespondidoDao().listBy("idQuestionarioRespondido", item.getId());
        int quantQuestDoc = documentosPreenchidos.size();

        // With deletion disabled and no documents, both menu items would be hidden, so the button
        // is removed; the click listener is set only when the button is shown.
        if (!excludable && quantQuestDoc <= 0) {
            holder.menuView.setVisibility(View.GONE);
        } else {
            holder.menuView.setVisibility(View.VISIBLE);
            holder.menuView.setOnClickListener(v -> onMenuButtonClick(holder, quantQuestDoc, item, v));
        }

        //Esconde o menu para clientes sem formulários habilitados
        AppCliente cliente = CheckmobApplication.getAppCliente();
        // If the client has forms disabled, the button is hidden whatever the count; a null client
        // leaves the earlier choice.
        if (cliente != null && !cliente.isFormularioHabilitado()) {
            holder.menuView.setVisibility(View.GONE);
        }

        // Preenche as informações na View.
        if (item.getQuestionario() != null) {
            // Numbered from 1, so position 0 shows as "1 - " followed by the questionnaire name;
            // with no questionnaire the text is left as it was.
            String nome = (position + 1) + " - " + item.getQuestionario().getNome();
            holder.nameView.setText(nome);
        }

        if (!cardMode) {
            // Exactly one of the draft or complete labels is visible, depending on whether
            // validation passed.
            if (item.isValidationPassed()) {
                holder.completeStatusView.setVisibility(View.VISIBLE);
                holder.draftStatusView.setVisibility(View.GONE);
            } else {
                holder.draftStatusView.setVisibility(View.VISIBLE);
                holder.completeStatusView.setVisibility(View.GONE);
            }

            if (item.getQuestionario() != null && item.getQuestionario().isObrigatorio()) {
                holder.mandatoryView.setVisibility(View.VISIBLE);
            } else {
                holder.mandatoryView.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
