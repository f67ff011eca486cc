// Stands in for the library's main-thread assertion.
package j3;

import android.os.Looper;

public class i_2 {
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
