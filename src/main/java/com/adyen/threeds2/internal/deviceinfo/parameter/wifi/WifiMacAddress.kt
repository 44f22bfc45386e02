/*
 * Stands for a device parameter that is never collected: getDeviceParameterResult returns the
 * UNSUPPORTED_OR_DEPRECATED failure from unsupportedResult without reading any device state. Its
 * companion builds IDENTIFIER once, at class load, by decoding characters from encodedChars with
 * decodeSeed. The decoding uses the same two-pass scheme as decryptChars in WifiDeviceParameter,
 * though decodeChars takes the offset first and the key last.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewConfiguration

import atd.cipher.IndexCounter

import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

/**
 * This parameter isn't supported; it always reports [UNSUPPORTED_OR_DEPRECATED].
 */
class WifiMacAddress : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult = unsupportedResult()

    /**
     * A new Failure object is created on every call, so callers never share an instance.
     */
    protected fun unsupportedResult(): DeviceParameterResult.Failure {
        return DeviceParameterResult.Failure(UNSUPPORTED_OR_DEPRECATED)
    }

    companion object {
        // Seed and encoded characters for the obfuscated string constants.
        private val decodeSeed = 1254076758301330697L
        private val encodedChars = charArrayOf()

        /**
         * The offset comes from TextUtils.indexOf on two empty strings, which finds the empty
         * needle at 0. The length is 4 minus Drawable.resolveOpacity(0, 0), which returns 0 for
         * two equal inputs of 0, giving a length of 4.
         */
        @JvmField
        val IDENTIFIER: String = decodeChars(
            TextUtils.indexOf("", "", 0),
            4 - Drawable.resolveOpacity(0, 0),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
        ).intern()

        // Decodes `length` characters starting at `offset` of the encoded characters.
        private fun decodeChars(offset: Int, length: Int, key: Char): String {
            val counter = IndexCounter()
            val values = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                // Every read indexes encodedChars at offset plus the loop index, so offset +
                // length must not exceed its size.
                values[counter.index] = SecureSettings.unmaskChar(
                    ChallengeResult.Error.widenChar(encodedChars[offset + counter.index]),
                    counter.index, decodeSeed, key
                )
                GetAvailableLocales.Companion.advance(counter, counter)
            }
            val chars = CharArray(values.size)
            // Reset because the first loop exits with the index at or past length.
            counter.index = 0
            while (counter.index < length) {
                // Only the low 16 bits of each decoded value survive the conversion to Char.
                chars[counter.index] = values[counter.index].toInt().toChar()
                GetAvailableLocales.Companion.advance(counter, counter)
            }
            return String(chars)
        }
    }
}
