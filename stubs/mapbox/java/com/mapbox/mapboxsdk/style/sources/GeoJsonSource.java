// Stand-in for com.mapbox.mapboxsdk.style.sources.GeoJsonSource of the Mapbox Maps SDK 9 (see Mapbox.java): holds
// the features set on it. querySourceFeatures returns those that pass a filter Expression (the operators the code
// uses: all, has, get, to-number, to-string, ==, >, literal). Features are not clustered, so a query never yields
// a cluster; getClusterExpansionZoom answers the zoom past the options' clusterMaxZoom (SDK default 14).
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class GeoJsonSource extends Source {

    private final GeoJsonOptions options;
    private FeatureCollection featureCollection;

    public GeoJsonSource(String id) {
        this(id, null, new GeoJsonOptions());
    }

    public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
        super(id);
        this.featureCollection = features;
        this.options = options;
    }

    public void setGeoJson(Feature feature) {
        setGeoJson(FeatureCollection.fromFeature(feature));
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        this.featureCollection = featureCollection;
    }

    /**
     * Returns every stored feature that passes the filter, wherever it lies. The SDK only searches
     * features in the tiles it has currently loaded.
     */
    @NonNull
    public List<Feature> querySourceFeatures(@Nullable Expression filter) {
        if (featureCollection == null || featureCollection.features() == null) return Collections.emptyList();
        List<Feature> found = new ArrayList<>();
        for (Feature feature : featureCollection.features()) {
            if (filter == null || Boolean.TRUE.equals(evaluate(filter.toArray(), feature))) found.add(feature);
        }
        return found;
    }

    public int getClusterExpansionZoom(@NonNull Feature cluster) {
        Object maxZoom = options.get("clusterMaxZoom");
        return (maxZoom instanceof Integer ? (Integer) maxZoom : 14) + 1;
    }

    private static Object evaluate(Object expression, Feature feature) {
        if (!(expression instanceof Object[])) return expression;
        Object[] e = (Object[]) expression;
        switch ((String) e[0]) {
            case "literal":
                return e[1] instanceof Number ? ((Number) e[1]).doubleValue() : e[1];
            case "get":
                return value(feature.properties() == null ? null : feature.properties().get((String) evaluate(e[1], feature)));
            case "has":
                return feature.hasProperty((String) evaluate(e[1], feature));
            // A string that does not parse, or a Boolean, throws NumberFormatException here. The
            // style specification's to-number turns booleans into 1 or 0.
            case "to-number":
                Object number = evaluate(e[1], feature);
                return number instanceof Number ? number : number == null ? 0.0 : Double.valueOf(number.toString());
            case "to-string":
                Object text = evaluate(e[1], feature);
                return text == null ? "" : text instanceof Double && (Double) text % 1 == 0
                        ? String.valueOf(((Double) text).longValue()) : text.toString();
            case "all":
                for (int i = 1; i < e.length; i++) {
                    if (!Boolean.TRUE.equals(evaluate(e[i], feature))) return false;
                }
                return true;
            case "==":
                return Objects.equals(evaluate(e[1], feature), evaluate(e[2], feature));
            case ">":
                Object left = evaluate(e[1], feature), right = evaluate(e[2], feature);
                return left instanceof Number && right instanceof Number
                        && ((Number) left).doubleValue() > ((Number) right).doubleValue();
            default:
                throw new UnsupportedOperationException("expression operator " + e[0]);
        }
    }

    private static Object value(JsonElement element) {
        if (!(element instanceof JsonPrimitive)) return null;
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) return primitive.getAsDouble();
        return primitive.getAsString();
    }
}
