/*
 * Sends the people linked to one client, keyed by an identifier, through ClienteSync.pushPessoas
 * on a background thread. onPreExecute raises the shared running flag and, in progress mode, shows
 * a generic wait dialog the user cannot dismiss. doInBackground pushes only when the identifier is
 * not blank and then calls finishTask. A failed push first goes through onError, which broadcasts
 * ITEM_UPLOAD_ERROR and reports the error. finishTask clears running and, in progress mode,
 * dismisses the dialog and finishes the hosting screen.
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
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.ClienteSync;

import java.io.IOException;

import org.json.JSONException;

public class ClienteSendTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;
    private Cliente cliente;
    private String identifier;
    private boolean showProgress = false;

    /**
     * Static, so it is shared by all send tasks rather than tracking this instance; it is lowered
     * only in finishTask.
     */
    public static boolean running = false;

    public ClienteSendTask(Context context, Cliente cliente, String identifier, boolean showProgress) {
        this.context = context;
        this.cliente = cliente;
        this.identifier = identifier;
        this.showProgress = showProgress;
    }

    private void onError(Exception e) {

        // Extra details exist only for a CheckmobException; an IO or JSON failure is reported with
        // null details.
        String details = null;
        if (e instanceof CheckmobException)
            details = ((CheckmobException) e).getDetails();

        AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
        new AppUtils().reportSyncError(context,
                AppUtils.getErrorLocation(e),
                context.getString(R.string.erro_enviando_generico,
                        new LabelCache().getClientLabel(context).toLowerCase()),
                null,
                e, details);

        finishTask();
    }

    private void finishTask() {
        if (showProgress) {
            // In progress mode the context must be an AppCompatActivity, because the screen is
            // finished right after the dialog closes.
            AppUtils.dismissProgressDialog(context, progressDialog);
            ((AppCompatActivity)context).finish();
        }
        running = false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        running = true;
        // A blank identifier skips the push entirely, yet finishTask still runs below and closes the
        // screen without any error report.
        if (!StringUtils.isBlank(identifier)) {
            try {
                new ClienteSync().pushPessoas(context, cliente, identifier);
            } catch (IOException | JSONException | CheckmobException e) {
                e.printStackTrace();
                onError(e);
            }
        }

        finishTask();

        return null;
    }

    @Override
    protected void onPreExecute() {
        running = true;
        if (showProgress) {
            progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
            progressDialog.setMessage(context.getString(R.string.aguarde));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        super.onPreExecute();
    }
}
