/*
 * Feeds an expandable RecyclerView with checklist sections as groups and their question and answer
 * entries as children, through the expandable-recyclerview library's multi-type adapter. The
 * constructor copies every section's entries into one flat list, and the lookup methods scan that
 * list in section order, so the first match wins. getChildViewType gives each entry a number,
 * onCreateChildViewHolder picks a holder class by that number and onBindChildViewHolder casts back
 * to it, so the three switches must agree. Each holder gets the adapter itself, and the
 * RecyclerView is stored only once the adapter is attached, so getRecyclerView returns null before
 * that.
 */
package app.checklist.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.model2.FieldType;
import checklist.holder.AnswerEditHolder;
import checklist.holder.CheckBoxHolder;
import checklist.holder.ComboBoxHolder;
import checklist.holder.QuestionHeaderHolder;
import checklist.holder.RadioButtonHolder;
import checklist.holder.SectionHolder;
import checklist.holder.TextAnswerHolder;

import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import checklist.holder.ChecklistViewHolder;

public class ChecklistAdapter extends MultiTypeExpandableRecyclerViewAdapter<SectionHolder, ChecklistViewHolder> {

    private Activity activity;
    private List<ChecklistSection> sections;
    private List<QuestionAnswer> items;
    private RecyclerView recyclerView;

    public ChecklistAdapter(Activity activity, List<ChecklistSection> sections) {
        super(sections);
        this.activity = activity;
        this.sections = sections;
        this.items = new ArrayList<>();
        // The flat list holds the entries present at construction; entries added to a section
        // later are not seen by the lookup methods below.
        for (ChecklistSection section : sections) this.items.addAll(section.getItems());
    }

    public void collapseAll() {
        // The bound getItemCount() is read again on every pass, so expanding or collapsing a group
        // inside the loop changes how far it runs.
        for (int i = 0; i < getItemCount(); i++) {
            if (isGroupExpanded(i)) toggleGroup(i);
        }
    }

    public void expandAll() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!isGroupExpanded(i)) toggleGroup(i);
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    public QuestionAnswer findItemById(long itemId) {
        // Linear scan by item id; returns null when no entry has that id.
        for (QuestionAnswer item : items) {
            if (item.getIdItem() == itemId) return item;
        }
        return null;
    }

    /**
     * The answered item of the question with this code; null if none of its items is answered.
     */
    public QuestionAnswer findEnabledItem(long itemCode) {
        // If several entries of the question are answered, the first in section order is returned.
        for (QuestionAnswer item : items) {
            if (item.getIdQuestao() == itemCode && item.hasResposta()) return item;
        }
        return null;
    }

    public List<QuestionAnswer> getItems() {
        return this.items;
    }

    public List<QuestionAnswer> getItemsByCode(long itemCode) {
        // Filters a copy, so the shared flat list is never shortened; an unknown code yields an
        // empty list, never null.
        List<QuestionAnswer> itemsFiltered = new ArrayList<>(this.items);
        for (Iterator<QuestionAnswer> iterator = itemsFiltered.iterator(); iterator.hasNext(); ) {
            QuestionAnswer item = iterator.next();
            if (item.getIdQuestao() != itemCode) iterator.remove();
        }
        return itemsFiltered;
    }

    public List<QuestionAnswer> getAnswerableItems() {
        List<QuestionAnswer> itemsFiltered = new ArrayList<>(this.items);
        for (Iterator<QuestionAnswer> iterator = itemsFiltered.iterator(); iterator.hasNext(); ) {
            QuestionAnswer item = iterator.next();
            // An entry is kept only if it is an alternative and both its item id and question id
            // are non-zero; an alternative with item id 0 is dropped.
            if (!item.isAlternativa() || item.getIdItem() == 0 || item.getIdQuestao() == 0) iterator.remove();
        }
        return itemsFiltered;
    }

    public QuestionAnswer findQuestionByCode(long itemCode) {
        for (QuestionAnswer item : items) {
            // Only alternative entries can match, so a question code whose entries are all
            // non-alternatives returns null.
            if (item.getIdQuestao() == itemCode && item.isAlternativa()) return item;
        }
        return null;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onBindGroupViewHolder(SectionHolder holder, int flatPosition, ExpandableGroup group) {
        holder.bind((ChecklistSection) group);
    }

    @Override
    public SectionHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_checklist_secao, parent, false);
        return new SectionHolder(itemView, this);
    }

    @Override
    public List<ChecklistSection> getGroups() {
        return this.sections;
    }

    @Override
    public void onBindChildViewHolder(ChecklistViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // The type is recomputed from the flat position and must equal the one the holder was
        // created with, or the casts below fail with a ClassCastException.
        int viewType = getItemViewType(flatPosition);
        QuestionAnswer item = (QuestionAnswer) group.getItems().get(childIndex);
        switch (viewType) {
            case 3:
                ((QuestionHeaderHolder) holder).bind(item);
                break;
            case 4:
                ((TextAnswerHolder) holder).bind((QuestionAnswer) item);
                break;
            case 5:
                ((ComboBoxHolder) holder).bind((QuestionAnswer) item);
                break;
            case 6:
                ((AnswerEditHolder) holder).bind((QuestionAnswer) item);
                break;
            case 7:
                ((RadioButtonHolder) holder).bind((QuestionAnswer) item);
                break;
            case 8:
                ((CheckBoxHolder) holder).bind((QuestionAnswer) item);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The view is stored before the library's own attach handling runs.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ChecklistViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Type 5 reuses the text row layout but gets a ComboBoxHolder; type 4, type 1 and any
        // unknown number fall to default and get a TextAnswerHolder.
        switch (viewType) {
            case 3: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_checklist_questao, parent, false);
                return new QuestionHeaderHolder(itemView, this);
            }
            case 5: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_checklist_texto, parent, false);
                return new ComboBoxHolder(itemView, this);
            }
            case 6: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_checklist_imagebutton, parent, false);
                return new AnswerEditHolder(itemView, this);
            }
            case 7: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_checklist_radio, parent, false);
                return new RadioButtonHolder(itemView, this);
            }
            case 8: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_checklist_checkbox, parent, false);
                return new CheckBoxHolder(itemView, this);
            }
            case 4:
            default: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_checklist_texto, parent, false);
                return new TextAnswerHolder(itemView, this);
            }
        }
    }

    // Child view types: 3 question, 4 text, 5 combo box, 6 edit field, 7 radio button, 8 checkbox, 1 other
    @Override
    public int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex) {
        // Entries that are not alternatives become question headers (3); alternatives go by
        // FieldType.byCode of their field type, e.g. a TEXTO alternative gives 4 and so a
        // TextAnswerHolder, while date, time, numeric, money and barcode fields all share 6.
        QuestionAnswer item = (QuestionAnswer) group.getItems().get(childIndex);
        if (item.isAlternativa()) {
            switch (FieldType.byCode(item.getTipoCampo())) {
                case DATA: case DATAEHORA: case HORA: case NUMERICO: case MONETARIO: case BARCODE:
                    return 6;
                case RADIOBUTTON:
                    return 7;
                case CHECKBOX:
                    return 8;
                case COMBOBOX:
                    return 5;
                case TEXTO:
                    return 4;
                default:
                    return 1;
            }
        }
        return 3;
    }

    @Override
    public boolean isChild(int viewType) {
        // Type 1 covers field types without a holder of their own.
        return viewType == 1 || viewType == 3 || viewType == 4 || viewType == 5
                || viewType == 6 || viewType == 7 || viewType == 8;
    }
}
