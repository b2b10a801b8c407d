/*
 * Shows a list of service records (or checklists when checklistMode is set) in a RecyclerView,
 * with a search filter, multi-selection and a shortcut into the editor for drafts. setServicos
 * reloads each Servico from the database into the master list, and getFilter publishes a subset of
 * it as the visible list that binding, counting and removals work on. Selection lives in two
 * places that must agree: the checked flag on each Servico, which drives how its row is drawn, and
 * selectedServicos, whose size is reported to the RecordListListener. Taps on the icon or long
 * presses on the row flip selection through an animation, plain taps on the row go to the
 * listener's onItemClick, and taps on a draft's status open the record or checklist editor.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.registro.activity.NewRegistroActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.model2.FontFace;
import app.model2.StatusIcon;
import app.notify.RegistroNotification;
import app.service.ChecklistManager;
import app.service.HorarioValidator;
import app.service.ServicoSession;
import app.util.AppPreferences;
import app.util.ImageUtils;

import app.listener.EndOfListListener;
import listener.RecordListListener;

/**
 * Rows are created from row_registro_adapter and bound from visibleServicos; the same class also
 * acts as the Filterable source for search.
 */
public class RegistroAdapter extends RecyclerView.Adapter<RegistroAdapter.ServicoViewHolder> implements Filterable {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * List that binding, getItem, getItemCount and the remove methods use; until a non-empty
     * filter is published it is the very same object as servicos, so changes through either name
     * affect both.
     */
    private List<Servico> visibleServicos;
    /**
     * Master list built by setServicos; filtering always starts from it, so a search never narrows
     * an earlier search.
     */
    private List<Servico> servicos;
    private EndOfListListener endListener;
    private RecordListListener selectionListener;
    /**
     * Cached size of selectedServicos, recomputed after each change to that list and passed to the
     * selection listener.
     */
    private int selectedCount;
    /**
     * Set only by selectAll and reset by clearSelection; single-item flips do not change it.
     */
    private boolean allSelected = false;
    /**
     * Services chosen by the user; setItemSelected keeps each entry at most once.
     */
    private List<Servico> selectedServicos;
    /**
     * Chooses checklist behaviour: the "C" icon letter, titles from the main questionnaire,
     * questionnaire-based search text and the checklist editor.
     */
    private boolean checklistMode;
    /**
     * When true every row's selection area is hidden at bind time; it is never shown again by this
     * adapter.
     */
    private boolean hideSelection;

    /**
     * setSelectionListener must be called before any selection or editor action, because those
     * paths call the listener without a null check.
     */
    public RegistroAdapter(Context context, List<Servico> servicos, boolean checklistMode, boolean hideSelection) {
        // setServicos does not use context, so calling it before context is assigned is fine; its
        // notifyDataSetChanged has no observers yet at this point.
        setServicos(servicos);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedServicos = new ArrayList<>();
        this.checklistMode = checklistMode;
        this.hideSelection = hideSelection;
    }

    public void insertItem(int position, Servico servico) {
        this.visibleServicos.add(position, servico);
    }

    // Limpa a seleção de todos os itens do RecyclerView
    public void clearSelection() {
        // Unchecks every service in the master list, not only the visible ones, so hidden
        // filtered-out items are cleared as well.
        allSelected = false;
        selectedServicos.clear();
        for (Servico servico : servicos) {
            servico.setChecked(false);
        }
        selectedCount = 0;
        // Reports zero straight away so the caller can hide any selection toolbar or counter.
        selectionListener.onSelectionCountChanged(0);
        notifyDataSetChanged();
    }

