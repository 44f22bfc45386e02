/*
 * Reports the device's longitude as a device parameter. It asks the shared Location helper for the
 * field, passing a function reference that reads longitude from an Android location. A success
 * within -180 to 180 becomes a double result. An out-of-range value or an empty result becomes a
 * NULL_OR_BLANK failure, and missing permissions become MISSING_PERMISSION. The companion builds
 * IDENTIFIER once, when the class loads, through a character decoder tied to STRING_KEY.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.view.KeyEvent
import atd.decoding.CharDecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

internal class Longitude(
    private val location: Location
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        return when (val result = location.getLocationField(::getLongitude)) {
            is LocationResult.Success -> {
                // Only the range is checked, so a value such as 181.0 or NaN fails the
                // closed-range test and is reported as NULL_OR_BLANK, the same as having no fix at
                // all.
                result.field
                    .takeIf { it in MIN_LONGITUDE..MAX_LONGITUDE }
                    ?.let { DeviceParameterResult.Success.DoubleValue(it) }
                    ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
            LocationResult.Failure.EmptyOrNull -> {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
            // Kept separate from NULL_OR_BLANK so callers can tell a denied permission apart from
            // a missing value.
            LocationResult.Failure.MissingPermissions -> {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
        }
    }

    private fun getLongitude(location: android.location.Location) = location.longitude

    companion object {
        private const val MIN_LONGITUDE = -180.0

        private const val MAX_LONGITUDE = 180.0

        private const val STRING_KEY = -4917914734290057409L

        @JvmField
        val IDENTIFIER: String = decode("", KeyEvent.getDeadChar(0, 0)).intern()

        // Decodes an obfuscated string literal; the first four characters are a header.
        private fun decode(encoded: String?, length: Int): String {
            val chars = encoded?.toCharArray()
            val state = CharDecoderState()
            val decoded = CharDecoderState.prepareChars(STRING_KEY xor -0x75ed1f1eefdab661L, chars, length)
            // The first four characters act as a repeating mask, so decoding starts at index 4 and
            // keyIndex counts from zero at that position.
            state.index = 4
            while (state.index < decoded.size) {
                state.keyIndex = state.index - 4
                // Each character is XORed with the mask character at index % 4, then passed with
                // its key index to decodeChar.
                decoded[state.index] = SixGhzBandWifiFeatureSupport.decodeChar(
                    decoded[state.index].code xor decoded[state.index % 4].code, state.keyIndex, STRING_KEY
                )
                // The loop has no increment of its own, so it only moves forward when nextChar
                // updates state.index.
                SdkTransId.Companion.nextChar(state, state)
            }
            // The four mask characters are dropped from the returned string.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
