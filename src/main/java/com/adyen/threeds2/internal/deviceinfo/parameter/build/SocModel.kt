/*
 * Reports the device's system-on-chip model as a device parameter, and builds the string
 * IDENTIFIER once, when the companion loads, through a private decode. decode walks encodedChars
 * in two passes that share one cursor, then interns the result so equal identifiers share one
 * String instance.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import support.decoding.DecodeCursor

class SocModel : DeviceParameter() {

    /**
     * The SDK check must stay ahead of the read, because Build.SOC_MODEL only exists from Android
     * 12 (S) on; older releases get an UNSUPPORTED_OR_DEPRECATED failure instead.
     */
    public override fun getDeviceParameterResult(): DeviceParameterResult =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        } else {
            @Suppress("NewApi")
            DeviceParameterResult.Success.StringValue(Build.SOC_MODEL)
        }

    companion object {

        private val encodedChars = charArrayOf('\u14d1', '\u2a2b', '\u69b1', '\uaf3b')
        private const val KEY = -8599231578511033337L

        /**
         * The arguments come from platform calls made at class load; offset plus length must stay
         * within the four encodedChars and length must not be negative, or decode throws.
         */
        @JvmField
        val IDENTIFIER: String = decode(
            TextUtils.indexOf("", ""),
            4 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
            (5662 + KeyEvent.getModifierMetaStateMask().toByte()).toChar()
        ).intern()

        // Transforms each encoded char with the key, then narrows the results back to chars
        private fun decode(offset: Int, length: Int, key: Char): String {
            // Both loops depend on advanceDecodeCursor moving cursor.index forward, and the index
            // is reset to 0 before each pass.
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
            val chars = CharArray(values.size)
            cursor.index = 0
            while (cursor.index < length) {
                // Only the low 16 bits survive the narrowing: for example 0x10041L becomes 0x10041
                // as an Int and then 'A' (0x0041) as a Char.
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                GetAvailableLocales.Companion.advanceDecodeCursor(cursor, cursor)
            }
            return String(chars)
        }
    }
}
