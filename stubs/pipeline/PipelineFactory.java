// Stands in for the image library's pipeline factory: one pipeline, created by initialize.
package pipeline;

public class PipelineFactory {
    private static PipelineFactory instance;

    private final ImageCore core;

    private PipelineFactory(PipelineSettings settings) {
        core = new ImageCore(settings);
    }

    public static void initialize(PipelineSettings settings) {
        instance = new PipelineFactory(settings);
    }

    public static PipelineFactory getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PipelineFactory was not initialized!");
        }
        return instance;
    }

    public ImageCore getImagePipeline() {
        return core;
    }
}
