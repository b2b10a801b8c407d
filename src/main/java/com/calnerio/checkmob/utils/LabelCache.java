/*
 * Caches the display names the interface uses for entities such as clients, teams, checklists and
 * service orders. Any getter that finds its field null calls loadLabels, which refills every field
 * from string resources and then overrides them with the stored CustomLabel rows that match known
 * names. resetLabels nulls all fields and deletes those rows in one transaction, so the next
 * getter reloads the resource defaults only.
 */
package com.calnerio.checkmob.utils;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.CustomLabel;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;

public class LabelCache {

    /**
     * Every label field stays null until loadLabels runs; null is how the getters tell that a
     * label has not been loaded yet.
     */
    private String formLabel;
    private String checklistLabel;
    private String clientLabel;
    private String contactsLabel;
    private String clientsLabel;
    private String teamsLabel;
    private String checklistsLabel;
    private String serviceOrderLabel;
    private String serviceOrdersLabel;
    private String serviceOrderAbbrLabel;
    private String idLabel;
    private String groupLabel;
    private String segmentLabel;
    private String segmentsLabel;
    private String personLabel;
    private String targetLabel;
    private String productLabel;
    private String barcodeLabel;

    /**
     * Returns Object and null so it can serve as the Callable for callInTransaction; each row is
     * listed and deleted one at a time.
     */
    private static Object deleteLabelRecords() throws Exception {
        BaseDao<CustomLabel> dao = CheckmobApplication.getCustomLabelDao();
        List<CustomLabel> customLabels = dao.list();
        for (CustomLabel customLabel : customLabels) {
            dao.delete(customLabel);
        }
        return null;
    }

    /**
     * Desfaz alterações de labels para a versão original
     */
    public void deleteCustomLabels() {
        try {
            // The transaction makes all deletes commit or roll back together; a SQLException is
            // only printed, and the rows then stay in place.
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), () -> deleteLabelRecords());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null field triggers a full reload that overwrites every cached label. If a stored custom
     * row sets a label to null, that field stays null and each call reloads again.
     */
    public String getChecklistLabel(Context context) {
        if (checklistLabel == null) {
            loadLabels(context);
        }
        return checklistLabel;
    }

    public String getChecklistsLabel(Context context) {
        if (checklistsLabel == null) {
            loadLabels(context);
        }
        return checklistsLabel;
    }

    public String getClientsLabel(Context context) {
        if (clientsLabel == null) {
            loadLabels(context);
        }
        return clientsLabel;
    }

    public String getIdLabel(Context context) {
        if (idLabel == null) {
            loadLabels(context);
        }
        return idLabel;
    }

    public String getBarcodeLabel(Context context) {
        if (barcodeLabel == null) {
            loadLabels(context);
        }
        return barcodeLabel;
    }

    public String getContactsLabel(Context context) {
        if (contactsLabel == null) {
            loadLabels(context);
        }
        return contactsLabel;
    }

    public String getGroupLabel(Context context) {
        if (groupLabel == null) {
            loadLabels(context);
        }
        return groupLabel;
    }

    public String getTeamsLabel(Context context) {
        if (teamsLabel == null) {
            loadLabels(context);
        }
        return teamsLabel;
    }

    public String getFormLabel(Context context) {
        if (formLabel == null) {
            loadLabels(context);
        }
        return formLabel;
    }

    public String getClientLabel(Context context) {
        if (clientLabel == null) {
            loadLabels(context);
        }
        return clientLabel;
    }

    public String getTargetLabel(Context context) {
        if (targetLabel == null) {
            loadLabels(context);
        }
        return targetLabel;
    }

    public String getServiceOrderLabel(Context context) {
        if (serviceOrderLabel == null) {
            loadLabels(context);
        }
        return serviceOrderLabel;
    }

    public String getServiceOrdersLabel(Context context) {
        if (serviceOrdersLabel == null) {
            loadLabels(context);
        }
        return serviceOrdersLabel;
    }

    public String getServiceOrderAbbrLabel(Context context) {
        if (serviceOrderAbbrLabel == null) {
            loadLabels(context);
        }
        return serviceOrderAbbrLabel;
    }

    public String getPersonLabel(Context context) {
        if (personLabel == null) {
            loadLabels(context);
        }
        return personLabel;
    }

    public String getSegmentLabel(Context context) {
        if (segmentLabel == null) {
            loadLabels(context);
        }
        return segmentLabel;
    }

