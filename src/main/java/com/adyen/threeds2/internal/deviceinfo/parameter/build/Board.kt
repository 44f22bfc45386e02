/*
 * Reports Build.BOARD as a string device parameter. The identifier is decoded once, when the
 * companion loads. decodeString handles characters in pairs. An equal pair is only shifted down by
 * the offset. Any other pair is mapped through a table built from alphabet and laid out as rows of
 * width gridSize, using row and column positions that locatePair and sameColumnIndex leave in a
 * shared StringCipherState. When the length is odd, the last char is shifted like an equal pair.
 * Every resulting char is then XORed with 0x359a.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.graphics.Color
import android.os.Build
import android.view.ViewConfiguration
import atd.cipher.StringCipherState
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

/**
 * Reports the name of the device's underlying board ([Build.BOARD]).
 */
class Board : DeviceParameter() {
    /**
     * The read has no failure path, so the return type narrows to StringValue.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue {
        return DeviceParameterResult.Success.StringValue(Build.BOARD)
    }

    companion object {
        /**
         * Neither this nor alphabet is used as stored, and both pass through
         * InitializeResult.Failure.decodeChar first.
         */
        private val gridSize: Char = '\ue6e9'
        private val alphabet: CharArray = charArrayOf('\ud345', '\ud343', '\ud341', '\ud330')

        @JvmField
        val IDENTIFIER: String = decodeString(
            "\u0002\u0003\u0001\u0000",
            (41 - Color.red(0)).toByte(),
            4 + (ViewConfiguration.getScrollBarSize() shr 8)
        ).intern()

        // Decodes an obfuscated string pair by pair through a character grid.
        private fun decodeString(encoded: String, offset: Byte, length: Int): String {
            val input = encoded.toCharArray()
            val state = StringCipherState()
            val table = CharArray(alphabet.size) { InitializeResult.Failure.decodeChar(alphabet[it]) }
            val width = InitializeResult.Failure.decodeChar(gridSize)
            val output = CharArray(length)
            // For an odd length, the trailing char is decoded alone, which leaves an even count
            // for the pair loop. For example, length 5 gives pairsEnd 4 and output[4] = input[4]
            // minus offset.
            var pairsEnd = length
            if (pairsEnd % 2 != 0) {
                pairsEnd--
                output[pairsEnd] = (input[pairsEnd].code - offset).toChar()
            }
            // With a length of 0 or 1, no full pair exists and the loop is skipped.
            if (pairsEnd > 1) {
                state.position = 0
                while (state.position < pairsEnd) {
                    state.firstChar = input[state.position].code
                    state.secondChar = input[state.position + 1].code
                    if (state.firstChar == state.secondChar) {
                        output[state.position] = (state.firstChar - offset).toChar()
                        output[state.position + 1] = (state.secondChar - offset).toChar()
                    } else if (TextAutoCaps.Companion.locatePair(
                            state, state, width, state, state, width, state, state, width, state, state, width, state
                        ) == state.column2
                    ) {
                        val first = GetExternalStorageState.Companion.sameColumnIndex(
                            state, state, width, width, state, state, width, width, state, width, state
                        )
                        // Grid positions map to table slots as row times width plus column, and
                        // the table has only alphabet.size (4) entries, so every index must stay
                        // below 4.
                        val second = state.row2 * width.code + state.column2
                        output[state.position] = table[first]
                        output[state.position + 1] = table[second]
                    } else if (state.row1 == state.row2) {
                        // Each column moves one step left with wraparound. Adding width minus 1
                        // instead of subtracting 1 keeps the value non-negative before the modulo.
                        // For example, with width 2, column 0 becomes (0 + 1) % 2 = 1.
                        state.column1 = (state.column1 + width.code - 1) % width.code
                        state.column2 = (state.column2 + width.code - 1) % width.code
                        val first = state.row1 * width.code + state.column1
                        val second = state.row2 * width.code + state.column2
                        output[state.position] = table[first]
                        output[state.position + 1] = table[second]
                    } else {
                        // For pairs in different rows and columns, each char takes the other's
                        // column within its own row.
                        val first = state.row1 * width.code + state.column2
                        val second = state.row2 * width.code + state.column1
                        output[state.position] = table[first]
                        output[state.position + 1] = table[second]
                    }
                    state.position += 2
                }
            }
            // The XOR runs after every branch, so it also applies to equal pairs and to the odd
            // trailing char.
            for (index in output.indices) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }
    }
}
