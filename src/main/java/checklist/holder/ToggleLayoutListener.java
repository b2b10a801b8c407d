/*
 * One-shot layout callback: after the adapter refresh started by ToggleTask, the next RecyclerView
 * layout pass dismisses the task's progress dialog, and the callback then unregisters itself so
 * later layouts do not reach it.
 */
package checklist.holder;

import android.view.ViewTreeObserver;

import com.calnerio.checkmob.utils.AppUtils;

class ToggleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ToggleTask task;

    ToggleLayoutListener(ToggleTask task) {
        this.task = task;
    }

    @Override
    public void onGlobalLayout() {
        ToggleTask t = task;
        AppUtils.dismissProgressDialog(t.activity, t.dialog);
        task.holder.getAdapter().getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
