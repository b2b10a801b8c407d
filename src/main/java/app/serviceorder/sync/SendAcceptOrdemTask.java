/*
 * Sends the receive confirmation for one order from a background thread and, on HTTP 200, marks
 * the matching local order received and viewed. The request goes through a Retrofit client built
 * for the framework API url with the session token. It carries the user id, the order's web id and
 * the current time formatted by DateFormatter. onPostExecute then refreshes the given adapter,
 * whatever the outcome.
 */
package app.serviceorder.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.OrdemServicoAPI;
import com.calnerio.checkmob.network.parameters.ParametersReceberOs;
import com.google.gson.GsonBuilder;

import account.SessionManager;
import app.adapter.OrdemServicoAdapter;
import app.sync.ApiClientFactory;
import app.util.AppPreferences;
import app.util.DateFormatter;
import logging.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Tells the server that the user received the order (OrdemServicoUsuario/ReceberOrdemServico),
 * which also sets its view date. On success the local order, found by its web id, is marked
 * received and viewed; a failure is only logged.
 */
public class SendAcceptOrdemTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private long idWebOrdem;
	private OrdemServicoAdapter callback;

	public static boolean running = false;

	public SendAcceptOrdemTask(Context context, long idWebOrdem, OrdemServicoAdapter callback) {
		this.context = context;
		this.idWebOrdem = idWebOrdem;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		running = true;
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		running = true;
		try {
			OrdemServicoAPI api = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create())
					.create(OrdemServicoAPI.class);
			ParametersReceberOs parameters = new ParametersReceberOs(SessionManager.getInstance().getUserId(), idWebOrdem,
					DateFormatter.formatDate(System.currentTimeMillis()));
			Response<ResponseBody> response = api.pushReceberOS(SessionManager.getInstance().getToken(), parameters).execute();
			// Only exactly 200 counts as success; any other code, including other 2xx, is logged
			// with code and message and leaves the local order unchanged.
			if (response.code() == HttpURLConnection.HTTP_OK) {
				OrdemServico ordemServico = CheckmobApplication.getOrdemServicoDao().getBy("idWeb", idWebOrdem);
				// A missing local order with that idWeb is not treated as an error; the server
				// call still happened and nothing is stored.
				if (ordemServico != null) {
					ordemServico.setRecebido(true);
					ordemServico.setVisualizado(true);
					CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
				}
			} else {
				Logger.error("Erro! Response code: " + response.code() + " Response message: " + response.message());
			}
		} catch (IOException e) {
			// Network failures are only logged; running is still cleared below because the catch
			// does not return.
			Logger.logError(e);
		}
		running = false;
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		if (callback != null)
			callback.notifyDataSetChanged();
	}
}
