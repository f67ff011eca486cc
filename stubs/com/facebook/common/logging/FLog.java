// Stands in for Fresco's logging helper.
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
    public static void w(Class<?> cls, String msg) {
        Log.w(cls.getSimpleName(), msg);
    }
}
