// Stands in for the image library's controller-builder supplier (set up once by MApplication).
package drawee;

import android.content.Context;

import pipeline.ImageCore;
import pipeline.PipelineFactory;

public class ControllerBuilderSupplier {
    public final ImageCore core;

    public ControllerBuilderSupplier(Context context) {
        core = PipelineFactory.getInstance().getImagePipeline();
    }

    public i4.b_2 get() {
        return new i4.b_2(core);
    }
}
