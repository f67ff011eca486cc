// Stands in for Fresco's predicate interface (which cache entries to remove).
package com.facebook.common.internal;

public interface Predicate<T> {
    boolean apply(T t);
}
