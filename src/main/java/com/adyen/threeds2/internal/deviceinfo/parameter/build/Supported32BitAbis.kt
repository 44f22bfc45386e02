/*
 * Reports the 32-bit ABIs listed in Build.SUPPORTED_32_BIT_ABIS as a list of strings, and builds
 * IDENTIFIER once, at class load, with a two-pass decode over encodedChars and KEY that fills a
 * LongArray and then narrows it to chars.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import support.decoding.DecodeCursor

class Supported32BitAbis : DeviceParameter() {

    /**
     * A null array yields a NULL_OR_BLANK failure, but an empty array still succeeds with an empty
     * list.
     */
    public override fun getDeviceParameterResult(): DeviceParameterResult =
        Build.SUPPORTED_32_BIT_ABIS?.run { DeviceParameterResult.Success.StringsListValue(toList()) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {

        private val encodedChars = charArrayOf('\u02cc', '\uc03b', '\u87b4', '\u452b')
        private const val KEY = 249264113698979851L

        // compareTo gives -1, 0 or 1, so offset is 0, 1 or 2 and length is 4, 5 or 6; offset plus
        // length may not exceed the four encodedChars, or the read at offset plus index goes out
        // of bounds.
        @JvmField
        val IDENTIFIER: String = decode(
            1 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
            5 - AudioTrack.getMaxVolume().let { if (it > 0f) 1 else if (it == 0f) 0 else -1 },
            TextUtils.indexOf("", "", 0, 0).toChar()
        ).intern()

        // Transforms each encoded char with the key, then narrows the results back to chars
        private fun decode(offset: Int, length: Int, key: Char): String {
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                values[cursor.index] = SecureSettings.transformEncodedChar(
                    ChallengeResult.Error.prepareEncodedChar(encodedChars[offset + cursor.index]),
                    cursor.index,
                    KEY,
                    key
                )
                GetAvailableLocales.Companion.advanceDecodeCursor(cursor, cursor)
            }
            // values always holds exactly length entries, so this array lines up index for index
            // with the pass that filled it.
            val chars = CharArray(values.size)
            cursor.index = 0
            while (cursor.index < length) {
                // Narrowing keeps only the low 16 bits of each transformed Long.
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                GetAvailableLocales.Companion.advanceDecodeCursor(cursor, cursor)
            }
            return String(chars)
        }
    }
}
