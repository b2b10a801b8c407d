/*
 * Keeps four filter lists: bairros as strings, and cidadeIds, estadoIds and paisIds as Long ids.
 * ClientGroup and SearchFilter both carry one of these. The getters return the live lists, so
 * callers can add to them in place. The setters and setValues install a different list object
 * instead, which cuts off any reference a caller kept to the old one.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds four filter lists, all empty on construction. paisIds has no plain setter, so it can only
 * be replaced through setValues with index 4.
 */
public class FilterIds {

    private List<String> bairros;
    private List<Long> cidadeIds;
    private List<Long> estadoIds;
    private List<Long> paisIds;


    /**
     * Every list starts empty rather than null, so getters can be iterated without a null check
     * until a setter stores null.
     */
    public FilterIds() {
        this.paisIds = new ArrayList<>();
        this.estadoIds = new ArrayList<>();
        this.cidadeIds = new ArrayList<>();
        this.bairros = new ArrayList<>();
    }

    public List<String> getBairros() {
        return bairros;
    }

    public List<Long> getCidadeIds() {
        return cidadeIds;
    }

    public List<Long> getEstadoIds() {
        return estadoIds;
    }

    public List<Long> getPaisIds() {
        return paisIds;
    }

    public void setBairros(List<String> bairros) {
        this.bairros = bairros;
    }

    public void setCidadeIds(List<Long> cidadeIds) {
        this.cidadeIds = cidadeIds;
    }

    public void setEstadoIds(List<Long> estadoIds) {
        this.estadoIds = estadoIds;
    }

    // Replaces the list chosen by index (1 to 4) with a copy of the given values.
    public void setValues(int listToPopulate, List<Object> values) {
        // The index picks the list: 1 is bairros, 2 is cidadeIds, 3 is estadoIds and 4 is paisIds.
        // Any other index leaves every list unchanged. Each element is cast, so a value of the
        // wrong type throws ClassCastException part way through, and the target list keeps the
        // items added before it. A null values list throws NullPointerException in the loop.
        switch (listToPopulate) {
            case 1:
                this.bairros = new ArrayList<>();
                for (Object o : values) {
                    this.bairros.add((String) o);
                }
                break;
            case 2:
                this.cidadeIds = new ArrayList<>();
                for (Object o : values) {
                    this.cidadeIds.add((Long) o);
                }
                break;
            case 3:
                this.estadoIds = new ArrayList<>();
                for (Object o : values) {
                    this.estadoIds.add((Long) o);
                }
                break;
            case 4:
                this.paisIds = new ArrayList<>();
                for (Object o : values) {
                    this.paisIds.add((Long) o);
                }
                break;
        }
    }
}
