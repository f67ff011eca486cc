package app.timing;

/**
 * Something that shows an image's load time (TimingOverlayDrawable).
 */
public interface LoadTimeTarget {
}
