/*
 * Reports the Passpoint FQDN of the current Wi-Fi connection as a device parameter, delegating the
 * read to an injected PasspointProvider. Checks run in order: API level, then Wi-Fi state
 * permission, then the provider value, so an earlier failure reason masks the later ones. At class
 * load the companion decodes IDENTIFIER from an encoded string plus an offset, a length and a
 * rotation, the last three computed from platform calls.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.os.Build
import android.view.View
import android.view.ViewConfiguration
import atd.decoder.DecodeState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.security.checker.MaliciousApps

class PasspointFqdn(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application),
    private val passpointFqdn: PasspointProvider = PasspointFqdnProvider(application),
) : WifiDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Below Android Q the result is UNSUPPORTED_OR_DEPRECATED even if the permission is also
        // missing. This guard also keeps the API-29 provider from being called on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return DeviceParameterResult.Failure(
                reason = DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED,
            )
        }

        if (!isWifiStatePermissionGranted()) {
            return DeviceParameterResult.Failure(MISSING_PERMISSION)
        }

        // A null from the provider becomes NULL_OR_BLANK, while any non-null string, empty
        // included, is a success.
        val passpointFqdn: String? = this.passpointFqdn.get()
        return if (passpointFqdn != null) {
            DeviceParameterResult.Success.StringValue(passpointFqdn)
        } else {
            DeviceParameterResult.Failure(NULL_OR_BLANK)
        }
    }

    companion object {
        /**
         * decodeShiftedChar reads this key for every character. It is declared above IDENTIFIER so
         * it is already set when the companion initializer decodes.
         */
        private var decodeKey: Int = 794116289

        @JvmField
        val IDENTIFIER: String = decodeString(
            "\u0000\n\ufffa\ufffd",
            false,
            213 + View.resolveSizeAndState(0, 0, 0),
            4 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
            1 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
        ).intern()

        // Decodes an obfuscated string constant
        private fun decodeString(encoded: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val source = encoded.toCharArray()
            val state = DecodeState()
            var chars = CharArray(length)
            state.position = 0
            while (state.position < length) {
                state.current = source[state.position]
                // Each output char is the encoded char plus offset, then passed with decodeKey
                // through decodeShiftedChar, so encoded must hold at least length chars.
                chars[state.position] = state.current + offset
                val index = state.position
                chars[index] = TextChallengeInput.decodeShiftedChar(chars[index], decodeKey)
                MaliciousApps.advanceState(state, state)
            }
            // Left rotation: abcd with rotation 1 becomes bcda. Reversal, if requested, is applied
            // after it.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = chars[length - state.position - 1]
                    MaliciousApps.advanceState(state, state)
                }
                chars = reversed
            }
            return String(chars)
        }
    }
}