    public List<Servico> getVisibleServicos() {
        return this.visibleServicos;
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    public List<Servico> getSelectedServicos() {
        return this.selectedServicos;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    // Executa a ação para vincular a view ao item referenciado pela posição
    @Override
    public void onBindViewHolder(final ServicoViewHolder holder, final int registroPosition) {
        // The holder's current adapter position is used instead of the parameter; it is -1 when
        // the holder is not attached to a position, in which case getItem returns null and binding
        // stops.
        int position = holder.getAdapterPosition();

        // Alerta se chegou no fim da lista de itens
        if (endListener != null && visibleServicos.size() - 1 == position) {
            endListener.onEndOfList(registroPosition);
        }

        final Servico servico = (Servico) getItem(position);
        if (servico == null) {
            return;
        }
        // The holder remembers its service so the click and flip handlers act on the row's current
        // data.
        holder.servico = servico;

        // Row appearance follows the service's checked flag so recycled views show the right
        // state; setItemSelected draws the same two states.
        if (servico.isChecked()) {
            holder.iconText.setText("");
            holder.iconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
            holder.iconText.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(AppUtils.getColorCompat(R.color.cm_orange), PorterDuff.Mode.SRC_IN));
            holder.rowLayout.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_gray_lighter));
        } else {
            if (!checklistMode) {
                holder.iconText.setText("R");
            } else {
                holder.iconText.setText("C");
            }
            holder.iconText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.rowLayout.setBackgroundColor(AppUtils.getColorCompat(R.color.transparent));
        }

        if (hideSelection) {
            holder.selectionLayout.setVisibility(View.GONE);
        }

        // Muda o título
        if (!checklistMode) {
            // Record titles put the code in front when present, e.g. code "12" with client "Loja"
            // gives "12 - Loja"; a named client wins over the free-text client name, which wins
            // over clienteNome.
            if (servico.getCliente() != null) {
                if (servico.getCodigo() != null && !servico.getCodigo().isEmpty()) {
                    holder.titleText.setText(servico.getCodigo() + " - " + servico.getCliente().getNome());
                } else {
                    holder.titleText.setText(servico.getCliente().getNome());
                }
            } else if (servico.getNomeClienteOutros() != null) {
                if (servico.getCodigo() != null && !servico.getCodigo().isEmpty()) {
                    holder.titleText.setText(servico.getCodigo() + " - " + servico.getNomeClienteOutros());
                } else {
                    holder.titleText.setText(servico.getNomeClienteOutros());
                }
            } else if (servico.getClienteNome() != null) {
                holder.titleText.setText(servico.getClienteNome());
            } else {
                holder.titleText.setText(R.string.txt_blank_item);
            }
        } else {
            // In checklist mode the title needs exactly one main questionnaire for the service;
            // zero or several give the blank-item text.
            List<QuestionarioRespondido> questionarioPrincipal = CheckmobApplication.getQuestionarioRespondidoDao().getQuestionariosPrincipaisByServico(servico.getId());
            if (questionarioPrincipal.size() == 1) {
                if (StringUtils.isBlank(servico.getCodigo())) {
                    Questionario questionario = CheckmobApplication.getQuestionarioDao().queryForId(questionarioPrincipal.get(0).getQuestionario().getId());
                    if (questionario != null) {
                        holder.titleText.setText(questionario.getNome());
                    } else {
                        holder.titleText.setText(R.string.txt_blank_item);
                    }
                } else {
                    Questionario questionario = CheckmobApplication.getQuestionarioDao().queryForId(questionarioPrincipal.get(0).getQuestionario().getId());
                    if (questionario != null) {
                        holder.titleText.setText(servico.getCodigo() + " - " + questionario.getNome());
                    } else {
                        holder.titleText.setText(servico.getCodigo() + " - " + context.getString(R.string.txt_blank_item));
                    }
                }
            } else {
                holder.titleText.setText(R.string.txt_blank_item);
            }
        }

