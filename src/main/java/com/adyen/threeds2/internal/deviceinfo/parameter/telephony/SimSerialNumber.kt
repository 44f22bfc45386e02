/*
 * The SIM's serial number; needs READ_PHONE_STATE (or carrier privileges) and is closed to apps from API 29.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

internal class SimSerialNumber(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    /**
     * Silences lint's MissingPermission and HardwareIds warnings for the simSerialNumber read. The
     * permission is instead checked by hand in the branch before it.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getDeviceParameterResult(): DeviceParameterResult = when {
        // This is tested first, so from API 29 (Q) UNSUPPORTED_OR_DEPRECATED is returned whatever
        // permissions the app holds.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        // Either READ_PHONE_STATE or carrier privileges is enough, and MISSING_PERMISSION comes
        // only when both are lacking. After that, a null TelephonyManager or a null serial gives
        // NULL_OR_BLANK.
        !isReadPhoneStatePermissionGranted() && !appHasCarrierPrivileges() ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        else -> telephonyManager?.simSerialNumber?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }
}
