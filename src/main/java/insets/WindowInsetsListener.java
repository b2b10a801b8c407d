/*
 * Callback contract that receives the window insets to apply.
 */
package insets;

import androidx.core.view.WindowInsetsCompat;

public interface WindowInsetsListener {

    void onApplyInsets(WindowInsetsCompat windowInsetsCompat);
}
