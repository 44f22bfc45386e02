/*
 * Reads one secure-settings entry and reports it as a device parameter. getDeviceParameterResult
 * builds the entry name with decode, passing an offset that depends on the sign of AudioTrack's
 * maximum volume. It looks the name up in settings and wraps a positive integer in an IntValue
 * success; otherwise it returns a NULL_OR_BLANK failure. The companion's decode pairs up
 * characters against cipherTable, with the decoded CIPHER_KEY as row width, and then XORs each
 * character with 0x359a. IDENTIFIER is decoded the same way when the companion first initialises.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration

import cipher.state.CipherState

import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

/**
 * @property[settings] The [Settings] the value is read from, [SecureSettings] by default.
 */
class TtsDefaultRate(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // The sign maps a positive maximum to 1, zero to 0 and anything else, NaN included, to
            // -1. With a positive maximum the offset becomes 93.
            val maxVolume = AudioTrack.getMaxVolume()
            val volumeSign = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
            // TextUtils.indexOf returns its start, 0, for an empty needle, so the length is 16: an
            // even count with no shifted tail. Null and non-positive values both reach the failure
            // branch.
            return settings[
                decode(
                    "",
                    (92 + volumeSign).toByte(),
                    16 - TextUtils.indexOf("", "", 0, 0)
                ).intern()
            ]?.toPositiveIntOrNull()?.let { DeviceParameterResult.Success.IntValue(it) }
                ?: DeviceParameterResult.Failure(NULL_OR_BLANK)
        }

    companion object {

        /**
         * Its decoded code serves as the grid width in every index computation and as the modulus
         * in the same-row shift.
         */
        private const val CIPHER_KEY = '\ue6ef'

        /**
         * Entries are decoded one by one into a fresh array on each decode call.
         */
        private val cipherTable = charArrayOf()

        /**
         * normalizeMetaState(0) returns 0, so the offset is 58. The length stays 4 while the touch
         * slop is below 256.
         */
        @JvmField
        val IDENTIFIER: String = decode(
            "",
            (58 - KeyEvent.normalizeMetaState(0)).toByte(),
            4 + (ViewConfiguration.getTouchSlop() shr 8)
        ).intern()

        /**
         * Decodes a masked string pair by pair against the substitution table.
         */
        private fun decode(encoded: String, offset: Byte, length: Int): String {
            val input = encoded.toCharArray()
            val state = CipherState()
            val table = CharArray(cipherTable.size) { InitializeResult.Failure.decodeChar(cipherTable[it]) }
            val key = InitializeResult.Failure.decodeChar(CIPHER_KEY)
            var pairLength = length
            // Sized by length, not by the input, so input needs at least length characters.
            val output = CharArray(pairLength)

            // An odd trailing character is only shifted, not paired
            if (pairLength % 2 != 0) {
                // Reducing pairLength to even leaves the last slot to the plain shift. For
                // example, length 5 shifts index 4 and pairs indices 0 to 3.
                pairLength--
                output[pairLength] = (input[pairLength].code - offset).toChar()
            }

            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.first = input[state.index]
                    state.second = input[state.index + 1]
                    // Equal pairs skip the table and only subtract offset from each character.
                    if (state.first == state.second) {
                        output[state.index] = (state.first.code - offset).toChar()
                        output[state.index + 1] = (state.second.code - offset).toChar()
                    } else if (TextAutoCaps.Companion.locateChars(
                            state, state, key, state, state, key, state, state, key, state, state, key, state
                        ) == state.secondColumn
                    ) {
                        // This branch runs when locateChars, given state and key, returns the
                        // value currently in secondColumn. Only the first index comes from
                        // shiftedIndex.
                        val firstIndex = GetExternalStorageState.Companion.shiftedIndex(
                            state, state, key, key, state, state, key, key, state, key, state
                        )
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        output[state.index] = table[firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: both columns shift left by one with wraparound. For example,
                        // with width 5, column 0 becomes (0 + 4) % 5 = 4.
                        state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                        state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                        val firstIndex = state.firstRow * key.code + state.firstColumn
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        output[state.index] = table[firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else {
                        // Rows differ: the two columns are swapped while each character keeps its
                        // row.
                        val firstIndex = state.firstRow * key.code + state.secondColumn
                        val secondIndex = state.secondRow * key.code + state.firstColumn
                        output[state.index] = table[firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    }
                    // Even steps guarantee that input[index + 1] is read only below pairLength.
                    state.index += 2
                }
            }

            for (i in output.indices) {
                // The XOR is the last step and applies to every output character, whichever branch
                // produced it.
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            return String(output)
        }
    }
}
