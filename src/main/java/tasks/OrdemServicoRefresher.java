package tasks;

import android.content.Context;

import com.calnerio.checkmob.database.pojo.OrdemServico;

import app.sync.OrdemServicoSync;

import io.reactivex.Observable;

/**
 * Downloads an order already on the server again (OrdemServicoSync.syncOrdemServico, the chain
 * OrderDownloadTask runs) and emits true once it is stored.
 */
public class OrdemServicoRefresher {

	public Observable<Boolean> refresh(Context context, OrdemServico order) {
		return Observable.create(emitter -> {
			new OrdemServicoSync().syncOrdemServico(context, order.getIdWeb());
			emitter.onNext(true);
			emitter.onComplete();
		});
	}
}
