/*
 * Reports whether the system setting named by a key built with decode is on, as a BooleanValue, or
 * returns a Failure when the API-level gate applies or the value is missing or not a boolean. The
 * companion's counters are shared by every instance, and each call advances them; the parity of
 * cipherSlot and nextSlot picks which SDK gate is checked. Companion initializers run in source
 * order, so initCipherTable sets the key fields before IDENTIFIER calls decode.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import decoder.state.PairState

/**
 * settings reads system settings through application by default; passing another Settings changes
 * where the key is looked up without touching the parsing.
 */
class HapticFeedbackEnabled(
    application: Application,
    private val settings: Settings = SystemSettings(application),
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // The parity of step picks which API-level gate applies. For example, on the first call
        // after class init nextSlot is 1, so step is 34, which is even, and SDK 33 or higher
        // returns UNSUPPORTED_OR_DEPRECATED.
        val step = nextSlot + 33
        cipherSlot = step % 128
        if (step % 2 == 0) {
            if (Build.VERSION.SDK_INT >= 33) return DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED,
            )
        } else {
            if (Build.VERSION.SDK_INT >= 6) return DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED,
            )
        }
        // The key is rebuilt on every call; intern() makes equal keys share one String instance.
        val name = decode(
            "",
            (122 - ((Process.getThreadPriority(0) + 20) shr 6)).toByte(),
            23 - (ViewConfiguration.getLongPressTimeout() shr 16),
        ).intern()
        // A null setting skips this block. Both a null setting and text that toBooleanOrNull
        // rejects end in NULL_OR_BLANK.
        settings.get(name)?.let {
            // nextSlot is written only here, so the next call's gate parity depends on this block
            // being reached.
            val next = cipherSlot + 3
            nextSlot = next % 128
            val b = it.toBooleanOrNull()
            if (next % 2 == 0) {
                (null as Any?)!!.hashCode()
            }
            if (b != null) return DeviceParameterResult.Success.BooleanValue(b)
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * cipherSlot and nextSlot stay in 0..127 because every write takes % 128.
         */
        private var cipherSlot: Int = 0
        private var nextSlot: Int = 1
        /**
         * Only decode reads these two fields, so they must be set before decode's first call in
         * the companion.
         */
        private var cipherKeyChar: Char = '\u0000'
        private var cipherKeyChars: CharArray? = null
        private var seqCounter: Int = 0
        private var seqStep: Int = 1

        init {
            initCipherTable()
        }

        /**
         * Computed once, when the companion initializes and after initCipherTable has run.
         */
        @JvmField
        val IDENTIFIER: String = decode(
            "",
            (47 + TextUtils.getOffsetAfter("", 0)).toByte(),
            4 - View.resolveSizeAndState(0, 0, 0),
        ).intern()

        /**
         * Runs after IDENTIFIER, setting cipherSlot to (1 + 115) % 128 = 116 before any instance
         * call.
         */
        init {
            val step = nextSlot + 115
            cipherSlot = step % 128
        }

        private fun initCipherTable() {
            cipherKeyChar = '\ue6ee'
            cipherKeyChars = charArrayOf()
        }

        // Decodes an obfuscated string with a pairwise substitution table.
        private fun decode(
            input: String?,
            divisor: Byte,
            length: Int,
        ): String {
            // inputChars stays null for a null input, so the later !! reads throw
            // NullPointerException.
            var inputChars: CharArray? = null
            if (input != null) {
                inputChars = input.toCharArray()
                val step = seqCounter + 63
                seqStep = step % 128
            }
            val state = PairState()
            // Each table entry goes through revealChar into a fresh array, so cipherKeyChars
            // itself is left unchanged.
            var table: CharArray? = cipherKeyChars
            if (table != null) {
                val step = seqCounter + 63
                seqStep = step % 128
                val unmasked = CharArray(table.size)
                var idx = 0
                while (idx < table.size) {
                    val next = seqStep + 77
                    seqCounter = next % 128
                    unmasked[idx] = InitializeResult.Failure.revealChar(table[idx])
                    idx++
                }
                table = unmasked
            }
            // data.code serves as the table's row width: every lookup index is row * data.code +
            // column.
            val data: Char = InitializeResult.Failure.revealChar(cipherKeyChar)
            var evenEnd = length
            val outputChars = CharArray(evenEnd)
            // With an odd length, the last char is decoded alone by subtracting divisor. For
            // example, code 100 with divisor 47 gives 53. The rest are handled in pairs.
            if (evenEnd % 2 != 0) {
                evenEnd -= 1
                outputChars[evenEnd] = (inputChars!![evenEnd].code - divisor).toChar()
            }
            if (evenEnd > 1) {
                val step = seqStep + 19
                seqCounter = step % 128
                state.index = 0
                while (state.index < evenEnd) {
                    val next = seqStep + 51
                    seqCounter = next % 128
                    state.first = inputChars!![state.index]
                    state.second = inputChars[state.index + 1]
                    // An equal pair skips the table, and each char is shifted down by divisor.
                    if (state.first == state.second) {
                        outputChars[state.index] = (state.first.code - divisor).toChar()
                        outputChars[state.index + 1] = (state.second.code - divisor).toChar()
                    } else if (TextAutoCaps.Companion.findColumn(
                            state, state, data, state, state, data, state, state, data, state, state, data, state,
                        ) == state.secondColumn
                    ) {
                        val idx1: Int = GetExternalStorageState.Companion.shiftedRowIndex(
                            state, state, data, data, state, state, data, data, state, data, state,
                        )
                        val idx2: Int = state.secondRow * data.code + state.secondColumn
                        outputChars[state.index] = table!![idx1]
                        outputChars[state.index + 1] = table[idx2]
                    } else if (state.firstRow == state.secondRow) {
                        // In the same row, each column moves one step left and wraps. With width
                        // 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                        state.firstColumn = (state.firstColumn + data.code - 1) % data.code
                        state.secondColumn = (state.secondColumn + data.code - 1) % data.code
                        val idx1: Int = state.firstRow * data.code + state.firstColumn
                        val idx2: Int = state.secondRow * data.code + state.secondColumn
                        outputChars[state.index] = table!![idx1]
                        outputChars[state.index + 1] = table[idx2]
                    } else {
                        // In different rows and columns, each char keeps its row and takes the
                        // other's column. For example, (1,2) and (3,4) give (1,4) and (3,2).
                        val idx1: Int = state.firstRow * data.code + state.secondColumn
                        val idx2: Int = state.secondRow * data.code + state.firstColumn
                        outputChars[state.index] = table!![idx1]
                        outputChars[state.index + 1] = table[idx2]
                    }
                    state.index += 2
                }
            }
            var position = 0
            // The last pass XORs chars with one of two constants, chosen by the parity of
            // seqCounter + 109. Starting from seqCounter 0, step is 109, which is odd, so the char
            // is XORed with 0x359a and position moves by 1.
            while (position < outputChars.size) {
                val step = seqCounter + 109
                seqStep = step % 128
                if (step % 2 == 0) {
                    outputChars[position] = (outputChars[position].code xor 0x7f0b).toChar()
                    position += 78
                } else {
                    outputChars[position] = (outputChars[position].code xor 0x359a).toChar()
                    position += 1
                }
            }
            return String(outputChars)
        }
    }
}
