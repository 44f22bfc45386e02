/*
 * Reports whether the WifiManager supports enhanced power reporting, guarded by the wifi-state
 * permission check from WifiDeviceParameter. The companion decodes the IDENTIFIER string with
 * decodeChars, which needs charKey set first. It then loads a native library that backs the
 * external function n. Companion init blocks run in source order, so the decode finishes before
 * the library is loaded.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import atd.decoding.ShiftState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * Returns true if enhanced power reporting is supported.
 */
class IsEnhancedPowerReportingSupported(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {

    /**
     * Permission is checked before the manager is fetched. A denied permission gives
     * MISSING_PERMISSION and a null manager gives NULL_OR_BLANK; otherwise the manager's flag is
     * returned as a boolean.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            return if (isWifiStatePermissionGranted()) {
                getWifiManager()?.let {
                    DeviceParameterResult.Success.BooleanValue(it.isEnhancedPowerReportingSupported)
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            } else {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
        }

    companion object {

        /**
         * Read by maskChar for every decoded char, and zero until initCharKey runs.
         */
        private var charKey = 0

        @JvmField
        val IDENTIFIER: String

        init {
            initCharKey()
            // normalizeMetaState(0) and combineMeasuredStates(0, 0) both contribute 0, and so does
            // any fling velocity below 65536 once shifted. The call therefore uses offset 169,
            // length 4 and rotation 3.
            IDENTIFIER = decodeChars(
                "\ufffd\ufffa\u000b\ufffe",
                true,
                169 - KeyEvent.normalizeMetaState(0),
                4 + View.combineMeasuredStates(0, 0),
                3 + (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            ).intern()
        }

        init {
            // If the library cannot be loaded, companion initialization fails with an error and
            // the class cannot be used.
            System.loadLibrary("cfb344")
        }

        @JvmStatic
        external fun n(value: Int): Char

        // Names the callers use for n.
        @JvmStatic fun decodeChar(value: Char) = n(value.code)
        @JvmStatic fun shiftChar(value: Char) = n(value.code)
        @JvmStatic fun transformChar(value: Char) = n(value.code)
        @JvmStatic fun decodeKeyChar(value: Char) = n(value.code)
        @JvmStatic fun mapChar(value: Char) = n(value.code)
        @JvmStatic fun mapTableChar(value: Char) = n(value.code)
        @JvmStatic fun restoreChar(value: Char) = n(value.code)
        @JvmStatic fun translateChar(value: Char) = n(value.code)
        @JvmStatic fun unmaskAlphabetChar(value: Char) = n(value.code)
        @JvmStatic fun unmaskChar(value: Char) = n(value.code)

        private fun initCharKey() {
            charKey = 794116140
        }

        /**
         * Shifts and masks each char, then optionally rotates and reverses the result.
         */
        private fun decodeChars(encoded: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            // encoded must hold at least length chars. Each one is shifted by offset and then
            // masked with charKey.
            val source = encoded.toCharArray()
            val state = ShiftState()
            var output = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = source[state.index]
                output[state.index] = (offset + state.current.code).toChar()
                output[state.index] = TextChallengeInput.maskChar(output[state.index], charKey)
                MaliciousApps.nextCharIndex(state, state)
            }
            // Rotates left by rotation: for length 4 and rotation 3, copy [a, b, c, d] becomes [d,
            // a, b, c]. rotation must not exceed length, or the arraycopy calls throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(output, 0, copy, 0, length)
                System.arraycopy(copy, 0, output, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, output, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so [d, a, b, c] ends up as [c, b, a, d].
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = output[length - state.index - 1]
                    MaliciousApps.nextCharIndex(state, state)
                }
                output = reversed
            }
            return String(output)
        }
    }
}
