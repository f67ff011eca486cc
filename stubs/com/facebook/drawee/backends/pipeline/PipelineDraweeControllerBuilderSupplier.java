// Stands in for Fresco's controller-builder supplier (set up once by MApplication).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class PipelineDraweeControllerBuilderSupplier {
    private final ImagePipeline mImagePipeline;

    /**
     * The context is ignored here, unlike Fresco's supplier, which uses it for its resources.
     */
    public PipelineDraweeControllerBuilderSupplier(Context context) {
        mImagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
    }

    public PipelineDraweeControllerBuilder get() {
        return new PipelineDraweeControllerBuilder(mImagePipeline);
    }
}
