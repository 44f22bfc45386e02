/*
 * Reports whether the device is a world phone. Below M it fails as unsupported. On every newer
 * level it requires READ_PHONE_STATE and then reads TelephonyManager.isWorldPhone, with a missing
 * manager giving NULL_OR_BLANK. Its decode() matches the one in IsTtyModeSupported step for step,
 * including the fixed constant.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.view.View

import atd.strings.CharMaskCursor
import atd.strings.CharMaskState

import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

/**
 * Whether the device is a world phone.
 */
class IsWorldPhone internal constructor(
    application: Application,
    permissionCheck: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionCheck) {

    /**
     * The version check comes first, so a device below M reports UNSUPPORTED_OR_DEPRECATED even
     * when permission is missing.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        // Unlike the TTY check, there is no privileged-permission alternative here, and the
        // permission is needed on all levels from M up.
        !isReadPhoneStatePermissionGranted() ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        else -> getTelephonyManager()
            ?.isWorldPhone
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    internal companion object {
        /**
         * Mixed with a fixed constant and XORed into every char during decode().
         */
        private val stringKey = 1138565985055284580L

        /** The identifier for this device parameter */
        @JvmField
        val IDENTIFIER: String = decode("\u9f64\u0a42\ub5b9\u5f17", 38231 + View.MeasureSpec.getMode(0)).intern()

        /** Restores a string that was stored in masked form. */
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = CharMaskState()
            state.seed = seed
            val mixed = LongArray(chars.size)
            state.index = 0
            // CharMaskCursor.advance steps state.index, which ends this loop; mixChar reads the
            // seed and index from the same state.
            while (state.index < chars.size) {
                mixed[state.index] = SecurityCheckerImpl.mixChar(chars[state.index], state, state) xor
                    (stringKey xor 0x6ccfc9ec45e78241L)
                CharMaskCursor.advance(state, state)
            }
            val decoded = CharArray(mixed.size)
            state.index = 0
            // Each Long is narrowed back to a char, so the output keeps the input's length.
            while (state.index < chars.size) {
                decoded[state.index] = mixed[state.index].toInt().toChar()
                CharMaskCursor.advance(state, state)
            }
            return String(decoded)
        }
    }
}
