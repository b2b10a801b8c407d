/*
 * Holds one checklist section as an expandable group: its title and question and answer entries go
 * to the library base class, and this class adds a display number, a name and an enabled flag. The
 * three constructors differ only in where number and name come from, and the number is kept as
 * text via String.valueOf. An expanded flag is kept here apart from the library's own state and
 * changes only through setExpanded.
 */
package app.checklist.ui;

import com.calnerio.checkmob.database.pojo.SecaoDocumento;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class ChecklistSection extends ExpandableGroup<QuestionAnswer> {

    private boolean enabled, expanded;
    private String number, name;

    public ChecklistSection(SecaoQuestionario section, List<QuestionAnswer> questions, boolean enabled) {
        super(section.getNome(), questions);
        this.number = String.valueOf(section.getNumero());
        this.name = section.getNome();
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean areAllAnswered() {
        // True only when every entry reports isDesviar(); a section with no entries returns true.
        for (QuestionAnswer child : getItems()) {
            if (!child.isDesviar()) return false;
        }
        return true;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ChecklistSection(SecaoDocumento section, List<QuestionAnswer> questions, boolean enabled) {
        super(section.getNome(), questions);
        this.number = String.valueOf(section.getNumero());
        this.name = section.getNome();
        this.enabled = enabled;
    }

    public ChecklistSection(Long number, String sectionTitle, List<QuestionAnswer> questions, boolean enabled) {
        super(sectionTitle, questions);
        // A null Long becomes the text "null" here, since String.valueOf takes the Object
        // overload.
        this.number = String.valueOf(number);
        this.name = sectionTitle;
        this.enabled = enabled;
    }
}
