// Stand-in for retrofit.Retrofit of Retrofit 2.0.0-beta2, only as the type of Callback.onResponse's second
// parameter (see Callback.java); the geocoder stand-in makes no HTTP calls and passes null for it.
package retrofit;

public final class Retrofit {

    private Retrofit() {
    }
}
