/*
 * Accepts a service order off the UI thread. It may first re-download the order, then pushes its
 * status to the server, and finally either removes it from an adapter list or opens the next
 * screen. onPreExecute runs on the UI thread: it shows a blocking dialog when showProgress is set
 * and reads whether the client uses records. doInBackground then syncs and, with a dialog, posts
 * openOrderScreen to the UI thread. The normal path, the already-finished path and the
 * caught-error path all end in onAcceptDone, which broadcasts, dismisses the dialog and clears the
 * static running flag.
 */
package app.serviceorder.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.CheckinActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.adapter.OrdemServicoAdapter;
import app.model2.BroadcastAction;
import app.notify.OrdemServicoNotification;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.sync.OrdemServicoSync;
import app.util.AppPreferences;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;

public class OrderAcceptTask extends AsyncTask<Void, Void, Void> {

	private ProgressDialog progressDialog;

	/**
	 * Starts true and is cleared only by onAcceptError; onAcceptDone reads it to decide whether
	 * the done and update broadcasts go out.
	 */
	private boolean success = true;
	private Context context;
	private OrdemServico order;
	private OrdemServicoAdapter callback;
	private int callbackCode;
	private String message;
	private boolean localOnly;
	private boolean showProgress;

	/**
	 * Set in onPreExecute and read later in openOrderScreen to decide whether an in-progress
	 * notification is shown.
	 */
	private boolean checkinEnabled;

	/**
	 * Shared by every instance. It is set in onPreExecute and doInBackground and cleared only in
	 * onAcceptDone.
	 */
	public static boolean running = false;

	public OrderAcceptTask(Context context, OrdemServico order, OrdemServicoAdapter callback, int callbackCode, String message, boolean localOnly, boolean showProgress) {
		this.context = context;
		this.order = order;
		this.callback = callback;
		this.callbackCode = callbackCode;
		this.message = message;
		this.localOnly = localOnly;
		this.showProgress = showProgress;
	}

