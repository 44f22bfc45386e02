/*
 * Whether the Wi-Fi manager supports device-to-access-point round-trip-time ranging (API 28 and later).
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import androidx.annotation.RequiresApi

internal class DeviceToApRttWifiFeatureSupport(private val application: Application) : WifiFeatureSupport {

    @RequiresApi(28)
    override fun isSupported(): Boolean? =
        (application.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isDeviceToApRttSupported
}
