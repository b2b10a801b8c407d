// Stand-in for Google Play services location: receives the positions the platform LocationManager reports.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
