/*
 * Reports the enabled accessibility services by reading one secure setting and splitting its
 * colon-separated value into a list. The setting key is not stored as plain text: the companion's
 * decode rebuilds it from encodedChars. decode runs a fixed pipeline over one slice of characters:
 * table mapping, an optional chained per-character transform, left rotation, optional reversal,
 * then a subtraction shift. getDeviceParameterResult repeats the decode call rather than reading
 * IDENTIFIER.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import atd.decoding.IndexHolder
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

/**
 * Provides the [IDENTIFIER] and result of the enabled accessibility services.
 *
 * @property settings The [Settings] from which this parameter can be read
 */
internal class EnabledAccessibilityServices(application: Application, private val settings: Settings = SecureSettings(application)) : DeviceParameter() {
    companion object {
        /**
         * Source table for decode; when it is non-null, each call maps all of it through
         * SimOperatorName.decodeTableChar into a new full-size array before slicing.
         */
        private val encodedChars: CharArray? = charArrayOf()

        @JvmField
        val IDENTIFIER: String = run {
            val properties = arrayOfNulls<Any?>(1)
            decode(intArrayOf(), false, "", properties)
            (properties[0] as String).intern()
        }

        /**
         * Decodes a string from [encodedChars] into `out[0]`.
         */
        private fun decode(params: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
            val maskBytes = mask?.toByteArray(charset(""))
            val counter = IndexHolder()
            // params holds offset, length, shift and rotation in that order; offset plus length
            // must lie inside the table or arraycopy throws.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            if (table != null) {
                val source = table
                table = CharArray(source.size) { SimOperatorName.decodeTableChar(source[it]) }
            }
            var chars = CharArray(length)
            System.arraycopy(table, offset, chars, 0, length)
            if (maskBytes != null) {
                val decoded = CharArray(length)
                var previous = '\u0000'
                counter.index = 0
                while (counter.index < length) {
                    decoded[counter.index] = if (maskBytes[counter.index] == 1.toByte()) {
                        JsonWebKeyPair.decodeMaskedChar(chars[counter.index], previous)
                    } else {
                        Latitude.decodeChar(chars[counter.index], previous)
                    }
                    previous = decoded[counter.index]
                    GroupIdentifierLevelOne.advanceIndex(counter, counter)
                }
                chars = decoded
            }
            // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab"
            // because the first two copied chars land at the end.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    reversed[counter.index] = chars[length - counter.index - 1]
                    counter.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                counter.index = 0
                while (counter.index < length) {
                    // Subtracts the shift from each code unit, so with shift 3 'd' becomes 'a'.
                    chars[counter.index] = chars[counter.index] - params[2]
                    counter.index++
                }
            }
            out[0] = String(chars)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            val properties = arrayOfNulls<Any?>(1)
            decode(intArrayOf(), false, "", properties)
            // A value such as "a:b::" yields [a, b]; an empty value yields an empty success list,
            // so Failure is returned only when settings.get gives null.
            return settings.get((properties[0] as String).intern())?.split(':')
                ?.filter { it.isNotBlank() }
                ?.let { DeviceParameterResult.Success.StringsListValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
}
