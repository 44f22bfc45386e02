/*
 * Reports how many shared library names the system package manager lists, or a NULL_OR_BLANK
 * failure when it returns no list. The companion's init block runs once at class load: initTables
 * sets key and table, and decrypt turns a four-char string into IDENTIFIER, using an offset and a
 * size taken from two platform calls. decrypt unmasks the table and key, decodes the input pair by
 * pair through row and column lookups, and ends with an XOR over every char. sizeStep and
 * lookupStep are shared by all instances, and each writer derives one from the other.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import android.media.AudioTrack
import android.widget.ExpandableListView
import atd.cipher.DigraphState
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

class GetSystemSharedLibraryNames(private val application: Application) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val lookup = sizeStep + 71
        lookupStep = lookup % 128
        val list = application.packageManager.systemSharedLibraryNames
        // Never taken: the step counters keep their parity.
        if (lookup % 2 == 0) {
            throw NullPointerException()
        }
        // Null and empty stay distinct: a null list fails with NULL_OR_BLANK, while an empty array
        // succeeds with IntValue(0).
        if (list == null) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
        // sizeStep is written from the lookupStep set above, so each call leaves both counters
        // advanced for the next one.
        val sizing = lookupStep + 107
        sizeStep = sizing % 128
        val result = DeviceParameterResult.Success.IntValue(list.size)
        // Never taken: the step counters keep their parity.
        if (sizing % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        private var decodeStepEven = 0
        private var decodeStepOdd = 1

        @JvmField
        val IDENTIFIER: String
        private var key: Char = '\u0000'
        private var sizeStep = 0
        private var lookupStep = 1
        private var table: CharArray? = null

        init {
            sizeStep = 0
            lookupStep = 1
            initTables()
            // getMinVolume returns the constant 0.0f, so sign is 0 and the offset byte passed to
            // decrypt is 106; the three-way test would map a positive value to 1 and a negative
            // one to -1.
            val minVolume = AudioTrack.getMinVolume()
            val sign = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
            val result = arrayOfNulls<Any>(1)
            // getPackedPositionChild returns -1 for packed position 0L, a group position, so the
            // size is 4, the length of the input string.
            decrypt(
                "\u0003\u0000\u0002\u0001",
                (106 - sign).toByte(),
                5 + ExpandableListView.getPackedPositionChild(0L),
                result
            )
            IDENTIFIER = (result[0] as String).intern()
            // Advancing sizeStep after decoding gives 88 from lookupStep 1, so the first
            // getDeviceParameterResult call computes an odd lookup.
            val step = lookupStep + 87
            sizeStep = step % 128
            // Never taken: the step counters keep their parity.
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * init must call this before decrypt, since decrypt reads both key and table.
         */
        private fun initTables() {
            key = '\ue6e9'
            table = charArrayOf('\ud349', '\ud340', '\ud330', '\ud343')
        }

        // Decodes an obfuscated string constant by character pairs looked up in a square table.
        private fun decrypt(
            dataIn: String,
            dataInOffset: Byte,
            dataInSize: Int,
            dataOut: Array<Any?>
        ) {
            decodeStepEven = (decodeStepOdd + 95) % 128
            decodeStepOdd = (decodeStepEven + 85) % 128
            val chars = dataIn.toCharArray()
            val state = DigraphState()
            // The table is unmasked into a new array on each call, leaving the stored masked table
            // unchanged.
            var cells = table
            if (cells != null) {
                decodeStepEven = (decodeStepOdd + 65) % 128
                val source: CharArray = cells
                val unmasked = CharArray(source.size)
                var index = 0
                while (index < source.size) {
                    unmasked[index] = InitializeResult.Failure.unmaskChar(source[index])
                    index++
                    decodeStepEven = (decodeStepOdd + 25) % 128
                }
                cells = unmasked
            }
            val lookupTable = cells
            var pos = dataInSize
            // width is the side of the square table: a cell is row * width + column, so the table
            // must hold at least width times width entries.
            val width = InitializeResult.Failure.unmaskChar(key)
            val output = CharArray(pos)
            // For an odd size the last char is decoded alone by subtracting the offset, and on the
            // decrement path pos drops to the even length, so the pair loop never reads past the
            // input.
            if (pos % 2 != 0) {
                val step = decodeStepEven + 57
                decodeStepOdd = step % 128
                if (step % 2 == 0) {
                    pos += 30
                    output[pos] = (chars[pos].code - dataInOffset).toChar()
                } else {
                    pos--
                    output[pos] = (chars[pos].code - dataInOffset).toChar()
                }
            }
            if (pos > 1) {
                decodeStepEven = (decodeStepOdd + 33) % 128
                state.index = 0
                while (state.index < pos) {
                    state.firstChar = chars[state.index].code
                    state.secondChar = chars[state.index + 1].code
                    // A pair of equal chars gets no table lookup; both are shifted down by the
                    // offset instead.
                    if (state.firstChar == state.secondChar) {
                        decodeStepEven = (decodeStepOdd + 115) % 128
                        output[state.index] = (state.firstChar - dataInOffset).toChar()
                        output[state.index + 1] = (state.secondChar - dataInOffset).toChar()
                    } else if (TextAutoCaps.locateDigraph(
                            state, state, width, state, state, width, state,
                            state, width, state, state, width, state
                        ) == state.secondColumn
                    ) {
                        // Same column: sameColumnCell gives the first cell, and the second uses
                        // the row and column that state holds after locateDigraph.
                        val firstCell = GetExternalStorageState.sameColumnCell(
                            state, state, width, width, state, state,
                            width, width, state, width, state
                        )
                        val secondCell = state.secondRow * width.code + state.secondColumn
                        output[state.index] = lookupTable!![firstCell]
                        output[state.index + 1] = lookupTable[secondCell]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: each column moves one place left with wrap-around; adding
                        // width - 1 before the modulo keeps it non-negative, so with width 5
                        // column 0 becomes 4 and column 3 becomes 2.
                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                        state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                        val firstCell = state.firstRow * width.code + state.firstColumn
                        val secondCell = state.secondRow * width.code + state.secondColumn
                        output[state.index] = lookupTable!![firstCell]
                        output[state.index + 1] = lookupTable[secondCell]
                    } else {
                        // Different row and column: the chars take the opposite corners of their
                        // rectangle, each keeping its own row and taking the other's column.
                        val firstCell = state.firstRow * width.code + state.secondColumn
                        val secondCell = state.secondRow * width.code + state.firstColumn
                        output[state.index] = lookupTable!![firstCell]
                        output[state.index + 1] = lookupTable[secondCell]
                    }
                    state.index += 2
                }
            }
            // The XOR runs after every path, so chars decoded by table lookup and by offset
            // subtraction are all masked the same way.
            for (index in output.indices) {
                decodeStepEven = (decodeStepOdd + 5) % 128
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            // The whole output becomes the string, so its length is exactly dataInSize.
            dataOut[0] = String(output)
        }
    }

}
