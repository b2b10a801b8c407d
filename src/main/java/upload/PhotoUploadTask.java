/*
 * Sends one Servico record and its photos to the server from an AsyncTask. onPreExecute runs
 * first: it sets the static uploadRunning flag, optionally shows a blocking progress dialog and
 * records whether the record has photos. doInBackground then sends the record when needed and
 * uploads service, questionnaire and document photos in that order, putting each photo on S3
 * before its metadata is posted. Success ends in finish. Any caught exception goes through
 * handleError, which marks the record unsent, reports the failure and then also calls finish, so
 * the done broadcast and the flag reset happen on both paths.
 */
package upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazonaws.AmazonClientException;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.parameters.ParametersFotoDocumento;
import com.calnerio.checkmob.network.parameters.ParametersFotoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersFotoS3;
import com.calnerio.checkmob.network.parameters.ParametersFotosServico;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.BroadcastAction;
import app.sync.PhotoUploader;
import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PhotoUploadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Chunk size passed to AppUtils.partitionList for questionnaire and document photos; service
	 * photos go out in a single call.
	 */
	private int batchSize = 10;
	private Context context;
	private Servico servico;
	private boolean showProgress;
	private ProgressDialog progressDialog;
	/**
	 * Filled in onPreExecute before doInBackground reads it, and used by finish to pick which
	 * analytics event to log.
	 */
	private boolean hasPhotos = false;
	/**
	 * Starts true and only handleError clears it, so finish logs the success events only when no
	 * exception was caught.
	 */
	private boolean uploadSucceeded = true;

	/**
	 * Shared by every instance: set true in onPreExecute and doInBackground, and reset to false
	 * only in finish.
	 */
	public static boolean uploadRunning;

	public PhotoUploadTask(Context context, Servico servico, boolean showProgress) {
		this.context = context;
		this.servico = servico;
		this.showProgress = showProgress;
	}

	/**
	 * Marks the record finished but not sent, so the finished-and-unsent check in a later
	 * doInBackground sends it again. It also flags the linked service order unsent, broadcasts
	 * ITEM_UPLOAD_ERROR, reports the failure and then calls finish.
	 */
	private void handleError(Exception e) {
		uploadSucceeded = false;

		servico.setFinalizado(true);
		servico.setEnviado(false);
		CheckmobApplication.getServicoDao().update(servico);

		if (servico.getOrdemServico() != null) {
			BaseDao<OrdemServico> ordemServicoDao = CheckmobApplication.getOrdemServicoDao();
			// Reloads the service order by id so the update works on the stored row; a missing row
			// is skipped.
			OrdemServico ordemServico = ordemServicoDao.queryForId(servico.getOrdemServico().getId());
			if (ordemServico != null) {
				ordemServico.setEnviado(false);
				ordemServicoDao.update(ordemServico);
			}
		}

		String details = null;
		if (e instanceof CheckmobException) {
			CheckmobException ce = (CheckmobException) e;
			details = ce.getDetails();
		}

		AppUtils.sendBroadcastAction(context, BroadcastAction.ITEM_UPLOAD_ERROR);

		// S3 client failures get the internet error message; everything else gets the generic send
		// error naming a record.
		String errorMessage = e instanceof AmazonClientException
				? context.getString(R.string.msg_internet_error)
				: context.getString(R.string.erro_enviando_generico, context.getString(R.string.record));
		new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e), errorMessage, null, e, details);

		finish();
	}

	/**
	 * Broadcasts ITEM_UPLOAD_DONE on both success and failure, so listeners receive it after any
	 * ITEM_UPLOAD_ERROR.
	 */
	private void finish() {
		Intent intent = new Intent();
		intent.setAction(BroadcastAction.ITEM_UPLOAD_DONE.getAction());
		context.sendBroadcast(intent);

		if (uploadSucceeded) {
			if (hasPhotos) {
				AppUtils.logFirebaseEvent(context, "enviou_fotos_registro");
			} else {
				AppUtils.logFirebaseEvent(context, "enviou_registro");
			}
		}

		if (showProgress) {
			AppUtils.dismissProgressDialog(context, progressDialog);
		}

		uploadRunning = false;
	}

	/**
	 * Collects metadata for each document-answer photo, uploading to S3 any photo not yet marked
	 * as sent there, then posts the metadata in batches of batchSize.
	 */
	private void uploadDocumentPhotos() throws AmazonClientException, IOException, CheckmobException {
		List<ParametersFotoDocumento> parametersFotoDocumento = new ArrayList<ParametersFotoDocumento>();

		PhotoUploader photoUploader = new PhotoUploader();

		List<Foto> fotos = CheckmobApplication.getFotoDao().listRespostasByIdServico(servico.getId(), "idRespostasDocumento");
		for (Foto foto : fotos) {
			RespostasDocumento respostasDocumento = CheckmobApplication.getRespostasDocumentoDao().queryForId(foto.getIdRespostasDocumento());
			// Photos whose answer row is gone or has no answered document are left out of both the
			// S3 upload and the metadata.
			if (respostasDocumento == null || respostasDocumento.getDocumentoRespondido() == null) {
				continue;
			}

			String tokenQuestionario = respostasDocumento.getDocumentoRespondido().getTokenQuestionario();
			// A null item here throws NullPointerException, which doInBackground catches as a
			// RuntimeException and routes to handleError.
			Long idQuestoes = respostasDocumento.getItemQuestoesDocumento().getId();

			// For example, token abc and item id 42 give the key abc/42.jpg.
			String keyS3 = tokenQuestionario + "/" + idQuestoes + ".jpg";

			// Photos already on S3 are not uploaded again but still go into the metadata list.
			if (!foto.isEnviadoS3()) {
				photoUploader.uploadPhotoToS3(context, foto, keyS3);
			}

			ParametersFotoDocumento documento = new ParametersFotoDocumento(tokenQuestionario, idQuestoes, foto.getPathS3(),
					foto.getDataFoto());
			parametersFotoDocumento.add(documento);
		}

		if (parametersFotoDocumento.isEmpty()) {
			return;
		}

		List<List<ParametersFotoDocumento>> partitionedList = AppUtils.partitionList(parametersFotoDocumento, batchSize);
		if (partitionedList == null) {
			return;
		}

		// Send every batch, then rethrow the last failure
		CheckmobException thrownException = null;
		// Only CheckmobException is caught per batch, and earlier ones are dropped.
		// AmazonClientException or IOException leaves the loop at once and skips the remaining
		// batches.
		for (List<ParametersFotoDocumento> subList : partitionedList) {
			try {
				photoUploader.uploadDocumentoPhotos(context, servico.getId(), subList);
			} catch (CheckmobException e) {
				thrownException = e;
			}
		}

		if (thrownException != null) {
			throw thrownException;
		}
	}

	/**
	 * Same flow as uploadDocumentPhotos for questionnaire answers, except each entry also carries
	 * the photo's coordinates and whether they were entered by hand.
	 */
	private void uploadQuestionnairePhotos() throws AmazonClientException, IOException, CheckmobException {
		PhotoUploader photoUploader = new PhotoUploader();
		List<ParametersFotoQuestionario> parameterFotos = new ArrayList<>();

		List<Foto> fotos = CheckmobApplication.getFotoDao().listRespostasByIdServico(servico.getId(), "idRespostasQuestionario");
		for (Foto foto : fotos) {
			RespostasQuestionario respostasQuestionario = CheckmobApplication.getRespostasQuestionarioDao().queryForId(foto.getIdRespostasQuestionario());
			if (respostasQuestionario == null || respostasQuestionario.getQuestionarioRespondido() == null) {
				continue;
			}

			String tokenQuestionario = respostasQuestionario.getQuestionarioRespondido().getTokenQuestionario();
			Long idQuestoes = respostasQuestionario.getItemQuestoes().getId();

			String keyS3 = tokenQuestionario + "/" + idQuestoes + ".jpg";

			if (!foto.isEnviadoS3()) {
				photoUploader.uploadPhotoToS3(context, foto, keyS3);
			}

			ParametersFotoQuestionario fotoQuestionario = new ParametersFotoQuestionario(tokenQuestionario, idQuestoes, foto.getPathS3(),
					foto.getDataFoto(), foto.getLatitude(), foto.getLongitude(), foto.isCoordenadaManual());
			parameterFotos.add(fotoQuestionario);
		}

		if (parameterFotos.isEmpty()) {
			return;
		}

		List<List<ParametersFotoQuestionario>> partitionedList = AppUtils.partitionList(parameterFotos, batchSize);
		if (partitionedList == null) {
			return;
		}

		// Send every batch, then rethrow the last failure
		CheckmobException thrownException = null;
		for (List<ParametersFotoQuestionario> subList : partitionedList) {
			try {
				photoUploader.uploadQuestionarioPhotos(context, servico.getId(), subList);
			} catch (CheckmobException e) {
				thrownException = e;
			}
		}

		if (thrownException != null) {
			throw thrownException;
		}
	}

	/**
	 * Uploads every photo of the record to S3 without a computed key, then posts all their
	 * metadata in one unbatched request tied to the record's web id.
	 */
	private void uploadServicePhotos() throws AmazonClientException, IOException, CheckmobException {
		PhotoUploader photoUploader = new PhotoUploader();
		List<ParametersFotoS3> parametersFotos = new ArrayList<>();

		List<Foto> fotos = CheckmobApplication.getFotoDao().listByIdServico(servico.getId());

		for (Foto foto : fotos) {
			if (!foto.isEnviadoS3()) {
				photoUploader.uploadPhotoToS3(context, foto, null);
			}

			ParametersFotoS3 fotoS3 = new ParametersFotoS3(foto.getPathS3(), foto.getDataFoto(), foto.getTipo(), foto.getDataInformada());
			parametersFotos.add(fotoS3);
		}

		if (!parametersFotos.isEmpty()) {
			ParametersFotosServico parametersFotosServico = new ParametersFotosServico(servico.getIdWeb(), parametersFotos);
			photoUploader.uploadServicoPhotos(context, servico.getId(), parametersFotosServico);
		}
	}

	/**
	 * Photo uploads run even when the record itself is not sent in this call.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		uploadRunning = true;
		try {
			// Unsent record that exists on the server and was deleted locally
			boolean canceled = !servico.isEnviado() && servico.isExisteWeb() && servico.isExcluido();

			// && binds tighter than ||, so a finished unsent record is sent, and so is a canceled
			// one even when it is not finished.
			if (!servico.isEnviado() && servico.isFinalizado() || canceled) {
				new PhotoUploader().sendServico(context, servico);
			}

			Logger.log("Finalizou pushRegistro");

			if (hasPhotos) {
				AppUtils.logFirebaseEvent(context, "enviou_registro_com_foto");
			}

			// Fixed order: service, then questionnaire, then document photos; an exception in one
			// step skips the rest.
			uploadServicePhotos();
			uploadQuestionnairePhotos();
			uploadDocumentPhotos();

			finish();
		} catch (AmazonClientException | IOException | JSONException | CheckmobException e) {
			e.printStackTrace();
			handleError(e);
		} catch (RuntimeException e) {
			e.printStackTrace();
			handleError(e);
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		uploadRunning = true;
		if (showProgress) {
			progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
			progressDialog.setMessage(context.getString(R.string.aguarde));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		// Queried here, before doInBackground starts, so hasPhotos is already set when
		// doInBackground and finish read it.
		hasPhotos = CheckmobApplication.getFotoDao().serviceHasPicture(servico.getId());

		super.onPreExecute();
	}
}
