/*
 * Reports the device's latitude as a device-information parameter, reading it through the supplied
 * Location with a function object that picks the latitude from an Android location. A successful
 * read is accepted only within -90 to 90 degrees, and a missing permission is passed on as its own
 * failure reason. The companion loads a native library when the class loads, forwards every named
 * wrapper to the native A, and sets IDENTIFIER by calling decode only after initSeed has set the
 * seed.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.text.TextUtils

import atd.decoding.DecoderState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

/**
 * Device Information parameter: Latitude
 *
 * Latitude with a range of {@code -90.0d} to {@code 90.0d} (inclusive).
 */
internal class Latitude(
    private val location: Location
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        return when (val locationResult = location.getLocationField(LatitudeFunction)) {
            is LocationResult.Success -> {
                val latitude = locationResult.field
                // The closed range includes both ends, so 90.0 passes and 90.0001 fails; NaN fails
                // every comparison and also lands in the failure branch.
                if (latitude in -90.0..90.0) {
                    DeviceParameterResult.Success.DoubleValue(latitude)
                } else {
                    // An out-of-range value gets the same NULL_OR_BLANK reason as a missing value,
                    // so callers cannot tell the two apart.
                    DeviceParameterResult.Failure(NULL_OR_BLANK)
                }
            }
            LocationResult.Failure.EmptyOrNull ->
                DeviceParameterResult.Failure(NULL_OR_BLANK)
            LocationResult.Failure.MissingPermissions ->
                DeviceParameterResult.Failure(MISSING_PERMISSION)
        }
    }

    /**
     * A singleton, so each call hands the same selector instance to getLocationField.
     */
    private object LatitudeFunction : (android.location.Location) -> Double {
        override fun invoke(location: android.location.Location): Double {
                return location.latitude
            }
        }

    companion object {
        init {
            // Runs before any call to A; if the library cannot be loaded, class initialisation
            // fails with an UnsatisfiedLinkError.
            System.loadLibrary("cfb344")
        }

        @kotlin.jvm.JvmStatic
        external fun A(first: Int, second: Int): Char

        // Names the callers use for A.
        @JvmStatic fun addChar(first: Char, second: Char) = A(first.code, second.code)
        /**
         * Like addChar, each wrapper passes both character codes unchanged, so all of them return
         * the same result for the same pair.
         */
        @JvmStatic fun blendChars(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun chainChar(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun chainCharPlain(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun chainChars(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun decodeChar(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun decodePlainChar(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun decodeUnmarkedChar(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun mixPlain(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun separateChars(first: Char, second: Char) = A(first.code, second.code)
        @JvmStatic fun unchainChar(first: Char, second: Char) = A(first.code, second.code)

        /**
         * Stays 0 until initSeed runs, and decode reads it, so initSeed must run first.
         */
        private var seed: Long = 0L

        @kotlin.jvm.JvmStatic
        private fun initSeed() {
            seed = -7043708701876033305L
        }

        /**
         * Decodes an obfuscated string; the first four characters of the working buffer
         * serve as the rolling mask and are not part of the result.
         */
        @kotlin.jvm.JvmStatic
        private fun decode(encoded: String?, offset: Int): String {
            val chars = encoded?.toCharArray()
            val state = DecoderState()
            val decoded = DecoderState.prepare(seed xor -0x75ed1f1eefdab661L, chars, offset)
            // Indices 0 to 3 hold the mask. For example, index 6 is XORed with the character at
            // index 2 and gets offset 2.
            state.index = 4
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                decoded[state.index] = SixGhzBandWifiFeatureSupport.decodeChar(
                    decoded[state.index].code xor decoded[state.index % 4].code,
                    state.offset,
                    seed
                )
                // Inside the loop only this call changes state, so it alone moves state.index
                // toward decoded.size and ends the loop.
                SdkTransId.Companion.advance(state, state)
            }
            // The output drops the four mask characters, so decoded must hold at least four
            // characters.
            return String(decoded, 4, decoded.size - 4)
        }

        @kotlin.jvm.JvmField
        val IDENTIFIER: String

        init {
            initSeed()
            // Runs after initSeed in the same init block, so decode sees the set seed; intern
            // returns the canonical instance of the result.
            IDENTIFIER = decode("", -1 - TextUtils.lastIndexOf("", '0', 0)).intern()
        }
    }
    }
