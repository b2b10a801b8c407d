/*
 * Deletes a list of clients through ClienteSync on a background thread, optionally behind a
 * progress dialog the user cannot dismiss. onPreExecute raises the shared running flag and shows
 * the dialog, and doInBackground calls excluirClientes and then finishTask. Any failure goes
 * through onError, which broadcasts ITEM_UPLOAD_ERROR, reports the error and also ends in
 * finishTask. finishTask clears running and, only in progress mode, dismisses the dialog and
 * closes the hosting screen.
 */
package app.cliente.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.ClienteSync;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class ClienteDeleteTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;
    private List<Cliente> clientes;
    private boolean showProgress = false;

    /**
     * Static, so it is shared by every delete task rather than tracking this instance; it is
     * raised in onPreExecute and doInBackground and lowered only in finishTask.
     */
    public static boolean running = false;

    public ClienteDeleteTask(Context context, List<Cliente> clientes, boolean showProgress) {
        this.context = context;
        this.clientes = clientes;
        this.showProgress = showProgress;
    }

    private void onError(Exception e) {

        AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);

        // Only a CheckmobException carries extra details; a JSON or IO failure is reported with
        // null details.
        String details = null;
        if (e instanceof CheckmobException)
            details = ((CheckmobException) e).getDetails();

        new AppUtils().reportSyncError(context,
                AppUtils.getErrorLocation(e),
                context.getString(R.string.erro_enviando_generico,
                        new LabelCache().getClientLabel(context).toLowerCase()),
                null,
                e, details);

        finishTask();
    }

    private void finishTask() {
        // In progress mode the context must be an AppCompatActivity, or the cast below throws
        // ClassCastException.
        if (showProgress) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            ((AppCompatActivity)context).finish();
        }
        running = false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        running = true;
        try {
            new ClienteSync().excluirClientes(context, clientes);

            // The success toast appears only in progress mode and names the client label from
            // LabelCache.
            if (showProgress)
                AppUtils.postToastOnMainThread(String.format(context.getString(R.string.txt_cliente_excluido),
                        new LabelCache().getClientLabel(context)));

            finishTask();
        } catch (JSONException | IOException | CheckmobException e) {
            e.printStackTrace();
            onError(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        running = true;
        if (showProgress) {
            progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
            progressDialog.setMessage(String.format(context.getString(R.string.txt_excluindo_cliente),
                    new LabelCache().getClientLabel(context)));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        super.onPreExecute();
    }

}
