package callback;

import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

/**
 * It outputs an image
 */

@ThreadSafe
public interface DrawableProvider {
  /**
   * Marked thread-safe, so implementations must allow calls from any thread.
   */
  Drawable getDrawable();
}
