/*
 * Supplies an ApplyRampingRinger device parameter as a () -> DeviceParameter function, holding the
 * Application until it is needed.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.ApplyRampingRinger

/** Provides an [ApplyRampingRinger]. */
internal class ApplyRampingRingerProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Each call builds a new instance from the stored application.
     */
    override fun invoke(): DeviceParameter = ApplyRampingRinger(application)
}
