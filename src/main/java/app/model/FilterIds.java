package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds four filter lists, all empty on construction. idList4 has no plain setter, so it can only
 * be replaced through setValues with index 4.
 */
public class FilterIds {

    private List<String> stringList1;
    private List<Long> idList2;
    private List<Long> idList3;
    private List<Long> idList4;


    public FilterIds() {
        this.idList4 = new ArrayList<>();
        this.idList3 = new ArrayList<>();
        this.idList2 = new ArrayList<>();
        this.stringList1 = new ArrayList<>();
    }

    public List<String> getStringList1() {
        return stringList1;
    }

    public List<Long> getIdList2() {
        return idList2;
    }

    public List<Long> getIdList3() {
        return idList3;
    }

    public List<Long> getIdList4() {
        return idList4;
    }

    public void setStringList1(List<String> stringList1) {
        this.stringList1 = stringList1;
    }

    public void setIdList2(List<Long> idList2) {
        this.idList2 = idList2;
    }

    public void setIdList3(List<Long> idList3) {
        this.idList3 = idList3;
    }

    // Replaces the list chosen by index (1 to 4) with a copy of the given values.
    public void setValues(int listToPopulate, List<Object> values) {
        // Index 1 is the String list and 2 to 4 are the Long lists. Any other index changes
        // nothing.
        switch (listToPopulate) {
            case 1:
                this.stringList1 = new ArrayList<>();
                // A null values argument throws here. An element of the wrong type throws
                // ClassCastException, leaving the target list partly filled.
                for (Object o : values) {
                    this.stringList1.add((String) o);
                }
                break;
            case 2:
                this.idList2 = new ArrayList<>();
                for (Object o : values) {
                    this.idList2.add((Long) o);
                }
                break;
            case 3:
                this.idList3 = new ArrayList<>();
                for (Object o : values) {
                    this.idList3.add((Long) o);
                }
                break;
            case 4:
                this.idList4 = new ArrayList<>();
                for (Object o : values) {
                    this.idList4.add((Long) o);
                }
                break;
        }
    }
}
