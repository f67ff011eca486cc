// Stands in for Fresco's image-request builder.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private Uri mSourceUri;
    private ResizeOptions mResizeOptions;

    /**
     * Accepts a null URI, which Fresco's builder rejects with NullPointerException.
     */
    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.mSourceUri = uri;
        return builder;
    }

    public Uri getSourceUri() {
        return mSourceUri;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions resizeOptions) {
        mResizeOptions = resizeOptions;
        return this;
    }

    public ResizeOptions getResizeOptions() {
        return mResizeOptions;
    }

    public ImageRequest build() {
        return new ImageRequest(this);
    }
}
