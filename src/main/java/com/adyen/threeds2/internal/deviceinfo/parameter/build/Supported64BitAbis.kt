/*
 * Reports the 64-bit ABIs from Build.SUPPORTED_64_BIT_ABIS as a list of strings, and builds
 * IDENTIFIER at class load with a decode that maps codes into a three-char alphabet. decode first
 * unmasks every alphabet char and resolves a single shift from KEY, then fills the result from the
 * byte codes, read last to first.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.graphics.Color
import android.os.Build
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceBoundedCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported
import support.decoding.BoundedDecodeCursor

class Supported64BitAbis : DeviceParameter() {

    public override fun getDeviceParameterResult(): DeviceParameterResult =
        Build.SUPPORTED_64_BIT_ABIS?.run { DeviceParameterResult.Success.StringsListValue(toList()) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {

        private val alphabet = charArrayOf('\u76ab', '\u76da', '\u76df')
        private const val KEY = -864192790
        // Because decodeFromBytes is fixed to true, decode always takes the byte branch and
        // returns from it, so byteCodes must be non-null.
        private val decodeFromBytes = true
        private val decodeFromChars = true

        @JvmField
        val IDENTIFIER: String = decode(127 + Color.green(0), null, null, "\u0083\u0083\u0082\u0081").intern()

        // Looks up each code, read in reverse order, in the unmasked alphabet and shifts it back
        private fun decode(offset: Int, codes: IntArray?, charCodes: String?, byteCodes: String?): String {
            // ISO_8859_1 turns each char below 256 into exactly one byte with that value, so the
            // byte array keeps the length of byteCodes.
            val bytes = byteCodes?.toByteArray(Charsets.ISO_8859_1)
            val chars = charCodes?.toCharArray()
            val cursor = BoundedDecodeCursor()
            val unmaskedAlphabet = CharArray(alphabet.size)
            for (i in alphabet.indices) {
                unmaskedAlphabet[i] = IsEnhancedPowerReportingSupported.Companion.unmaskAlphabetChar(alphabet[i])
            }
            // The same shift is subtracted from every char looked up in the alphabet.
            val shift = ChallengeResult.Completed.resolveCharShift(KEY)
            if (decodeFromBytes) {
                val source = bytes!!
                cursor.length = source.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Kotlin bytes are signed, so a code such as 0xFF reads as -1 before offset is
                    // added, and the sum must land in 0..2 for the three-char alphabet. The index
                    // runs backward: with four codes, result[0] comes from source[3] and result[3]
                    // from source[0].
                    result[cursor.index] = unmaskedAlphabet[source[cursor.length - 1 - cursor.index] + offset] - shift
                    advanceBoundedCursor(cursor, cursor)
                }
                return String(result)
            }
            if (decodeFromChars) {
                val source = chars!!
                cursor.length = source.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] = unmaskedAlphabet[source[cursor.length - 1 - cursor.index].code - offset] - shift
                    advanceBoundedCursor(cursor, cursor)
                }
                return String(result)
            }
            val source = codes!!
            cursor.length = source.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                result[cursor.index] = unmaskedAlphabet[source[cursor.length - 1 - cursor.index] - offset] - shift
                cursor.index++
            }
            return String(result)
        }
    }
}