        holder.subtitleText.setVisibility(View.VISIBLE);
        // The "HH" pattern gives hours 0 to 23, so a time of 00:30 is shown as "00:30".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // Dates are epoch milliseconds; a value of 0 or less means "not set", so creation time is
        // preferred, then status-change time, and the subtitle is hidden if neither is set.
        if (servico.getDataCriacao() > 0) {
            holder.subtitleText.setText(sdf.format(new Date(servico.getDataCriacao())));
        } else if (servico.getDataAlteracaoStatus() > 0) {
            holder.subtitleText.setText(sdf.format(new Date(servico.getDataAlteracaoStatus())));
        } else {
            holder.subtitleText.setVisibility(View.GONE);
        }

        // A service with pending photos is shown as not sent and gray even when it is finalized
        // and flagged as sent.
        boolean hasPendingPictures = CheckmobApplication.getFotoDao().serviceHasPendingPicture(servico.getId());

        // Ícone de rascunho
        if (!servico.isFinalizado()) { // Rascunho
            // Only drafts get click handlers on the status icon and status area, both of which
            // open the editor.
            holder.statusText.setText(context.getString(R.string.status_rascunho));
            holder.statusIcon.setImageResource(StatusIcon.INCOMPLETO.getIcon());
            // Listeners de click
            holder.statusIcon.setOnClickListener(v -> onDraftIconClick(servico, v));
            holder.statusLayout.setOnClickListener(v -> onDraftStatusClick(servico, v));
        } else { // Não é rascunho
            if (!hasPendingPictures && servico.isEnviado()) { // Registro enviado
                holder.statusText.setText(servico.getNomeStatus());
                holder.statusIcon.setImageResource(StatusIcon.byStatus(holder.servico.getStatus()).getIcon());
            } else { // Serviço não enviado
                holder.statusText.setText(context.getString(R.string.not_sent));
                holder.statusIcon.setImageResource(StatusIcon.NAO_ENVIADO.getIcon());
            }
        }