    public String getSegmentsLabel(Context context) {
        if (segmentsLabel == null) {
            loadLabels(context);
        }
        return segmentsLabel;
    }

    public String getProductLabel(Context context) {
        if (productLabel == null) {
            loadLabels(context);
        }
        return productLabel;
    }

    /**
     * With a null context the application context is used. Resource defaults are assigned first,
     * and the custom rows then override them, so the database value wins; for duplicate names the
     * later row in the list wins, and names not in the switch are ignored.
     */
    public void loadLabels(Context context) {
        if (context == null) {
            context = CheckmobApplication.getAppContext();
        }

        idLabel = context.getString(R.string.hint_id);
        groupLabel = context.getString(R.string.hint_group);
        segmentLabel = context.getString(R.string.hint_segment);
        clientLabel = context.getString(R.string.hint_client);
        personLabel = context.getString(R.string.hint_person);
        targetLabel = context.getString(R.string.hint_target);
        productLabel = context.getString(R.string.hint_product);
        barcodeLabel = context.getString(R.string.hint_barcode1);
        checklistLabel = context.getString(R.string.hint_checklist);
        formLabel = context.getString(R.string.hint_form);
        clientsLabel = context.getString(R.string.txt_clients);
        contactsLabel = context.getString(R.string.txt_contacts);
        String selectorsLabel = context.getString(R.string.txt_optional_selectors);
        teamsLabel = context.getString(R.string.txt_equipes);
        String targetsLabel = context.getString(R.string.txt_objetivos);
        checklistsLabel = context.getString(R.string.txt_checklists);
        String formsLabel = context.getString(R.string.txt_formularios);
        serviceOrderLabel = context.getString(R.string.txt_ordem_servico);
        serviceOrdersLabel = context.getString(R.string.txt_ordens_servico);
        serviceOrderAbbrLabel = context.getString(R.string.txt_os);

        segmentsLabel = context.getString(R.string.hint_segments);

        // This reads the database on the calling thread; a row with a null name would make the
        // string switch throw NullPointerException.
        List<CustomLabel> customLabels = CheckmobApplication.getCustomLabelDao().list();
        for (CustomLabel customLabel : customLabels) {
            String nomeLabel = customLabel.getNome();
            String label = customLabel.getLabel();
            switch (nomeLabel) {
                case "Custom_Codigo":
                    idLabel = label;
                    break;
                case "Custom_Equipe":
                    groupLabel = label;
                    break;
                case "Custom_Segmento":
                    segmentLabel = label;
                    break;
                case "Custom_LocalDeVisita":
                    clientLabel = label;
                    break;
                case "Custom_Pessoa":
                    personLabel = label;
                    break;
                case "Custom_Objetivo":
                    targetLabel = label;
                    break;
                case "Custom_SeletorOpcional":
                    productLabel = label;
                    break;
                case "Custom_CodigoDeBarras":
                    barcodeLabel = label;
                    break;
                case "Custom_Checklist":
                    checklistLabel = label;
                    break;
                case "Custom_Formulario":
                    formLabel = label;
                    break;
                case "Custom_LocaisDeVisita":
                    clientsLabel = label;
                    break;
                case "Custom_Pessoas":
                    contactsLabel = label;
                    break;
                case "Custom_Equipes":
                    teamsLabel = label;
                    break;
                case "Custom_Checklists":
                    checklistsLabel = label;
                    break;
                case "Custom_OrdemServico":
                    serviceOrderLabel = label;
                    break;
                case "Custom_OrdensServico":
                    serviceOrdersLabel = label;
                    break;
                case "Custom_OrdemServicoSigla":
                    serviceOrderAbbrLabel = label;
                    break;
                case "Custom_Segmentos":
                    segmentsLabel = label;
                    break;
            }
        }
    }

    /**
     * All fields are cleared before the rows are deleted, so the next getter reloads from
     * resources; if the deletion fails inside deleteCustomLabels, the remaining rows are applied
     * again on that reload.
     */
    public void resetLabels() {
        idLabel = null;
        groupLabel = null;
        segmentLabel = null;
        clientLabel = null;
        personLabel = null;
        targetLabel = null;
        productLabel = null;
        barcodeLabel = null;
        checklistLabel = null;
        formLabel = null;
        clientsLabel = null;
        contactsLabel = null;
        teamsLabel = null;
        checklistsLabel = null;
        serviceOrderLabel = null;
        serviceOrdersLabel = null;
        serviceOrderAbbrLabel = null;
        segmentsLabel = null;

        deleteCustomLabels();
    }
}
