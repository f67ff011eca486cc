package listener;

import android.graphics.drawable.Animatable;

/**
 * Image-load listener whose callbacks do nothing; subclasses override the ones they need.
 */
public class BaseImageListener {
    public void onSubmit(String id, Object callerContext) {
    }

    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
    }
}
