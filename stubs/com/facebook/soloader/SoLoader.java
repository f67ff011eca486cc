// Stands in for the native-library loader: the app loads no native libraries, so every call does nothing.
package com.facebook.soloader;

import android.content.Context;

import java.io.IOException;

public class SoLoader {
    // A static flag the inlined init reads; which of SoLoader's flags it is, the app's code does not show.
    public static boolean a;

    public static void initSoLoader(SoFileLoader soFileLoader) {
    }

    public static void initSoSources(Context context, int flags, SoFileLoader soFileLoader) throws IOException {
    }
}
