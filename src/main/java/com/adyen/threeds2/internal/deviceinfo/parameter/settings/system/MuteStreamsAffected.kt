/*
 * MuteStreamsAffected reads one system setting and reports it as a positive integer, or as a
 * NULL_OR_BLANK failure when the setting is missing or does not convert. The setting key and
 * IDENTIFIER are not literals: both are built at runtime by the companion's decode. decode treats
 * an unmasked character table as rows of tableWidth columns and maps the input two characters at a
 * time. It then XORs every output character with 0x359a. Settings can be injected and defaults to
 * SystemSettings over the given application.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.Color
import android.os.SystemClock
import android.view.ViewConfiguration
import atd.decoding.PairCipherState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

class MuteStreamsAffected(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            val threadTime = SystemClock.currentThreadTimeMillis()
            // The key length depends on the thread time: below -1 gives 19, exactly -1 gives 20,
            // and any other value gives 21, so a reading of 5 ms yields 21.
            val keyLength = 20 + if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1
            val settingKey = decode(
                "",
                (41 + (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toByte(),
                keyLength
            ).intern()
            val parameterValue = settings.get(settingKey)
            if (parameterValue != null) {
                // A stored value that toPositiveIntOrNull rejects is reported with the same
                // NULL_OR_BLANK reason as a missing setting.
                val value = parameterValue.toPositiveIntOrNull()
                return if (value != null) {
                    DeviceParameterResult.Success.IntValue(value)
                } else DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

            } else return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {
        // The code step its caller uses, declared as ChallengeResult.Error.j.
        @JvmStatic fun toCodeUnit(value: Char) = ChallengeResult.Error.j(value.code)

        /**
         * Stored masked; decode unmasks it with unmaskChar and uses its character code as the
         * table's column count.
         */
        private const val MASKED_TABLE_WIDTH = '\ue6ef'
        private val TABLE = charArrayOf()

        @JvmField
        val IDENTIFIER: String = decode("", (83 + Color.red(0)).toByte(), 4 - Color.argb(0, 0, 0, 0)).intern()

        /** Decodes [length] characters of [encoded] through the pair-substitution table. */
        private fun decode(encoded: String, shift: Byte, length: Int): String {
            val encodedChars = encoded.toCharArray()
            val state = PairCipherState()
            // Unmasks into a fresh array each call, leaving TABLE itself masked.
            val table = CharArray(TABLE.size) { InitializeResult.Failure.unmaskChar(TABLE[it]) }
            val tableWidth = InitializeResult.Failure.unmaskChar(MASKED_TABLE_WIDTH)
            val result = CharArray(length)
            var pairedLength = length
            // A trailing unpaired character is only shifted.
            if (pairedLength % 2 != 0) {
                // Dropping the odd last character keeps the pair loop on complete pairs; for
                // length 5, pairs 0-1 and 2-3 are mapped and index 4 is only shifted.
                pairedLength--
                result[pairedLength] = (encodedChars[pairedLength].code - shift).toChar()
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = encodedChars[state.index]
                    state.second = encodedChars[state.index + 1]
                    // A pair of identical characters skips the table and is only shifted.
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - shift).toChar()
                        result[state.index + 1] = (state.second.code - shift).toChar()
                    } else if (TextAutoCaps.Companion.locatePair(
                            state, state, tableWidth, state, state, tableWidth, state, state, tableWidth, state,
                            state, tableWidth, state
                        ) == state.secondColumn
                    ) {
                        // Table positions are row-major, row * tableWidth + column, as the second
                        // index shows.
                        val firstIndex = GetExternalStorageState.Companion.columnShiftIndex(
                            state, state, tableWidth, tableWidth, state, state, tableWidth, tableWidth, state,
                            tableWidth, state
                        )
                        val secondIndex = state.secondRow * tableWidth.code + state.secondColumn
                        result[state.index] = table[firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: each column moves one to the left and wraps; adding width - 1
                        // keeps the operand non-negative, so with width 8, column 0 becomes 7.
                        state.firstColumn = (state.firstColumn + tableWidth.code - 1) % tableWidth.code
                        state.secondColumn = (state.secondColumn + tableWidth.code - 1) % tableWidth.code
                        val firstIndex = state.firstRow * tableWidth.code + state.firstColumn
                        val secondIndex = state.secondRow * tableWidth.code + state.secondColumn
                        result[state.index] = table[firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else {
                        // Different rows and columns: the columns swap, so (row 1, col 2) and (row
                        // 3, col 5) with width 8 give indices 13 and 26.
                        val firstIndex = state.firstRow * tableWidth.code + state.secondColumn
                        val secondIndex = state.secondRow * tableWidth.code + state.firstColumn
                        result[state.index] = table[firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    }
                    state.index += 2
                }
            }
            for (i in result.indices) {
                // The XOR runs over every position, including shifted-only characters.
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            return String(result)
        }
    }

}
