/*
 * Reports whether the device has an ICC card by asking the inherited telephonyManager. It also
 * holds an IDENTIFIER string that is built once, when the companion object loads. The build passes
 * an offset and an encoded string to decodeString. That function maps each input unit through a
 * table derived from alphabet and subtracts a key derived from keySeed. It writes the reversed
 * result into a one-slot array, which the initializer then interns.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.view.View
import atd.cipher.CharDecoderState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

class HasIccCard(application: Application) : TelephonyDeviceParameter(application) {

    /**
     * A null telephonyManager yields a NULL_OR_BLANK failure instead of throwing; otherwise the
     * hasIccCard() answer is wrapped as a boolean success.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        = telephonyManager?.let { DeviceParameterResult.Success.BooleanValue(it.hasIccCard()) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        // Lookup table and mode flags used to decode the encoded identifier
        private val keySeed = -864192665
        private val useCharInput = true
        private val useByteInput = true
        private val alphabet = charArrayOf('\u7724', '\u7757', '\u7755', '\u7754')

        @JvmField
        val IDENTIFIER: String = arrayOfNulls<Any>(1).let { result ->
            decodeString(127 - View.MeasureSpec.makeMeasureSpec(0, 0), null, null, "\u0084\u0083\u0082\u0081", result)
            (result[0] as String).intern()
        }

        // Decodes the input read back to front through the unmasked table; the result goes to result[0]
        private fun decodeString(offset: Int, codes: IntArray?, chars: String?, bytes: String?, result: Array<Any?>) {
            // ISO-8859-1 maps each char below 256 to exactly one byte, so the byte count equals
            // the string length.
            val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
            val charInput = chars?.toCharArray()
            val state = CharDecoderState()
            val table = CharArray(alphabet.size)
            for (i in alphabet.indices) {
                table[i] = IsEnhancedPowerReportingSupported.Companion.unmaskChar(alphabet[i])
            }
            val key = ChallengeResult.Completed.unmaskKey(keySeed)
            if (useByteInput) {
                // useByteInput is set, so this branch always runs and returns; a null bytes
                // argument throws a NullPointerException here.
                val input = byteInput!!
                state.length = input.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Reads the input back to front, so with length 4, out[0] comes from input[3].
                    // Kotlin bytes are signed, so byte plus offset must land in 0 until
                    // table.size, or the lookup throws.
                    out[state.index] = (table[input[state.length - 1 - state.index] + offset].code - key).toChar()
                    advanceIndex(state, state)
                }
                result[0] = String(out)
                return
            }
            if (useCharInput) {
                val input = charInput!!
                state.length = input.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    out[state.index] = (table[input[state.length - 1 - state.index].code - offset].code - key).toChar()
                    advanceIndex(state, state)
                }
                result[0] = String(out)
                return
            }
            val input = codes!!
            state.length = input.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                out[state.index] = (table[input[state.length - 1 - state.index] - offset].code - key).toChar()
                state.index++
            }
            result[0] = String(out)
        }
    }
}
