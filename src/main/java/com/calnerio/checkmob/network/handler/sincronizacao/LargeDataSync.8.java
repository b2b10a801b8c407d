package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.DataAtualizacao;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import base.BaseActivity;
import account.SessionManager;
import app.model2.BroadcastAction;
import app.sync.SyncDataImporter;
import segmento.SegmentoListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads large paginated datasets during sync (5000 records per page).
 */
class LargeDataSync {

	private static final String TAG = "LargeDataProcess";
	private static final String TIMEOUT_MESSAGE = " - ";

	private static final int PAGE_SIZE = 5000;
	private static final int INITIAL_OFFSET = 0;
	private static final int NEXT_OFFSET = 2;

	/**
	 * Passed to downloadQuestionarioVinculado when starting it after the document step.
	 */
	private static final int TIMEOUT = 1;
	private static final int TIMEOUT_PAGE = 0;

    private final long userId;
    private final long lastSync;

	private int retryCount = 1;

	private String lastUpdateDate;
	private boolean includeDeleted;

	/**
	 * Consecutive-failure counters for the paged client download. TIMEOUT_PAGE (0) is both their
	 * start and reset value.
	 */
	private int clienteRetries = TIMEOUT_PAGE;
	private int clienteErrors = TIMEOUT_PAGE;
	private int errorCount = TIMEOUT_PAGE;

	/**
	 * Same counters for the client field download, kept separate so each step has its own retry
	 * budget.
	 */
	private int campoRetries = TIMEOUT_PAGE;
	private int campoErrors = TIMEOUT_PAGE;

	private AppCliente appCliente = CheckmobApplication.getAppCliente();

	private SegmentoListener listener;
	private ProgressDialog progressDialog;
	private BaseActivity activity;
	private String token;
	private SyncAPI syncApi;


	private void finishSync() {
		// Stores a time ten minutes before now rather than now. For example, a clock of
		// 1,000,000,000 ms stores 999,400,000 ms, which is 600,000 ms earlier.
		final long sincronizarEmMilis = System.currentTimeMillis() - (10 * 60 * 1000L);

		progressDialog.setMessage("99.0% - " + activity.getString(R.string.msg_aguarde));

		DataAtualizacao dataAtualizacao = new DataAtualizacao();
		dataAtualizacao.setId(SessionManager.getInstance().getUserId());
    	dataAtualizacao.setIdUsuario(SessionManager.getInstance().getUserId());
		dataAtualizacao.setDataAtualizacao(sincronizarEmMilis);

		CheckmobApplication.getDataAtualizacaoDao().saveDataAtualizacao(dataAtualizacao);

		progressDialog.setMessage("100.0% - " + activity.getString(R.string.msg_aguarde));

		SessionManager.getInstance().authenticate();

		// A failure to dismiss the dialog is only logged, so the login navigation and listener
		// still run.
		try {
			AppUtils.dismissProgressDialog(activity, progressDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On the login path the navigation screen is opened and this activity is finished. The
		// listener and broadcast below still run afterwards.
		if (includeDeleted) {
			AppUtils.updateIntercomUser("Realizou login");
			Intent intent = new Intent().setClass(activity, NavigationViewActivity.class);
			intent.putExtra("FLAG_LOGIN", true);
			activity.startActivity(intent);
			activity.finish();
		}

		if (listener != null) {
			try {
				List<Grupo> listGrupo = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
				List<Segmento> segmentos = CheckmobApplication.getSegmentoDao()
						.getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), listGrupo);

				// Without segment use, the listener gets a single-item list holding the default
				// segment. A null appCliente keeps the queried list.
				if (appCliente != null && !appCliente.isUtilizarSegmento()) {
					segmentos = new ArrayList<Segmento>();
					segmentos.add(CheckmobApplication.getSegmentoDao().getSegmentoPadrao());
				}

				listener.onSegmentosLoaded(segmentos);
			} catch (SQLException e) {
				// A query failure is reported, and onSegmentosLoaded is not called.
				reportError(e, null);
				e.printStackTrace();
			}
		}

		// Sent on every path through finishSync, including after an SQL error.
		AppUtils.sendBroadcastAction(activity, BroadcastAction.UPDATE_ADAPTER);
	}

	private void showProgress91() {
		progressDialog.setMessage("91.0% - " + activity.getString(R.string.msg_aguarde));
	}

