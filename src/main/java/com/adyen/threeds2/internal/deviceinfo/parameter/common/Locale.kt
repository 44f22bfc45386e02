/*
 * Reports the device locale as a language-country string for device-info collection, and keeps a
 * class-wide IDENTIFIER that is built once when the companion object is initialized.
 * getDeviceParameterResult gets its locale from the injected ApplicationLocale, choosing the
 * getter by API level, and returns either a Success holding the joined tag or a NULL_OR_BLANK
 * Failure. The companion's init must call initKeyTable before decode, because decode reads
 * keyTable and keyWidth. decode writes its string into a one-slot array, and init then interns
 * that string into IDENTIFIER.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.os.Build
import android.view.View
import android.view.ViewConfiguration

import support.cipher.CipherState

import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

/**
 * applicationLocale defaults to a DefaultApplicationLocale built from the application, so a caller
 * can pass in a different ApplicationLocale.
 */
internal class Locale(
    application: Application,
    private val applicationLocale: ApplicationLocale = DefaultApplicationLocale(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // On API 24 (N) and later, the first entry of the locale list (index 0) is used. Older
        // releases use the single-locale getter.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationLocale.getLocales(0)
        } else {
            applicationLocale.getLocale()
        }

        val language = locale.language
        val country = locale.country

        // Both parts must be non-empty. For example, language "en" with country "US" gives
        // "en-US", while a language-only locale with an empty country takes the failure branch.
        return if (language!!.isNotEmpty() && country!!.isNotEmpty()) {
            DeviceParameterResult.Success.StringValue("$language-$country")
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
    }

    companion object {
        /**
         * Both fields stay unset until initKeyTable runs. decode passes each character through
         * InitializeResult.Failure.mapKeyChar before using it.
         */
        private var keyTable: CharArray? = null
        private var keyWidth: Char = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            initKeyTable()
            // The one-element array acts as an out-parameter, and decode stores its string at
            // index 0.
            val result = arrayOfNulls<Any>(1)
            decode(
                "\u0000\u0001\u0001\u0002",
                (44 + View.resolveSizeAndState(0, 0, 0)).toByte(),
                4 - (ViewConfiguration.getScrollBarSize() shr 8),
                result
            )
            IDENTIFIER = (result[0] as String).intern()
        }

        private fun initKeyTable() {
            keyWidth = '\ue6e9'
            keyTable = charArrayOf('\ud341', '\ud332', '\ud340', '\ud344')
        }

        /**
         * Decodes an encoded string using a digraph substitution over the key table,
         * followed by an XOR mask, and stores the result in [result] at index 0.
         */
        private fun decode(input: String, offset: Byte, length: Int, result: Array<Any?>) {
            val chars = input.toCharArray()
            val state = CipherState()
            var table = keyTable
            if (table != null) {
                // A separate mapped copy is built, so keyTable itself is never changed by decode.
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    mapped[i] = InitializeResult.Failure.mapKeyChar(table[i])
                }
                table = mapped
            }
            val width = InitializeResult.Failure.mapKeyChar(keyWidth)
            // The output is length characters long and is read from the first length characters of
            // input.
            val output = CharArray(length)
            var count = length
            // With an odd length, the last character is handled on its own by subtracting offset,
            // and pairs cover the rest. For example, length 5 makes count 4: output[4] comes from
            // chars[4], and the pairs are (0,1) and (2,3).
            if (count % 2 != 0) {
                count--
                output[count] = (chars[count].code - offset).toChar()
            }
            if (count > 1) {
                state.index = 0
                while (state.index < count) {
                    state.firstChar = chars[state.index]
                    state.secondChar = chars[state.index + 1]
                    // When both characters of a pair are identical, each is shifted down by offset
                    // with no table lookup.
                    if (state.firstChar == state.secondChar) {
                        output[state.index] = (state.firstChar.code - offset).toChar()
                        output[state.index + 1] = (state.secondChar.code - offset).toChar()
                    } else if (TextAutoCaps.resolvePositions(
                            state, state, width, state, state, width, state, state, width, state, state, width, state
                        ) == state.secondColumn
                    ) {
                        val first = GetExternalStorageState.sameColumnIndex(
                            state, state, width, width, state, state, width, width, state, width, state
                        )
                        // Table positions are row * width + column, which treats the table as a
                        // grid that is width columns wide.
                        val second = state.secondRow * width.code + state.secondColumn
                        output[state.index] = table!![first]
                        output[state.index + 1] = table[second]
                    } else if (state.firstRow == state.secondRow) {
                        // For a pair on the same row, each column steps back by one and wraps
                        // around. Adding width - 1 before the modulo keeps the result
                        // non-negative, so column 0 becomes width - 1.
                        state.firstColumn = (state.firstColumn + width.code - 1) % width.code
                        state.secondColumn = (state.secondColumn + width.code - 1) % width.code
                        val first = state.firstRow * width.code + state.firstColumn
                        val second = state.secondRow * width.code + state.secondColumn
                        output[state.index] = table!![first]
                        output[state.index + 1] = table[second]
                    } else {
                        // When the row and column both differ, the pair swaps columns: each
                        // character takes the other's column on its own row.
                        val first = state.firstRow * width.code + state.secondColumn
                        val second = state.secondRow * width.code + state.firstColumn
                        output[state.index] = table!![first]
                        output[state.index + 1] = table[second]
                    }
                    state.index += 2
                }
            }
            for (i in output.indices) {
                // The XOR with the fixed mask runs after all substitutions and covers every output
                // character, including the odd trailing one.
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            result[0] = String(output)
        }
    }
}
