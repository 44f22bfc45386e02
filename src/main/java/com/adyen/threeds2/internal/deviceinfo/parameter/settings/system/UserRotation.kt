/*
 * Reports another system setting as a device parameter. A settings key is decoded and its value is
 * read through the Settings instance. The result succeeds only when the whole value matches a
 * decoded regular expression. The key, the pattern and IDENTIFIER all come from decode. decode
 * unmasks the ALPHABET table and a mask value, then maps each encoded element to an alphabet entry
 * chosen with the caller's offset, and subtracts the mask from it.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import atd.decoding.ArrayCursor
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported
import kotlin.math.sign

internal class UserRotation(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // uptimeMillis is positive while the device runs, so its sign adds 1 and the offset is
        // 127, the same offset the pattern and IDENTIFIER calls get from a zero caps mode and
        // Color.red(0).
        val key = decode(126 + SystemClock.uptimeMillis().sign, null, null, "").intern()

        return settings[key]?.takeIf(::matchesPattern)
            ?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    private fun matchesPattern(key: String): Boolean {
        // The pattern is decoded and compiled again on every check.
        val regex = decode(127 - TextUtils.getCapsMode("", 0, 0), null, null, "").intern().toRegex()

        // matches requires the whole value to fit the pattern, not only a part of it.
        return regex.matches(key)
    }

    companion object {

        // Settings used by decode
        private const val OFFSET_KEY = -864192572
        private const val DECODE_CHARS = true
        private const val DECODE_BYTES = true
        private val ALPHABET = charArrayOf()

        @JvmField
        val IDENTIFIER: String = decode(127 - Color.red(0), null, null, "").intern()

        // Maps each encoded value, read back to front, through the unmasked alphabet
        private fun decode(offset: Int, codes: IntArray?, chars: String?, bytes: String?): String {
            val encodedBytes = bytes?.toByteArray(charset(""))
            val encodedChars = chars?.toCharArray()
            val cursor = ArrayCursor()
            // Entries are unmasked into a fresh array, so ALPHABET is left unchanged and each call
            // repeats this work.
            val alphabet = CharArray(ALPHABET.size)
            for (i in ALPHABET.indices) {
                alphabet[i] = IsEnhancedPowerReportingSupported.Companion.unmaskChar(ALPHABET[i])
            }
            // The mask is subtracted from every looked-up character code, and toChar keeps only
            // the low 16 bits of the difference.
            val mask = ChallengeResult.Completed.unmaskOffset(OFFSET_KEY)

            // The branches are tried in the order bytes, chars, codes, and the first enabled one
            // returns; its input must be non-null because of !!.
            if (DECODE_BYTES) {
                val input = encodedBytes!!
                cursor.length = input.size
                val output = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Output index i reads input index length-1-i, so with 3 elements output[0]
                    // comes from input[2]. A byte value of 0 with offset 127 selects alphabet
                    // entry 127.
                    output[cursor.index] =
                        (alphabet[input[cursor.length - 1 - cursor.index] + offset].code - mask).toChar()
                    advanceCursor(cursor, cursor)
                }
                return String(output)
            }

            if (DECODE_CHARS) {
                val input = encodedChars!!
                cursor.length = input.size
                val output = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    output[cursor.index] =
                        (alphabet[input[cursor.length - 1 - cursor.index].code - offset].code - mask).toChar()
                    advanceCursor(cursor, cursor)
                }
                return String(output)
            }

            // This path follows the chars path but steps the cursor directly rather than through
            // advanceCursor.
            val input = codes!!
            cursor.length = input.size
            val output = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                output[cursor.index] =
                    (alphabet[input[cursor.length - 1 - cursor.index] - offset].code - mask).toChar()
                cursor.index++
            }
            return String(output)
        }
    }
}
