/*
 * Reports the SoC manufacturer name on API 31 and later, and UNSUPPORTED_OR_DEPRECATED below that.
 * The companion's init block sets the integer key that decode passes to applyKey, and it runs
 * before IDENTIFIER is decoded. decode adds an offset to each char and applies the key, then
 * optionally rotates the result left and reverses it.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.ShiftState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * The name of the SoC manufacturer.
 */
internal class SocManufacturer : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
            )
        } else {
            // Unlike Serial and Sku, this check uses no sentinel or blank test, so whatever
            // Build.SOC_MANUFACTURER holds is returned as a success.
            DeviceParameterResult.Success.StringValue(Build.SOC_MANUFACTURER)
        }
    }

    companion object {
        /**
         * The key stays zero until initCipherKey runs from the init block, and decode reads it for
         * every char.
         */
        private var cipherKey: Int = 0

        init {
            initCipherKey()
        }

        @JvmField
        val IDENTIFIER: String = decode(
            "",
            true,
            -16776964 - Color.rgb(0, 0, 0),
            4.plus(ViewConfiguration.getFadingEdgeLength() shr 16),
            2 - View.resolveSize(0, 0)
        ).intern()

        internal fun initCipherKey() {
            cipherKey = 794116249
        }

        // Decodes an obfuscated string constant: shifts and keys each char, then rotates and optionally reverses.
        private fun decode(encoded: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val chars = encoded.toCharArray()
            val state = ShiftState()
            var decoded = CharArray(length)
            state.index = 0
            // state.index changes only through MaliciousApps.advance, so this loop ends only if
            // that call moves the index forward.
            while (state.index < length) {
                state.current = chars[state.index]
                decoded[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                decoded[position] = TextChallengeInput.applyKey(decoded[position], cipherKey)
                MaliciousApps.advance(state, state)
            }
            // This is a left rotation. With length 4 and rotation 1, abcd becomes bcda; rotation
            // must not exceed length or the copy ranges become invalid.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so the example above would end as adcb.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    MaliciousApps.advance(state, state)
                }
                decoded = reversed
            }
            return String(decoded)
        }
    }
}
