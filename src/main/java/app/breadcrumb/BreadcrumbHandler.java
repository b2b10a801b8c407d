/*
 * Callback contract for receiving a breadcrumb, which may be null.
 */
package app.breadcrumb;

import androidx.annotation.Nullable;

public interface BreadcrumbHandler {

	void handle(@Nullable Breadcrumb breadcrumb);
}
