// Stands in for the image library's "evict everything" cache predicate.
package pipeline;

public class EvictAllPredicate {
    public EvictAllPredicate(ImageCore core) {
    }
}
