/*
 * Sends the status of the given service ids through the photo uploader in the background,
 * optionally behind a modal wait dialog. Success and failure both end in onUploadFinished, which
 * dismisses the dialog, finishes the calling activity and clears the static running flag; failure
 * first broadcasts an item-upload error.
 */
package upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.PhotoUploader;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONException;

public class UploadServicesTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private long[] servicoIds;
	private boolean showProgress;
	private ProgressDialog progressDialog;
	/**
	 * Set in onPreExecute and again in doInBackground, and cleared only by onUploadFinished.
	 */
	public static boolean isRunning = false;

	public UploadServicesTask(Context context, long[] servicoIds, boolean showProgress) {
		super();
		this.context = context;
		this.servicoIds = servicoIds;
		this.showProgress = showProgress;
	}

	private void handleError() {
		AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);
		onUploadFinished();
	}

	private void onUploadFinished() {
		// With progress shown, the context must be an AppCompatActivity, since it is cast and
		// finished here.
		if (showProgress) {
			AppUtils.dismissProgressDialog(context, progressDialog);
			((AppCompatActivity) context).finish();
		}
		isRunning = false;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		isRunning = true;
		try {
			new PhotoUploader().syncServicoStatus(context, servicoIds);
			onUploadFinished();
		} catch (IOException | JSONException | SQLException | CheckmobException e1) {
			e1.printStackTrace();
			handleError();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		isRunning = true;
		if (showProgress) {
			progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
			progressDialog.setMessage(context.getString(R.string.aguarde));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		super.onPreExecute();
	}
}
