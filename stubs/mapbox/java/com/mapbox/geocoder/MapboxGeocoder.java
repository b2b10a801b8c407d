// Stand-in for com.mapbox.geocoder.MapboxGeocoder of mapbox-android-geocoder 1.0.0 (not served; the service needs
// Mapbox's servers). Forward geocoding against the place list below: a place matches when each word of the query
// (accents and case ignored) is in its name; at most LIMIT places, in list order. The answer comes on the main
// looper, as Retrofit's enqueue does on Android.
package com.mapbox.geocoder;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.geocoder.service.models.GeocoderFeature;
import com.mapbox.geocoder.service.models.GeocoderResponse;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.Response;

public class MapboxGeocoder {

    private static final int LIMIT = 5;

    /** The places it knows: name, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"São Paulo, São Paulo, Brasil", -23.5505, -46.6333},
            {"Avenida Paulista, São Paulo, São Paulo, Brasil", -23.5614, -46.6559},
            {"Campinas, São Paulo, Brasil", -22.9099, -47.0626},
            {"Rio de Janeiro, Rio de Janeiro, Brasil", -22.9068, -43.1729},
            {"Belo Horizonte, Minas Gerais, Brasil", -19.9167, -43.9345},
            {"Curitiba, Paraná, Brasil", -25.4284, -49.2733},
            {"Florianópolis, Santa Catarina, Brasil", -27.5954, -48.5480},
            {"Porto Alegre, Rio Grande do Sul, Brasil", -30.0346, -51.2177},
            {"Brasília, Distrito Federal, Brasil", -15.7939, -47.8828},
            {"Goiânia, Goiás, Brasil", -16.6869, -49.2648},
            {"Salvador, Bahia, Brasil", -12.9777, -38.5016},
            {"Recife, Pernambuco, Brasil", -8.0476, -34.8770},
            {"Fortaleza, Ceará, Brasil", -3.7319, -38.5267},
            {"Manaus, Amazonas, Brasil", -3.1190, -60.0217},
    };

    private final String query;

    private MapboxGeocoder(String query) {
        this.query = query;
    }

    public void enqueue(Callback<GeocoderResponse> callback) {
        List<GeocoderFeature> found = new ArrayList<>();
        String[] words = normalize(query).split("[\\s,]+");
        for (Object[] place : PLACES) {
            String name = normalize((String) place[0]);
            boolean matches = found.size() < LIMIT && !normalize(query).isEmpty();
            for (String word : words) matches &= name.contains(word);
            if (matches) found.add(new GeocoderFeature((String) place[0], (Double) place[1], (Double) place[2]));
        }
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onResponse(Response.success(new GeocoderResponse(found)), null));
    }

    private static String normalize(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    public static class Builder {

        private String accessToken;
        private String location;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public MapboxGeocoder build() {
            return new MapboxGeocoder(location);
        }
    }
}
