// Stands in for the image library's pipeline configuration (only downsampling is read).
package pipeline;

import android.content.Context;

import cache.DiskCacheSettings;

public class PipelineSettings {
    public final boolean downsampleEnabled;

    public PipelineSettings(Builder builder, Object unused) {
        downsampleEnabled = builder.downsampleEnabled;
    }

    public static class Builder {
        public DiskCacheSettings diskCacheConfig;
        public boolean downsampleEnabled;

        public Builder(Context context, Object unused) {
        }
    }
}
