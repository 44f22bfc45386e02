/*
 * Wraps the Application given at construction in a zero-argument factory, and each time it is
 * invoked it builds a TextShowPassword parameter from that Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextShowPassword
import kotlin.jvm.internal.Lambda

/**
 * Creates the [TextShowPassword] device parameter.
 */
internal class getHiddenSSID internal constructor(private val application: Application) : Lambda<DeviceParameter>(0),
    () -> DeviceParameter {
    /**
     * Builds a new object on every call instead of caching one.
     */
    override fun invoke(): DeviceParameter = TextShowPassword(application)
}
