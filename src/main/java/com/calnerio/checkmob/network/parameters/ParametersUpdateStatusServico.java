/*
 * Wraps a service id array, keeping the caller's array itself, not a copy.
 */
package com.calnerio.checkmob.network.parameters;

@SuppressWarnings("CanBeFinal")
public class ParametersUpdateStatusServico {
    @SuppressWarnings("FieldCanBeLocal")
    private long[] ids;

    public ParametersUpdateStatusServico(long[] ids) {
        this.ids = ids;
    }

}
