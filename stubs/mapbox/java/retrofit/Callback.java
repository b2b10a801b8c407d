// Stand-in for retrofit.Callback of Retrofit 2.0.0-beta2 (package "retrofit"), the callback type of the Mapbox
// geocoder (com.mapbox.mapboxsdk:mapbox-android-geocoder 1.0.0, not served), whose stand-in is beside it.
package retrofit;

public interface Callback<T> {

    void onResponse(Response<T> response, Retrofit retrofit);

    void onFailure(Throwable t);
}
