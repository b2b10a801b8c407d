/*
 * Holds a final key of type b and a final feature of type d_2, with equals comparing both fields
 * through o3.e.a and hashCode combining them through o3.e.b; toString labels them "key" and
 * "feature". The static methods a and b return the feature and the key of a given instance.
 */
package com.google.android.gms.common.api.internal;

import androidx.annotation.Nullable;

final class l1 {
    private final com.google.android.gms.common.api.internal.b<?> a;
    private final com.google.android.gms.common.d_2 b;

    @Override
    public final boolean equals(@Nullable Object object) {
        if (object != null && object instanceof l1) {
            l1 other = (l1) object;
            if (o3.e.a(this.a, other.a) && o3.e.a(this.b, other.b)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return o3.e.b(this.a, this.b);
    }

    @Override
    public final String toString() {
        return o3.e.c(this).a("key", this.a).a("feature", this.b).toString();
    }

    l1(com.google.android.gms.common.api.internal.b key, com.google.android.gms.common.d_2 feature, k1_2 marker) {
        this.a = key;
        this.b = feature;
    }

    static com.google.android.gms.common.d_2 a(l1 instance) {
        return instance.b;
    }

    static com.google.android.gms.common.api.internal.b b(l1 instance) {
        return instance.a;
    }

}
