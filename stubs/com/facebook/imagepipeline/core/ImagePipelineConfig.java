// Stands in for Fresco's pipeline configuration (only downsampling is read).
package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;

public class ImagePipelineConfig {
    private final boolean mDownsampleEnabled;

    private ImagePipelineConfig(Builder builder) {
        mDownsampleEnabled = builder.mDownsampleEnabled;
    }

    /**
     * The context is ignored here, and the disk cache config given to the builder is never read;
     * Fresco uses both.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isDownsampleEnabled() {
        return mDownsampleEnabled;
    }

    public static class Builder {
        private DiskCacheConfig mMainDiskCacheConfig;
        private boolean mDownsampleEnabled;

        public Builder setMainDiskCacheConfig(DiskCacheConfig mainDiskCacheConfig) {
            mMainDiskCacheConfig = mainDiskCacheConfig;
            return this;
        }

        public Builder setDownsampleEnabled(boolean downsampleEnabled) {
            mDownsampleEnabled = downsampleEnabled;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
