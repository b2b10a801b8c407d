/*
 * Flattens a service order into the values a view needs: ids, code, name, service type name,
 * expected completion date, priority, status flags, client name and coordinates. One constructor
 * copies them from an OrdemServico and its Endereco; the other parses a row of strings by column
 * index. getDisplayName joins either the code or an offline label with the name.
 */
package app.model;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import logging.Logger;
import app.model2.Priority;

import java.util.Date;

public class ServiceOrderView {

    private Long id;
    private Long idWeb;
    private Long codigo;
    private String nome;
    private Date dataConclusaoEsperada;
    private Priority priority;
    private String tipoServicoNome;
    private int status;
    private String clienteNome;
    private Double latitude;
    private Double longitude;
    private boolean editable;
    private boolean visible;
    private boolean synced;

    // Flags
    private boolean finalizado;
    private boolean enviado;
    private boolean emExecucao;
    private boolean visualizado;


    /**
     * ordemServico must not be null. endereco may be null, in which case the coordinates stay
     * null.
     */
    public ServiceOrderView(OrdemServico ordemServico,
                            Endereco endereco,
                            boolean editable,
                            boolean visible) {
        this.id = ordemServico.getId();
        this.idWeb = ordemServico.getIdWeb();
        this.codigo = ordemServico.getCodigo();
        this.nome = ordemServico.getNome();
        // tipoServicoNome stays null when the order has no service type, which getDisplayName then
        // skips.
        if(ordemServico.getTipoServico() != null) {
            this.tipoServicoNome = ordemServico.getTipoServico().getNome();
        }
        this.dataConclusaoEsperada = ordemServico.getDataConclusaoEsperada();
        // The priority is looked up by the order's numeric level through Priority.byCode.
        this.priority = Priority.byCode(ordemServico.getNivelPrioridade());
        this.status = ordemServico.getStatus();
        this.finalizado = ordemServico.isFinalizado();
        this.enviado = ordemServico.isEnviado();
        this.emExecucao = ordemServico.isEmExecucao();
        this.visualizado = ordemServico.isVisualizado();
        // Synced means the order has a web id above zero. For example, idWeb 0 or null gives
        // false.
        this.synced = ordemServico.getIdWeb() != null && ordemServico.getIdWeb() > 0;

        if(ordemServico.getCliente() != null) {
            this.clienteNome = ordemServico.getCliente().getNome();
        }

        // Coordinates are copied only as a pair, so a view never gets a latitude without a
        // longitude.
        if(endereco != null && endereco.getLatitude() != null && endereco.getLongitude() != null) {
            this.latitude = endereco.getLatitude();
            this.longitude = endereco.getLongitude();
        }

        this.editable = editable;
        this.visible = visible;
    }

    public Date getDataConclusaoEsperada() {
        return dataConclusaoEsperada;
    }

    public Priority getPriority() {
        return priority;
    }

    public Long getId() {
        return id;
    }

    public Long getIdWeb() {
        return idWeb;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getClienteNome() {
        return clienteNome;
    }

    /**
     * The code is shown only when the order is synced and the code is above zero; otherwise the
     * app's offline string is shown in upper case. For example, synced with code 42 and nome
     * "Pump" gives "42 - Pump". A blank nome falls back to the service type name, and with neither
     * the result is the code or label alone.
     */
    public String getDisplayName() {
        StringBuilder str = new StringBuilder();
        boolean hasCode = this.codigo != null && this.codigo > 0;
        if(this.synced && hasCode) {
            str.append(this.codigo);
        } else {
            str.append(CheckmobApplication.getAppContext().getString(R.string.offline).toUpperCase());
        }

        if(!StringUtils.isBlank(this.nome)) {
            str.append(" - ").append(this.nome);
        } else if(this.tipoServicoNome != null) {
            str.append(" - ").append(this.tipoServicoNome);
        }

        return str.toString();
    }

    public int getStatus() {
        return status;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isEmExecucao() {
        return emExecucao;
    }

    public boolean isEnviado() {
        return enviado;
    }

    public boolean isFinalizado() {
        return finalizado;
    }

    public boolean isVisualizado() {
        return visualizado;
    }

    /**
     * Columns in order: id, idWeb, service type name, code, name, expected date in epoch
     * milliseconds, status, priority code, then the finalizado, enviado and emExecucao flags.
     * After those come client name, latitude, longitude, and numeric editable, visible and synced
     * columns.
     */
    public ServiceOrderView(String[] rowData) {
        try {
            // Columns 0, 6 and 14 to 16 have no null check, so they must hold numbers.
            this.id = Long.valueOf(rowData[0]);
            this.idWeb = rowData[1] != null ? Long.valueOf(rowData[1]) : null;
            this.tipoServicoNome = rowData[2];
            this.codigo = rowData[3] != null ? Long.valueOf(rowData[3]) : null;
            this.nome = rowData[4];
            this.dataConclusaoEsperada = rowData[5] != null ? new Date(Long.parseLong(rowData[5])) : null;
            this.status = Integer.parseInt(rowData[6]);
            this.priority = rowData[7] != null ? Priority.byCode(Integer.parseInt(rowData[7])) : null;
            this.finalizado = StringUtils.parseBoolean(rowData[8]);
            this.enviado = StringUtils.parseBoolean(rowData[9]);
            this.emExecucao = StringUtils.parseBoolean(rowData[10]);
            this.clienteNome = rowData[11];
            this.latitude = rowData[12] != null ? Double.valueOf(rowData[12]) : null;
            this.longitude = rowData[13] != null ? Double.valueOf(rowData[13]) : null;
            // Any value above zero counts as true. For example, "1" gives true and "0" gives
            // false.
            this.editable = Long.parseLong(rowData[14]) > 0;
            this.visible = Long.parseLong(rowData[15]) > 0;
            // Here synced comes from its own column, not from idWeb as in the other constructor.
            this.synced = Long.parseLong(rowData[16]) > 0;
        } catch (CheckmobException e) {
            Logger.error(e);
        }
    }
}
