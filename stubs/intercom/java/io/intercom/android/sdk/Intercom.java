// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base): no served version resolves here
// (10.x needs Jetpack Compose, 9.x needs flexbox 2.0.1). A support-chat service: inert, nothing is sent.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();

    private Intercom() {
    }

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void updateUser(UserAttributes userAttributes) {
    }

    public void logEvent(String name) {
    }

    public void logout() {
    }
}
