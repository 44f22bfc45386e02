/*
 * Keeps the Application passed to its constructor and, each time this zero-argument factory is
 * invoked, builds an EndButtonBehaviour parameter from it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.EndButtonBehaviour
import kotlin.jvm.internal.Lambda

/**
 * Creates the [EndButtonBehaviour] device parameter.
 */
internal class getLast internal constructor(private val application: Application) : Lambda<DeviceParameter>(0),
    () -> DeviceParameter {
    /**
     * Builds a new object on every call rather than reusing one.
     */
    override fun invoke(): DeviceParameter = EndButtonBehaviour(application)
}
