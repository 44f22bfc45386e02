/*
 * Reads one global setting through the injected Settings and reports it as a boolean device
 * parameter. The setting name and IDENTIFIER both come from the companion's decode, which turns an
 * encoded literal into text. getDeviceParameterResult passes the decoded name to settings.get,
 * parses the returned string with toBooleanOrNull, and falls back to a NULL_OR_BLANK failure when
 * nothing usable comes back.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.text.TextUtils
import android.view.ViewConfiguration
import obfuscation.strings.CharCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

/**
 * Reports the global wait-for-debugger setting as a boolean.
 */
internal class WaitForDebugger(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    companion object {
        private const val CHAR_KEY: Long = 1283238350749953244L

        @JvmField
        val IDENTIFIER: String =
            decode("", 1 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern()

        /**
         * Decodes an encoded string literal; the first four decoded chars only seed the rest.
         */
        private fun decode(encoded: String?, count: Int): String {
            val chars = encoded?.toCharArray()
            val state = CharCipherState()
            // prepareChars builds the working array from the key and the encoded chars. Its first
            // four entries serve only as a seed: each later entry is XORed with entry index % 4
            // before decodeChar produces the final char.
            val decoded = CharCipherState.prepareChars(CHAR_KEY xor 0x8a12e0e11025499fuL.toLong(), chars, count)
            state.index = 4
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                decoded[state.index] = SixGhzBandWifiFeatureSupport.decodeChar(
                    decoded[state.index].code xor decoded[state.index % 4].code,
                    state.offset,
                    CHAR_KEY
                )
                // advanceIndex moves state.index forward, and the loop ends once the index reaches
                // the end of the array.
                SdkTransId.advanceIndex(state, state)
            }
            // The returned text skips the four seed chars, so it is four chars shorter than the
            // prepared array.
            return String(decoded, 4, decoded.size - 4)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // The setting name is decoded again on every call; only IDENTIFIER is decoded once,
            // when the class loads.
            val debuggerEnabledAsString = settings.get(decode("", 1 - TextUtils.indexOf("", "", 0)).intern())

            // A null setting and a value that toBooleanOrNull cannot parse both end in the same
            // NULL_OR_BLANK failure.
            return debuggerEnabledAsString
                ?.toBooleanOrNull()
                ?.let { DeviceParameterResult.Success.BooleanValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
}
