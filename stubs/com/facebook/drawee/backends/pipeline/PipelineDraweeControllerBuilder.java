// Stands in for Fresco's controller builder (PipelineDraweeControllerBuilder).
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private final ImagePipeline mImagePipeline;
    private ImageRequest mImageRequest;
    private boolean mTapToRetryEnabled;
    private boolean mAutoPlayAnimations;

    public PipelineDraweeControllerBuilder(ImagePipeline imagePipeline) {
        mImagePipeline = imagePipeline;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
        return this;
    }

    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean enabled) {
        mTapToRetryEnabled = enabled;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean enabled) {
        mAutoPlayAnimations = enabled;
        return this;
    }

    /**
     * The tap-to-retry and auto-play flags are dropped here, while Fresco's built controller
     * honours both.
     */
    public DraweeController build() {
        return new DraweeController(mImagePipeline, mImageRequest);
    }
}
