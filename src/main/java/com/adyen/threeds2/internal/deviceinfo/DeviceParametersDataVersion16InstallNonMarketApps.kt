/*
 * Defers building an InstallNonMarketApps device parameter until invoked, binding it to the
 * Application given at construction.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps

internal class DeviceParametersDataVersion16InstallNonMarketApps(private val application: Application) : () -> DeviceParameter {
    /**
     * Every call makes a new instance.
     */
    override fun invoke() = InstallNonMarketApps(application)
}
