package ordens;

import android.content.Context;
import android.os.AsyncTask;

import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.sync.OrdemServicoSync;
import logging.Logger;

import java.io.IOException;

/**
 * Posts a stored "order viewed" record (OrdemServicoSync.pushVisualizacao) and, once the server
 * accepted it, deletes the stored record by its idMobile (its generated key). A failure keeps the record for the next
 * background push.
 */
public class VisualizacaoSendTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private long idOrdemServico;
    private long idMobile;

    public VisualizacaoSendTask(Context context, long idOrdemServico, long idMobile) {
        this.context = context;
        this.idOrdemServico = idOrdemServico;
        this.idMobile = idMobile;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            new OrdemServicoSync().pushVisualizacao(context, idOrdemServico);
            CheckmobApplication.getVisualizacaoOrdemServicoDao().deleteById(idMobile);
        } catch (IOException | CheckmobException e) {
            Logger.logError(e);
        }
        return null;
    }
}
