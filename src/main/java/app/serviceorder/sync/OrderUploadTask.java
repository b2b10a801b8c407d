/*
 * Closes a service order on the server off the UI thread and broadcasts either upload done or
 * upload error. When finishActivity is set, a blocking "wait" dialog shows during the work and the
 * calling activity is finished afterwards, even after a failure. On a caught failure the order is
 * marked unsent, saved and reported, and the static running flag is cleared in onUploadDone.
 */
package app.serviceorder.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.OrdemServicoSync;

import java.io.IOException;

import org.json.JSONException;

public class OrderUploadTask extends AsyncTask<Void, Void, Void> {

	private ProgressDialog progressDialog;

	private Context context;
	private OrdemServico order;
	/**
	 * Controls both whether the dialog is created and whether the activity finishes. When true,
	 * context must be an AppCompatActivity.
	 */
	private boolean finishActivity;
	public static boolean running = false;

	/**
	 * Cleared on error so that onUploadDone does not send a done broadcast after the error
	 * broadcast.
	 */
	private boolean notifyStatus = true;

	public OrderUploadTask(Context context, OrdemServico order, boolean finishActivity) {
		this.context = context;
		this.order = order;
		this.finishActivity = finishActivity;
	}

	private void onUploadError(Exception e) {
		notifyStatus = false;
		order.setEnviado(false);
		CheckmobApplication.getOrdemServicoDao().createOrUpdate(order);
		String extras = null;
		if (e instanceof CheckmobException) {
			extras = ((CheckmobException) e).getDetails();
		}
		AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
		new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e),
				context.getString(R.string.erro_enviando_generico, new LabelCache().getServiceOrderLabel(context).toLowerCase()), null,
				e, extras);
		onUploadDone();
	}

	/**
	 * Runs on the background thread on both the success and the error path.
	 */
	private void onUploadDone() {
		if (notifyStatus)
			AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_DONE);
		if (finishActivity) {
			AppUtils.dismissProgressDialog(context, progressDialog);
			((AppCompatActivity) context).finish();
		}
		running = false;
	}

	@Override
	protected Void doInBackground(Void... params) {
		running = true;
		try {
			OrdemServicoSync ordemServicoSync = new OrdemServicoSync();
			ordemServicoSync.closeOrdemServico(context, order);

			onUploadDone();
		} catch (JSONException | IOException | CheckmobException e) {
			e.printStackTrace();
			onUploadError(e);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		running = true;
		if (finishActivity) {
			progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
			progressDialog.setMessage(context.getString(R.string.txt_wait));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		super.onPreExecute();
	}
}
