/*
 * Holds the Application until the provider is invoked, then passes it into a fresh IpAddress
 * parameter, so creating the provider builds nothing.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.IpAddress

/**
 * Usable wherever a () -> DeviceParameter is expected.
 */
internal class IpAddressProvider(
    private val application: Application
) : Function0<DeviceParameter> {

    // Builds a new parameter on every call.
    override fun invoke(): DeviceParameter = IpAddress(application)
}
