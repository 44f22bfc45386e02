/*
 * Reads one secure setting, found by a key that decode rebuilds at run time, and reports its raw
 * text as a device parameter. decode turns an encoded input into a string using a character lookup
 * table and a key. Both are kept masked in companion fields and unmasked on every call. The same
 * decode also produces IDENTIFIER when the companion is initialised.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import atd.decoder.CharDecoderState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceCharIndex
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

/**
 * The input method selector visibility read from the secure settings.
 */
class InputMethodSelectorVisibility(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    /**
     * Whatever non-null string settings returns is passed on unchanged as a StringValue; only a
     * null result falls back to the NULL_OR_BLANK failure.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =

        settings[decode(127 + TextUtils.getOffsetAfter("", 0), null, null, "").intern()]?.let {
            DeviceParameterResult.Success.StringValue(it)
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        // Lookup table, key and input format of the encoded strings of this class.
        private var charTable: CharArray? = charArrayOf()
        // Stored masked; decode runs it through ChallengeResult.Completed.unmaskKey before each
        // use and never writes the unmasked value back.
        private var tableKey: Int = -864192783
        // bytesEncoded is checked first, so this flag matters only when that one is false, and the
        // int-array path runs only when both are false.
        private var charsEncoded: Boolean = true
        private var bytesEncoded: Boolean = true

        // Companion properties initialise in declaration order, so charTable and tableKey already
        // hold their values here; intern returns the pooled instance of the decoded string.
        @JvmField
        val IDENTIFIER: String =
            decode(127 + Color.blue(0), null, null, "").intern()

        // Each output char comes from the input element at the mirrored position: for an input of
        // length 3, output[0] comes from input[2] and output[2] from input[0]. That element,
        // shifted by offset, indexes the lookup table, and the key is subtracted from the char
        // found there.
        private fun decode(offset: Int, codes: IntArray?, chars: String?, bytes: String?): String {
            val encodedBytes = bytes?.toByteArray(charset(""))
            val encodedChars = chars?.toCharArray()
            val state = CharDecoderState()
            var table = charTable
            if (table != null) {
                // Unmasks into a new array, so charTable itself stays masked for the next call.
                val source = table
                table = CharArray(source.size) { IsEnhancedPowerReportingSupported.Companion.unmaskChar(source[it]) }
            }
            val lookup = table!!
            val key = ChallengeResult.Completed.unmaskKey(tableKey)
            if (bytesEncoded) {
                val input = encodedBytes!!
                state.length = input.size
                val output = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // Bytes are signed, so adding offset lifts negative values into the table's
                    // index range: a byte of -127 with offset 127 reads lookup[0].
                    output[state.index] = lookup[input[state.length - 1 - state.index] + offset] - key
                    advanceCharIndex(state, state)
                }
                return String(output)
            }
            if (charsEncoded) {
                val input = encodedChars!!
                state.length = input.size
                val output = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    // In this path offset is subtracted from the char code rather than added.
                    output[state.index] = lookup[input[state.length - 1 - state.index].code - offset] - key
                    advanceCharIndex(state, state)
                }
                return String(output)
            }
            val input = codes!!
            state.length = input.size
            val output = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                output[state.index] = lookup[input[state.length - 1 - state.index] - offset] - key
                // Unlike the other two loops, this one steps the index itself instead of going
                // through advanceCharIndex.
                state.index++
            }
            return String(output)
        }
    }
}
