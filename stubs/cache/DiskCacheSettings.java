// Stands in for the image library's disk-cache configuration (kept; the stand-in caches in memory only).
package cache;

import android.content.Context;

import java.io.File;

public class DiskCacheSettings {
    public final File directory;
    public final long maxCacheSize;

    public DiskCacheSettings(File directory, long maxCacheSize) {
        this.directory = directory;
        this.maxCacheSize = maxCacheSize;
    }

    public static class Builder {
        public final Context context;
        public String name;
        public long maxCacheSize;
        public long maxCacheSizeOnLowDiskSpace;
        public long maxCacheSizeOnVeryLowDiskSpace;

        public Builder(Context context, Object unused) {
            this.context = context;
        }

        public DiskCacheSettings build() {
            return new DiskCacheSettings(new File(context.getCacheDir(), name), maxCacheSize);
        }
    }
}
