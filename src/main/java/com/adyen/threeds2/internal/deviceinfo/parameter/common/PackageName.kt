/*
 * Reports the host application's package name as a device parameter, and sets up a companion
 * IDENTIFIER when the class loads. decode reads a slice of the shared encodedChars array, from
 * offset for length chars, and uses a per-call key char. initKeys must run first because it fills
 * both decodeKey and encodedChars, and encodedChars is lateinit, so reading it earlier throws
 * UninitializedPropertyAccessException. The first pass unmasks each position from its widened
 * char, its position, decodeKey and the key, and the second pass narrows each result to a char.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.graphics.ImageFormat
import android.view.View
import android.view.ViewConfiguration
import atd.decoding.PositionState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

@Suppress("FunctionName", "ClassName", "PrivatePropertyName", "unused", "LocalVariableName")

class PackageName(private val application: Application) : DeviceParameter() {

    /**
     * Returns application package name.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue
        = DeviceParameterResult.Success.StringValue(application.packageName)

    companion object {
        // Shared source for every decode call, which picks its slice by offset and length, so
        // offset plus length must not exceed its size or the read throws
        // ArrayIndexOutOfBoundsException.
        private lateinit var encodedChars: CharArray
        private var decodeKey: Long = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            IDENTIFIER = decode(
                ViewConfiguration.getKeyRepeatTimeout() shr 16,
                4 + View.resolveSize(0, 0),
                (15870 + ImageFormat.getBitsPerPixel(0)).toChar()
            ).intern()
        }

        private fun initKeys() {
            decodeKey = -5747926220742317784L
            encodedChars = charArrayOf()
        }

        // Decodes an obfuscated string literal stored in encodedChars
        private fun decode(offset: Int, length: Int, key: Char): String {
            val state = PositionState()
            // length sets both the output size and the loop bound, so a length of zero yields an
            // empty string without reading encodedChars.
            val values = LongArray(length)
            state.position = 0
            while (state.position < length) {
                values[state.position] = SecureSettings.unmaskChar(
                    ChallengeResult.Error.widenChar(encodedChars[offset + state.position]),
                    state.position,
                    decodeKey,
                    key
                )
                // nextIndex advances state.position, and the loop ends only through this call.
                GetAvailableLocales.nextIndex(state, state)
            }
            val decoded = CharArray(values.size)
            state.position = 0
            while (state.position < length) {
                decoded[state.position] = values[state.position].toInt().toChar()
                GetAvailableLocales.nextIndex(state, state)
            }
            return String(decoded)
        }
    }
}
