/*
 * Supplies a Board device parameter through a no-argument function type.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Board

internal object BoardParameterProvider : () -> DeviceParameter {
    /**
     * Each call builds a new instance rather than reusing one.
     */
    override fun invoke(): DeviceParameter = Board()
}
