// Stand-in for the platform's hidden com.android.internal.util.Predicate (gone from newer Android), which Fresco 1.3's caches use.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
