// Stands in for the support library's MultiDex installer: nothing to install, the platform loads all dex files itself.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
