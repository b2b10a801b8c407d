/*
 * Adds a list of questionnaire ids to the modified, deleted and identifiers values passed on to
 * GenericParameters.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.HashMap;
import java.util.List;

public class ParametersSecaoQuestionario extends GenericParameters {

    @SuppressWarnings("unused")
    private List<Long> idsQuestionario;


    public ParametersSecaoQuestionario(int modified, int deleted, HashMap identifiers, List<Long> ids) {
        super(modified, deleted, identifiers);
        // Stores the caller's list itself, so later changes to that list show up here.
        this.idsQuestionario = ids;
    }
}
