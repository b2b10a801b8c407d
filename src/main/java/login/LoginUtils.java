package login;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The device identity sent with a login. */
public final class LoginUtils {

    private LoginUtils() {
    }

    /** The SHA-256 of the device id, in lower-case hex; null for a null id. */
    public static String getDeviceHash(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The login trimmed and lower-cased; null when it is null or blank. */
    public static String formatLogin(String login) {
        if (login == null || login.trim().isEmpty()) {
            return null;
        }
        return login.trim().toLowerCase();
    }
}
