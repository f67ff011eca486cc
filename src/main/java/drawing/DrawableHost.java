package drawing;

/**
 * Something a DrawableHostAware object can be attached to.
 */
public interface DrawableHost {
}
