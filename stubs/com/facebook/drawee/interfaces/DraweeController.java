// Stands in for Fresco's DraweeController (an interface there): the request one SimpleDraweeView.setController call shows.
package com.facebook.drawee.interfaces;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

public class DraweeController {
    public final ImagePipeline imagePipeline;
    public final ImageRequest imageRequest;

    public DraweeController(ImagePipeline imagePipeline, ImageRequest imageRequest) {
        this.imagePipeline = imagePipeline;
        this.imageRequest = imageRequest;
    }
}
