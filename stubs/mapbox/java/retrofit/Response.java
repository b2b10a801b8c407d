// Stand-in for retrofit.Response of Retrofit 2.0.0-beta2, as the Mapbox geocoder stand-in answers with it (see
// Callback.java).
package retrofit;

public final class Response<T> {

    private final T body;

    private Response(T body) {
        this.body = body;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body);
    }

    public T body() {
        return body;
    }

    public boolean isSuccess() {
        return true;
    }
}
