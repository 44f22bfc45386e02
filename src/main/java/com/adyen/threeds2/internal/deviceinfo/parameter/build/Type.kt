/*
 * The build type (Build.TYPE).
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

internal class Type : DeviceParameter() {

    /**
     * This always succeeds, because Build.TYPE is wrapped as it is. Unlike Radio, it checks for
     * neither null nor blank.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult = DeviceParameterResult.Success.StringValue(Build.TYPE)
}
