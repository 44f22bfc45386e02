/*
 * Supplies a SecurityPatch device parameter through a no-argument function type; the object holds
 * no state.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.SecurityPatch

internal object SecurityPatchParameterProvider : () -> DeviceParameter {
    override fun invoke(): DeviceParameter = SecurityPatch()
}
