/*
 * Posts the timer notifications for a visit record, using the registered client's name or the
 * typed-in client name as sub text. showInProgress shows an ongoing chronometer from the record
 * start, and tapping it broadcasts REGISTRO_ACTION to NotificationReceiver. showFinished runs only
 * for a finalized record and swaps the chronometer for a duration summary that opens the record
 * details. Both post and replace under the service id, and cancelServices removes them in bulk.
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
import com.calnerio.checkmob.utils.StringUtils;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import app.util.DateFormatter;

public class RegistroNotification extends ServiceNotifier {

	/**
	 * Cancels each listed service's notification by its id; an empty list does nothing.
	 */
	public static void cancelServices(final Context context, final List<Servico> services) {
		for (Servico servico : services) {
			ServiceNotifier.cancel(context, servico.getId());
		}
	}

	public void showFinished(final Context context, final long serviceId) {
		if (timeLimitEnabled) {
			return;
		}

		final Servico servico = CheckmobApplication.getServicoDao().queryForId(serviceId);

		// An unfinalized record posts nothing, so any running chronometer for it stays as it was.
		if (servico == null || !servico.isFinalizado()) {
			return;
		}

		final String clientName;

		// The registered client takes precedence over the typed name. Here only null is rejected,
		// so an empty typed name becomes an empty sub text.
		if (servico.getCliente() != null) {
			clientName = servico.getCliente().getNome();
		} else if (servico.getNomeClienteOutros() != null) {
			clientName = servico.getNomeClienteOutros();
		} else {
			clientName = null;
		}

		final NotificationCompat.Builder builder = createBuilder(R.drawable.ic_enviar, context, clientName, false, false);
		// Duration runs from the start timestamp to the creation timestamp, both epoch
		// milliseconds.
		builder.setContentText(context.getString(R.string.duracao_registro, DateFormatter.formatDuration(new DateTime(new Date(servico.getDataInicio())), new DateTime(new Date(servico.getDataCriacao())))));

		final Intent intent = new Intent(context, RegistroDetailsActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putLong("id", serviceId);
		bundle.putInt("position", 1);

		intent.putExtra("bundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		final PendingIntent pendingIntent =
				PendingIntent.getActivity(context, (int) serviceId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setContentIntent(pendingIntent);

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

		final String clientName;

		if (servico.getCliente() != null) {
			clientName = servico.getCliente().getNome();
		} else if (!StringUtils.isBlank(servico.getNomeClienteOutros())) {
			clientName = servico.getNomeClienteOutros();
		} else {
			clientName = null;
		}

		final NotificationCompat.Builder builder = createBuilder(R.drawable.ic_timer, context, clientName, true, true);
		builder.setContentTitle(context.getString(R.string.txt_visita_em_andamento));
		builder.setColor(ContextCompat.getColor(context, R.color.cm_orange));
		builder.setUsesChronometer(true);
		// The start time anchors the chronometer, so reposting keeps the elapsed time correct.
		builder.setWhen(servico.getDataInicio());
		builder.setShowWhen(true);

		final Intent intent = new Intent(context, NotificationReceiver.class);
		// Passed as a long under the same ID_SERVICO key that the checklist variant uses.
		intent.putExtra("ID_SERVICO", serviceId);
		intent.setAction("REGISTRO_ACTION");

		final PendingIntent configIntent =
				PendingIntent.getBroadcast(context, (int) serviceId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(configIntent);

		show(context, serviceId, builder);
	}

}
