/*
 * Declares a single setter that hands an object its DrawableHost.
 */
package drawing;

public interface DrawableHostAware {
    void setHost(DrawableHost host);
}
