package callback;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * This class is for listening the change of current target.
 */

@ThreadSafe
public interface TargetListener {

  /**
   * Marked thread-safe, so this may be called from any thread, and drawableProvider may be null.
   */
  void onTargetChanged(@Nullable DrawableProvider drawableProvider);
}
