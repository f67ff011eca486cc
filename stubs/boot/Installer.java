// Stands in for the multidex installer: nothing to install, the platform loads all dex files itself.
package boot;

import android.content.Context;

public class Installer {
    public static void install(Context context) {
    }
}
