package permission;

import android.Manifest;

/** What the chassis capture asks for before it opens the camera. */
public final class CameraPermissions {

    private static final int REQUEST_CODE = 1001;

    private CameraPermissions() {
    }

    public static String[] getPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public static int getRequestCode() {
        return REQUEST_CODE;
    }
}
