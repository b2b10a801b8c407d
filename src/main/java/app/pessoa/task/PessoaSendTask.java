/*
 * Uploads a person's client links off the main thread. onPreExecute raises the shared running flag
 * and, if asked, shows a non-cancelable wait dialog. doInBackground calls pushPessoaClientes only
 * when clientIds has text, reports any caught failure, and then calls finish, which closes the
 * dialog and the host activity. The running flag is static, so it tells callers whether any
 * instance is still working.
 */
package app.pessoa.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.PessoaSync;

import java.io.IOException;

import org.json.JSONException;

/**
 * Sends the clients linked to a person via pushPessoaClientes, with an optional blocking dialog.
 * Counterpart of ClienteSendTask.
 */
public class PessoaSendTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;
    private Pessoa pessoa;
    private String clientIds;
    private boolean showProgress;

    /**
     * Shared by all instances; set in onPreExecute and doInBackground, and set back to false at
     * the end of whichever task's finish runs.
     */
    public static boolean running = false;

    public PessoaSendTask(Context context, Pessoa pessoa, String clientIds, boolean showProgress) {
        this.context = context;
        this.pessoa = pessoa;
        this.clientIds = clientIds;
        this.showProgress = showProgress;
    }

    /**
     * Broadcasts ITEM_UPLOAD_ERROR and reports the failure with a message built from the person
     * label in lower case; a CheckmobException passes its details, any other exception gives null
     * details.
     */
    private void onError(Exception e) {
        String details = null;
        if (e instanceof CheckmobException)
            details = ((CheckmobException) e).getDetails();

        AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
        new AppUtils().reportSyncError(context,
                AppUtils.getErrorLocation(e),
                context.getString(R.string.erro_enviando_generico,
                        new LabelCache().getPersonLabel(context).toLowerCase()),
                null,
                e, details);
    }

    private void finish() {
        // With showProgress set, the context must be an AppCompatActivity, since it is cast and
        // finished; without it the caller's screen stays open.
        if (showProgress) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            ((AppCompatActivity) context).finish();
        }
        running = false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        running = true;
        // Blank clientIds skips the network call, but finish still runs, so the dialog and
        // activity close anyway.
        if (!StringUtils.isBlank(clientIds)) {
            try {
                new PessoaSync().pushPessoaClientes(context, pessoa, clientIds);
            } catch (IOException | JSONException | CheckmobException e) {
                e.printStackTrace();
                onError(e);
            }
        }
        finish();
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
