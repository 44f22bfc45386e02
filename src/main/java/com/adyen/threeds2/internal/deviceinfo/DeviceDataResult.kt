/*
 * What DeviceInformation.getDeviceData gives: the device data JSON, or why there is none.
 */
package com.adyen.threeds2.internal.deviceinfo

import org.json.JSONObject

sealed class DeviceDataResult {
    class Success(val deviceData: JSONObject) : DeviceDataResult()
    object UnsupportedDataVersion : DeviceDataResult()
    object IllegalState : DeviceDataResult()
}
