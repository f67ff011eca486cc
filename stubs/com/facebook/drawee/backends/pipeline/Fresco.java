// Stands in for Fresco's entry point: initialize (no native libraries to load), the init flag, the shared builder
// supplier and newDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class Fresco {
    public static boolean sIsInitialized;
    public static PipelineDraweeControllerBuilderSupplier sDraweeControllerBuilderSupplier;

    // A second initialisation only logs a warning and carries on.
    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
        if (sIsInitialized) {
            Log.w("Fresco", "Fresco has already been initialized! `Fresco.initialize(...)` should only be called"
                    + " 1 single time to avoid memory leaks!");
        } else {
            sIsInitialized = true;
        }
        // The pipeline must exist before the controller builder supplier is created.
        ImagePipelineFactory.initialize(imagePipelineConfig);
        SimpleDraweeView.sDraweecontrollerbuildersupplier = sDraweeControllerBuilderSupplier =
                new PipelineDraweeControllerBuilderSupplier(context.getApplicationContext());
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        if (sDraweeControllerBuilderSupplier == null) {
            throw new IllegalStateException("Image library is not initialized (MApplication.onCreate)");
        }
        return sDraweeControllerBuilderSupplier.get();
    }
}
