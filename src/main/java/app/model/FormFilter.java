/*
 * Carries the criteria of a filter form: a start and end date with a DateRelation, a done flag,
 * and lists of Priority, ServiceStatus and DatePeriod values. The three lists start empty and are
 * returned live. The dates and dateRelation stay null until they are set.
 */
package app.model;

import app.model2.DatePeriod;
import app.model2.DateRelation;
import app.model2.Priority;
import app.model2.ServiceStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FormFilter {

    private Date startDate;
    private Date endDate;
    private DateRelation dateRelation;
    /**
     * This is a primitive, so getDone boxes it and is never null. Passing null to setDone throws
     * NullPointerException on unboxing.
     */
    private boolean done;
    private List<Priority> priorities;
    private List<ServiceStatus> serviceStatuses;
    /**
     * No setter exists for this list, so it is changed only through the list that getDatePeriods
     * returns.
     */
    private List<DatePeriod> datePeriods;

    public FormFilter() {
        this.serviceStatuses = new ArrayList<>();
        this.datePeriods = new ArrayList<>();
        this.priorities = new ArrayList<>();
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public List<DatePeriod> getDatePeriods() {
        return datePeriods;
    }

    public List<Priority> getPriorities() {
        return priorities;
    }

    public List<ServiceStatus> getServiceStatuses() {
        return serviceStatuses;
    }

    public DateRelation getDateRelation() {
        return dateRelation;
    }

    public Boolean getDone() {
        return done;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }

    public void setPriorities(List<Priority> priorities) {
        this.priorities = priorities;
    }

    public void setServiceStatuses(List<ServiceStatus> serviceStatuses) {
        this.serviceStatuses = serviceStatuses;
    }

    public void setDateRelation(DateRelation dateRelation) {
        this.dateRelation = dateRelation;
    }
}
