/*
 * Uploads a batch of service records and tracks completion by counting item-done broadcasts.
 * onPreExecute registers a receiver that increments a counter and updates an optional progress
 * dialog; doInBackground loads the records by id and starts, for each record, either a reactive
 * sync or a separate photo upload task. When the counter reaches the number of ids, or when no
 * records load, onAllUploaded unregisters the receiver, waits for services to stop and broadcasts
 * an adapter refresh. A static flag tells other code whether a batch is in progress.
 */
package upload;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;

import app.model2.BroadcastAction;
import app.sync2.ServicoSync;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UploadAllTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private boolean showProgress;
	/**
	 * Only the ids are kept; the records are reloaded from the database in the background.
	 */
	private List<Long> servicoIds;
	/**
	 * Count of done broadcasts received so far, compared with the number of ids.
	 */
	private double progress;
	private ProgressDialog progressDialog;
	public static boolean isRunning = false;
	private BroadcastReceiver uploadReceiver;

	public UploadAllTask(Context context, List<Servico> servicos, boolean showProgress) {
		super();
		this.context = context;
		this.showProgress = showProgress;

		servicoIds = new ArrayList<>();
		for (Servico servico : servicos) {
			servicoIds.add(servico.getId());
		}
	}

	private void onAllUploaded() {
		try {
			// Catching IllegalArgumentException tolerates a receiver that was never registered or
			// was already removed.
			context.unregisterReceiver(uploadReceiver);
		} catch (IllegalArgumentException ignored) {

		}
		// Spins, yielding the thread, until the application reports no service active.
		while (CheckmobApplication.isAnyServiceActive()) {
			Thread.yield();
		}
		if (showProgress) {
			AppUtils.dismissProgressDialog(context, progressDialog);
		}
		AppUtils.sendBroadcastAction(context, BroadcastAction.UPDATE_ADAPTER);
		isRunning = false;
	}

	private void subscribeUpload(Observable<Boolean> uploadObservable) {
		// The upload runs on the IO scheduler and results are observed on the main thread; only
		// errors and completion are acted on.
		uploadObservable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(Boolean uploaded) {

					}

					@Override
					public void onError(Throwable e) {
						Timber.e(e);
						AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
						// A failed upload is counted too, as PhotoUploadTask's failures are.
						AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_DONE);
					}

					@Override
					public void onComplete() {
						AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_DONE);
					}
				});
	}

	private void createProgressDialog() {
		String message = context.getString(R.string.txt_enviando_registros_percentage, progress);
		progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected Void doInBackground(Void... voids) {
		isRunning = true;

		List<Servico> servicos = CheckmobApplication.getServicoDao().listByIds(servicoIds);
		// An empty or missing result finishes at once, since no done broadcast would ever arrive.
		if (servicos == null || servicos.isEmpty()) {
			onAllUploaded();
		} else {
			for (Servico servico : servicos) {
				// Records with a linked questionnaire use the reactive sync; all others use the
				// photo upload task.
				boolean isAPI2Upload = CheckmobApplication.getQuestionarioRespondidoDao().possuiQuestionarioVinculadoByServico(servico.getId());
				if (isAPI2Upload) {
					ServicoSync sync = new ServicoSync();
					subscribeUpload(sync.sincronizar(context, servico));
				} else {
					new PhotoUploadTask(context, servico, false).execute();
				}
			}
		}
		return null;
	}

	public void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		} else {
			createProgressDialog();
			showProgressDialog();
		}
	}

	@Override
	protected void onPreExecute() {
		isRunning = true;
		progress = 0;
		if (showProgress) {
			createProgressDialog();
			showProgressDialog();
		}

		LocalBroadcastManager.getInstance(context);
		uploadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				progress++;
				if (progress >= servicoIds.size()) {
					onAllUploaded();
				} else {
					// E.g. with 4 ids, the first broadcast gives 1/4*100 = 25 percent, while the
					// fourth reaches the total and ends the batch instead.
					long progressRounded = Math.round((progress / servicoIds.size()) * 100);
					String message = context.getString(R.string.txt_enviando_registros_percentage, (double) progressRounded);
					// The dialog only exists when progress is shown
					if (progressDialog != null) {
						progressDialog.setMessage(message);
					}
				}
			}
		};
		// The receiver must be registered before any upload starts, which is why this happens here
		// rather than in doInBackground.
		IntentFilter filter = new IntentFilter(BroadcastAction.ITEM_UPLOAD_DONE.getAction());
		context.registerReceiver(uploadReceiver, filter);
		super.onPreExecute();
	}

}
