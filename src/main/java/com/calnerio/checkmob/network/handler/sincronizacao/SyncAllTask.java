/*
 * Forces a full resync. In the background the task empties the cached entity tables and clears the
 * service session, sets every stored DataAtualizacao time to 0, and resets two preferences. It
 * then posts SincronizacaoHandler.syncAll to the UI thread. The activity passed in must be a
 * BaseActivity, because showSyncDialog casts it.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.Activity;
import android.os.AsyncTask;

import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.DataAtualizacao;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoQuestionario;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioGrupo;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.SecaoDocumento;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.StatusOrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.util.List;

import app.util.AppPreferences;

import app.service.ServicoSession;

import base.BaseActivity;

public class SyncAllTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;

    public SyncAllTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * DataAtualizacao is not in this list; doInBackground keeps its rows and only zeroes their
     * time values.
     */
    private void clearTables() {
        CheckmobApplication.clearTable(CamposPersonalizados.class);
        CheckmobApplication.clearTable(DocumentoQuestionario.class);
        CheckmobApplication.clearTable(DocumentoRespondido.class);
        CheckmobApplication.clearTable(Documento.class);
        CheckmobApplication.clearTable(QuestionarioGrupo.class);
        CheckmobApplication.clearTable(Questoes.class);
        CheckmobApplication.clearTable(SecaoDocumento.class);
        CheckmobApplication.clearTable(Questionario.class);
        CheckmobApplication.clearTable(Servico.class);
        CheckmobApplication.clearTable(Endereco.class);
        CheckmobApplication.clearTable(FieldsPersonalizados.class);
        CheckmobApplication.clearTable(StatusOrdemServico.class);
        CheckmobApplication.clearTable(OrdemServicoQuestionario.class);
        CheckmobApplication.clearTable(OrdemServicoUsuario.class);
        CheckmobApplication.clearTable(OrdemServico.class);
        CheckmobApplication.clearTable(PessoaCliente.class);
        CheckmobApplication.clearTable(SegmentoCliente.class);
        CheckmobApplication.clearTable(Pessoa.class);
        CheckmobApplication.clearTable(Cliente.class);
        CheckmobApplication.clearTable(Segmento.class);

        ServicoSession.clearServico();
    }

    private void showSyncDialog() {
        // Built only on the UI thread, through runOnUiThread in doInBackground.
        SincronizacaoHandler sincronizacaoHandler = new SincronizacaoHandler((BaseActivity) activity, false, null);
        sincronizacaoHandler.syncAll();
    }

    @Override
    protected Void doInBackground(Void... params) {
        clearTables();

        // Each row is updated in place with a time of 0 instead of being deleted, so the set of
        // tracked entries stays the same.
        List<DataAtualizacao> dataAtualizacaoList = CheckmobApplication.getDataAtualizacaoDao().list();
        for (DataAtualizacao dataAtualizacao : dataAtualizacaoList) {
            dataAtualizacao.setDataAtualizacao(0l);
            CheckmobApplication.getDataAtualizacaoDao().update(dataAtualizacao);
        }

        AppPreferences.setDownloadPacoteFirst(true);
        // UpdateUserNameTask sets this flag back to true only after the server accepts a new name,
        // so after a resync the name has to be sent again.
        AppPreferences.setNameInformed(false);

        // runOnUiThread only posts the call, so doInBackground returns without waiting for the
        // sync dialog.
        activity.runOnUiThread(this ::showSyncDialog);

        return null;
    }
}
