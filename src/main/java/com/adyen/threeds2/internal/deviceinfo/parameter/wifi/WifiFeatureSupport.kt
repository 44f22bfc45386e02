/*
 * Whether the device supports one Wi-Fi feature; null when it can't be told.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

interface WifiFeatureSupport {
    fun isSupported(): Boolean?
}
