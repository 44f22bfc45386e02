/*
 * Reports a platform name as a device parameter and sets up a companion IDENTIFIER, and both
 * strings come from the same decode. It runs each time getDeviceParameterResult is called and once
 * when the companion loads. decode treats its input as pairs of chars and runs each pair through
 * 16 rounds, in which each half is mixed with the other half, a running sum, one add key and one
 * mix key. initKeys sets the four key chars before init calls decode, and the companion has been
 * initialized before any instance exists.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.PairCursor
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.feistelMix

@Suppress(
    "FunctionName",
    "ClassName",
    "PrivatePropertyName",
    "unused",
    "LocalVariableName"
)

class Platform : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue
        {
            // The packed position is compared with 0L, so the length passed is 7 plus -1, 0 or 1,
            // giving 6, 7 or 8 depending on its sign.
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            return DeviceParameterResult.Success.StringValue(
                decode("", 7 + packedPositionForGroup.compareTo(0L)).intern()
            )
        }

    companion object {
        private var firstAddKey: Char = '\u0000'
        private var firstMixKey: Char = '\u0000'
        private var secondMixKey: Char = '\u0000'
        private var secondAddKey: Char = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            IDENTIFIER = decode("", 4 + (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern()
        }

        private fun initKeys() {
            firstAddKey = '\ud83e'
            firstMixKey = '\u986a'
            secondMixKey = '\u906e'
            secondAddKey = '\u88aa'
        }

        // Decodes an obfuscated string literal, two chars per block over 16 rounds
        private fun decode(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val cursor = PairCursor()
            // The input must have an even length, because every step also reads offset + 1, so an
            // odd-length input throws on its last char.
            val decoded = CharArray(chars.size)
            cursor.offset = 0
            val block = CharArray(2)
            while (cursor.offset < chars.size) {
                block[0] = chars[cursor.offset]
                block[1] = chars[cursor.offset + 1]
                // sum starts at 58224 and falls by 40503 per round, giving 17721 after round one,
                // -22782 after round two and -589824 after round sixteen, so it never wraps as an
                // Int.
                var sum = 58224
                repeat(16) {
                    block[1] = feistelMix(
                        block[1],
                        (block[0].code + sum) xor ((block[0].code shl 4) +
                                (firstAddKey.code.toLong() xor -0x4ff07ac7ff3d2145L).toInt().toChar().code),
                        block[0].code ushr 5,
                        firstMixKey
                    )
                    // This half is mixed using the half just updated, so the two updates must stay
                    // in this order.
                    block[0] = feistelMix(
                        block[0],
                        (block[1].code + sum) xor ((block[1].code shl 4) +
                                (secondAddKey.code.toLong() xor -0x4ff07ac7ff3d2145L).toInt().toChar().code),
                        block[1].code ushr 5,
                        secondMixKey
                    )
                    sum -= 40503
                }
                decoded[cursor.offset] = block[0]
                decoded[cursor.offset + 1] = block[1]
                // nextPair moves the offset, and the loop ends only through this call.
                Response.nextPair(cursor, cursor)
            }
            // length trims the output and must lie between 0 and the decoded size, or the String
            // constructor throws.
            return String(decoded, 0, length)
        }
    }

}
