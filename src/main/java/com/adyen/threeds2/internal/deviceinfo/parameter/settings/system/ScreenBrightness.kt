/*
 * Reads one system setting and reports it as an integer device parameter. The setting key comes
 * from the companion's decode, and the injected Settings (a SystemSettings by default) returns its
 * text. The value is kept only if toPositiveIntOrNull parses it and it is at most 255. A missing,
 * unparsable or out-of-range value yields the same NULL_OR_BLANK Failure. decode has three steps:
 * a trailing odd char is shifted alone, char pairs are resolved against a square alphabet grid,
 * and every result char is xor-ed with a fixed mask.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.Color
import android.text.AndroidCharacter
import android.view.ViewConfiguration

import decoding.state.DigraphDecoderState

import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings

internal class ScreenBrightness(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        = settings.get(
            decode(
                "", (91 - AndroidCharacter.getMirror('0').code).toByte(),
                17 - (ViewConfiguration.getScrollBarSize() shr 8)
            ).intern()
        )?.toPositiveIntOrNull()?.takeIf { it <= 255 }
            ?.let { DeviceParameterResult.Success.IntValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    internal companion object {

        // Grid alphabet; each entry goes through InitializeResult.Failure.decodeChar before any
        // lookup.
        private val table: CharArray? = charArrayOf()

        // Through decodeChar this gives the grid's side length, which is the row width in every
        // row * gridSize + column index.
        private val gridSeed = '\ue6ef'

        @JvmField
        val IDENTIFIER: String = decode(
            "", (52 + Color.green(0)).toByte(), 4 - (ViewConfiguration.getScrollBarSize() shr 8)
        ).intern()

        // Decodes an obfuscated string literal by looking up char pairs in a square table, then xor-ing the result.
        private fun decode(encoded: String, key: Byte, length: Int): String {
            val source = encoded.toCharArray()
            val state = DigraphDecoderState()
            var alphabet = table
            if (alphabet != null) {
                val decoded = CharArray(alphabet.size)
                var i = 0
                while (i < alphabet.size) {
                    decoded[i] = InitializeResult.Failure.decodeChar(alphabet[i])
                    i++
                }
                alphabet = decoded
            }
            val gridSize = InitializeResult.Failure.decodeChar(gridSeed)
            var pairLength = length
            val result = CharArray(pairLength)
            // With an odd length the last char has no partner and is only shifted down by key; for
            // example, length 7 leaves 6 chars for pairing.
            if (pairLength % 2 != 0) {
                pairLength--
                result[pairLength] = source[pairLength] - key.toInt()
            }
            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.first = source[state.index]
                    state.second = source[state.index + 1]
                    // Two identical chars skip the grid and are each shifted down by key.
                    if (state.first == state.second) {
                        result[state.index] = state.first - key.toInt()
                        result[state.index + 1] = state.second - key.toInt()
                    } else if (TextAutoCaps.locatePair(
                            state, state, gridSize, state, state, gridSize, state, state, gridSize, state, state,
                            gridSize, state
                        ) == state.secondColumn
                    ) {
                        // When locatePair's result equals state.secondColumn,
                        // GetExternalStorageState.pairIndex gives the first index. The second
                        // index comes from the second char's row and column.
                        val firstIndex = GetExternalStorageState.pairIndex(
                            state, state, gridSize, gridSize, state, state, gridSize, gridSize, state, gridSize, state
                        )
                        val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                        result[state.index] = alphabet!![firstIndex]
                        result[state.index + 1] = alphabet[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: both columns step one to the left with wrap-around, so with a
                        // side of 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                        state.firstColumn = (state.firstColumn + gridSize.code - 1) % gridSize.code
                        state.secondColumn = (state.secondColumn + gridSize.code - 1) % gridSize.code
                        val firstIndex = state.firstRow * gridSize.code + state.firstColumn
                        val secondIndex = state.secondRow * gridSize.code + state.secondColumn
                        result[state.index] = alphabet!![firstIndex]
                        result[state.index + 1] = alphabet[secondIndex]
                    } else {
                        // Otherwise each char keeps its row and takes the other's column, picking
                        // the opposite corners of the rectangle the pair spans.
                        val firstIndex = state.firstRow * gridSize.code + state.secondColumn
                        val secondIndex = state.secondRow * gridSize.code + state.firstColumn
                        result[state.index] = alphabet!![firstIndex]
                        result[state.index + 1] = alphabet[secondIndex]
                    }
                    state.index += 2
                }
            }
            // The mask applies to every char, including the trailing odd one and identical pairs.
            var i = 0
            while (i < result.size) {
                result[i] = (result[i].code xor 0x359a).toChar()
                i++
            }
            return String(result)
        }
    }
}
