/*
 * Reads one global setting through Settings and reports it as a boolean device parameter. It fails
 * with NULL_OR_BLANK when the setting is missing or toBooleanOrNull yields null. The setting name
 * and IDENTIFIER come from decryptString, which reads gridSizeChar and cipherTable, so the
 * companion's init must run initCipher before IDENTIFIER is computed. decryptString decodes
 * characters two at a time against a square table whose side comes from gridSizeChar, then XORs
 * every output character with a fixed mask.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application

import atd.cipher.PairCipherState

import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

/**
 * application is not stored. It only builds the default Settings.
 */
internal class AutoTime(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        return settings.get(name = decryptString("", 79, 9))
            ?.toBooleanOrNull()
            ?.let { autoTime ->
                DeviceParameterResult.Success.BooleanValue(autoTime)
            } ?: DeviceParameterResult.Failure(reason = DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private var gridSizeChar = '\u0000'
        private var cipherTable: CharArray? = null

        /**
         * This block runs before the IDENTIFIER initializer below because companion initializers
         * run in declaration order.
         */
        init {
            initCipher()
        }

        @JvmField
        val IDENTIFIER: String = decryptString("", 10, 4)

        private fun initCipher() {
            gridSizeChar = '\ue6ef'
            cipherTable = charArrayOf()
        }

        // Decodes the string pairwise through a square character table, then applies a fixed XOR mask.
        private fun decryptString(encrypted: String, shift: Byte, length: Int): String {
            val source = encrypted.toCharArray()
            val state = PairCipherState()
            var table = cipherTable
            // Each call decodes the table into a fresh array, so cipherTable itself is never
            // changed.
            if (table != null) {
                val decodedTable = CharArray(table.size)
                for (i in table.indices) {
                    decodedTable[i] = InitializeResult.Failure.decodeTableChar(table[i])
                }
                table = decodedTable
            }
            val gridChar = InitializeResult.Failure.decodeTableChar(gridSizeChar)
            // Table positions are computed as row * gridSize + column, e.g. row 2 and column 3 in
            // a size-5 grid give 13.
            val gridSize = gridChar.code
            var pairLength = length
            val output = CharArray(pairLength)
            // An odd trailing character is only shifted.
            if (pairLength % 2 != 0) {
                // For example, length 9 gives pairLength 8: index 8 is handled alone and indices 0
                // to 7 form four pairs.
                pairLength--
                output[pairLength] = (source[pairLength].code - shift).toChar()
            }
            if (pairLength > 1) {
                state.index = 0
                // Pairs start at even indices, and the index moves forward by 2 at the end of each
                // pass.
                while (state.index < pairLength) {
                    state.first = source[state.index]
                    state.second = source[state.index + 1]
                    // Two equal characters skip the table and are only shifted, e.g. shift 3 turns
                    // two characters of code 70 into two of code 67.
                    if (state.first == state.second) {
                        output[state.index] = (state.first.code - shift).toChar()
                        output[state.index + 1] = (state.second.code - shift).toChar()
                    } else if (TextAutoCaps.locatePair(
                            state, state, gridChar, state, state, gridChar, state, state, gridChar, state, state, gridChar,
                            state
                        ) == state.secondColumn
                    ) {
                        val firstIndex = GetExternalStorageState.pairTableIndex(
                            state, state, gridChar, gridChar, state, state, gridChar, gridChar, state, gridChar, state
                        )
                        val secondIndex = state.secondRow * gridSize + state.secondColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Adding gridSize before subtracting 1 keeps the result non-negative:
                        // column 0 in a size-5 grid wraps to 4, and column 3 becomes 2.
                        state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize
                        state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize
                        val firstIndex = state.firstRow * gridSize + state.firstColumn
                        val secondIndex = state.secondRow * gridSize + state.secondColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    } else {
                        // Each character keeps its own row and takes the other's column: (1,0) and
                        // (3,4) in a size-5 grid give indices 9 and 15.
                        val firstIndex = state.firstRow * gridSize + state.secondColumn
                        val secondIndex = state.secondRow * gridSize + state.firstColumn
                        output[state.index] = table!![firstIndex]
                        output[state.index + 1] = table[secondIndex]
                    }
                    state.index += 2
                }
            }
            // The mask is applied to every position, including a shifted trailing character and
            // shifted equal pairs.
            for (i in output.indices) {
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            return String(output).intern()
        }
    }
}
