package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio

/**
 * Provider of [Radio].
 */
internal class RadioProvider : () -> DeviceParameter {

    /**
     * @return device parameter of [Radio].
     */
    override fun invoke(): DeviceParameter = Radio()
}
