/*
 * Reads one secure-settings entry and reports it as a boolean device parameter. The companion's
 * init block sets up the shared decoder state and then derives IDENTIFIER through decode.
 * getDeviceParameterResult decodes a settings key the same way, reads that key through the
 * Settings instance and converts the text to a boolean. A missing value, or one for which
 * toBooleanOrNull yields null, becomes a NULL_OR_BLANK failure. The companion fields are mutable
 * state shared by every decode call, so initDecoder has to run before the first decode, and the
 * init block ensures it does.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.os.Process
import android.view.ViewConfiguration
import atd.decoding.DecodeState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

/**
 * The Settings source defaults to SecureSettings built from the application, and callers may pass
 * a different Settings instead.
 */
class AccessibilitySpeakPassword(application: Application,
                                 private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {
    companion object {
        // Lookup table and key used to decode the obfuscated strings of this class
        private var alphabet: CharArray? = null
        private var alphabetKey = 0
        private var useCharInput = false
        private var useByteInput = false
        // Counters that select the start index when decoding character input
        private var decodeParity = 0
        private var decodeStep = 1

        @JvmField
        val IDENTIFIER: String
        init {
            // This call must come first: it sets the lookup table, the key and the branch flags
            // that decode reads.
            initDecoder()
            IDENTIFIER = decode(127 + (ViewConfiguration.getDoubleTapTimeout() shr 16), null, null, "").intern()
        }

        private fun initDecoder() {
            alphabetKey = -864192675
            useCharInput = true
            useByteInput = true
            alphabet = charArrayOf()
        }

        // Reads the encoded input back to front and maps each entry through the lookup table
        private fun decode(offset: Int, codes: IntArray?, chars: String?, bytes: String?): String {
            val byteData = bytes?.toByteArray(charset(""))
            val charData = chars?.toCharArray()
            val state = DecodeState()
            val source = alphabet
            val table = if (source != null) {
                CharArray(source.size) { IsEnhancedPowerReportingSupported.mapChar(source[it]) }
            } else {
                null
            }
            val key = ChallengeResult.Completed.keyOffset(alphabetKey)
            // initDecoder sets useByteInput, so after initialization this branch is the one taken.
            // It reads the bytes from last to first, so out[0] comes from the final byte.
            if (useByteInput) {
                decodeParity = (decodeStep + 97) % 128
                val data = byteData!!
                state.length = data.size
                val out = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    decodeParity = (decodeStep + 73) % 128
                    // Each byte plus offset indexes the mapped table, and the key is subtracted
                    // from the result. For example, with offset 3 and a final byte of 2, out[0]
                    // becomes table[5] minus key.
                    out[state.index] = table!![data[state.length - 1 - state.index] + offset] - key
                    advanceIndex(state, state)
                }
                return String(out)
            }
            if (useCharInput) {
                val counter = decodeParity + 27
                decodeStep = counter % 128
                val data = charData!!
                state.length = data.size
                val out = CharArray(state.length)
                // The start index depends on the counter. If decodeParity is 1, the counter is 28,
                // which is even, so the loop starts at 1 and out[0] stays the zero char.
                state.index = if (counter % 2 == 0) 1 else 0
                while (state.index < state.length) {
                    out[state.index] = table!![data[state.length - 1 - state.index].code - offset] - key
                    advanceIndex(state, state)
                    decodeParity = (decodeStep + 75) % 128
                }
                return String(out)
            }
            // This path is reached only when both flags are false. It reads the int array back to
            // front like the other branches, but it steps the index directly rather than through
            // advanceIndex.
            val data = codes!!
            state.length = data.size
            val out = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                out[state.index] = table!![data[state.length - 1 - state.index] - offset] - key
                state.index++
            }
            val result = String(out)
            decodeParity = (decodeStep + 121) % 128
            return result
        }
    }

    /**
     * The key is decoded again on every call rather than cached. A null from Settings.get or from
     * toBooleanOrNull falls through to the failure result.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult = settings
            .get(decode(126 - Process.getGidForName(""), null, null, "").intern())
            ?.toBooleanOrNull()
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

}
