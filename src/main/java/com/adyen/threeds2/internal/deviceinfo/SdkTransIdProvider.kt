/*
 * Stateless singleton function: every invoke constructs a separate SdkTransId instance and returns
 * it as a DeviceParameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId

internal object SdkTransIdProvider : () -> DeviceParameter {
    override fun invoke() = SdkTransId()
}
