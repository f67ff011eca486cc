// Stands in for the image library's systrace switch: tracing is always off.
package trace;

public class Tracer {
    public static boolean isTracing() {
        return false;
    }

    public static void trace() {
    }
}
