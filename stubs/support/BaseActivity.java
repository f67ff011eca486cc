// Stand-in for the support library's FragmentActivity (also the obfuscated n0.g_2): a platform
// Activity whose "support" fragment manager is the platform one.
package support;

import android.app.Activity;
import android.app.FragmentManager;

public class BaseActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
