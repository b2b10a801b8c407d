/*
 * Client builder that SignIn registers for its internal sign-in Api, and buildClient never returns
 * a client. It first casts apiOptions to InternalOptions, which throws ClassCastException for any
 * other non-null type, and then throw null raises NullPointerException, so every call ends in an
 * exception.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import signinclient.SignInClient;

final class InternalClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions,
                                   GoogleApiClient.ConnectionCallbacks callbacks,
                                   GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        InternalOptions internalOptions = (InternalOptions) apiOptions;
        int serviceId = SignInClient.SERVICE_ID;
        // Internal clients cannot be built here
        throw null;
    }
}
