// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk-base): no served version resolves here
// (10.x needs Jetpack Compose, 9.x needs flexbox 2.0.1). A support-chat service: inert, nothing is sent.
package io.intercom.android.sdk;

public class Company {
    private final String companyId;

    private Company(String companyId) {
        this.companyId = companyId;
    }

    public static class Builder {
        private String companyId;

        public Builder withCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Company build() {
            return new Company(companyId);
        }
    }
}
