/*
 * Posts the checklist timer notifications for one stored service. showInProgress puts up an
 * ongoing chronometer that counts from the service start, and tapping it broadcasts to
 * NotificationReceiver. showFinished replaces it with a dismissible total-duration summary that
 * opens the checklist screen. Both load the service by id, use the sub text given at construction,
 * and post under the service id through the ServiceNotifier base, so the finished notice
 * overwrites the running one.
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
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.services.notification.NotificationReceiver;
import com.calnerio.checkmob.utils.LabelCache;

import java.util.Date;

import org.joda.time.DateTime;
import app.service.ChecklistManager;
import app.util.DateFormatter;

public class ChecklistNotification extends ServiceNotifier {

	/**
	 * Fixed per instance and passed as the sub text of both notifications this class builds,
	 * whatever the service.
	 */
	private String subText;

	public ChecklistNotification(final String subText) {
		this.subText = subText;
	}

	public void showFinished(final Context context, final long serviceId) {
		// Returns before any database access when the client setting is on, so nothing is posted.
		// A missing service likewise leaves any existing notification as it was.
		if (timeLimitEnabled) {
			return;
		}

		final Servico servico = CheckmobApplication.getServicoDao().queryForId(serviceId);

		if (servico == null) {
			return;
		}

		// Elapsed time from the service start to its creation timestamp. Both are epoch
		// milliseconds, wrapped in Joda DateTime for the formatter.
		final String duration =
				DateFormatter.formatDuration(new DateTime(new Date(servico.getDataInicio())), new DateTime(new Date(servico.getDataCriacao())));

		final NotificationCompat.Builder builder = createBuilder(R.drawable.ic_enviar, context, subText, false, false);

		builder.setContentText(String.format(context.getString(R.string.total_duracao_checklist), duration));

		ChecklistManager.loadFirstQuestionario(servico);

		final Intent intent = new Intent(context, NewChecklistActivity.class);
		final Bundle bundle = new Bundle();
		// These flags open the checklist read-only and marked as standalone. They travel in one
		// nested Bundle stored under the extra key "bundle".
		bundle.putBoolean("editable", false);
		bundle.putBoolean("fromNewRecord", false);
		bundle.putBoolean("fromDetails", false);
		bundle.putBoolean("fromApprove", false);
		bundle.putBoolean("checklistAvulso", true);
		bundle.putLong("ID_SERVICO", servico.getId());

		intent.putExtra("bundle", bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent configIntent =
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

		final NotificationCompat.Builder builder = createBuilder(R.drawable.ic_timer, context, subText, true, true);

		builder.setContentTitle(context.getString(R.string.checklist_em_andamento, new LabelCache().getChecklistLabel(context)));
		// With setUsesChronometer, the timer counts up from this start time rather than from
		// posting time, so a repost still shows the true elapsed time.
		builder.setWhen(servico.getDataInicio());
		builder.setColor(ContextCompat.getColor(context, R.color.cm_orange));
		builder.setShowWhen(true);
		builder.setUsesChronometer(true);

		ChecklistManager.loadFirstQuestionario(servico);

		// Tapping opens no screen directly; it broadcasts CHECKLIST_ACTION with the service id to
		// NotificationReceiver.
		final Intent intent = new Intent(context, NotificationReceiver.class);
		intent.putExtra("ID_SERVICO", servico.getId());
		intent.setAction("CHECKLIST_ACTION");

		PendingIntent configIntent =
				PendingIntent.getBroadcast(context, (int) serviceId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setContentIntent(configIntent);

		show(context, serviceId, builder);
	}

}
