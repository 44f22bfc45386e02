/*
 * Keeps the Application and hands it to EnabledInputMethods on each invocation, so creating the
 * provider does no parameter work.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.EnabledInputMethods

/**
 * Any caller that accepts a () -> DeviceParameter can call this provider directly.
 */
internal class EnabledInputMethodsProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    // Builds a new parameter on every call.
    override fun invoke(): DeviceParameter = EnabledInputMethods(application)
}
