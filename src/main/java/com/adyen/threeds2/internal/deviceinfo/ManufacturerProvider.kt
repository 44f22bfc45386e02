/*
 * A stateless singleton that supplies a Manufacturer device parameter as a () -> DeviceParameter
 * function.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Manufacturer

/** Provides a [Manufacturer]. */
internal object ManufacturerProvider : () -> DeviceParameter {

    /**
     * Takes no Application, so each call simply constructs a new Manufacturer.
     */
    override fun invoke(): DeviceParameter = Manufacturer()
}
