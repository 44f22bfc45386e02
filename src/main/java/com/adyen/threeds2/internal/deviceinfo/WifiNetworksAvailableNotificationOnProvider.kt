package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WifiNetworksAvailableNotificationOn

/**
 * Creates [WifiNetworksAvailableNotificationOn] instances.
 *
 * @param application The [Application].
 * @constructor Creates the [WifiNetworksAvailableNotificationOnProvider] instance.
 */
internal class WifiNetworksAvailableNotificationOnProvider(private val application: Application) : Function0<DeviceParameter> {

    /**
     * @see [DeviceParameter].
     */
    override fun invoke(): DeviceParameter = WifiNetworksAvailableNotificationOn(application)
}
