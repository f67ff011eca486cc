package callback;

import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

/**
 * This interface is used to get the image and the progress
 */

@ThreadSafe
public interface DrawableCallback extends DrawableProvider {

  /**
   * isLast says whether this progress value is the final one of the sequence.
   */
  void setProgress(float progress, boolean isLast);

  /**
   *  This is the callback to set the image.
   *
   * @param image       The image
   */
  void setImage(Drawable image);

  /**
   *  This is the callback to set the image with progress.
   *
   * @param image       The image
   * @param progress    The progress
   */
  void setImageWithProgress(Drawable image, float progress, boolean animate);

  /**
   *  This is the callback for failure case.
   *
   * @param t    The exception
   */
  void onFailure(Throwable t);

  /**
   * Reported separately from onFailure, so an implementation must handle both kinds of error.
   */
  void onIntermediateFailure(Throwable t);

  /**
   *  This is the callback for submit action.
   */
  void onSubmit();
}
