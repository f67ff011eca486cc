// Stands in for Fresco's object-equality helper.
package com.facebook.common.internal;

public class Objects {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
