// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base): no served version resolves here
// (10.x needs Jetpack Compose, 9.x needs flexbox 2.0.1). A support-chat service: inert, nothing is sent.
package io.intercom.android.sdk.identity;

public class Registration {
    private String userId;
    private String email;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }
}
