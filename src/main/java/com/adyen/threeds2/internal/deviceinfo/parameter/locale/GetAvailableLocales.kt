/*
 * Reports how many locales the application's configuration lists, as an integer device parameter,
 * and builds IDENTIFIER at class load. The companion's first init fills the character table and
 * flags, decode then maps a literal through that table into IDENTIFIER, and the second init loads
 * the native library that backs the external l. decode and getDeviceParameterResult share only the
 * modulo-128 counter fields, which each call bumps on entry and exit.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.locale

import android.app.Application
import android.os.Build
import android.text.TextUtils
import atd.cipher.DecryptState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advance
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

class GetAvailableLocales(private val application: Application) : DeviceParameter() {

    companion object {
        external fun l(p0: Any?, p1: Any?)

        // Names the callers use for l.
        @JvmStatic fun advance(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun advanceArrayCursor(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun advanceCounter(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun advanceDecodeBuffer(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun advanceDecodeCursor(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun advanceIndex(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun increment(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun incrementIndex(p0: Any?, p1: Any?) = l(p0, p1)
        @JvmStatic fun nextIndex(p0: Any?, p1: Any?) = l(p0, p1)

        private var decodeCounterAlt = 0
        private var decodeCounter = 1
        /**
         * Set only by initTable and read by decode, so initTable must run first or the source!!
         * lookups throw.
         */
        private var alphabet: CharArray? = null
        private var keySeed = 0
        /**
         * Both flags are set to true by initTable, so decode always takes the byte branch and
         * returns from it.
         */
        private var readChars = false
        private var readBytes = false
        private var callCounter = 0
        private var callCounterNext = 1

        @JvmField
        val IDENTIFIER: String

        init {
            initTable()
            val out = arrayOfNulls<Any>(1)
            // TextUtils.indexOf returns -1 when the character is not found, so offset is 127.
            decode(128 + TextUtils.indexOf("", '0', 0), null, null, "\u0084\u0083\u0082\u0081", out)
            IDENTIFIER = (out[0] as String).intern()
            val step = callCounterNext + 93
            callCounter = step % 128
        }

        init {
            System.loadLibrary("cfb344")
        }

        private fun initTable() {
            keySeed = -864192578
            readChars = true
            readBytes = true
            alphabet = charArrayOf('\u777f', '\u776f', '\u776d', '\u776e')
        }

        // Decodes an obfuscated constant by reverse lookup in the character table and stores it in out[0].
        private fun decode(offset: Int, codes: IntArray?, charSource: String?, byteSource: String?, out: Array<Any?>) {
            val bytes = byteSource?.toByteArray(Charsets.ISO_8859_1)
            val chars = charSource?.toCharArray()
            val state = DecryptState()
            // Each table character is passed through IsEnhancedPowerReportingSupported.Companion.n
            // into a new array, so the stored alphabet itself is never changed.
            var table = alphabet
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (i in 0 until length) {
                    val step = decodeCounterAlt + 57
                    decodeCounter = step % 128
                    mapped[i] = IsEnhancedPowerReportingSupported.Companion.n(table[i].code)
                }
                table = mapped
            }
            val source = table
            // The same shift is subtracted from every character looked up in the table.
            val shift = ChallengeResult.Completed.decodeOffset(keySeed)
            if (readBytes) {
                val input = bytes!!
                state.length = input.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Output runs backwards over the input: for a 4-byte input, decoded[0] comes
                    // from input[3] and decoded[3] from input[0]. Bytes are signed, so the offset
                    // is added to a value that may be negative, and the sum must land inside the
                    // table.
                    decoded[state.index] = (source!![input[state.length - 1 - state.index] + offset].code - shift).toChar()
                    // The loop ends only once advance has moved state.index to state.length.
                    advance(state, state)
                }
                out[0] = String(decoded)
                return
            }
            if (readChars) {
                val entry = decodeCounterAlt + 27
                decodeCounter = entry % 128
                val input = chars!!
                state.length = input.size
                val decoded = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Unlike the byte branch, this branch subtracts the offset from the character
                    // code.
                    decoded[state.index] = (source!![input[state.length - 1 - state.index].code - offset].code - shift).toChar()
                    advance(state, state)
                }
                val result = String(decoded)
                val exit = decodeCounterAlt + 119
                decodeCounter = exit % 128
                out[0] = result
                return
            }
            val input = codes!!
            state.length = input.size
            val decoded = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                decoded[state.index] = (source!![input[state.length - 1 - state.index] - offset].code - shift).toChar()
                // This branch steps the index itself instead of calling advance.
                state.index++
            }
            out[0] = String(decoded)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val entry = callCounter + 53
        callCounterNext = entry % 128
        return when {
            // configuration.locales exists only from API 24 (N), so older devices get a Failure,
            // and the exit counter update is skipped.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N ->
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            else -> {
                // Counts the entries in the configuration's LocaleList, not the locales
                // themselves.
                val value = DeviceParameterResult.Success.IntValue(application.resources.configuration.locales.size())
                val exit = callCounterNext + 103
                callCounter = exit % 128
                value
            }
        }
    }
}
