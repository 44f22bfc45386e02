/*
 * Stateless singleton factory: invoking it returns a new OsVersion device parameter, built without
 * any Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.OsVersion

internal object DeviceParametersDataVersion16OsVersion : () -> DeviceParameter {
    override fun invoke() = OsVersion()
}
