// Stands in for the image library's logging helper.
package logging;

import android.util.Log;

public class LogUtil {
    public static void warn(Class<?> cls, String message) {
        Log.w(cls.getSimpleName(), message);
    }
}
