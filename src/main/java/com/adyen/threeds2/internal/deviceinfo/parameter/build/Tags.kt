/*
 * Reports Build.TAGS as a string device parameter, and builds IDENTIFIER at class load with a
 * decode that shifts and keys each char, rotates the array left and can then reverse it. The
 * override narrows its return type to Success.StringValue, so this parameter never reports a
 * failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.MaliciousApps
import support.decoding.ShiftDecodeCursor

class Tags : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue =
        DeviceParameterResult.Success.StringValue(Build.TAGS)

    companion object {

        private const val KEY = 794116182

        @JvmField
        val IDENTIFIER: String = decode(
            "\uffff\ufffe\ufff9\n",
            true,
            63 + SystemClock.elapsedRealtime().compareTo(0L),
            4 - (ViewConfiguration.getFadingEdgeLength() shr 16),
            3 - TextUtils.lastIndexOf("", '0', 0)
        ).intern()

        // Offsets and keys each char, then rotates the result left and optionally reverses it
        private fun decode(encoded: String, reverse: Boolean, base: Int, length: Int, rotation: Int): String {
            val chars = encoded.toCharArray()
            val cursor = ShiftDecodeCursor()
            var result = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                cursor.current = chars[cursor.index]
                result[cursor.index] = cursor.current + base
                result[cursor.index] = TextChallengeInput.applyCharKey(result[cursor.index], KEY)
                MaliciousApps.advanceShiftCursor(cursor, cursor)
            }
            // This rotates left by rotation: for "abcd" with rotation 1, copy[0] moves to the end
            // and copy[1..3] move to the front, giving "bcda". A rotation larger than length makes
            // arraycopy throw.
            if (rotation > 0) {
                cursor.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.rotation, cursor.rotation)
                System.arraycopy(copy, cursor.rotation, result, 0, length - cursor.rotation)
            }
            if (reverse) {
                // A separate array is needed, because reversing result in place with this loop
                // would overwrite chars before they are read.
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    MaliciousApps.advanceShiftCursor(cursor, cursor)
                }
                result = reversed
            }
            return String(result)
        }
    }
}
