/*
 * Null-tolerant helpers: isEmpty counts null as empty, and close ignores null and swallows any
 * exception thrown while closing.
 */
package com.papyrus.util;

import java.io.Closeable;
import java.util.Collection;

public class PapyrusUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
