package device;

import android.os.Build;

/** The device model sent with a login. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Manufacturer and model, e.g. "samsung SM-G991B"; the model alone when it already names the maker. */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model == null) {
            return manufacturer;
        }
        if (manufacturer == null || model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public static String getDeviceName() {
        return getDeviceModel();
    }
}
