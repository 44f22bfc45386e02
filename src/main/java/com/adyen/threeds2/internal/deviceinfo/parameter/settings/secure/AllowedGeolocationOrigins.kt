/*
 * Reads one secure-settings entry and reports it as a string device parameter. The companion sets
 * cipherKey in initDecoder before IDENTIFIER is decoded. getDeviceParameterResult decodes the
 * settings key with the same routine and wraps the value it reads as a StringValue. When get
 * returns null, it reports a NULL_OR_BLANK failure instead.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.graphics.Color
import atd.decoding.CipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

class AllowedGeolocationOrigins(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    companion object {
        // Key used to decode the obfuscated strings of this class
        private var cipherKey = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            // cipherKey must be set before decode runs, because both the unpack seed and mixChar
            // depend on it.
            initDecoder()
            IDENTIFIER = decode("", Color.green(0)).intern()
        }

        private fun initDecoder() {
            cipherKey = -4808890888819379899L
        }

        // The first four characters seed the decoding of the rest, which form the result
        private fun decode(encoded: String?, offset: Int): String {
            val chars = encoded?.toCharArray()
            val state = CipherState()
            val out = CipherState.unpack(cipherKey xor -0x75ed1f1eefdab661L, chars, offset)
            // Indexes 0 to 3 hold the seed, so decoding starts at 4. Each later character is XORed
            // with out[index % 4]; for example, index 6 uses out[2] with a relative offset of 2.
            state.index = 4
            while (state.index < out.size) {
                state.offset = state.index - 4
                out[state.index] = SixGhzBandWifiFeatureSupport.mixChar(
                    out[state.index].code xor out[state.index % 4].code,
                    state.offset,
                    cipherKey
                )
                SdkTransId.nextIndex(state, state)
            }
            // The four seed characters are dropped, so an unpacked array of n chars yields a
            // string of length n - 4.
            return String(out, 4, out.size - 4)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult = settings
        .get(decode("", Color.alpha(0)).intern())
        ?.let { DeviceParameterResult.Success.StringValue(it) }
        ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
