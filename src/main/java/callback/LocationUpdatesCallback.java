package callback;

import com.google.android.gms.location.LocationCallback;

/**
 * The fused-location callback CheckinMonitorService subclasses to receive updates
 * (onLocationResult); it adds nothing to LocationCallback.
 */
public class LocationUpdatesCallback extends LocationCallback {
}
