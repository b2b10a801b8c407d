/*
 * Wraps a work-order id array, keeping the caller's array itself, not a copy.
 */
package com.calnerio.checkmob.network.parameters;

@SuppressWarnings("CanBeFinal")
public class ParametersUpdateOrdemServicoStatus {
    @SuppressWarnings("FieldCanBeLocal")
    private long[] ids;

    public ParametersUpdateOrdemServicoStatus(long[] ids) {
        this.ids = ids;
    }

}
