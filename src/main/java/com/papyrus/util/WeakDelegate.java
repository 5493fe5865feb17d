/*
 * Builds dynamic proxies whose handler either forwards each call to a weakly held target or
 * returns the return type's default. As a result, the proxy does not keep its target reachable. of
 * implements the interfaces found on the target's class chain, and dummy implements a single
 * interface.
 */
package com.papyrus.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Proxies for listener interfaces. A call on a proxy whose target is gone, or on a dummy, does
 * nothing and returns the type's default value.
 */
public class WeakDelegate {

    /**
     * A proxy with every interface of the target that holds the target weakly.
     */
    @SuppressWarnings("unchecked")
    public static <T> T of(T target) {
        final WeakReference<T> ref = new WeakReference<>(target);
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // Only interfaces declared directly on each class in the chain are gathered. The set drops
        // one that a subclass repeats, since Proxy rejects duplicate interfaces.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[interfaces.size()]), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Fetched anew on every call, since the target may be collected between
                        // calls.
                        Object delegate = ref.get();
                        if (delegate == null) {
                            return defaultValue(method.getReturnType());
                        }
                        try {
                            // equals, hashCode and toString reach the handler too, so they also go
                            // to the target while it lives.
                            return method.invoke(delegate, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows what the target threw rather than the reflection wrapper.
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * A proxy of the interface that does nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T dummy(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return defaultValue(method.getReturnType());
            }
        });
    }

    /**
     * A primitive return type needs a boxed zero or false, because returning null from the handler
     * would fail when the proxy unboxes it.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
