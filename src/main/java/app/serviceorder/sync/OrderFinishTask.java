package app.serviceorder.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.model2.ServiceStatus;
import app.sync.OrdemServicoSync;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;

/**
 * Finalizes an order (FINALIZADO, with its conclusion date) and pushes the status update, then the
 * pending photos. On failure the order is stored as not sent and the error reported, as
 * OrderCloseTask does. instance is the task started last, whose state
 * CheckmobApplication.hasActiveLibrary checks.
 */
public class OrderFinishTask extends AsyncTask<Void, Void, Void> {

	public static OrderFinishTask instance = new OrderFinishTask(null, null);

	private final Context context;
	private final OrdemServico order;
	private volatile boolean running;

	public OrderFinishTask(Context context, OrdemServico order) {
		this.context = context;
		this.order = order;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onPreExecute() {
		instance = this;
		running = true;
	}

	@Override
	protected Void doInBackground(Void... params) {
		running = true;
		order.setDataConclusao(new Date(System.currentTimeMillis()));
		order.setStatusByTipo(ServiceStatus.FINALIZADO.getCode());
		order.setStatusAcompanhamento(ServiceStatus.FINALIZADO.getCode());
		try {
			new OrdemServicoSync().pushUpdateStatus(context, order);
			AppUtils.postToastOnMainThread(context.getString(R.string.txt_finalizada));
		} catch (IOException | JSONException | CheckmobException e) {
			order.setEnviado(false);
			CheckmobApplication.getOrdemServicoDao().createOrUpdate(order);
			new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(e),
					context.getString(R.string.erro_enviando_generico, new LabelCache().getServiceOrderLabel(context).toLowerCase()), null, e,
					e instanceof CheckmobException ? ((CheckmobException) e).getDetails() : null);
		}
		running = false;
		new AppUtils().pushPendingPhotos(context);
		return null;
	}
}
