/*
 * Reads one global device setting, whose key string decode rebuilds at runtime, and reports it as
 * a boolean device parameter. decode mixes key into every character, so initKey must set key
 * before decode is first called. The companion init block does this before it builds IDENTIFIER.
 * getDeviceParameterResult passes the decoded key to the injected Settings, parses the returned
 * text and wraps it in a Success or Failure result. The counters in the companion are static, so
 * all instances share them.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.os.Process
import android.text.TextUtils
import atd.cipher.KeyedDecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

class DevelopmentSettingsEnabled(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // branchSeed is never reassigned in this file, so step stays 1 + 109 = 110 and the
            // second branch is the one taken.
            val step = branchSeed + 109
            branchState = step % 128
            val value: String?
            if (step % 2 != 0) {
                val cpuTime = Process.getElapsedCpuTime()
                value = settings.get(decode("", 0 + cpuTime.compareTo(1L)).intern())
            } else {
                val cpuTime = Process.getElapsedCpuTime()
                // compareTo yields -1, 0 or 1, so this offset is 2, 1 or 0; a positive CPU time
                // gives 1 - 1 = 0.
                value = settings.get(decode("", 1 - cpuTime.compareTo(0L)).intern())
            }
            // A missing setting and text that toBooleanOrNull cannot turn into a boolean both fall
            // through to the same NULL_OR_BLANK failure.
            if (value != null) {
                val enabled = value.toBooleanOrNull()
                if (enabled != null) {
                    val next = branchSeed + 9
                    branchState = next % 128
                    return DeviceParameterResult.Success.BooleanValue(enabled)
                }
            }
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {
        private var branchState = 0
        private var branchSeed = 1
        private var decodeState = 0
        private var decodeSeed = 1
        private var key = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initKey()
            IDENTIFIER = decode("", TextUtils.getOffsetBefore("", 0)).intern()
            val step = branchSeed + 31
            branchState = step % 128
            // deliberate failure path
            if (step % 2 != 0) throw NullPointerException()
        }

        private fun initKey() {
            key = -6867197041927605905L
        }

        // Decodes an obfuscated string constant.
        private fun decode(source: String?, offset: Int): String {
            val step = decodeSeed + 123
            decodeState = step % 128
            var chars: CharArray? = null
            if (source != null) {
                val next = decodeState + 27
                decodeSeed = next % 128
                chars = source.toCharArray()
                // deliberate failure path
                if (next % 2 == 0) throw NullPointerException()
            }
            val state = KeyedDecoderState()
            // The loop below treats the first four characters of the expanded array as a repeating
            // mask, and the returned string leaves them out.
            val decoded = KeyedDecoderState.expand(key xor 0x8a12e0e11025499fUL.toLong(), chars, offset)
            state.index = 4
            // Each character from position 4 on is XORed with the mask character at index % 4, so
            // position 6 uses position 2. It then goes through decodeChar with its position after
            // the mask and key. The loop ends only if advanceDecoder moves state.index forward.
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                decoded[state.index] = SixGhzBandWifiFeatureSupport.decodeChar(
                    decoded[state.index].code xor decoded[state.index % 4].code,
                    state.offset,
                    key
                )
                SdkTransId.advanceDecoder(state, state)
            }
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
