/*
 * Acts as a no-argument function that yields a DefaultInputMethod parameter, built from the
 * Application it keeps.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.DefaultInputMethod

internal class DefaultInputMethodFactory(
    private val application: Application,
) : () -> DeviceParameter {
    /**
     * A new DefaultInputMethod is created per call; the same Application goes to each.
     */
    override fun invoke(): DeviceParameter {
        return DefaultInputMethod(application)
    }
}
