// Stands in for Fresco's systrace switch: tracing is always off.
package com.facebook.imagepipeline.systrace;

public class FrescoSystrace {
    public static boolean isTracing() {
        return false;
    }
}
