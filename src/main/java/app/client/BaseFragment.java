/*
 * Routes location access through one call. requestLocationPermission checks fine location and
 * either runs onLocationPermissionGranted at once or asks for both coarse and fine. The answer
 * comes back through onPermissionsResult, which calls one of the two hooks that subclasses
 * implement.
 */
package app.client;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * List fragment with a location-permission flow: requestLocationPermission asks for the location
 * permissions when needed, then onLocationPermissionGranted or onLocationPermissionDenied runs.
 */
public abstract class BaseFragment extends Fragment {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Registered as a field initializer so that registration happens before the fragment is
     * created, which the Activity Result API requires.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    protected void requestLocationPermission() {
        boolean granted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            onLocationPermissionGranted();
        } else {
            permissionLauncher.launch(LOCATION_PERMISSIONS);
        }
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // Only the fine result decides. A grant of coarse alone, or a missing entry whose get
        // returns null, goes to onLocationPermissionDenied.
        if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION))) {
            onLocationPermissionGranted();
        } else {
            onLocationPermissionDenied();
        }
    }

    protected abstract void onLocationPermissionGranted();

    protected abstract void onLocationPermissionDenied();
}
