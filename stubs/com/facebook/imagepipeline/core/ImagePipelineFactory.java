// Stands in for Fresco's pipeline factory: one pipeline, created by initialize.
package com.facebook.imagepipeline.core;

public class ImagePipelineFactory {
    private static ImagePipelineFactory sInstance;

    private final ImagePipeline mImagePipeline;

    private ImagePipelineFactory(ImagePipelineConfig config) {
        mImagePipeline = new ImagePipeline(config);
    }

    public static void initialize(ImagePipelineConfig imagePipelineConfig) {
        sInstance = new ImagePipelineFactory(imagePipelineConfig);
    }

    /**
     * Throws IllegalStateException when not initialized; Fresco's getInstance throws
     * NullPointerException with this message.
     */
    public static ImagePipelineFactory getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ImagePipelineFactory was not initialized!");
        }
        return sInstance;
    }

    public ImagePipeline getImagePipeline() {
        return mImagePipeline;
    }
}
