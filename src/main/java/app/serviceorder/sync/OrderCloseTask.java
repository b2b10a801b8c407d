/*
 * Pushes a service order's status to the server off the UI thread and posts a success toast. It
 * then runs onCloseDone, which may push pending photos and, when showProgress is set, dismisses
 * the dialog and finishes the calling activity. On a caught failure the order is marked unsent and
 * saved, the error is reported, and onCloseDone still runs. The static running flag is true from
 * onPreExecute until onCloseDone.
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

import app.sync.OrdemServicoSync;

import java.io.IOException;

import org.json.JSONException;

public class OrderCloseTask extends AsyncTask<Void, Void, Void> {

	private ProgressDialog progressDialog;

	private Context context;
	private OrdemServico order;
	private boolean showProgress;
	public static boolean running = false;

	/**
	 * Only decides whether onCloseDone calls pushPendingPhotos.
	 */
	private boolean sendSuccessNotice;

	public OrderCloseTask(Context context, OrdemServico order, boolean showProgress, boolean sendSuccessNotice) {
		this.context = context;
		this.order = order;
		this.showProgress = showProgress;
		this.sendSuccessNotice = sendSuccessNotice;
	}

	/**
	 * Unlike a success, no toast is shown, but onCloseDone still runs. So pending photos may be
	 * pushed and the activity still finishes after a failure.
	 */
	private void onCloseError(Exception e) {
		order.setEnviado(false);
		CheckmobApplication.getOrdemServicoDao().createOrUpdate(order);
		String extras = null;
		if (e instanceof CheckmobException) {
			extras = ((CheckmobException) e).getDetails();
		}
		new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e),
				context.getString(R.string.erro_enviando_generico, new LabelCache().getServiceOrderLabel(context).toLowerCase()), null, e, extras);
		onCloseDone();
	}

	/**
	 * With showProgress set, context must be an AppCompatActivity, and it is finished every time.
	 */
	private void onCloseDone() {
		running = false;
		if (sendSuccessNotice)
			new AppUtils().pushPendingPhotos(context);
		if (showProgress) {
			AppUtils.dismissProgressDialog(context, progressDialog);
			((AppCompatActivity) context).finish();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		running = true;
		try {
			OrdemServicoSync sync = new OrdemServicoSync();
			sync.pushUpdateStatus(context, order);
			// The toast is posted to the main thread because doInBackground runs off it. The order
			// label fills the format placeholder.
			AppUtils.postToastOnMainThread(String.format(context.getString(R.string.txt_encerrada_com_sucesso),
				new LabelCache().getServiceOrderLabel(context)));
			onCloseDone();
		} catch (IOException | JSONException | CheckmobException e) {
			e.printStackTrace();
			onCloseError(e);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		running = true;
		if (showProgress) {
			progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
			progressDialog.setMessage(
					String.format(context.getString(R.string.txt_dialog_encerra_os), new LabelCache().getServiceOrderLabel(context).toLowerCase()));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		super.onPreExecute();
	}
}
