// Stands in for Fresco's entry point: the init flag, the shared builder supplier and newDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    public static boolean sIsInitialized;
    public static PipelineDraweeControllerBuilderSupplier sDraweeControllerBuilderSupplier;

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        if (sDraweeControllerBuilderSupplier == null) {
            throw new IllegalStateException("Image library is not initialized (MApplication.onCreate)");
        }
        return sDraweeControllerBuilderSupplier.get();
    }
}
