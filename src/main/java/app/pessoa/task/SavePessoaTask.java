/*
 * Saves a person on the server from a background thread and settles the local record by the
 * outcome. onPreExecute shows an optional wait dialog naming the person label. doInBackground
 * calls pushPessoa, then finish on success, or onError on a caught exception. onError marks the
 * record unsent, stores it with its selected client ids and calls finish itself. finish broadcasts
 * ITEM_UPLOAD_DONE only while success is still true, so onError must clear that flag before it
 * runs.
 */
package app.pessoa.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.AmazonClientException;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.PessoaSync;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Pushes a person with its main address, custom fields and client links through PessoaSync. On a
 * caught failure the person is kept locally as not sent. Counterpart of ClienteSaveTask.
 */
public class SavePessoaTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog progressDialog;
    private Pessoa pessoa;
    private Endereco endereco;
    private String clientIds;
    private List<CamposPersonalizados> customFields;
    private boolean editing;
    private boolean showProgress;
    /**
     * Starts true and only onError clears it; finish reads it to decide the done broadcast and the
     * activity result.
     */
    private boolean success = true;

    /**
     * Shared by every instance. Set when a task starts and cleared in finish.
     */
    public static boolean running = false;

    public SavePessoaTask(Context context, Pessoa pessoa, Endereco endereco, String clientIds,
                          List<CamposPersonalizados> customFields, boolean editing, boolean showProgress) {
        this.context = context;
        this.pessoa = pessoa;
        this.endereco = endereco;
        this.clientIds = clientIds;
        this.customFields = customFields;
        this.editing = editing;
        this.showProgress = showProgress;
    }

    private void onError(Exception e) {
        success = false;

        // When editing, the person is also flagged edited and a non-null address is saved as
        // unsent; for a new person the address is left as it is.
        pessoa.setEnviado(false);
        if (editing) {
            pessoa.setEditado(true);
            if (endereco != null) {
                endereco.setEnviado(false);
                CheckmobApplication.getEnderecoDao().update(endereco);
            }
        }
        // The chosen client ids are kept on the record, so the links survive the failed push;
        // createOrUpdate inserts a person not yet stored or updates an existing one.
        pessoa.setIdsClientesSelecionadas(clientIds);
        CheckmobApplication.getPessoaDao().createOrUpdate(pessoa);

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

        // finish runs after the report, so the error broadcast comes before the activity closes,
        // and success is already false.
        finish();
    }

    /**
     * Runs after both success and failure. With showProgress set, the context must be an
     * AppCompatActivity; it is finished either way, with the saved contact's id as its result on success.
     */
    private void finish() {
        if (success)
            AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_DONE);

        if (showProgress) {
            AppUtils.dismissProgressDialog(context, progressDialog);
            // A caller waiting for the new contact (SelectPessoaForClienteActivity) reads its id.
            if (success)
                ((AppCompatActivity) context).setResult(Activity.RESULT_OK, new Intent().putExtra("ID_PESSOA", pessoa.getId()));
            ((AppCompatActivity) context).finish();
        }

        running = false;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        running = true;
        try {
            new PessoaSync().pushPessoa(context, pessoa, endereco, clientIds, customFields, editing);
            // finish is inside the try, so it runs here only if pushPessoa returns; when a caught
            // exception is thrown, onError calls it instead.
            finish();
        } catch (JSONException | AmazonClientException | IOException | CheckmobException e) {
            e.printStackTrace();
            onError(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        running = true;
        // The dialog message fills the person label into txt_cadastrando_cliente;
        // setCancelable(false) keeps it up until finish dismisses it.
        if (showProgress) {
            progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
            progressDialog.setMessage(context.getString(R.string.txt_cadastrando_cliente,
                    new LabelCache().getPersonLabel(context)));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        super.onPreExecute();
    }
}
