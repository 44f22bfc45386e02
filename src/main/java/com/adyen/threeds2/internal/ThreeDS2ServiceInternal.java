/*
 * Exposes one shared implementation of the service interface, created when the interface is
 * initialized. createInstance resolves the implementing class through ReflectionCache and keeps
 * its no-argument constructor in the shared cache under a fixed key. Later lookups skip
 * reflection, and the constructor is invoked to build INSTANCE.
 */
package com.adyen.threeds2.internal;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.adyen.threeds2.ThreeDS2Service;
import com.adyen.threeds2.customization.UiCustomization;

import java.lang.reflect.Constructor;

public interface ThreeDS2ServiceInternal extends ThreeDS2Service {
    public static final ThreeDS2ServiceInternal INSTANCE = createInstance();

    UiCustomization getUiCustomization();

    /**
     * Instantiates the implementation reflectively, caching its constructor.
     */
    private static ThreeDS2ServiceInternal createInstance() {
        try {
            ThreeDS2ServiceInternal internal;
            try {
                // A cached entry is reused as is. On a miss, the declared constructor is stored
                // before it is used, so a second call finds it.
                Object cached = ReflectionCache.cache.get(-1141427907);
                Object constructor;
                if (cached != null) {
                    constructor = cached;
                } else {
                    Constructor declaredConstructor = ((Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("",
                            0), (char) ExpandableListView.getPackedPositionType(0L),
                            99 - AndroidCharacter.getMirror('0'))).getDeclaredConstructor(null);
                    ReflectionCache.cache.put(-1141427907, declaredConstructor);
                    constructor = declaredConstructor;
                }
                // newInstance wraps anything the constructor throws in InvocationTargetException.
                // The handler below unwraps it so the implementation's own exception surfaces.
                internal = (ThreeDS2ServiceInternal) ((Constructor) constructor).newInstance(null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            return internal;
        } catch (Throwable thrown) {
            // A failure here occurs during interface initialization, and the JVM reports it as
            // ExceptionInInitializerError to the first code that touches INSTANCE.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
