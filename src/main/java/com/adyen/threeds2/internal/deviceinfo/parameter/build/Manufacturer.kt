/*
 * The device's manufacturer (Build.MANUFACTURER).
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

internal class Manufacturer : DeviceParameter() {

    /**
     * This always succeeds, because Build.MANUFACTURER is wrapped as it is, with no null or blank
     * check.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult = DeviceParameterResult.Success.StringValue(Build.MANUFACTURER)
}
