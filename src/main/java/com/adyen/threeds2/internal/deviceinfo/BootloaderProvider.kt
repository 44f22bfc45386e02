package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Bootloader

/**
 * Creates [Bootloader] instances.
 */
internal class BootloaderProvider : Function0<DeviceParameter> {

    /**
     * @see [DeviceParameter].
     */
    override fun invoke(): DeviceParameter = Bootloader()
}
