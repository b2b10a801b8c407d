package base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. Dialogs shown for an activity register their dismiss here
 * (AppUtils.dismissDialogWithActivity), so they close when the activity is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final List<Runnable> dismissActions = new ArrayList<>();

    /** Runs the action when this activity is destroyed. */
    public void registerDismissAction(Runnable action) {
        dismissActions.add(action);
    }

    /** Called by a subclass once its views are set up; the base needs nothing more. */
    protected void initializeBase() {
    }

    @Override
    protected void onDestroy() {
        for (Runnable action : dismissActions) {
            try {
                action.run();
            } catch (RuntimeException ignore) {
                // A dialog whose window is already gone cannot be dismissed again.
            }
        }
        dismissActions.clear();
        super.onDestroy();
    }
}
