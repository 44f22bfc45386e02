/*
 * Reports the installed-applications device parameter as a failure with reason RESTRICTED and
 * never reads any package data. The companion builds IDENTIFIER once, when the class is
 * initialized, by calling decode. decode walks its encoded input from the last element to the
 * first, maps each element through a translated alphabet and subtracts a key. The two boolean
 * flags choose which of its inputs is read.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.widget.ExpandableListView
import atd.decoding.DecodeState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advance
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

/**
 * Installed applications are not collected; this parameter is always reported as restricted.
 */
internal class GetInstalledApplications : DeviceParameter() {

    /**
     * Builds a new Failure on every call, so callers get the same reason each time.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Failure =
        DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.RESTRICTED)

    companion object {
        private const val KEY = -864192595
        // BYTE_INPUT is true, so decode always takes the byte branch and reads only its bytes
        // argument; CHAR_INPUT is consulted only when BYTE_INPUT is false.
        private val BYTE_INPUT = true
        private val CHAR_INPUT = true
        private val ALPHABET = charArrayOf('\u7772', '\u7762', '\u7763', '\u7766')

        // The offset is 127 minus ExpandableListView.getPackedPositionType(0L), and intern() makes
        // equal identifier strings share one pooled instance.
        @JvmField
        val IDENTIFIER: String = decode(
            127 - ExpandableListView.getPackedPositionType(0L),
            null,
            null,
            "\u0084\u0083\u0082\u0081"
        ).intern()

        // Reads the encoded input back to front and maps each element through the alphabet.
        private fun decode(offset: Int, ints: IntArray?, chars: String?, bytes: String?): String {
            // ISO_8859_1 turns each char up to 0xFF into exactly one byte, so the array length
            // equals the string length; chars above 0x7F become negative bytes, which the added
            // offset must bring back into the alphabet's index range.
            val encodedBytes = bytes?.toByteArray(Charsets.ISO_8859_1)
            val encodedChars = chars?.toCharArray()
            val state = DecodeState()
            // The alphabet is translated afresh on every call; only its four entries can be
            // indexed, so any other computed index throws ArrayIndexOutOfBoundsException.
            val alphabet = CharArray(ALPHABET.size) {
                IsEnhancedPowerReportingSupported.Companion.decodeChar(ALPHABET[it])
            }
            val key = ChallengeResult.Completed.decodeKey(KEY)

            if (!BYTE_INPUT) {
                if (CHAR_INPUT) {
                    val input = encodedChars!!
                    state.length = input.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] =
                            alphabet[input[state.length - 1 - state.index].code - offset] - key
                        // The loop ends only if advance moves state.index toward state.length.
                        advance(state, state)
                    }
                    return String(result)
                }
                val input = ints!!
                state.length = input.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = alphabet[input[state.length - 1 - state.index] - offset] - key
                    state.index++
                }
                return String(result)
            }

            val input = encodedBytes!!
            state.length = input.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                // Position i reads input position length - 1 - i, so the output is reversed; for
                // four bytes, result[0] comes from input[3] and result[3] from input[0].
                result[state.index] = alphabet[input[state.length - 1 - state.index] + offset] - key
                advance(state, state)
            }
            return String(result)
        }
    }
}
