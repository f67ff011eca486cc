// Stands in for the image library's pipeline configuration.
package pipeline;

import android.content.Context;

import cache.DiskCacheSettings;

public class PipelineSettings {
    public final Context context;
    public final DiskCacheSettings diskCacheConfig;
    public final boolean downsampleEnabled;

    public PipelineSettings(Builder builder, Object unused) {
        context = builder.context;
        diskCacheConfig = builder.diskCacheConfig;
        downsampleEnabled = builder.downsampleEnabled;
    }

    public static class Builder {
        public final Context context;
        public DiskCacheSettings diskCacheConfig;
        public boolean downsampleEnabled;

        public Builder(Context context, Object unused) {
            this.context = context;
        }
    }
}
