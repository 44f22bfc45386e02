/*
 * Supplies the SDK app id (kept across runs) as a device parameter, read like SdkRefNumber through an
 * SdkIdentifier built from the application and a new PreferencesManager.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import com.adyen.threeds2.internal.SdkIdentifier
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.persistence.PreferencesManager

internal class AppId(private val application: Application) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult =
        DeviceParameterResult.Success.StringValue(SdkIdentifier(application, PreferencesManager.newInstance()).sdkAppId)
}
