/*
 * Sends a service record's check-in to the web API and applies the result locally. doInBackground
 * first builds the request parameters from the record, then sendCheckin posts them synchronously
 * and, on a success status, stores the server id and code, marks a linked work order as in
 * execution and deletes records flagged as removed. Both success and failure end in
 * onUploadFinished, which broadcasts completion, shows a notification, may open the work order
 * screen and closes the calling activity. A static flag marks a check-in as in progress from
 * onPreExecute until that final step.
 */
package upload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoActivity;
import com.calnerio.checkmob.network.interfaces.ServicoAPI;
import com.calnerio.checkmob.network.parameters.ParametersCheckin;
import com.calnerio.checkmob.services.RegistroTimeoutService;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.GsonBuilder;

import account.SessionManager;

import app.model2.BroadcastAction;
import app.model2.ServiceStatus;
import app.notify.OrdemServicoNotification;
import app.notify.RegistroNotification;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.sync.ApiClientFactory;
import app.util.AppPreferences;
import app.util.DateFormatter;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadCheckinTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private Servico servico;
	private boolean syncWeb;
	private ProgressDialog progressDialog;
	/**
	 * success starts true and only handleError clears it; online is set while building parameters
	 * and stays false if that step fails.
	 */
	private boolean fromActivity, online, success = true;
	/**
	 * Built in doInBackground and read by sendCheckin, so it must be set before sending.
	 */
	private ParametersCheckin parameters;
	public static boolean uploadingCheckin = false;

	public UploadCheckinTask(Context context, Servico servico, boolean syncWeb, boolean fromActivity) {
		super();
		this.context = context;
		this.servico = servico;
		this.syncWeb = syncWeb;
		this.fromActivity = fromActivity;
	}

	private void handleError(Exception e) {
		// Clearing success suppresses the item-done broadcast in onUploadFinished; the record is
		// saved so its local state is kept.
		success = false;
		ChecklistManager.saveServico(servico);
		AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
		String details = null;
		if (e instanceof CheckmobException) {
			CheckmobException ce = (CheckmobException) e;
			details = ce.getDetails();
		}
		// The message names the check-in step; details are attached only for the app's own
		// exception type.
		new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e), context.getString(R.string.erro_enviando_generico, context.getString(R.string.check_in).toLowerCase()), null, e, details);
		onUploadFinished();
	}

	private void onUploadFinished() {
		// Only a successful send broadcasts item-done, the action a batch upload receiver counts
		// toward its total.
		if (success) {
			Intent intent = new Intent();
			intent.setAction(BroadcastAction.ITEM_UPLOAD_DONE.getAction());
			context.sendBroadcast(intent);
		}
		// When online, a record without a work order gets a record notification and one with a
		// work order gets a work order notification.
		if (online && servico.getOrdemServico() == null) {
			new RegistroNotification().showInProgress(context, servico.getId());
		} else if (online) {
			new OrdemServicoNotification().showInProgress(context, servico.getId());
		}
		if (servico.getOrdemServico() != null) {
			Intent intent = new Intent(context, OrdemServicoActivity.class);
			intent.putExtra("ID_OS", servico.getOrdemServico().getId());
			context.startActivity(intent);
		}
		// From an activity, the context is cast to AppCompatActivity to set RESULT_OK and finish
		// it, even after an error.
		if (fromActivity) {
			AppCliente appCliente = CheckmobApplication.getAppCliente();
			if (appCliente != null) {
				// The timeout service starts only if the client enables a maximum record time and
				// the service is not already running.
				if (appCliente.isHabilitaTempoMaximoRegistro() && !RegistroTimeoutService.running) {
					Intent intentTimneout = new Intent(context, RegistroTimeoutService.class);
					context.startService(intentTimneout);
				}
			}
			AppUtils.dismissProgressDialog(context, progressDialog);
			Intent intent = new Intent();
			((AppCompatActivity) context).setResult(Activity.RESULT_OK, intent);
			((AppCompatActivity) context).finish();
		}
		uploadingCheckin = false;
	}

	private void sendCheckin() throws IOException, JSONException {
		Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());
		ServicoAPI servicoAPI = retrofit.create(ServicoAPI.class);
		Response<ResponseBody> response = servicoAPI.insertServicoIncompleto(context.getString(R.string.language), SessionManager.getInstance().getToken(), parameters).execute();
		// Anything other than HTTP 200 with a body, or a JSON status other than 1, throws
		// IOException so the caller routes it to handleError.
		if (response.code() == 200 && response.body() != null) {
			JSONObject jsonObject = new JSONObject(response.body().string());
			if (jsonObject.getInt("status") == 1) {
				// The response's data object supplies the web id and code stored on the record.
				long idServicoAPI = jsonObject.getJSONObject("data").getLong("id");
				servico.setEnviado(true);
				servico.setCodigo(jsonObject.getJSONObject("data").getString("codigo"));
				servico.setIdWeb(idServicoAPI);
				servico.setExisteWeb(true);
				// Saved before the work order update, so the web id is stored even if later steps
				// throw.
				ChecklistManager.saveServico(servico);
				if (syncWeb) {
					ServicoSession.setServico(servico);
				}
				if (servico.getOrdemServico() != null) {
					servico.getOrdemServico().setStatusByTipo(ServiceStatus.EM_EXECUCAO.getCode());
					servico.getOrdemServico().setStatusAcompanhamento(ServiceStatus.EM_EXECUCAO.getCode());
					CheckmobApplication.getOrdemServicoDao().createOrUpdate(servico.getOrdemServico());
				}
				// A record flagged as removed is deleted locally, along with its photos, once the
				// server has accepted it.
				if (servico.isExcluido()) {
					List<Foto> fotos = CheckmobApplication.getFotoDao().listByIdServico(servico.getId());
					if (fotos != null && !fotos.isEmpty()) {
						CheckmobApplication.getFotoDao().delete(fotos);
					}
					CheckmobApplication.getServicoDao().deleteById(servico.getId());
				}
			} else {
				Timber.e("ST: %s", "Erro! Response code: "+response.code()+"Response message: "+response.message());
				throw new IOException();
			}
		} else {
			Timber.e("CD: %s", "Erro! Response code: "+response.code()+"Response message: "+response.message());
			throw new IOException();
		}
	}

	@Override
	protected Void doInBackground(Void... voids) {

		try {

			Long idGrupo = servico.getGrupo() != null ? servico.getGrupo().getId() : null;
			Long idSegmento = servico.getSegmento() != null ? servico.getSegmento().getId() : null;
			Long codReferencia = null;
			if (servico.getCodigo() != null) {
				try {
					// A numeric code becomes the reference, e.g. "123" gives 123, while a
					// non-numeric code such as "A1" leaves it null.
					codReferencia = Long.parseLong(servico.getCodigo());
				} catch (NumberFormatException nfe) {
					codReferencia = null;
				}
			}
			parameters = new ParametersCheckin(SessionManager.getInstance().getUserId(), SessionManager.getInstance().getClientId(), DateFormatter.format(servico.getDataInicio()), servico.getTokenServico(), idGrupo, idSegmento, codReferencia);

			if (servico.getOrdemServico() != null) {
				parameters.setIdOrdemServico(servico.getOrdemServico().getId());
			}
			// A record already on the web carries its web id in the request.
			if (servico.isExisteWeb()) {
				parameters.setId(servico.getIdWeb());
			}
			if (servico.getLatitudeCheckin() != null) {
				parameters.setLatitude(servico.getLatitudeCheckin());
			}
			if (servico.getLongitudeCheckin() != null) {
				parameters.setLongitude(servico.getLongitudeCheckin());
			}
			// A linked client sends its web id; otherwise the free-text client name and address
			// are sent, if a name exists.
			if (servico.getCliente() != null) {
				parameters.setIdCliente(servico.getCliente().getIdWebIfNotNull());
			} else if (servico.getNomeClienteOutros() != null) {
				parameters.setNomeClienteOutros(servico.getNomeClienteOutros());
				parameters.setEnderecoClienteOutros(servico.getNomeEnderecoOutros());
			}
			online = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
		} catch (Exception e) {
			handleError(e);
			return null;
		}
		try {
			sendCheckin();
			// onUploadFinished runs here only on success; on failure handleError calls it instead.
			onUploadFinished();
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			handleError(e);
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		uploadingCheckin = true;
		if (fromActivity) {
			progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
			progressDialog.setMessage(context.getString(R.string.enviando_checkin));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		super.onPreExecute();
	}
}
