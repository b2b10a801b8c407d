/*
 * Holds an inspection filter: a date range with its DateRelation, and lists of Questionario and
 * StatusIcon entries. The lists start empty and are returned live, so callers can fill them in
 * place or swap them through the setters. The dates and dateRelation remain null until assigned.
 */
package app.model;

import com.calnerio.checkmob.database.pojo.Questionario;

import app.model2.DateRelation;
import app.model2.StatusIcon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Inspection {

    private Date startDate;
    private Date endDate;
    private DateRelation dateRelation;
    private List<Questionario> questionarios;
    private List<StatusIcon> statusIcons;

    /**
     * The lists are created here, so a new instance never returns null from either list getter.
     * Only a setter given null can change that.
     */
    public Inspection() {
        this.questionarios = new ArrayList<>();
        this.statusIcons = new ArrayList<>();
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public List<Questionario> getQuestionarios() {
        return questionarios;
    }

    public List<StatusIcon> getStatusIcons() {
        return statusIcons;
    }

    public DateRelation getDateRelation() {
        return dateRelation;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setQuestionarios(List<Questionario> questionarios) {
        this.questionarios = questionarios;
    }

    public void setStatusIcons(List<StatusIcon> statusIcons) {
        this.statusIcons = statusIcons;
    }

    public void setDateRelation(DateRelation dateRelation) {
        this.dateRelation = dateRelation;
    }
}
