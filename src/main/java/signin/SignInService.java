/*
 * Extends Api.Client with sign-in operations, a SignInCallbacks setter and a completion hook that
 * takes the resolved account and an auto sign-in flag.
 */
package signin;

import com.google.android.gms.common.api.Api;

import signinclient.SignInCallbacks;

public interface SignInService extends Api.Client {
    void setCallback(SignInCallbacks callback);

    void clearAccount();

    void signOut();

    void onSignInComplete(com.google.android.gms.common.internal.g_2 resolvedAccount,
                               boolean autoSignIn);
}
