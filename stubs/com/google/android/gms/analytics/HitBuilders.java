// Stand-in for the analytics library's hit builders: a hit is a map of its parameters.
package com.google.android.gms.analytics;

import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            return Map.of("&t", "screenview");
        }
    }
}
