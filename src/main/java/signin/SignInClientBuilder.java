/*
 * Builds the SignInClient for SignIn.API. apiOptions is cast to SignInOptions, so another options
 * type throws ClassCastException. The client does not take the cast value: it gets options from
 * SignInClient.extractOptions applied to clientSettings, along with the context, the looper and
 * both connection listeners.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import signinclient.SignInClient;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions,
                                   GoogleApiClient.ConnectionCallbacks callbacks,
                                   GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        SignInOptions signInOptions = (SignInOptions) apiOptions;
        return new SignInClient(context, looper, true, clientSettings, SignInClient.extractOptions(clientSettings), callbacks, connectionFailedListener);
    }
}
