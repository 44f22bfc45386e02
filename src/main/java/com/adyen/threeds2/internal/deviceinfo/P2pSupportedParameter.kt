/*
 * Acts as a no-argument function that hands back a peer-to-peer support device parameter on
 * demand.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsP2pSupported

internal class P2pSupportedParameter(
    private val application: Application
) : () -> DeviceParameter {
    /**
     * Every call builds a fresh instance, and none is cached.
     */
    override fun invoke(): DeviceParameter = IsP2pSupported(application)
}
