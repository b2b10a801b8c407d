/*
 * Copies from an existing OrdemServico its web id, reason, note, acceptance, execution and
 * date-edited flags, four formatted dates and a status id. Everything is read once in the
 * constructor, and the class has no accessors.
 */
package com.calnerio.checkmob.network.parameters;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.sql.SQLException;

import app.util.DateFormatter;

public class ParametersOrdemServico {

    private Long id;
    private String motivo;
    private String observacao;
    private boolean aceito;
    private boolean emExecucao;
    private boolean dataEditadaMobile;
    private String dataConclusao;
    private String dataConclusaoEsperada;
    private String dataAceito;
    private String dataInicio;
    private Long idStatus;

    public ParametersOrdemServico(OrdemServico ordemServico) {
        // Uses the order's web id, not its local id.
        this.id = ordemServico.getIdWeb();
        this.motivo = ordemServico.getMotivo();
        this.observacao = ordemServico.getObservacao();
        this.aceito = ordemServico.isAceito();
        this.emExecucao = ordemServico.isEmExecucao();
        this.dataEditadaMobile = ordemServico.isDataEditadaMobile();

        // Each of the four dates stays null when the order lacks it; otherwise DateFormatter turns
        // it into a string.
        if (ordemServico.getDataConclusao() != null)
            this.dataConclusao = DateFormatter.format(ordemServico.getDataConclusao().getTime());
        else
            this.dataConclusao = null;
        if (ordemServico.getDataConclusaoEsperada() != null)
            this.dataConclusaoEsperada = DateFormatter.format(ordemServico.getDataConclusaoEsperada().getTime());
        else
            this.dataConclusaoEsperada = null;
        if (ordemServico.getDataAceito() != null)
            this.dataAceito = DateFormatter.format(ordemServico.getDataAceito().getTime());
        else
            this.dataAceito = null;
        if (ordemServico.getDataInicio() != null)
            this.dataInicio = DateFormatter.format(ordemServico.getDataInicio().getTime());
        else
            this.dataInicio = null;

        // A failing status lookup is caught and printed, which leaves idStatus null. Construction
        // never fails here, unlike ParametersNovaOrdemServico.
        try {
            this.idStatus = CheckmobApplication.getStatusOrdemServicoDao().getIdStatusByTipo(ordemServico.getStatus());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
