/*
 * Creates or updates one client, with its address, segments, people, custom fields and services,
 * by pushing it through ClienteSync in the background. onPreExecute shows an optional progress
 * dialog and replaces a missing segment choice with the default segment. doInBackground then
 * pushes and calls finishTask. On a failure, onError keeps the client and address in the local
 * DAOs as unsent, reports the error and then calls finishTask, which broadcasts completion only
 * while success is still true. In progress mode, finishTask also dismisses the dialog, opens the
 * details of a new client and can finish the hosting activity.
 */
package app.cliente.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.AmazonClientException;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.ClienteSync;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class ClienteSaveTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;
    private Cliente cliente;
    private Endereco endereco;
    private String segmentIds;
    private String personIds;
    private List<CamposPersonalizados> customFields;
    private List<Servico> services;
    private boolean editing = false;
    private boolean showProgress = false;
    private boolean finishActivity = false;
    /**
     * Starts true and is cleared only by onError, so finishTask skips the done broadcasts once any
     * failure has been handled.
     */
    private boolean success = true;

    /**
     * Shared by every instance. Set when a task starts and cleared only in finishTask.
     */
    public static boolean running = false;

    public ClienteSaveTask(Context context, Cliente cliente, Endereco endereco, String segmentIds, String personIds,
                           List<CamposPersonalizados> customFields, List<Servico> services, boolean editing,
                           boolean showProgress, boolean finishActivity) {

        this.context = context;
        this.endereco = endereco;
        this.cliente = cliente;

        this.segmentIds = segmentIds;
        this.personIds = personIds;

        this.customFields = customFields;
        this.services = services;

        this.editing = editing;
        this.showProgress = showProgress;
        this.finishActivity = finishActivity;
    }

    /**
     * Marks the client unsent so it stays pending locally, with its address marked unsent. When
     * editing, it also flags the client as edited. The selected segment and person ids are stored on the
     * client before it is saved.
     */
    private void onError(Exception e) {

        success = false;

        cliente.setEnviado(false);

        if (editing) {
            cliente.setEditado(true);
        }
        // A new client and its address are not stored yet: they are kept here.
        if (endereco != null) {
            endereco.setEnviado(false);
            CheckmobApplication.getEnderecoDao().createOrUpdate(endereco);
        }

        cliente.setIdsSegmentoSelecionados(segmentIds);
        cliente.setIdsPessoasSelecionadas(personIds);
        // createOrUpdate handles both a new client and an edited one, so this single call stores
        // either case.
        CheckmobApplication.getClienteDao().createOrUpdate(cliente);

        String details = null;
        if (e instanceof CheckmobException)
            details = ((CheckmobException) e).getDetails();

        AppUtils appUtils = new AppUtils();
        AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
        appUtils.reportSyncError(context,
                AppUtils.getErrorLocation(e),
                context.getString(R.string.erro_enviando_generico,
                        new LabelCache().getClientLabel(context).toLowerCase()),
                null,
                e, details);

        finishTask();
    }

    private void finishTask() {

        // Two broadcasts go out on success: the generic ITEM_UPLOAD_DONE and CLIENT_UPLOAD_DONE,
        // built from that enum value's action string.
        if (success) {
            AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_DONE);
            Intent intent = new Intent();
            intent.setAction(BroadcastAction.CLIENT_UPLOAD_DONE.getAction());
            context.sendBroadcast(intent);
        }

        if (showProgress) {

            AppUtils.dismissProgressDialog(context, progressDialog);

            // Only a new client opens ClienteDetailsActivity, keyed by the ID_CLIENTE extra; this
            // also happens after a failure, because onError stored the client locally before
            // calling here.
            if (!editing) {
                Intent intent = new Intent(context, ClienteDetailsActivity.class);
                intent.putExtra("ID_CLIENTE", cliente.getId());
                context.startActivity(intent);
            }

            // The cast requires the context to be an AppCompatActivity whenever showProgress and
            // finishActivity are both true.
            if (finishActivity) {
                ((AppCompatActivity) context).finish();
            }
        }

        running = false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        running = true;
        try {
            // The segmentIds passed here are the value onPreExecute may have replaced with the
            // default segment's id.
            new ClienteSync().pushCliente(context, cliente, endereco,
                    segmentIds, personIds, customFields, services, editing);
            finishTask();
        } catch (JSONException | AmazonClientException | IOException | CheckmobException e) {
            e.printStackTrace();
            onError(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

        running = true;
        if (showProgress) {
            // The dialog cannot be cancelled by back or an outside touch, so it stays until
            // finishTask dismisses it.
            progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);

            String message;
            if (editing)
                message = context.getString(R.string.txt_update_cliente,
                        new LabelCache().getClientLabel(context));
            else
                message = context.getString(R.string.txt_cadastrando_cliente,
                        new LabelCache().getClientLabel(context));

            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        //se o usuário não informou um segmento indicativo, associa automaticamente ao padrão
        if (segmentIds != null) {
            // Example: segmentIds "-1" or "  ", with a default segment whose id is 7, becomes "7";
            // a non-blank value such as "3" is kept as is.
            if (segmentIds.equals("-1") || StringUtils.isBlank(segmentIds)) {
                try {
                    Segmento seg = CheckmobApplication.getSegmentoDao().getSegmentoPadrao();
                    // A missing default segment is thrown as an IOException, so it goes through
                    // the same onError path as a failed push, and the task is cancelled before
                    // its push.
                    if (seg != null)
                        segmentIds = String.valueOf(seg.getId());
                    else
                        throw new IOException("segmento padrão nulo");
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                    // Passing false does not interrupt anything, since nothing has run on the
                    // background thread yet at this point.
                    cancel(false);
                }
            }
        } else {
            // A null segmentIds becomes an empty string here and, unlike a blank string passed in,
            // it is not replaced by the default segment.
            segmentIds = "";
        }

        super.onPreExecute();
    }
}
