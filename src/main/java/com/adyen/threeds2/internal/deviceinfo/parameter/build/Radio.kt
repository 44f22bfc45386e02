/*
 * The radio firmware version (Build.getRadioVersion()); null when the device has none.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

internal class Radio : DeviceParameter() {

    /**
     * Build.getRadioVersion() can return null, and that case reports NULL_OR_BLANK. An empty
     * string is still a success, because only null is checked.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        Build.getRadioVersion()?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
