/*
 * Holds the sign-in Api definitions, their client keys and their builders as static constants.
 * Static fields initialize in textual order before the static block runs, so the keys and builders
 * already exist when API and the internal Api are constructed there; moving the block above them
 * would pass nulls.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import signinclient.SignInClient;

public final class SignIn {
    public static final Api.ClientKey<SignInClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<SignInOptions> API;
    public static final Api.ClientKey<SignInClient> INTERNAL_CLIENT_KEY = new Api.ClientKey<>();

    static final Api.AbstractClientBuilder<SignInClient, InternalOptions> INTERNAL_CLIENT_BUILDER = new InternalClientBuilder();

    public static final Api.AbstractClientBuilder<SignInClient, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
        API = new Api<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
        new Api<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
    }
}