        // Cor do status
        int statusColor = R.color.gray_disabled;
        if (!hasPendingPictures) {
            if (servico.getStatus() == StatusIcon.APROVADO.getStatus()) {
                statusColor = R.color.cm_pw_100;
            } else if (servico.getStatus() == StatusIcon.PENDENTE.getStatus()) {
                statusColor = R.color.status_orange;
            } else if (servico.getStatus() == StatusIcon.REPROVADO.getStatus()) {
                statusColor = R.color.status_red;
            }
        }
        ImageUtils.tintImageView(holder.statusIcon, statusColor);
        holder.statusText.setTextColor(AppUtils.getColorCompat(statusColor));

        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.VISIBLE);

        // Click listener para seleção de múltiplos itens
        holder.iconLayout.setOnClickListener(v -> onSelectionClick(holder, v));
        // Click longo para seleção de múltiplos itens
        holder.detailLayout.setOnLongClickListener(v -> onSelectionLongClick(holder, v));
    }

    // Criador do ViewHolder, projeta a view
    @Override
    public ServicoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_registro_adapter, parent, false);
        return new ServicoViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ServicoViewHolder holder) {
        // Removes the orange tint from the check icon before the holder is reused; a row with no
        // left drawable has a null first entry and is skipped.
        Drawable[] drawables = holder.iconText.getCompoundDrawables();
        if (drawables.length > 0 && drawables[0] != null) {
            drawables[0].clearColorFilter();
        }
        super.onViewRecycled(holder);
    }

    // Remove um item no específico no RecyclerView
    public void removeItem(int position) {
        // Removes by index from the visible list without notifying; the caller must notify the
        // RecyclerView itself.
        this.visibleServicos.remove(position);
    }

    // Remove todos os itens selecionados do RecyclerView
    public void removeSelectedItems() {
        // Removes every checked service that is currently visible, using the iterator so removal
        // during the loop is allowed.
        Iterator<Servico> iterator = visibleServicos.iterator();
        while (iterator.hasNext()) {
            Servico servico = iterator.next();
            if (servico.isChecked()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Starts from a clean state so services checked earlier but no longer visible are
        // unchecked; then only visible services are selected, e.g. 3 shown out of 10 gives a count
        // of 3.
        clearSelection();
        allSelected = true;
        for (Servico servico : visibleServicos) {
            servico.setChecked(true);
            selectedServicos.add(servico);
        }
        selectedCount = selectedServicos.size();
        selectionListener.onSelectionCountChanged(selectedCount);
        notifyDataSetChanged();
    }

    // Insere toda uma lista de itens de Servico o RecyclerView
    public void setServicos(List<Servico> servicos) {
        // A fresh list is built each time, so the caller's list is not kept or changed.
        this.servicos = new ArrayList<>();

        for (Servico servico : servicos) {
            // Each service is reloaded by id so rows show the stored state rather than the
            // caller's copies.
            Servico s = CheckmobApplication.getServicoDao().queryForId(servico.getId());
            this.servicos.add(s);
        }
        // Resets any active filter: the visible list becomes the new master list.
        this.visibleServicos = this.servicos;
        notifyDataSetChanged();
    }

    public void setEndListener(EndOfListListener endListener) {
        this.endListener = endListener;
    }

    public void setSelectionListener(RecordListListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    // O método abaixo apenas constrói o texto a ser usado na busca
    private String buildSearchText(Servico servico) {
        // Returns an empty string when nothing matches a branch, and such a service is then left
        // out of every non-empty search.
        String text = "";

        if (checklistMode) {
            // Search uses the first questionnaire answered for the service, found by idServico,
            // whereas the title uses the main questionnaire; the two texts can differ.
            List<QuestionarioRespondido> questionarios = CheckmobApplication.getQuestionarioRespondidoDao().listBy("idServico", servico.getId());
            Questionario questionario = null;
            if (!questionarios.isEmpty()) {
                questionario = CheckmobApplication.getQuestionarioDao().queryForId(questionarios.get(0).getQuestionario().getId());
            }

            if (!StringUtils.isBlank(servico.getCodigo())) {
                // Checklist search text matches the title format, e.g. "12 - " followed by the
                // questionnaire name or the blank-item text.
                text = servico.getCodigo() + " - ";
            }

            if (questionario != null) {
                text += questionario.getNome();
            } else {
                text += context.getString(R.string.txt_blank_item);
            }
        } else {
            if (servico.getCliente() != null) {
                if (StringUtils.isBlank(servico.getCodigo())) {
                    text = servico.getCliente().getNome();
                } else {
                    // Record search text joins code and name with no separator, e.g. "12" and
                    // "Loja" give "12Loja", so a query such as "12 -" does not match.
                    text = servico.getCodigo() + servico.getCliente().getNome();
                }
            } else if (!StringUtils.isBlank(servico.getCodigo())) {
                if (!StringUtils.isBlank(servico.getNomeClienteOutros())) {
                    text = servico.getCodigo() + servico.getNomeClienteOutros();
                } else {
                    text = servico.getCodigo();
                }
            }
        }

        return text;
    }

    // Filtro para os itens
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Runs on the Filter's worker thread, so the database reads inside buildSearchText
                // stay off the UI thread.
                String charString = charSequence.toString();

                List<Servico> result;
                if (charString.isEmpty()) {
                    // An empty query returns the master list itself, which restores the sharing
                    // between the visible and master lists.
                    result = servicos;
                } else {
                    List<Servico> filteredList = new ArrayList<>();
                    for (Servico servico : servicos) {

                        // Mantém os itens cujo texto de busca contém a entrada
                        String text = buildSearchText(servico).toLowerCase();
                        // Plain substring match, e.g. query "loj" keeps a service whose text is
                        // "12Loja".
                        if (StringUtils.containsIgnoreCase(text, charString.toLowerCase())) {
                            filteredList.add(servico);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; both possible results are ArrayLists, so the cast holds.
                visibleServicos = (ArrayList<Servico>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    // Retorna o Servico de um determinado Row
    // Pode retornar null se a posição foi inválida
    public Object getItem(int position) {
        // Verifica se a lista existe
        if (visibleServicos == null || visibleServicos.isEmpty()) {
            // Null is returned for an empty or missing list and, through the catch, for any index
            // out of range, including -1.
            return null;
        }

        try {
            return visibleServicos.get(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    // Retorna a quantidade de items da lista
    @Override
    public int getItemCount() {
        return visibleServicos != null ? visibleServicos.size() : 0;
    } // getItemCount

    // ---------[ Métodos colocados para facilitar o processamento ]---------------------------------------------------------------------------------

    private void onDraftIconClick(final Servico servico, final View v) {
        // Both draft handlers ignore the view and just open the editor.
        openEditor(servico);
    }

    private void onDraftStatusClick(final Servico servico, final View v) {
        openEditor(servico);
    }

    private void onSelectionClick(final ServicoViewHolder holder, final View v) {
        flipItem(holder);
    }

    private boolean onSelectionLongClick(final ServicoViewHolder holder, final View v) {
        flipItem(holder);
        return true;
    }

    private void openEditor(final Servico servico) {
        // Outside the allowed hours only a toast is posted and nothing else changes.
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(context.getString(R.string.err_fora_horario));
            return;
        }
        if (!checklistMode) {
            // The in-progress notification is shown only when the client account uses records and
            // this service has a check-in done.
            boolean isCheckinEnabled = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
            AppUtils.logFirebaseEvent(context, "record_editIcon");
            // The editor session gets a fresh copy from the database; the checkin check below
            // still reads the row's copy.
            Servico s = CheckmobApplication.getServicoDao().queryForId(servico.getId());
            clearSelection();
            ((NavigationViewActivity) context).setToolbarColor(R.color.cm_orange);
            ServicoSession.setServico(s);
            if (isCheckinEnabled && servico.isRealizouCheckin()) {
                new RegistroNotification().showInProgress(context, servico.getId());
            }
            Intent intent = new Intent(context, NewRegistroActivity.class);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.logFirebaseEvent(context, "checklist_editIcon");
            clearSelection();
            ((NavigationViewActivity) context).setToolbarColor(R.color.cm_orange);
            // The first questionnaire and the ChecklistManager flags must be set before the
            // activity starts, since it runs after this method returns.
            ChecklistManager.loadFirstQuestionario(servico);
            Intent intent = new Intent(context, NewChecklistActivity.class);
            ChecklistManager.firstFlag = true;
            ChecklistManager.secondFlag = true;
            ChecklistManager.thirdFlag = false;
            ChecklistManager.fourthFlag = true;
            ChecklistManager.fifthFlag = false;
            ChecklistManager.sixthFlag = false;
            ChecklistManager.seventhFlag = false;
            ChecklistManager.eighthFlag = false;
            ChecklistManager.ninthFlag = false;
            context.startActivity(intent);
        }
    }

    private void setItemSelected(ServicoViewHolder holder, boolean checked) {
        // Adding is guarded by contains, so repeated selection of the same service does not raise
        // the count.
        if (checked) {
            if (!selectedServicos.contains(holder.servico)) {
                selectedServicos.add(holder.servico);
            }
        } else {
            selectedServicos.remove(holder.servico);
        }
        // The count is updated before the view changes; callers report it to the listener
        // afterwards.
        selectedCount = selectedServicos.size();
        if (checked) {
            holder.servico.setChecked(true);
            holder.iconText.setText("");
            holder.iconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
            holder.iconText.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(AppUtils.getColorCompat(R.color.cm_orange), PorterDuff.Mode.SRC_IN));
            holder.rowLayout.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_gray_lighter));
        } else {
            holder.servico.setChecked(false);
            if (!checklistMode) {
                holder.iconText.setText("R");
            } else {
                holder.iconText.setText("C");
            }
            holder.iconText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.rowLayout.setBackgroundColor(AppUtils.getColorCompat(R.color.transparent));
        }
    }

    private void flipItem(final ServicoViewHolder holder) {
        // Selection changes only when the first half of the flip ends, then the reverse animation
        // plays, so the icon appears to turn over.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.flip_anim);
        holder.iconLayout.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!holder.servico.isChecked()) {
                    setItemSelected(holder, true);
                    holder.servico.setChecked(true);
                } else {
                    setItemSelected(holder, false);
                    holder.servico.setChecked(false);
                }
                Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.flip_anim_reverse);
                holder.iconLayout.startAnimation(animation2);
                // The listener hears the new count after each single flip, e.g. 2 becomes 3 after
                // selecting one more row.
                selectionListener.onSelectionCountChanged(selectedCount);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    // ViewHolder com os dados dos elementos do Row
    // Permite click para acessar as informações do Servico de cada item da lista
    public class ServicoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views are looked up once per holder and reused across binds.
         */
        final RelativeLayout rowLayout;
        final LinearLayout detailLayout;
        final RelativeLayout iconLayout;
        final TextView iconText;
        final TextView titleText;
        final TextView subtitleText;
        final TextView statusText;
        final LinearLayout selectionLayout;
        final LinearLayout statusLayout;
        final ImageView statusIcon;
        Servico servico;

        ServicoViewHolder(View view) {
            super(view);

            // Fonts come from the application context, so holders do not depend on the adapter's
            // context for typefaces.
            Typeface typefaceTextViewMedium = AppUtils.getTypefaceByFont(CheckmobApplication.getAppContext(), FontFace.ROBOTO_MEDIUM);
            Typeface typefaceTextViewLight = AppUtils.getTypefaceByFont(CheckmobApplication.getAppContext(), FontFace.ROBOTO_LIGHT);

            LinearLayout linearLayout = view.findViewById(R.id.ll_registro);
            selectionLayout = view.findViewById(R.id.linear_selecao);
            rowLayout = view.findViewById(R.id.flLinha);
            detailLayout = view.findViewById(R.id.llDetalhe);
            iconLayout = view.findViewById(R.id.rlIcon);
            statusIcon = view.findViewById(R.id.ivIconStatus);
            iconText = view.findViewById(R.id.tvIcon);
            titleText = view.findViewById(R.id.tvTitulo);
            subtitleText = view.findViewById(R.id.tvSubTitulo);
            statusText = view.findViewById(R.id.tvStatus);
            statusLayout = view.findViewById(R.id.linear_status);
            // Every new holder keeps the adapter's selectedCount in step with the selected list.
            selectedCount = selectedServicos.size();

            // Both layouts start with this holder as click listener; binding later replaces the
            // icon's listener, leaving only the row body calling onClick.
            detailLayout.setOnClickListener(this);
            iconLayout.setOnClickListener(this);

            titleText.setTypeface(typefaceTextViewMedium);
            subtitleText.setTypeface(typefaceTextViewLight);
            statusText.setTypeface(typefaceTextViewLight);
            iconText.setTypeface(typefaceTextViewLight);
        }

        // Verifica se o Servico não é nulo
        // Caso não seja, faz referência ao listener para avisar a execução do click
        @Override
        public void onClick(View v) {
            // Only clicks from the listed view ids are forwarded; the position is read again so
            // the listener gets the row's current index and service id, and a stale row gives a
            // null item and is ignored.
            if (v.getId() == R.id.linear_status || v.getId() == R.id.llDetalhe || v.getId() == R.id.ivIconStatus || v.getId() == R.id.rlIcon || v.getId() == R.id.tvStatus) {
                int position = getAdapterPosition();
                Servico servico = (Servico) getItem(position);
                if (servico == null) {
                    return;
                }
                selectionListener.onItemClick(v, getAdapterPosition(), servico.getId());
            }
        }
    } // ServicoViewHolder
}
