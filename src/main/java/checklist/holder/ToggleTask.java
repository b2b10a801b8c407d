/*
 * Performs a radio-alternative toggle as a BaseObserverTask. onSubscribe shows the progress
 * dialog, and produce rewrites the answers and desvios. onComplete registers ToggleLayoutListener
 * before refreshing the adapter, so the dialog closes once the new layout is drawn. onError
 * dismisses the dialog directly.
 */
package checklist.holder;

import android.app.Activity;
import android.app.ProgressDialog;

import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.utils.AppUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;

import app.util.BaseObserverTask;

class ToggleTask extends BaseObserverTask {
    final RadioButtonHolder holder;
    final Activity activity;
    final ProgressDialog dialog;

    ToggleTask(RadioButtonHolder holder, Scheduler scheduler, Activity activity, ProgressDialog dialog) {
        super(scheduler);
        this.holder = holder;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void produce(ObservableEmitter e) {

        // The desvios of the question's currently enabled item are first undone (passed false),
        // before any answer changes.
        QuestionAnswer childItem = holder.getAdapter().findEnabledItem(holder.getItem().getIdQuestao());
        if(childItem != null)
            childItem.updateDesvios(holder.getAdapter(), false, childItem.isEncerramento());

        // Every alternative of the same question except this one gets the answer "false".
        for(QuestionAnswer item : holder.getAdapter().getItemsByCode(holder.getItem().getIdQuestao())) {
            // unchecks the other alternatives of the same question
            if(item.getIdItem() != holder.getItem().getIdItem())
                item.setResposta(Boolean.FALSE.toString());
        }

        // Stores the negation of hasResposta() as "true" or "false", so tapping the checked
        // alternative leaves the question with none checked. Its desvios are then applied with the
        // new state.
        holder.getItem().setResposta(String.valueOf(!holder.getItem().hasResposta()));
        holder.getItem().updateDesvios(holder.getAdapter(), holder.getItem().hasResposta(), holder.getItem().isEncerramento());

        e.onComplete();
    }

    @Override
    public void onComplete() {
        // Registered before notifyDataSetChanged so it is already listening for the layout pass
        // that the refresh causes.
        holder.getAdapter().getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ToggleLayoutListener(this));
        holder.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        AppUtils.dismissProgressDialog(activity, dialog);
    }

    @Override
    public void onSubscribe(Disposable d) {
        AppUtils.dismissDialogWithActivity(activity, dialog);
        dialog.show();
    }
}
