/*
 * Captures the Application once at construction and serves as a no-argument function returning the
 * input method selector visibility device parameter on demand.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InputMethodSelectorVisibility

/**
 * Supplies the [InputMethodSelectorVisibility] device parameter.
 */
internal class InputMethodSelectorVisibilityParameter(private val application: Application) : () -> DeviceParameter {

    override operator fun invoke(): DeviceParameter {
        // Every invocation builds a separate parameter object from the stored Application, so
        // repeated calls never share one result.
        return InputMethodSelectorVisibility(application)
    }
}
