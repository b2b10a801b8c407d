/*
 * Fallback breadcrumb handler that ignores the breadcrumb and only logs that registering a handler
 * failed.
 */
package app.breadcrumb;

import androidx.annotation.Nullable;

import app.logging.AppLogger;

public class LoggingBreadcrumbHandler implements BreadcrumbHandler {

	@Override
	public void handle(@Nullable Breadcrumb breadcrumb) {
		final AppLogger logger = AppLogger.getLogger();
		logger.log("Could not register handler for breadcrumbs events.");
	}
}
