// Stands in for the image library's memory cache: a plain map that loading fills and removeAll empties.
package pipeline;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache<V> {
    private final Map<String, V> map = new HashMap<>();

    public synchronized V get(String key) {
        return map.get(key);
    }

    public synchronized void put(String key, V value) {
        map.put(key, value);
    }

    // The predicate accepts every entry: all are dropped (never recycled).
    public synchronized void removeAll(EvictAllPredicate predicate) {
        map.clear();
    }
}
