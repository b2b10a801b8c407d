/*
 * Immutable id, name and description triple. Its toString returns just the name, so string
 * conversion shows only that field.
 */
package app.model;

import java.io.Serializable;

public class NamedRef implements Serializable {

    private final long id;
    private final String name;
    private final String description;

    public NamedRef(long id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
