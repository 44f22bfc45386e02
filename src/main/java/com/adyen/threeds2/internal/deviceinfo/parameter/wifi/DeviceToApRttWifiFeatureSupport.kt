/*
 * Whether the Wi-Fi manager supports device-to-access-point round-trip-time ranging (the check used before API 28).
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager

internal class DeviceToApRttWifiFeatureSupport(private val application: Application) : WifiFeatureSupport {

    override fun isSupported(): Boolean? =
        (application.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isDeviceToApRttSupported
}
