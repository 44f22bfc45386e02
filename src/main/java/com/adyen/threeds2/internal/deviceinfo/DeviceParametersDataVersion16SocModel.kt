/*
 * Stateless singleton that needs no Application and serves as a no-argument DeviceParameter
 * factory.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.SocModel

/**
 * Creates the [SocModel] device parameter.
 */
@Suppress("ClassName")
internal object DeviceParametersDataVersion16SocModel : () -> DeviceParameter {

    /**
     * Returns a freshly constructed SocModel on each call.
     */
    override fun invoke(): DeviceParameter = SocModel()
}
