/*
 * Supplies a stateless singleton factory that builds a new SocManufacturer device parameter each
 * time it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.SocManufacturer

internal object DeviceParametersDataVersion16SocManufacturer : () -> DeviceParameter {
    override fun invoke() = SocManufacturer()
}
