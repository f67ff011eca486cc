// Stands in for Fresco's memory cache: a plain map that loading fills and removeAll empties.
package com.facebook.imagepipeline.cache;

import com.facebook.common.internal.Predicate;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache<K, V> {
    private final Map<K, V> map = new HashMap<>();

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    // Entries the predicate accepts are dropped (never recycled).
    public synchronized int removeAll(Predicate<K> predicate) {
        int before = map.size();
        map.keySet().removeIf(predicate::apply);
        return before - map.size();
    }
}