	private void syncClientes() {
		// When downloading by segment, the bulk client query is skipped entirely and the flow
		// continues directly with sincronizarPessoa.
		if (appCliente.isDownloadPorSegmento()) {
			sincronizarPessoa();
			return;
		}

		progressDialog.setMessage("73.0% - " + activity.getString(R.string.msg_aguarde));
		// Single-element arrays let the anonymous callback below write these values, because
		// captured locals must be effectively final.
		final long[] totalRecords = new long[1];
		final boolean[] continueProcess = {false};

		final Map<String, Object> columns = new HashMap<>();
		columns.put("Id", false);

		final Map<String, Object> params = new HashMap<>();

		if (appCliente.isUtilizarSegmento())
			params.put("IdUsuario", userId);

		params.put("NumberOfRows", PAGE_SIZE);
		params.put("NumberOfRowsSkipped", INITIAL_OFFSET);

		if (!appCliente.isUtilizarSegmento())
			params.put("SegmentoPadrao", true);

		// A lastSync of 0 means a full download that only asks for active, non-deleted rows. Any
		// other value asks only for rows changed since lastUpdateDate.
		if (lastSync == 0) {
			params.put("Ativo", true);
			params.put("Excluido", false);
			params.put("ExcluidoPermanente", false);
		} else {
			params.put("DataAtualizacao", lastUpdateDate);
		}

		params.put("Columns", columns);

		Log.i(TAG, "saveCliente: " + lastUpdateDate);

		syncApi.callClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - saveCliente");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// A non-200 code is thrown here so the catch below reports it along with the
					// request parameters.
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - response.code = " + response.code());
						throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						totalRecords[0] = json.getLong("totalRecords");
						// A total of exactly 5000 fits in this first page, so no further request
						// is made. For example, 12000 records continue with a last argument of
						// 12000 / 5000 = 2, since integer division truncates.
						if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;
						SyncDataImporter.saveClientes(json.getJSONArray("entities"));
						Log.i(TAG, "Finalizou - Cliente - Inicial");

						if (continueProcess[0]) {
							// Both counters go back to zero before the paged download takes over.
							// Failures on this first page do not carry into it.
							clienteErrors = TIMEOUT_PAGE;
							clienteRetries = TIMEOUT_PAGE;
							// The chain only moves on to sincronizarPessoa when everything fits in
							// one page. Otherwise the next step is left to downloadCliente.
							downloadCliente(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
						} else {
							Log.i(TAG, "Finalizou - ClientePaginado");

							sincronizarPessoa();
						}
					} else {
						// A missing body is routed through onFailure, which reports and closes the
						// dialog. The finally block below still runs afterwards.
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException e) {
					e.printStackTrace();

					// Allows up to 31 retries, with the counter going from 0 through 30. The 32nd
					// consecutive JSON failure gives up and closes the dialog.
					if (clienteErrors <= 30) {
						clienteErrors++;
						Toast.makeText(activity, activity.getString(R.string.msg_timeout) + TIMEOUT_MESSAGE + "#C", Toast.LENGTH_LONG).show();

						// Four quick retries run first. Every fifth consecutive failure calls
						// waitSecurity before retrying, and the retry counter then restarts at
						// zero.
						if (clienteRetries > 3) {
							waitSecurity("Cliente");
							clienteRetries = TIMEOUT_PAGE;
							syncClientes();
						} else {
							clienteRetries++;
							syncClientes();
						}
					} else {
						AppUtils.logFirebaseEvent(activity, "cliente_securityLockdown");

						reportError(e, String.valueOf(response.code()));
						AppUtils.dismissProgressDialog(activity, progressDialog);
					}

				} catch (IOException | SQLException | CheckmobException e) {
					e.printStackTrace();
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
				} finally {
					// Runs on every outcome, so the dialog does not outlive an activity that
					// closed during the request.
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	private void syncCampoClientes() {
		if (appCliente.isDownloadPorSegmento()) {
			sincronizarPessoaCampo();
			return;
		}

		// Posted to the UI thread because ProgressDialog messages must be changed there.
		activity.runOnUiThread(this::showProgress91);
		final long[] totalRecords = new long[1];
		final boolean[] continueProcess = {false};

		Map<String, Object> columns = new HashMap<>();
		columns.put("Id", false);

		final Map<String, Object> params = new HashMap<>();
		if (appCliente.isUtilizarSegmento())
			params.put("IdUsuario", userId);
		params.put("NumberOfRows", PAGE_SIZE);
		params.put("NumberOfRowsSkipped", INITIAL_OFFSET);
		// Unlike syncClientes, this always sends SegmentoPadrao, as either true or false. A full
		// download filters only on Excluido.
		params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

		if (lastSync == 0)
			params.put("Excluido", false);
		else
			params.put("DataAtualizacao", lastUpdateDate);

		params.put("Columns", columns);

		syncApi.callCampoClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - continuaCampoCliente");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - response.code = " + response.code());
						throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						totalRecords[0] = json.getLong("totalRecords");
						if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;
						SyncDataImporter.saveCamposCliente(json.getJSONArray("entities"));
						Log.i(TAG, "Finalizou - CampoCliente - Inicial");

						if (continueProcess[0]) {
							campoErrors = TIMEOUT_PAGE;
							campoRetries = TIMEOUT_PAGE;
							downloadCampoCliente(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
						} else {
							Log.i(TAG, "Finalizou - CampoClientePaginado");

							sincronizarPessoaCampo();
						}
					} else {
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException e) {
					e.printStackTrace();

					// Same budget as for clients: 31 retries, with a waitSecurity pause on every
					// fifth consecutive failure. These counters are separate from the client ones.
					if (campoErrors <= 30) {
						campoErrors++;
						Toast.makeText(activity, activity.getString(R.string.msg_timeout) + TIMEOUT_MESSAGE + "#CC", Toast.LENGTH_LONG).show();
						if (campoRetries > 3) {
							waitSecurity("ClienteCampo");
							campoRetries = TIMEOUT_PAGE;
							syncCampoClientes();
						} else {
							campoRetries++;
							syncCampoClientes();
						}
					} else {
						AppUtils.logFirebaseEvent(activity, "clienteCampo_securityLockdown");

						reportError(e, String.valueOf(response.code()));

						// Dismisses only when the dialog exists and is showing. This branch can be
						// reached after many retries.
						if (progressDialog != null && progressDialog.isShowing())
							AppUtils.dismissProgressDialog(activity, progressDialog);
					}

				} catch (IOException | SQLException | CheckmobException e) {
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
					e.printStackTrace();
				} finally {
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	private void syncDocumentos() {
		progressDialog.setMessage("79.0% - " + activity.getString(R.string.msg_aguarde));

		// When segment viewing is off, no documents are requested and the chain jumps straight to
		// syncObjetivo.
		if (appCliente.getVisualizacaoSegmentos()) {
			final long[] totalRecords = new long[1];
			final boolean[] continueProcess = {false};

			final Map<String, Object> columns = new HashMap<>();
			columns.put("Id", false);

			final Map<String, Object> params = new HashMap<>();
			params.put("IdUsuario", userId);
			params.put("NumberOfRows", PAGE_SIZE);
			params.put("NumberOfRowsSkipped", INITIAL_OFFSET);


			if (lastSync == 0) {
				params.put("IdStatus", 1);
				params.put("Excluido", false);
				params.put("Ativo", true);
				params.put("ExcluidoPermanente", false);
			} else {
				params.put("DataAtualizacao", lastUpdateDate);
			}

			params.put("Columns", columns);

			Log.i(TAG, "saveDocumento: " + lastUpdateDate);

			syncApi.callDocumentoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					reportError(new Exception(t), null);
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - saveDocumento");
				}

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						if (response.code() != HttpURLConnection.HTTP_OK) {
							Log.i(TAG, "Erro - response.code = " + response.code());
							throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
						} else if (response.body() != null) {
							JSONObject json = new JSONObject(response.body().string());
							totalRecords[0] = json.getLong("totalRecords");
							if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;
							SyncDataImporter.saveDocumentos(json.getJSONArray("entities"));
							Log.i(TAG, "Finalizou - Documento - Inicial");

							if (continueProcess[0]) {
								downloadDocumento(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
							} else {
								Log.i(TAG, "Finalizou - DocumentoPaginado");
								// Reached only when all documents fit in a single page.
								downloadQuestionarioVinculado(TIMEOUT);
							}
						} else {
							onFailure(call, new CheckmobException("response.body() == null"));
						}
					} catch (JSONException | IOException | SQLException | CheckmobException e) {
						reportError(e, String.valueOf(response.code()));
						AppUtils.dismissProgressDialog(activity, progressDialog);
						e.printStackTrace();
					} finally {
						if (activity.isFinishing() || activity.isDestroyed())
							AppUtils.dismissProgressDialog(activity, progressDialog);
					}
				}
			});
		} else {
			syncObjetivo();
		}
	}

	private void syncDocumentoQuestionarios() {
		progressDialog.setMessage("95.0% - " + activity.getString(R.string.msg_aguarde));

		// When segment viewing is off, document questionnaires are skipped and the sync finishes
		// immediately.
		if (appCliente.getVisualizacaoSegmentos()) {
			final long[] totalRecords = new long[1];
			final boolean[] continueProcess = {false};

			final Map<String, Object> columns = new HashMap<>();
			columns.put("Id", false);

			final Map<String, Object> params = new HashMap<>();
			params.put("IdUsuario", userId);
			params.put("NumberOfRows", PAGE_SIZE);
			params.put("NumberOfRowsSkipped", INITIAL_OFFSET);
			if (lastSync == 0) {
				params.put("Excluido", false);
				params.put("Ativo", true);
				params.put("DocumentoAtivo", true);
				params.put("DocumentoExcluido", false);
				params.put("QuestionarioAtivo", true);
				params.put("QuestionarioExcluido", false);
			} else {
				params.put("DataAtualizacao", lastUpdateDate);
			}
			params.put("Columns", columns);

			syncApi.callDocumentoQuestionarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					reportError(new Exception(t), null);
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - continuaDocumentoQuestionario");
				}

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						if (response.code() != HttpURLConnection.HTTP_OK) {
							Log.i(TAG, "Erro - response.code = " + response.code());
							throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
						} else if (response.body() != null) {
							JSONObject json = new JSONObject(response.body().string());
							totalRecords[0] = json.getLong("totalRecords");
							if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;

							SyncDataImporter.saveDocumentoQuestionarios(json.getJSONArray("entities"));
							Log.i(TAG, "Finalizou - DocumentoQuestionario - Inicial");

							if (continueProcess[0]) {
								downloadDocumentoQuestionario(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
							} else {
								Log.i(TAG, "Finalizou - DocumentoQuestionarioPaginado");
								// Reached only when every link fits in a single page. Larger sets
								// continue through downloadDocumentoQuestionario.
								syncOrdemServicoUsuario();
							}

						} else {
							onFailure(call, new CheckmobException("response.body() == null"));
						}
					} catch (JSONException | IOException | SQLException | CheckmobException e) {
						// Reports without the response code, unlike the other steps.
						reportError(e, null);
						AppUtils.dismissProgressDialog(activity, progressDialog);
						e.printStackTrace();
					} finally {
						if (activity.isFinishing() || activity.isDestroyed())
							AppUtils.dismissProgressDialog(activity, progressDialog);
					}
				}
			});
		} else {
			finishSync();
		}
	}

	/**
	 * First of three chained steps: client custom fields, then person custom fields, then client
	 * field values.
	 */
	private void syncFieldPersonalizado() {
		syncApi.callFieldPersonalizado(token).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - conitnuaFieldPersonalizado");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - saveFieldPersonalizado | response.code !=0");
						throw new CheckmobException("" + "Erro - saveFieldPersonalizado | response.code !=0");
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						// A status other than 1 shows the server's mensagem text and stops the
						// chain without reporting an error.
						if (json.getInt("status") == 1) {
							SyncDataImporter.saveFieldsPersonalizados(json.getJSONArray("data"), "C");
							Log.i(TAG, "Finalizou - FieldPersonalizado");
							syncPessoaFieldPersonalizado();
						} else {
							Toast.makeText(activity, json.getString("mensagem"), Toast.LENGTH_LONG).show();
							AppUtils.dismissProgressDialog(activity, progressDialog);
						}
					} else {
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException | IOException | SQLException | CheckmobException e) {
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - saveFieldPersonalizado - Exceptions");
					e.printStackTrace();
				} finally {
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	/**
	 * Second of the three chained custom-field steps. It continues with syncCampoClientes only
	 * when status is 1.
	 */
	private void syncPessoaFieldPersonalizado() {
		syncApi.callPessoaFieldPersonalizado(token).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - conitnuaFieldPersonalizado");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - saveFieldPersonalizado | response.code !=0");
						throw new CheckmobException("" + "Erro - saveFieldPersonalizado | response.code !=0");
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						if (json.getInt("status") == 1) {
							SyncDataImporter.saveFieldsPersonalizados(json.getJSONArray("data"), "P");
							Log.i(TAG, "Finalizou - FieldPersonalizado");
							syncCampoClientes();
						} else {
							Toast.makeText(activity, json.getString("mensagem"), Toast.LENGTH_LONG).show();
							AppUtils.dismissProgressDialog(activity, progressDialog);
						}
					} else {
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException | IOException | SQLException | CheckmobException e) {
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - saveFieldPersonalizado - Exceptions");
					e.printStackTrace();
				} finally {
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	void start() {
		beginSync();
	}
}
