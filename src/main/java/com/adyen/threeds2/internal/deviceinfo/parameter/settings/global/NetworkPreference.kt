/*
 * Reports one device setting as a device parameter. getDeviceParameterResult decodes a setting
 * name from the companion's character table, reads it through the injected Settings
 * (GlobalSettings over the application by default) and wraps the string or a failure in a
 * DeviceParameterResult. The public IDENTIFIER and the lookup key both come from the shared
 * decodeString and differ only in offset, length and char key.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import atd.decoding.IndexHolder
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * The settings source is a constructor parameter, so another Settings implementation can replace
 * the default GlobalSettings.
 */
class NetworkPreference(application: Application, private val settings: Settings = GlobalSettings(application)) : DeviceParameter() {

    companion object {
        private val encodedChars: CharArray = charArrayOf()
        private const val DECODE_KEY: Long = 3627815637037311358L

        @JvmField
        val IDENTIFIER: String = decodeString(
            17 - TextUtils.lastIndexOf("", '0'),
            4 + KeyEvent.keyCodeFromString(""),
            (-16776664 - Color.rgb(0, 0, 0)).toChar()
        ).intern()

        // Decodes `length` characters of the embedded table starting at `offset`.
        private fun decodeString(offset: Int, length: Int, key: Char): String {
            // Runs in two passes. The first turns each table character into a long through toCode
            // and transformCode, mixing in the position, DECODE_KEY and key. The second narrows
            // each long to a char.
            val state = IndexHolder()
            val codes = LongArray(length)
            state.index = 0
            while (state.index < length) {
                codes[state.index] = SecureSettings.transformCode(
                    ChallengeResult.Error.toCode(encodedChars[offset + state.index]),
                    state.index, DECODE_KEY, key
                )
                GetAvailableLocales.Companion.incrementIndex(state, state)
            }
            val chars = CharArray(codes.size)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = codes[state.index].toInt().toChar()
                GetAvailableLocales.Companion.incrementIndex(state, state)
            }
            return String(chars)
        }

    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val value = settings.get(
            decodeString(
                -1 - TextUtils.indexOf("", '0', 0),
                18 + View.combineMeasuredStates(0, 0),
                KeyEvent.normalizeMetaState(0).toChar()
            ).intern()
        )

        // Only a null lookup fails. Any non-null string, blank included, is returned unchanged as
        // a StringValue.
        return if (value == null) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Success.StringValue(value)
        }
    }

}
