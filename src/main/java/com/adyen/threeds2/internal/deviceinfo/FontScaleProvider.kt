/*
 * Defers building a FontScale parameter until the provider is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.FontScale

internal class FontScaleProvider(private val application: Application) : () -> DeviceParameter {
    /**
     * Nothing is cached, so each call returns a new instance.
     */
    override fun invoke(): DeviceParameter = FontScale(application)
}
