/*
 * Posts the timer notifications for a service tied to a work order, with the work order's client
 * name as sub text. showInProgress shows an ongoing chronometer; when a work order exists, tapping
 * it broadcasts that order's id to NotificationReceiver. showFinished runs only for a finalized
 * service and replaces the running notice, under the same service id, with a duration summary that
 * opens the record details screen. Both do nothing when the time-limit setting is on.
 */
package app.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.services.notification.NotificationReceiver;

import java.util.Date;

import org.joda.time.DateTime;
import app.util.DateFormatter;

public class OrdemServicoNotification extends ServiceNotifier {

	public void showFinished(final Context context, final long serviceId) {
		if (timeLimitEnabled) {
			return;
		}

		final Servico servico = CheckmobApplication.getServicoDao().queryForId(serviceId);

		// A service that is not finalized posts nothing here, leaving any running notification for
		// it in place.
		if (servico == null || !servico.isFinalizado()) {
			return;
		}

		// Without a work order the sub text is null, so the notification shows no sub text line.
		final String nomeCliente = servico.getOrdemServico() != null ? servico.getOrdemServico().getCliente().getNome() : null;

		final String duration =
				DateFormatter.formatDuration(new DateTime(new Date(servico.getDataInicio())), new DateTime(new Date(servico.getDataCriacao())));

		final NotificationCompat.Builder builder = createBuilder(R.drawable.ic_enviar, context, nomeCliente, false, false);
		builder.setContentText(context.getString(R.string.duracao_registro, duration));

		final Intent intent = new Intent(context, RegistroDetailsActivity.class);
		final Bundle bundle = new Bundle();
		// The details screen receives the service id and a fixed position of 1 inside the nested
		// "bundle" extra.
		bundle.putLong("id", serviceId);
		bundle.putInt("position", 1);

		intent.putExtra("bundle", bundle);
		// CLEAR_TOP clears activities above an existing details screen in its task instead of
		// stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		final PendingIntent configIntent =
				PendingIntent.getActivity(context, (int) serviceId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setContentIntent(configIntent);

		show(context, serviceId, builder);
	}

	public void showInProgress(final Context context, final long serviceId) {
		if (timeLimitEnabled) {
			return;
		}

		final Servico servico = CheckmobApplication.getServicoDao().queryForId(serviceId);

		if (servico == null) {
			return;
		}

		final String nomeCliente =
				servico.getOrdemServico() != null ? servico.getOrdemServico().getCliente().getNome() : null;

		final NotificationCompat.Builder builder = createBuilder(R.drawable.ic_timer, context, nomeCliente, true, true);
		builder.setContentTitle(context.getString(R.string.txt_visita_em_andamento));
		builder.setColor(ContextCompat.getColor(context, R.color.cm_orange));
		// No setWhen is called, so the chronometer counts from the builder's creation time, not
		// from the service start, and each repost restarts it.
		builder.setUsesChronometer(true);

		// Without a work order no content intent is set, so tapping the notification launches
		// nothing.
		if (servico.getOrdemServico() != null) {
			final Intent stopIntent = new Intent(context, NotificationReceiver.class);
			// The receiver gets the work order id, while the request code below still uses the
			// service id.
			stopIntent.putExtra("ID_OS", servico.getOrdemServico().getId());
			stopIntent.setAction("ORDEM_SERVICO_ACTION");
			stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			final PendingIntent configIntent =
					PendingIntent.getBroadcast(context, (int) serviceId, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(configIntent);
		}

		show(context, serviceId, builder);
	}
}
