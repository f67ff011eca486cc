// Stands in for the image library's disk-cache configuration: taken and unused, the stand-in caches in memory only.
package cache;

import android.content.Context;

public class DiskCacheSettings {

    public static class Builder {
        public String name;
        public long maxCacheSize;
        public long maxCacheSizeOnLowDiskSpace;
        public long maxCacheSizeOnVeryLowDiskSpace;

        public Builder(Context context, Object unused) {
        }

        public DiskCacheSettings build() {
            return new DiskCacheSettings();
        }
    }
}
