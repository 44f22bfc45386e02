/*
 * Singleton factory producing a Fingerprint device parameter, which needs no Application.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Fingerprint

internal object DeviceParametersDataVersion16FingerprintProvider : () -> DeviceParameter {
    /**
     * Returns a new Fingerprint on each call.
     */
    override fun invoke(): DeviceParameter =
        Fingerprint()
}