	/**
	 * The order is marked unsent and saved, so the stored copy reflects the failed send. Extra
	 * details are attached only for CheckmobException. onAcceptDone(false) keeps the current
	 * activity open.
	 */
	private void onAcceptError(Exception e) {
		success = false;
		order.setEnviado(false);
		CheckmobApplication.getOrdemServicoDao().createOrUpdate(order);
		String extras = null;
		if (e instanceof CheckmobException) {
			extras = ((CheckmobException) e).getDetails();
		}
		AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
		new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e),
				context.getString(R.string.erro_enviando_generico, new LabelCache().getServiceOrderLabel(context).toLowerCase()), null, e, extras);
		onAcceptDone(false);
	}

	/**
	 * finished only matters when showProgress is set, and in that case context must be an
	 * AppCompatActivity for the cast. This method runs on the background thread or the UI thread
	 * depending on the caller.
	 */
	private void onAcceptDone(boolean finished) {
		if (success) {
			AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_DONE);
			AppUtils.sendBroadcastAction(context, BroadcastAction.OS_UPDATE);
		}
		if (showProgress) {
			AppUtils.dismissProgressDialog(context, progressDialog);
			if (finished)
				((AppCompatActivity) context).finish();
		}
		running = false;
	}

	/**
	 * With a callback, the adapter drops the row at callbackCode and the screen stays. Otherwise,
	 * the check-in or execution screen opens only if the client opens orders at check-in and the
	 * order is open or running and not finished. Any other case saves the order and shows its
	 * details.
	 */
	private void openOrderScreen() {
		if (callback != null) {
			callback.removeItem(callbackCode);
			onAcceptDone(false);
		} else {
			AppCliente cliente = CheckmobApplication.getAppCliente();
			Servico servico = new Servico();
			if (cliente != null && cliente.isAbrirOSCheckIn() && !order.isFinalizado() && (order.isEmExecucaoOuAberta())) {
				if (cliente.isRequerCheckIn()) {
					// The new Servico is placed in the session and read back, so s is the session
					// instance. A token is generated only when none is set.
					ServicoSession.setServico(servico);
					Servico s = ServicoSession.getServico();
					if (s.getTokenServico() == null)
						s.setTokenServico(UUID.randomUUID().toString());
					if (order.getCliente() != null)
						s.setCliente(order.getCliente());
					s.setDataInicio(System.currentTimeMillis());
					s.setDataCriacao(0L);

					//inicializando as variáveis da localização
					s.setLatitude(s.getLatitudeCheckin());
					s.setLongitude(s.getLongitudeCheckin());

					s.setOrdemServico(order);
					ServicoSession.setServico(s);

					Intent intent = new Intent(context, CheckinActivity.class);
					intent.putExtra("ID_OS", order.getId());
					intent.putExtra("fromOS", true);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, OrdemServicoActivity.class);
					// An existing start date is kept, so accepting again does not overwrite when
					// work began.
					if (order.getDataInicio() == null)
						order.setDataInicio(new Date(System.currentTimeMillis()));
					servico.setDataInicio(System.currentTimeMillis());
					servico.setOrdemServico(order);
					ServicoSession.setServico(servico);
					intent.putExtra("ID_OS", order.getId());
					intent.putExtra("fromOS", true);
					// The servico is saved before the notification, which is given the servico's
					// id.
					ChecklistManager.saveServico(servico);
					if (checkinEnabled)
						new OrdemServicoNotification().showInProgress(context, servico.getId());
					context.startActivity(intent);
				}
			} else {
				// Saved first so that the details screen, which gets only ID_OS, finds the current
				// data.
				CheckmobApplication.getOrdemServicoDao().createOrUpdate(order);
				ServicoSession.setOrdemServico(order);
				Intent intent = new Intent(context, OrdemServicoDetailsActivity.class);
				intent.putExtra("ID_OS", order.getId());
				context.startActivity(intent);
			}
			// The activity is finished after the next screen has been started.
			onAcceptDone(true);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		running = true;
		try {
			// By operator precedence this is (!localOnly && showProgress) || no client. For
			// example, localOnly=true with a null client still syncs. The order is refreshed by
			// web id and then reloaded by local id.
			if (!localOnly && showProgress || order.getCliente() == null) {
				OrdemServicoSync ordemServicoSync = new OrdemServicoSync();
				ordemServicoSync.syncOrdemServico(context, order.getIdWeb());
				OrdemServico freshServiceOrder = CheckmobApplication.getOrdemServicoDao().queryForId(order.getId());
				// If the server already reports the order finished, the status push is skipped.
				// Instead the details screen opens, the caller finishes, and a toast names the
				// order label.
				if (freshServiceOrder.isFinalizado()) {
					ServicoSession.setOrdemServico(freshServiceOrder);
					Intent intent = new Intent(context, OrdemServicoDetailsActivity.class);
					intent.putExtra("ID_OS", freshServiceOrder.getId());
					context.startActivity(intent);
					onAcceptDone(true);
					AppUtils.postToastOnMainThread(context.getString(R.string.txt_ja_encerrada, new LabelCache().getServiceOrderLabel(context)));
					return null;
				}
			}

			new OrdemServicoSync().pushUpdateStatus(context, order);

			if (!StringUtils.isBlank(message))
				AppUtils.postToastOnMainThread(message);

			// Screen changes and adapter edits are posted to the UI thread. Without a dialog, no
			// screen changes and the task only finishes.
			if (showProgress) {
				((AppCompatActivity) context).runOnUiThread(this::openOrderScreen);
			} else {
				onAcceptDone(false);
			}
		} catch (IOException | JSONException | SQLException | CheckmobException e) {
			e.printStackTrace();
			// Only the four caught exception types reach onAcceptError.
			onAcceptError(e);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground. The dialog cannot be cancelled by back or
		// by an outside touch.
		running = true;
		if (showProgress) {
			progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
			progressDialog.setMessage(context.getString(R.string.txt_dialog_aceita_os));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			AppUtils.dismissDialogWithActivity(context, progressDialog);
		}
		checkinEnabled = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
		super.onPreExecute();
	}
}
