/*
 * Immutable id, name and code with a selected flag, built either from explicit arguments or from a
 * row of strings. Only the name appears in toString. The class is Serializable, so all fields must
 * stay serializable.
 */
package app.model;

import java.io.Serializable;

public class NamedItem implements Serializable {

    private final Long id;
    private final String name;
    private final Long code;
    private boolean selected;

    /**
     * Only id, name, code and selected are stored. The underscore-prefixed arguments are accepted
     * but not kept.
     */
    public NamedItem(Long id, String name, Long code, String _color, String _icon, String _statusCond, String _desc,
                     String _street, String _number, String _client, boolean selected) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getCode() {
        return code;
    }

    /**
     * The flag has no setter, so it keeps the value chosen at construction.
     */
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Reads indexes 0 to 9, so the array needs at least ten entries or an
     * ArrayIndexOutOfBoundsException is thrown. Index 0 must hold a number, or
     * NumberFormatException is thrown.
     */
    public NamedItem(String[] rowData) {
        this.id = Long.parseLong(rowData[0]);
        this.name = rowData[1];
        // A null code column gives a null code. A non-numeric one throws NumberFormatException.
        this.code = rowData[2] != null ? Long.parseLong(rowData[2]) : null;
        String _color = rowData[3];
        String _icon = rowData[4];
        String _statusCond = rowData[5];
        String _desc = rowData[6];
        String _street = rowData[7];
        String _number = rowData[8];
        String _client = rowData[9];
        this.selected = false;
    }
}
