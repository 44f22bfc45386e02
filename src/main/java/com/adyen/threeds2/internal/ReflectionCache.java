/*
 * The classes that the library looks up reflectively, and the cache of what it found. A class is
 * found by the key its caller passes (the offset of its hidden name), mapped to the project class of
 * the type the caller requires; the seed and length that would decode the name are not used.
 */
package com.adyen.threeds2.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ReflectionCache {

    static final Map<Integer, Object> cache = new ConcurrentHashMap<>();

    // Offset 0: the implementation of ThreeDS2ServiceInternal (ThreeDS2ServiceInternal.createInstance).
    private static final Map<Integer, Class<?>> CLASSES = Map.of(0, ThreeDS2ServiceImpl.class);

    private ReflectionCache() {
    }

    static Object loadClass(int offset, char seed, int length) throws ClassNotFoundException {
        Class<?> type = CLASSES.get(offset);
        if (type == null) {
            throw new ClassNotFoundException(String.valueOf(offset));
        }
        return type;
    }
}
