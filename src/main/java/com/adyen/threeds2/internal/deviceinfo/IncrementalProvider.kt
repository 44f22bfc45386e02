package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.Incremental

/**
 * Creates [Incremental] instances.
 */
internal class IncrementalProvider : Function0<DeviceParameter> {

    /**
     * @see [DeviceParameter].
     */
    override fun invoke(): DeviceParameter = Incremental()
}
