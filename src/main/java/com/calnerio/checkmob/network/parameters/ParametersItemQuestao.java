/*
 * Adds a list of question ids to the shared paging fields. The list is stored as given, even when
 * it is null or empty.
 */
package com.calnerio.checkmob.network.parameters;

import java.util.HashMap;
import java.util.List;

public class ParametersItemQuestao extends GenericParameters {
    private List<Long> idsQuestao;

    public ParametersItemQuestao(int numberOfRows, int numberOfRowsSkipped, HashMap columns, List<Long> idsQuestao) {
        super(numberOfRows, numberOfRowsSkipped, columns);
        this.idsQuestao = idsQuestao;
    }
}
