/*
 * Imports service history from a JSON response into the local database. Each element of the
 * top-level entities array becomes a HistoricoServico, which is created or updated. Each entry of
 * that element's questionariosRespondidos array becomes a HistoricoChecklistHelper linked to that
 * history. A helper is stored only when no stored helper has the same idQuestionarioRespondido.
 */
package app.service;

import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.HistoricoChecklistHelper;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.deserializers.SyncHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoricoSync {

    public static void importHistorico(ResponseBody body) throws JSONException, IOException {
        // body.string() reads the whole body into memory and can be consumed only once. A missing
        // entities key makes getJSONArray throw JSONException.
        JSONObject json = new JSONObject(body.string());
        JSONArray results = json.getJSONArray("entities");
        BaseDao<HistoricoServico> historicoDao = CheckmobApplication.getHistoricoServicoDao();


        for (int i = 0; i < results.length(); i++) {
            String input = results.get(i).toString();

            HistoricoServico historicoServico = SyncHelper.jsonToHistoricoServico(input);
            historicoDao.createOrUpdate(historicoServico);

            // The entity text is parsed a second time to reach its nested array. isNull is true
            // both when the key is missing and when it holds JSON null, and in either case the
            // history is stored without checklists.
            JSONObject obj = new JSONObject(input);
            if (obj.isNull("questionariosRespondidos")) {
                continue;
            }

            JSONArray arr = obj.getJSONArray("questionariosRespondidos");
            for (int c = 0; c < arr.length(); c++) {
                String historicoInput = arr.get(c).toString();

                HistoricoChecklistHelper historicoChecklistHelper = SyncHelper.jsonToHistoricoChecklistHelper(historicoInput);
                historicoChecklistHelper.setHistoricoServico(historicoServico);

                HistoricoChecklistHelper found = CheckmobApplication.getHistoricoChecklistHelperDao().getBy("idQuestionarioRespondido", historicoChecklistHelper.getIdQuestionarioRespondido());
                // An existing helper is left as it is rather than updated, so a repeated import
                // does not duplicate or overwrite it.
                if (found != null) {
                    continue;
                }

                CheckmobApplication.getHistoricoChecklistHelperDao().createOrUpdate(historicoChecklistHelper);

            }
        }
    }
}
