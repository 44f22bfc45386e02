/*
 * Stateless singleton function that builds a new PreviewSdkInt parameter on every call and needs
 * no Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.version.PreviewSdkInt

internal object PreviewSdkIntProvider : () -> DeviceParameter {
    override fun invoke() = PreviewSdkInt()
}
