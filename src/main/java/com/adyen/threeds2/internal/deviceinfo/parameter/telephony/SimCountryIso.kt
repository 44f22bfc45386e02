/*
 * Reports the SIM's country code as a device parameter, and succeeds only when the telephony
 * manager is present and returns exactly two characters. The companion builds IDENTIFIER once,
 * when the class loads. Its init block first fills the masked table and key through initTables,
 * then runs decodeString on a literal and interns the result. initTables must therefore run before
 * decodeString reads encodedChars and keyChar.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.util.TypedValue
import cipher.state.PairCipherState
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

class SimCountryIso(application: Application) : TelephonyDeviceParameter(application) {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // A missing telephony manager, a null code or any length other than two, such as an empty
        // string, all end in the same NULL_OR_BLANK failure.
        var decodedValue = getTelephonyManager()?.simCountryIso
            ?.takeIf { it.length == 2 }
            ?: return failure()
        return DeviceParameterResult.Success.StringValue(decodedValue)
    }
    private fun failure() =
        DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    companion object {
        @JvmField
        val IDENTIFIER: String
        // Stays null until initTables runs; decodeString then reads the unmasked copy as a
        // row-major grid of size by size characters.
        private var encodedChars: CharArray? = null
        private var keyChar: Char = '\u0000'

        internal fun initTables() {
            keyChar = '\ue6e9'
            encodedChars = charArrayOf('\ud341', '\ud345', '\ud340', '\ud330')
        }

        // Decodes a string literal pair by pair through a square character grid.
        private fun decodeString(data: String, keyOffset: Byte, dataLen: Int, result: Array<Any?>) {
            val input = data.toCharArray()
            val state = PairCipherState()
            var table = encodedChars
            if (table != null) {
                // Unmasking into a new array leaves the stored table untouched, so every decode
                // starts from the same masked values.
                val unmasked = CharArray(table.size)
                for (index in table.indices) {
                    unmasked[index] = InitializeResult.Failure.unmaskChar(table[index])
                }
                table = unmasked
            }
            // The unmasked key gives the grid's side length, used both as the row width in index
            // arithmetic and as the modulus for wrapping columns.
            val gridSize = InitializeResult.Failure.unmaskChar(keyChar)
            val size = gridSize.code
            var length = dataLen
            val output = CharArray(length)
            // An odd trailing character is only shifted by the key offset.
            if (length % 2 != 0) {
                // Dropping the last index leaves an even count, so the pair loop never reads past
                // the end of the input.
                length--
                output[length] = (input[length].code - keyOffset).toChar()
            }
            if (length > 1) {
                state.position = 0
                // Each step consumes two characters, so the loop runs length / 2 times.
                while (state.position < length) {
                    state.first = input[state.position].code
                    state.second = input[state.position + 1].code
                    // Identical characters skip the grid and are only shifted by the key offset.
                    if (state.first == state.second) {
                        output[state.position] = (state.first - keyOffset).toChar()
                        output[state.position + 1] = (state.second - keyOffset).toChar()
                    } else if (TextAutoCaps.Companion.locatePair(
                            state, state, gridSize, state, state, gridSize, state, state, gridSize, state,
                            state, gridSize, state
                        ) == state.secondColumn
                    ) {
                        val firstIndex = (null as GetExternalStorageState.Companion?)!!
                            .shiftedIndex(state, state, gridSize, gridSize, state, state, gridSize, gridSize, state, gridSize, state)
                        val secondIndex = state.secondRow * size + state.secondColumn
                        output[state.position] = table!![firstIndex]
                        output[state.position + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same-row pairs move one column left with wraparound; adding size - 1
                        // instead of subtracting 1 keeps the value non-negative, so with size 5
                        // column 0 becomes (0 + 4) % 5 = 4.
                        state.firstColumn = (state.firstColumn + size - 1) % size
                        state.secondColumn = (state.secondColumn + size - 1) % size
                        val firstIndex = state.firstRow * size + state.firstColumn
                        val secondIndex = state.secondRow * size + state.secondColumn
                        output[state.position] = table!![firstIndex]
                        output[state.position + 1] = table[secondIndex]
                    } else {
                        // Otherwise each character keeps its own row and takes the other's column,
                        // the opposite corners of the rectangle the pair spans.
                        val firstIndex = state.firstRow * size + state.secondColumn
                        val secondIndex = state.secondRow * size + state.firstColumn
                        output[state.position] = table!![firstIndex]
                        output[state.position + 1] = table[secondIndex]
                    }
                    state.position += 2
                }
            }
            // The final XOR with 0x359a applies to every output character, including an odd
            // trailing one.
            for (index in output.indices) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            result[0] = String(output)
        }

        init {
            initTables()
            val complexToFloat = TypedValue.complexToFloat(0)
            // TypedValue.complexToFloat(0) is 0.0, so sign is 0 and the key offset passed below is
            // 8.
            val sign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
            val result = arrayOfNulls<Any>(1)
            // The length works out to 4: thread priorities range from -20 to 19, so adding 20
            // gives 0 to 39, and shifting right by 6 gives 0.
            decodeString(
                "\u0002\u0001\u0003\u0000",
                (8 - sign).toByte(),
                4 + ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                result
            )
            // Interning makes IDENTIFIER share the canonical instance of any equal string.
            IDENTIFIER = (result[0] as String).intern()
        }
    }
}
