package app.timing;

import android.graphics.drawable.Animatable;

import javax.annotation.Nullable;

import listener.BaseImageListener;
import overlay.TimingOverlayDrawable;

public class LoadTimingListener extends BaseImageListener {
    public long requestStartMillis = -1L;
    @Nullable
    public LoadTimeTarget target;


    @Override
    public void onSubmit(String id, Object callerContext) {
        // This is the start time used by the next onFinalImageSet. It stays -1 until a submit
        // arrives.
        requestStartMillis = System.currentTimeMillis();
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
        // Wall-clock time since the last submit: a submit at 1000 and a final image at 1350 give
        // 350 ms.
        long costTimeMillis = System.currentTimeMillis() - requestStartMillis;
        if (this.target != null) {
            TimingOverlayDrawable drawable = (TimingOverlayDrawable) target;
            drawable.loadTimeMs = costTimeMillis;
            drawable.invalidateSelf();
        }
    }

    public LoadTimingListener(@Nullable LoadTimeTarget t) {
        this.target = t;
    }
}
