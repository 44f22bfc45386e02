/*
 * Reads one system setting and reports it as a boolean device parameter. The setting key, which is
 * also published as IDENTIFIER, is rebuilt at runtime by the companion's decode.
 * getDeviceParameterResult looks that key up through the injected Settings and parses the stored
 * text. A missing value, or one that cannot be parsed, becomes a NULL_OR_BLANK failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import atd.decoding.DecodeState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

/**
 * settings defaults to SystemSettings over the given application, so another Settings
 * implementation can be passed in instead.
 */
internal class SoundEffectsEnabled(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * Both a missing setting and a null from toBooleanOrNull fall through the elvis to the same
     * Failure, so callers cannot tell them apart.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        = settings.get(decode(127, null, null, "").intern())?.toBooleanOrNull()
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        private val cipherTable = charArrayOf()
        private val cipherKey = -864192635
        private val useCharInput = true
        private val useByteInput = true

        @JvmField
        val IDENTIFIER: String = decode(127, null, null, "").intern()

        // Strings are stored encoded: each input element is read back to front and
        // used as an index into the unmasked table, then shifted by the derived key.
        private fun decode(offset: Int, codes: IntArray?, chars: String?, bytes: String?): String {
            // ISO-8859-1 turns each char into exactly one byte, so the input length in bytes
            // equals the string length.
            val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
            val charInput = chars?.toCharArray()
            val state = DecodeState()
            // The lookup table is unmasked again on every call into a fresh array, so cipherTable
            // itself is never changed.
            val table = CharArray(cipherTable.size)
            for (i in cipherTable.indices) {
                table[i] = IsEnhancedPowerReportingSupported.unmaskChar(cipherTable[i])
            }
            // The key is derived on every call from cipherKey and subtracted from each looked-up
            // char.
            val key = ChallengeResult.Completed.deriveKey(cipherKey)
            if (useByteInput) {
                val input = byteInput!!
                state.length = input.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Input is read from its last element to its first. Bytes are signed, so
                    // offset is added before indexing: a byte of -100 with offset 127 reads
                    // table[27].
                    result[state.index] = (table[input[state.length - 1 - state.index] + offset].code - key).toChar()
                    advanceIndex(state, state)
                }
                return String(result)
            }
            if (useCharInput) {
                val input = charInput!!
                state.length = input.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // In this branch offset is subtracted from the char code rather than added.
                    result[state.index] = (table[input[state.length - 1 - state.index].code - offset].code - key).toChar()
                    advanceIndex(state, state)
                }
                return String(result)
            }
            val input = codes!!
            state.length = input.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = (table[input[state.length - 1 - state.index] - offset].code - key).toChar()
                // Unlike the other two loops, this one steps the index directly instead of through
                // advanceIndex.
                state.index++
            }
            return String(result)
        }
    }
}
