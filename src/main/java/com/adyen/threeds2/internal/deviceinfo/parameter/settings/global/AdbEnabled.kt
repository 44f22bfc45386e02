/*
 * Reads one global device setting and reports it as a boolean device parameter. Both the setting
 * key and IDENTIFIER are kept encoded and are recovered by the companion's decryptString.
 * getDeviceParameterResult looks the key up in the injected Settings and wraps the parsed value,
 * or returns a NULL_OR_BLANK failure when there is none.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.view.KeyEvent
import android.view.View
import atd.cipher.CharCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

internal class AdbEnabled(
    application: Application,
    private val settings: Settings = GlobalSettings(application),
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // normalizeMetaState(0) returns 0, so count is 1. A missing setting and a value that
        // toBooleanOrNull cannot parse both fall through to the same failure.
        return settings[decryptString("", 1 + KeyEvent.normalizeMetaState(0)).intern()]?.toBooleanOrNull()
            ?.let(DeviceParameterResult.Success::BooleanValue)
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {

        // Key used to decode the encrypted string constants of this class
        private val decryptionKey = -6678781637037141502L

        @JvmField
        val IDENTIFIER: String = decryptString("", 1 + View.MeasureSpec.getMode(0)).intern()

        // Decodes an encrypted string constant; the first four characters are a seed and are dropped
        private fun decryptString(encoded: String, count: Int): String {
            val state = CharCipherState()
            val chars = CharCipherState.prepareChars(decryptionKey xor -0x75ed1f1eefdab661L, encoded.toCharArray(), count)
            // The first four chars are the seed: each later char is XORed with chars[index % 4],
            // and offset starts at 0 for the first payload char.
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                chars[state.index] = SixGhzBandWifiFeatureSupport.decodeChar(
                    chars[state.index].code xor chars[state.index % 4].code,
                    state.offset,
                    decryptionKey,
                )
                // The loop has no increment of its own, so advanceIndex must move state.index
                // forward.
                SdkTransId.Companion.advanceIndex(state, state)
            }
            return String(chars, 4, chars.size - 4)
        }
    }
}
