/*
 * Reads one secure setting and reports it as a boolean device parameter; the setting name and
 * IDENTIFIER both come from the companion's decode. decode runs 16 mixing rounds over each pair of
 * characters, keyed by the four Char fields XORed with MASK, and then keeps only the first length
 * characters. Keep the key fields declared above IDENTIFIER, because its initializer calls decode
 * while the companion is initializing.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.view.ViewConfiguration
import atd.decoding.BlockCursor
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.mixChar
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Device parameter read as a boolean from the secure settings.
 */
class AccessibilityEnabled(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // The second decode argument is the result length: shifting the maximum drawing cache size
        // right by 24 adds 0 for any size below 16777216.
        return settings.get(decode("", 21 + (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).intern())
            ?.toBooleanOrNull()
            ?.let {
                DeviceParameterResult.Success.BooleanValue(
                    it
                )
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {

        // 0xb00f853800c2debb as a signed Long
        private const val MASK = -0x4ff07ac7ff3d2145L

        private val firstKey: Char = '\u31a8'
        private val firstSalt: Char = '\u07fa'
        private val secondSalt: Char = '\uca8a'
        private val secondKey: Char = '\u6798'

        @JvmField
        val IDENTIFIER: String = decode("", 4 - (ViewConfiguration.getWindowTouchSlop() shr 8)).intern()

        /**
         * Decodes the string two characters at a time with 16 mixing rounds per pair.
         */
        private fun decode(encoded: String, length: Int): String {
            val source = encoded.toCharArray()
            val cursor = BlockCursor()
            val decoded = CharArray(source.size)
            cursor.offset = 0
            val block = CharArray(2)
            // Each pass reads two characters, so the source length must be even; the loop ends
            // only once advanceCursor moves cursor.offset to the end.
            while (cursor.offset < source.size) {
                block[0] = source[cursor.offset]
                block[1] = source[cursor.offset + 1]
                // sum starts at 58224 and drops by 40503 each round, reaching -589824 after 16
                // rounds; block[1] is mixed from block[0] before block[0] is mixed from the new
                // block[1], and swapping these steps changes the output.
                var sum = 58224
                repeat(16) {
                    block[1] = mixChar(
                        block[1],
                        (block[0].code + sum) xor
                            ((block[0].code shl 4) + (firstKey.code.toLong() xor MASK).toInt().toChar().code),
                        block[0].code ushr 5,
                        firstSalt
                    )
                    block[0] = mixChar(
                        block[0],
                        (block[1].code + sum) xor
                            ((block[1].code shl 4) + (secondKey.code.toLong() xor MASK).toInt().toChar().code),
                        block[1].code ushr 5,
                        secondSalt
                    )
                    sum -= 40503
                }
                decoded[cursor.offset] = block[0]
                decoded[cursor.offset + 1] = block[1]
                Response.advanceCursor(cursor, cursor)
            }
            // Only the first length characters are kept, so length must not exceed the decoded
            // size.
            return String(decoded, 0, length)
        }
    }
}
