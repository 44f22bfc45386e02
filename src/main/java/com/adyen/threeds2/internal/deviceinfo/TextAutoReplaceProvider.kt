/*
 * Lets callers hold a TextAutoReplace parameter as a plain () -> DeviceParameter and build it only
 * when they call it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoReplace

internal class TextAutoReplaceProvider(private val application: Application) : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = TextAutoReplace(application)
}
