/*
 * Holds the paging values shared by the request classes that extend it: how many rows to return,
 * how many to skip, and an untyped HashMap of columns.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.HashMap;

public class GenericParameters {
    private int numberOfRows;
    private int numberOfRowsSkipped;
    private HashMap columns;

    /**
     * Package-private, so only classes in this package can call it, such as the subclasses that
     * pass their first three arguments straight through.
     */
    GenericParameters(final int numberOfRows, final int numberOfRowsSkipped, final HashMap columns) {
        this.numberOfRows = numberOfRows;
        this.numberOfRowsSkipped = numberOfRowsSkipped;
        this.columns = columns;
    }
}
