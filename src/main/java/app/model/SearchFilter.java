/*
 * Gathers search criteria: a date range with its DateRelation, a FilterIds, grouped and visited
 * flags, and lists of Segmento and ItemDetail entries. The two lists start empty and are returned
 * live. filterIds, the dates and dateRelation stay null until their setters run, so readers must
 * check them.
 */
package app.model;

import com.calnerio.checkmob.database.pojo.Segmento;

import app.model2.DateRelation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchFilter {

    private Date startDate;
    private Date endDate;
    private DateRelation dateRelation;
    /**
     * Unlike the lists, this has no default instance, so getFilterIds returns null on a fresh
     * SearchFilter.
     */
    private FilterIds filterIds;
    /**
     * Defaults to false and is read through isGrouped.
     */
    private boolean grouped;
    private boolean visited;
    private List<Segmento> segments = new ArrayList<>();
    /**
     * setItems and setSegments store the caller's list itself, so later changes the caller makes
     * to it show up here.
     */
    private List<ItemDetail> items = new ArrayList<>();

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public FilterIds getFilterIds() {
        return filterIds;
    }

    public List<ItemDetail> getItems() {
        return items;
    }

    public List<Segmento> getSegments() {
        return segments;
    }

    public DateRelation getDateRelation() {
        return dateRelation;
    }

    public boolean isGrouped() {
        return grouped;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFilterIds(FilterIds filterIds) {
        this.filterIds = filterIds;
    }

    public void setItems(List<ItemDetail> items) {
        this.items = items;
    }

    public void setSegments(List<Segmento> segments) {
        this.segments = segments;
    }

    public void setDateRelation(DateRelation dateRelation) {
        this.dateRelation = dateRelation;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    // The "visited" choice of the date filter (keep or drop the clients found by date).
    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
