/*
 * Reports the device's API level, Build.VERSION.SDK_INT, as an integer device parameter. When the
 * class loads, it also builds a string IDENTIFIER once: init fills the key table, decodeString
 * decodes table entries through helpers on other classes, and the result is interned. The counter
 * fields in the companion are shared by every instance and never change a returned value.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build.version

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import atd.decoding.DecodeState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

internal class SdkInt : DeviceParameter() {
    /**
     * The level is read fresh on each access. Since 128 is even, % 128 keeps parity: flowStep
     * stays odd, so outerStep and flowState are even and step is odd. For example, flowStep 1
     * gives outerStep 52, flowState 52 and step 139.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Success.IntValue
        {
            // Control-flow counters; the throwing branches are never taken
            val outerStep = flowStep + 51
            flowState = outerStep % 128

            val step = flowState + 87
            flowStep = step % 128
            val intValue = DeviceParameterResult.Success.IntValue(Build.VERSION.SDK_INT)
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            flowStep = (flowState + 123) % 128

            if (outerStep % 2 != 0) {
                throw NullPointerException()
            }

            return intValue
        }

    companion object {
        private var flowState = 0
        private var flowStep = 1

        private var decoderState = 0
        private var decoderStep = 1

        private var cipherSeed = 0L
        private lateinit var encodedChars: CharArray

        @JvmField
        val IDENTIFIER: String

        init {
            flowState = 0
            flowStep = 1
            doInitKeys()
            // start plus length must not exceed encodedChars.size, which is 4, or decodeString
            // reads past the table.
            val start = 1 + TextUtils.indexOf("", '0')
            val length = 4 - (ViewConfiguration.getScrollBarSize() shr 8)
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            // compareTo yields -1, 0 or 1, so the key char is one of three values around 11989.
            // intern returns the pooled instance, so equal identifiers share one object.
            IDENTIFIER = decodeString(
                start,
                length,
                (11989 - currentThreadTimeMillis.compareTo(-1L)).toChar()
            ).intern()

            val step = flowState + 121
            flowStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Must run before decodeString, which reads both fields; init calls it first for that
         * reason.
         */
        private fun doInitKeys() {
            cipherSeed = 1991260475401125676L
            encodedChars = charArrayOf('\u2c18', '\u11c8', '\u572d', '\u9489')
        }

        // Decodes `length` characters of encodedChars starting at `start`
        private fun decodeString(start: Int, length: Int, key: Char): String {
            val state = DecodeState()
            val decoded = LongArray(length)
            state.index = 0
            // The loop relies on advance moving state.index forward; otherwise it never ends.
            while (state.index < length) {
                decoderStep = (decoderState + 5) % 128
                decoded[state.index] = SecureSettings.decodeCharValue(
                    ChallengeResult.Error.widenChar(encodedChars[start + state.index]),
                    state.index,
                    cipherSeed,
                    key
                )
                GetAvailableLocales.advance(state, state)
                decoderStep = (decoderState + 81) % 128
            }

            val result = CharArray(decoded.size)
            state.index = 0
            while (state.index < length) {
                // toInt then toChar keeps only the low 16 bits of each decoded Long.
                result[state.index] = decoded[state.index].toInt().toChar()
                GetAvailableLocales.advance(state, state)
            }

            return String(result)
        }
    }
}
