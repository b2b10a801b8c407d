/*
 * Wraps the pushing of new service orders and the upload of their finished services as RxJava
 * Observables that emit one Boolean per order. The work runs on each subscription, on the
 * subscribing thread. observeOrders keeps going past failed orders and uploads services for the
 * whole list before it signals an error. observeOrder pushes a single order. The static syncing
 * flag is true while either kind of work runs.
 */
package app.serviceorder.sync;

import android.content.Context;

import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.sync.OrdemServicoSync;
import app.sync.PhotoUploader;

import io.reactivex.Emitter;
import io.reactivex.Observable;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;

public class OrderSyncService {

	public static boolean syncing = false;

	public OrderSyncService() {
	}

	private void syncOrder(Context context, OrdemServico os) throws SQLException, CheckmobException, JSONException, IOException {
		new OrdemServicoSync().pushNewOrdemServico(context, os);
	}

	/**
	 * Unfinished services are skipped. Each finished one sends its record, then its photos, then
	 * questionnaire photos, then document photos. The first exception aborts the rest of the list.
	 */
	private void syncServices(Context context, List<Servico> servicos) throws CheckmobException, JSONException, IOException {
		PhotoUploader photoUploader = new PhotoUploader();
		for (Servico servico : servicos) {
			if (!servico.isFinalizado())
				continue;
			photoUploader.sendServico(context, servico);
			photoUploader.uploadPhotosForServico(context, servico);
			photoUploader.uploadQuestionarioPhotosFor(context, servico);
			photoUploader.uploadDocumentoPhotosFor(context, servico);
		}
	}

	/**
	 * For example, with three orders where the second fails, it emits true, false, true, still
	 * syncs the services, and then throws. Observable.create turns the thrown exception into
	 * onError, so onComplete never follows. Only the last exception is kept, and a services
	 * failure replaces any order failure.
	 */
	private void emitOrders(List<OrdemServico> orders, Context context, Emitter<Boolean> emitter) throws Exception {
		syncing = true;
		Exception t = null;
		for (OrdemServico order : orders) {
			try {
				syncOrder(context, order);
			} catch (Exception ex) {
				t = ex;
				emitter.onNext(false);
				continue;
			}
			emitter.onNext(true);
		}
		try {
			List<Servico> servicos = CheckmobApplication.getServicoDao().getListServicoForOS(orders);
			syncServices(context, servicos);
		} catch (Exception ex) {
			t = ex;
		}
		// Reset before the rethrow so the flag does not stay set after an error.
		syncing = false;
		if (t != null)
			throw t;
		emitter.onComplete();
	}

	/**
	 * A failed push throws before onNext, so no false is emitted and the stream ends in an error.
	 */
	private void emitOrder(Context context, OrdemServico order, Emitter<Boolean> emitter) throws Exception {
		// syncing is reset after the push, whether it succeeds or fails.
		syncing = true;
		try {
			syncOrder(context, order);
			emitter.onNext(true);
		} finally {
			syncing = false;
		}
		emitter.onComplete();
	}

	public Observable<Boolean> observeOrder(Context context, OrdemServico order) {
		// Nothing is pushed until subscription, and each new subscription pushes again.
		return Observable.create(emitter -> emitOrder(context, order, emitter));
	}

	public Observable<Boolean> observeOrders(Context context, List<OrdemServico> orders) {
		return Observable.create(emitter -> emitOrders(orders, context, emitter));
	}
}
