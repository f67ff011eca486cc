// Stands in for the native-library loader: the app loads no native libraries, so every call does nothing.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

public class SoLoader {
    public static boolean a;

    public static void b(Object unused) {
    }

    public static void c(Context context, int flags) throws IOException {
    }
}
