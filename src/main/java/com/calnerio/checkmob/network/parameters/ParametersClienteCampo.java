/*
 * Turns a client's custom-field values into request entries that link a client id, a field id, a
 * value and an optional option id. The static builder walks the local field list and creates one
 * entry for each field that has a real custom-field id. The constructor then drops any id that is
 * not positive.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ParametersClienteCampo {
    private Long id;
    private Long idCliente;
    private Long idCampo;
    private String valor;
    private Long idOpcaoCampo;

    /**
     * Each id is stored only when it is non-null and greater than zero. Otherwise the field stays
     * null, so an option id of 0 is sent as absent.
     */
    public ParametersClienteCampo(Long idCliente, Long idCampo, String valor, Long idOpcaoCampo) {
        if (idCliente != null && idCliente > 0) {
            this.idCliente = idCliente;
        }
        if (idCampo != null && idCampo > 0) {
            this.idCampo = idCampo;
        }
        this.valor = valor;
        if (idOpcaoCampo != null && idOpcaoCampo > 0) {
            this.idOpcaoCampo = idOpcaoCampo;
        }
    }

    public static List<ParametersClienteCampo> getParametersClienteCampo(Cliente cliente, List<CamposPersonalizados> listCamposPersonalizados) {
        // A null or empty input gives null, not an empty list. If every field is skipped by the
        // loop, the result is an empty list instead.
        if (listCamposPersonalizados == null || listCamposPersonalizados.isEmpty()) {
            return null;
        }
        List<ParametersClienteCampo> list = new ArrayList<>();
        ParametersClienteCampo clienteCampo = null;
        for (CamposPersonalizados campo : listCamposPersonalizados) {
            // Fields with no custom-field object, or with a field id of 0 or less, are skipped.
            if (campo.getFieldPersonalizado() != null && campo.getFieldPersonalizado().getId() > 0) {
                if (StringUtils.isBlank(campo.getIdOpcaoCampo())) {
                    // A blank option id is written back as "0" on the caller's own object, so the
                    // input list is changed. That "0" then parses to 0, and the constructor
                    // discards it. A non-numeric option id makes Long.valueOf throw
                    // NumberFormatException.
                    campo.setIdOpcaoCampo("0");
                }
                clienteCampo =
                        new ParametersClienteCampo(
                                cliente.getIdWebIfNotNull(),
                                campo.getFieldPersonalizado().getId(),
                                campo.getValor(),
                                Long.valueOf(campo.getIdOpcaoCampo())
                        );
                list.add(clienteCampo);
            }
        }
        return list;
    }
}
