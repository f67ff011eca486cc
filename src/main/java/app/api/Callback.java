/*
 * Single-method receiver for asynchronous results; values may be domain objects, strings or
 * Boolean flags.
 */
package app.api;

public interface Callback {
    public void onResult(Object t);
}
