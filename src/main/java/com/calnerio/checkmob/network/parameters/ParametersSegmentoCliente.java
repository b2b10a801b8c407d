/*
 * Turns a client's space-separated segment id string into one entry per known segment, each tagged
 * with the client's deleted flag.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ParametersSegmentoCliente {
    @SuppressWarnings("FieldCanBeLocal")
    private Long idSegmento;
    @SuppressWarnings({"FieldMayBeFinal", "unused"})
    private boolean excluido;

    public ParametersSegmentoCliente(Long idSegmento, boolean excluido) {
        this.idSegmento = idSegmento;
        this.excluido = excluido;
    }

    /**
     * Returns null for a blank input. Otherwise returns one entry per space-separated id that
     * parses as a long and is present in the local segment table.
     */
    public static List<ParametersSegmentoCliente> getParametersSegmentoCliente(Cliente c, String idSegmentoCliente) {
        List<ParametersSegmentoCliente> psc;
        // A blank string gives null, not an empty list, so callers must check for null.
        if (StringUtils.isBlank(idSegmentoCliente))
            return null;
        psc = new ArrayList<>();
        // Splitting on a single space makes double or leading spaces produce empty tokens;
        // parseLong rejects those, and they are skipped in the catch.
        String[] ids = idSegmentoCliente.split(" ");
        for (String id : ids) try {
            // For "12 x 7", "x" only logs a stack trace; 12 and 7 are added only if the segment
            // DAO finds a row for them.
            Segmento segmento = CheckmobApplication.getSegmentoDao().queryForId(Long.parseLong(id));
            if (segmento == null)
                continue;
            Long idS = segmento.getId();
            // Uses the id of the row that was found, and the same c.isExcluido() value for every
            // entry.
            psc.add(new ParametersSegmentoCliente(idS, c.isExcluido()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return psc;
    }
}
