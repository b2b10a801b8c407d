/*
 * Downloads one service order from the server by its web id off the UI thread. When showProgress
 * is set, it then either opens the details screen or replays a click on actionView once the local
 * order has a client. Failures of any kind are reported, and the dialog is dismissed. The static
 * running flag is cleared in both the success and the error handler.
 */
package app.serviceorder.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.sync.OrdemServicoSync;

public class OrderDownloadTask extends AsyncTask<Void, Void, Void> {

	private ProgressDialog progressDialog;

	private Context context;
	/**
	 * Local database id, used for the lookup and the ID_OS extra. webId is what the sync fetches.
	 */
	private long orderId;
	private long webId;
	/**
	 * When null, success opens the details screen. Otherwise the view's click is replayed.
	 */
	private View actionView;
	private boolean showProgress;
	public static boolean running = false;

	public OrderDownloadTask(Context context, long orderId, long webId, View actionView, boolean showProgress) {
		this.context = context;
		this.orderId = orderId;
		this.webId = webId;
		this.actionView = actionView;
		this.showProgress = showProgress;
	}

	/**
	 * The stored order is left unchanged here, unlike in the other order tasks.
	 */
	private void onDownloadError(Exception e) {
		String extras = null;
		if (e instanceof CheckmobException) {
			extras = ((CheckmobException) e).getDetails();
		}
		new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e), context.getString(R.string.couldnt_download_data), null, e, extras);
		if (showProgress)
			AppUtils.dismissProgressDialog(context, progressDialog);
		running = false;
	}

	/**
	 * Runs on the background thread. Every UI effect depends on showProgress; without it, success
	 * only clears running. If the order is missing or has no client, a toast is shown instead of
	 * the click.
	 */
	private void onDownloadSuccess() {
		if (showProgress) {
			AppUtils.dismissProgressDialog(context, progressDialog);
			if (actionView == null) {
				Intent intent = new Intent(context, OrdemServicoDetailsActivity.class).putExtra("ID_OS", orderId);
				context.startActivity(intent);
			} else {
				OrdemServico ordemServico = CheckmobApplication.getOrdemServicoDao().queryForId(orderId);
				if (ordemServico != null && ordemServico.getCliente() != null) {
					// performClick touches the view, so it is posted to the UI thread.
					ThreadUtils.runOnUiThread(this::performAction);
				} else {
					String message = context.getResources().getString(R.string.mensagem_erro_cliente_os,
							new LabelCache().getServiceOrderLabel(context));
					AppUtils.postToastOnMainThread(message);
				}
			}
		}
		running = false;
	}

	/**
	 * Triggers the view's click listener again, now that the order data is stored locally.
	 */
	private void performAction() {
		actionView.performClick();
	}

	@Override
	protected Void doInBackground(Void... params) {
		running = true;
		try {
			OrdemServicoSync sync = new OrdemServicoSync();
			sync.syncOrdemServico(context, webId);
			onDownloadSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			onDownloadError(e);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		running = true;
		if (showProgress) {
			progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle(context.getString(R.string.syncing));
			progressDialog.setMessage(context.getString(R.string.downloading_data));
			progressDialog.show();
			AppUtils.dismissDialogWithActivity(context, progressDialog);
		}
		super.onPreExecute();
	}
}
