package drawing;

/**
 * Implemented by drawables that report changes through a TransformCallback.
 */
public interface TransformAware {
    void setTransformCallback(TransformCallback transformCallback);
}
