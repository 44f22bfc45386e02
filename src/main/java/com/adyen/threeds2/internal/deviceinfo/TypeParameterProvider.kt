/*
 * Supplies a Type device parameter through a no-argument function type.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Type

internal object TypeParameterProvider : () -> DeviceParameter {
    /**
     * Each call builds a new instance.
     */
    override fun invoke(): DeviceParameter = Type()
}
