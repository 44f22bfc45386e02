/*
 * Reports Build.DEVICE as a string device parameter, and when the class loads it derives the
 * IDENTIFIER string from a fixed encoded literal. The companion's decode maps character pairs
 * through a small unmasked square table, shifts leftover or repeated characters back by a byte
 * offset, and then XORs every output character with a fixed mask. After IDENTIFIER is set, the
 * static initializer loads the cfb344 native library. That library backs v, which Fingerprint
 * calls to unmask its subkeys.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.os.SystemClock
import android.widget.ExpandableListView
import atd.cipher.CipherState
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps
import kotlin.math.sign

class Device : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue =
        DeviceParameterResult.Success.StringValue(Build.DEVICE)

    companion object {
        // Masked substitution square and its masked side length
        private val square = charArrayOf('\ud330', '\ud345', '\ud341', '\ud344')
        private const val SIDE = '\ue6e9'

        @JvmField
        val IDENTIFIER: String

        init {
            // For a positive uptime the sign is 1, so decode gets an offset of 88. Packed position
            // 0 has group 0, so the length is 4.
            val uptimeMillis = SystemClock.uptimeMillis()
            IDENTIFIER = decode(
                "\u0002\u0000\u0003\u0001",
                (89 - uptimeMillis.sign).toByte(),
                4 - ExpandableListView.getPackedPositionGroup(0L)
            ).intern()
            // Any call to v goes through this companion, so this initializer runs, and the library
            // loads, before the first native call is reached.
            System.loadLibrary("cfb344")
        }

        @JvmStatic
        external fun v(value: Int): Int

        // Names the callers use for v.
        @JvmStatic fun decodeInt(value: Int) = v(value)
        @JvmStatic fun decodeKey(value: Int) = v(value)
        @JvmStatic fun decodeKeyWord(value: Int) = v(value)
        @JvmStatic fun mapKeyWord(value: Int) = v(value)
        @JvmStatic fun transformKey(value: Int) = v(value)
        @JvmStatic fun unmaskInt(value: Int) = v(value)
        @JvmStatic fun unmaskKey(value: Int) = v(value)
        @JvmStatic fun unmaskKeyWord(value: Int) = v(value)

        // Pairs are read at even positions up to length, so encoded must hold at least length
        // characters. The result has exactly length characters.
        private fun decode(encoded: String, offset: Byte, length: Int): String {
            val input = encoded.toCharArray()
            val state = CipherState()
            // The table and its side length are unmasked on every call, so indices built as row *
            // side + column must stay below the table's four entries.
            val table = CharArray(square.size) { InitializeResult.Failure.unmaskChar(square[it]) }
            val side = InitializeResult.Failure.unmaskChar(SIDE)
            var pairLength = length
            val output = CharArray(pairLength)
            // A trailing unpaired character is only shifted back by the offset
            if (pairLength % 2 != 0) {
                pairLength--
                output[pairLength] = (input[pairLength].code - offset).toChar()
            }
            // With the length of 4, no character is left over and the loop handles positions 0 and
            // 2.
            if (pairLength > 1) {
                state.position = 0
                while (state.position < pairLength) {
                    state.firstChar = input[state.position]
                    state.secondChar = input[state.position + 1]
                    // Two equal characters skip the table; each one is shifted back by the offset,
                    // the same way a leftover character is.
                    if (state.firstChar == state.secondChar) {
                        output[state.position] = (state.firstChar.code - offset).toChar()
                        output[state.position + 1] = (state.secondChar.code - offset).toChar()
                    } else if (TextAutoCaps.Companion.findColumn(
                            state, state, side, state, state, side, state, state, side, state, state, side, state
                        ) == state.secondColumn
                    ) {
                        // Reached when findColumn returns the current secondColumn. The first
                        // index comes from shiftedIndex, while the second is built directly from
                        // secondRow and secondColumn.
                        val first = GetExternalStorageState.Companion.shiftedIndex(
                            state, state, side, side, state, state, side, side, state, side, state
                        )
                        val second = state.secondRow * side.code + state.secondColumn
                        output[state.position] = table[first]
                        output[state.position + 1] = table[second]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: both columns step back by one
                        state.firstColumn = (state.firstColumn + side.code - 1) % side.code
                        // Adding side before subtracting one keeps the column non-negative: with a
                        // side of 2, column 0 becomes (0 + 2 - 1) % 2 = 1.
                        state.secondColumn = (state.secondColumn + side.code - 1) % side.code
                        output[state.position] = table[state.firstRow * side.code + state.firstColumn]
                        output[state.position + 1] = table[state.secondRow * side.code + state.secondColumn]
                    } else {
                        // The two characters swap their columns
                        output[state.position] = table[state.firstRow * side.code + state.secondColumn]
                        output[state.position + 1] = table[state.secondRow * side.code + state.firstColumn]
                    }
                    state.position += 2
                }
            }
            for (index in output.indices) {
                // The mask is applied to every character, including leftover and repeated ones,
                // and only after all pairs are mapped.
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }
    }
}
