package base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Screen that shows one record on a map. The record is read once the screen is created: from the
 * saved state when the screen is recreated (loadFromBundle), otherwise from the database
 * (loadFromDatabase). The subclass owns its MapView and forwards the lifecycle to it itself.
 */
public abstract class BaseMapActivity extends BaseActivity {

    /** Rebuilds the record from the fields that onSaveInstanceState wrote. */
    public abstract void loadFromBundle(Bundle bundle);

    /** Reads the record from the database. */
    public abstract void loadFromDatabase();

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A screen that finished in onCreate (no valid record id) loads nothing.
        if (isFinishing()) {
            return;
        }
        if (savedInstanceState != null) {
            loadFromBundle(savedInstanceState);
        } else {
            loadFromDatabase();
        }
    }
}
