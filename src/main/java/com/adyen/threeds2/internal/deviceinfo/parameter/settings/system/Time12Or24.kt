/*
 * Reports one system setting as a device parameter. A settings key is decoded and its value is
 * read through the Settings instance, which is SystemSettings by default. The result succeeds only
 * when that value equals one of two decoded strings. The key, both accepted values and IDENTIFIER
 * all come from decode, which unpacks characters in pairs through a 16-round loop keyed by the
 * four companion constants and then keeps a requested prefix.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.TextUtils
import atd.decoding.BlockCursor
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.decryptRound
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import kotlin.math.sign

internal class Time12Or24(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // AudioTrack.getMaxVolume() returns 1.0, so sign gives 1 and decode keeps 10 characters.
        val key = decode("", 11 - sign(AudioTrack.getMaxVolume()).toInt()).intern()

        // A missing value and a value that is not accepted both end as the same NULL_OR_BLANK
        // failure.
        return settings[key]?.takeIf(::isSupportedValue)
            ?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    private fun isSupportedValue(key: String): Boolean {
        return key == decode("", 3 + ImageFormat.getBitsPerPixel(0)).intern() ||
                key == decode("", 2 + TextUtils.indexOf("", "")).intern()
    }

    companion object {

        // Cipher keys used by decode
        private const val FIRST_ROUND_KEY = '\u92aa'
        private const val FIRST_MIX_KEY = '\uc759'
        private const val SECOND_ROUND_KEY = '\u5722'
        private const val SECOND_MIX_KEY = '\u6bfd'

        @JvmField
        val IDENTIFIER: String = decode("", 4 - TextUtils.getCapsMode("", 0, 0)).intern()

        /**
         * Only the low 16 bits of the XOR survive the conversion to Char, so the result always
         * lies in 0..65535.
         */
        private fun roundKey(key: Char): Int =
            (key.code.toLong() xor 0xb00f853800c2debbuL.toLong()).toInt().toChar().code

        // Decrypts the encrypted characters two at a time in 16 rounds each and keeps the first [length] of them
        private fun decode(encrypted: String, length: Int): String {
            val input = encrypted.toCharArray()
            val cursor = BlockCursor()
            val output = CharArray(input.size)
            cursor.index = 0
            val block = CharArray(2)
            // Each pass reads positions index and index + 1, so the input needs an even length;
            // Response.advanceBlock moves the cursor on.
            while (cursor.index < input.size) {
                block[0] = input[cursor.index]
                block[1] = input[cursor.index + 1]
                // The sum starts at 58224 and drops by 40503 each round, for example to 17721
                // after the first round, so it goes negative.
                var sum = 58224
                for (round in 0 until 16) {
                    // The second character is updated from the first, then the first from the new
                    // second, so the order matters.
                    block[1] = decryptRound(
                        block[1],
                        (block[0].code + sum) xor ((block[0].code shl 4) + roundKey(FIRST_ROUND_KEY)),
                        block[0].code ushr 5,
                        FIRST_MIX_KEY
                    )
                    block[0] = decryptRound(
                        block[0],
                        (block[1].code + sum) xor ((block[1].code shl 4) + roundKey(SECOND_ROUND_KEY)),
                        block[1].code ushr 5,
                        SECOND_MIX_KEY
                    )
                    sum -= 40503
                }
                output[cursor.index] = block[0]
                output[cursor.index + 1] = block[1]
                Response.advanceBlock(cursor, cursor)
            }
            // length must not exceed the number of decoded characters.
            return String(output, 0, length)
        }
    }
}
