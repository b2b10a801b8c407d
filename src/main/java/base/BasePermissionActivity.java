package base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Screen that needs runtime permissions. checkPermissions asks for the ones not yet granted; when
 * all are granted onPermissionsGranted runs, otherwise showPermissionSnackbar. When location was
 * asked for and the GPS provider is off, onGpsDisabled runs as well.
 */
public abstract class BasePermissionActivity extends BaseActivity {

    private String[] requestedPermissions = new String[0];

    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    /** Asks for the permissions that are not granted yet, then reports through the callbacks. */
    protected void checkPermissions(@NonNull String[] permissions) {
        requestedPermissions = permissions;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (missing.isEmpty()) {
            onAllGranted();
        } else {
            permissionLauncher.launch(missing.toArray(new String[0]));
        }
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        if (result.isEmpty() || result.containsValue(Boolean.FALSE)) {
            showPermissionSnackbar();
        } else {
            onAllGranted();
        }
    }

    private void onAllGranted() {
        onPermissionsGranted();

        List<String> asked = Arrays.asList(requestedPermissions);
        if (asked.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || asked.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                onGpsDisabled();
            }
        }
    }

    /** Every asked permission is granted. */
    protected void onPermissionsGranted() {
    }

    /** At least one asked permission was refused. */
    protected void showPermissionSnackbar() {
    }

    /** Location permissions are granted but the GPS provider is off. */
    protected void onGpsDisabled() {
    }
}
