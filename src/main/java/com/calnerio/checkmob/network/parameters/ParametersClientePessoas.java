/*
 * Links a client id to the list of person ids parsed from one space-separated string.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ParametersClientePessoas {
    private long idCliente;
    private List<Long> idsPessoas;

    public ParametersClientePessoas(long idCliente, String idsPessoas) {
        this.idCliente = idCliente;
        // A blank string leaves idsPessoas null rather than an empty list.
        if (!StringUtils.isBlank(idsPessoas)) {
            this.idsPessoas = new ArrayList<>();
            // ids arrive separated by spaces
            String[] splitId = idsPessoas.split(" ");
            if (!idsPessoas.equals(" ")) {
                for (String id : splitId) {
                    // Repeated spaces produce empty tokens, which are skipped: "12  34" splits to
                    // "12", "", "34" and gives [12, 34]. A non-numeric token throws
                    // NumberFormatException.
                    if (!id.equals("")) {
                        this.idsPessoas.add(Long.parseLong(id));
                    }
                }
            }
        }
    }
}
