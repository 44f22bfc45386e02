/*
 * Produces an IsSafeMode device parameter from the held Application, usable wherever a no-argument
 * DeviceParameter producer is accepted.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.IsSafeMode

internal class IsSafeModeFactory(
    private val application: Application
) : (() -> DeviceParameter) {

    /**
     * Every call builds a new IsSafeMode instance; this class keeps no result between calls.
     */
    override fun invoke(): DeviceParameter {
        return IsSafeMode(application)
    }
}
