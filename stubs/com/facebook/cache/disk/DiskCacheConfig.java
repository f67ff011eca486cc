// Stands in for Fresco's disk-cache configuration: taken and unused, the stand-in caches in memory only.
package com.facebook.cache.disk;

import android.content.Context;

public class DiskCacheConfig {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String mBaseDirectoryName;
        private long mMaxCacheSize;
        private long mMaxCacheSizeOnLowDiskSpace;
        private long mMaxCacheSizeOnVeryLowDiskSpace;

        public Builder setBaseDirectoryName(String baseDirectoryName) {
            mBaseDirectoryName = baseDirectoryName;
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            mMaxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setMaxCacheSizeOnLowDiskSpace(long maxCacheSizeOnLowDiskSpace) {
            mMaxCacheSizeOnLowDiskSpace = maxCacheSizeOnLowDiskSpace;
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long maxCacheSizeOnVeryLowDiskSpace) {
            mMaxCacheSizeOnVeryLowDiskSpace = maxCacheSizeOnVeryLowDiskSpace;
            return this;
        }

        /**
         * build ignores every value the setters stored and returns an empty config, unlike Fresco,
         * whose config keeps the builder's directory and size limits.
         */
        public DiskCacheConfig build() {
            return new DiskCacheConfig();
        }
    }
}
