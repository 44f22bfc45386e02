/*
 * Reports the screen density in dots per inch from the application's resource configuration,
 * turning a negative value into a NULL_OR_BLANK failure. The companion builds IDENTIFIER at class
 * load by processing a four-char string in pairs. Each pair goes through sixteen rounds in which
 * each char is updated from the other through mixChar, a running sum and fixed keys.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.text.TextUtils
import atd.decoding.CharCursor
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.mixChar

class DensityDpi(private val application: Application) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Negative values are reported as missing
        val densityDpi = application.resources
            .configuration
            .densityDpi
            .takeIf { density -> density >= 0 }
        if (densityDpi != null) {
            return DeviceParameterResult.Success.IntValue(densityDpi)
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private val MASK = 0xb00f853800c2debbuL.toLong()
        private val firstRoundKey = '\ufd44'
        private val firstMixKey = '\u8eff'
        private val secondMixKey = '\ue8b2'
        private val secondRoundKey = '\u208c'

        /**
         * TextUtils.lastIndexOf finds nothing in an empty string and returns -1, so the length
         * passed is 4, matching the four input chars.
         */
        @JvmField
        val IDENTIFIER: String = decodeIdentifier("\u0320\uf45c\ub495\u4483", 3 - TextUtils.lastIndexOf("", '0', 0)).intern()

        // Decodes the obfuscated identifier, two chars per block over sixteen rounds.
        private fun decodeIdentifier(encoded: String, length: Int): String {
            val input = encoded.toCharArray()
            val cursor = CharCursor()
            val output = CharArray(input.size)
            cursor.index = 0
            val pair = CharArray(2)
            // Each pair is read at index and index+1, so the input must hold an even number of
            // chars.
            while (cursor.index < input.size) {
                pair[0] = input[cursor.index]
                pair[1] = input[cursor.index + 1]
                // The sum restarts for every pair, so each pair is processed independently of the
                // pairs before it.
                var sum = 58224
                for (round in 0 until 16) {
                    pair[1] = mixChar(
                        pair[1],
                        (pair[0].code + sum) xor ((pair[0].code shl 4)
                                + (firstRoundKey.code.toLong() xor MASK).toInt().toChar().code),
                        pair[0].code ushr 5,
                        firstMixKey
                    )
                    // The first char is updated only after the second, and from the second's new
                    // value, so swapping these two statements would change the result.
                    pair[0] = mixChar(
                        pair[0],
                        (pair[1].code + sum) xor ((pair[1].code shl 4)
                                + (secondRoundKey.code.toLong() xor MASK).toInt().toChar().code),
                        pair[1].code ushr 5,
                        secondMixKey
                    )
                    sum -= 40503
                }
                output[cursor.index] = pair[0]
                output[cursor.index + 1] = pair[1]
                Response.advancePair(cursor, cursor)
            }
            // The output is as long as the input, and only its first length chars are kept.
            return String(output, 0, length)
        }
    }
}
