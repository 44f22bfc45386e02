/*
 * Whether the device supports the 6 GHz Wi-Fi band (API 30 and later), asked of SixGhzBandWifiFeatureSupport.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Reports 6 GHz band support by asking an injected WifiFeatureSupport, which is
 * SixGhzBandWifiFeatureSupport by default. The API level is checked before the feature support is
 * asked.
 */
class Is6GhzBandSupported(
    application: Application,
    private val sixGhzBand: WifiFeatureSupport = SixGhzBandWifiFeatureSupport(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Below API 30 (R) the feature support is never called.
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        } else {
            // A null answer means support can't be told and becomes NULL_OR_BLANK. True and false
            // are both successes.
            sixGhzBand.isSupported()?.let { DeviceParameterResult.Success.BooleanValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
}
