// Stands in for the image library's memory cache: a plain map that loading fills and removeAll empties.
package pipeline;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MemoryCache<V> {
    private final Map<String, V> map = new HashMap<>();

    public synchronized V get(String key) {
        return map.get(key);
    }

    public synchronized void put(String key, V value) {
        map.put(key, value);
    }

    /** Drops (never recycles) every entry the predicate accepts; returns how many. */
    public synchronized int removeAll(EvictAllPredicate predicate) {
        int removed = 0;
        for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
            if (predicate.apply(it.next())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }
}
