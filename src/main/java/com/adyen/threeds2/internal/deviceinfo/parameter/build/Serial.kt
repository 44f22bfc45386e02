/*
 * Reports the device's hardware serial as a DeviceParameterResult. A null serial, a serial equal
 * to a decoded sentinel, or a SecurityException becomes a missing-permission failure, and API
 * levels below 26 become an unsupported failure. The companion's init block sets the cipher key
 * and table before IDENTIFIER is built, because decode reads both fields to produce IDENTIFIER and
 * the sentinel. decode substitutes the input two chars at a time through that table and ends with
 * an XOR on every char.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.annotation.SuppressLint
import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.text.AndroidCharacter
import android.text.TextUtils
import androidx.annotation.RequiresApi
import atd.cipher.DigraphState
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.environment.GetExternalStorageState
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.TextAutoCaps

/**
 * The serial number of this hardware (if available).
 */
internal class Serial : DeviceParameter() {

    /**
     * Build.getSerial exists only from API 26, so older releases go straight to
     * UNSUPPORTED_OR_DEPRECATED without calling it.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return try {
                val serial: String? = readSerial()
                val invalidValue = decode(
                    "",
                    (97 - Color.blue(0)).toByte(),
                    -41 + AndroidCharacter.getMirror('0').code
                ).intern()

                // A null serial and one equal to the sentinel both give MISSING_PERMISSION, the
                // same reason as a thrown SecurityException, so callers cannot tell these cases
                // apart. The != check is structural equality, so interning has no effect on the
                // match.
                serial.takeIf { it != invalidValue }
                    ?.let { nonNullSerial ->
                        DeviceParameterResult.Success.StringValue(nonNullSerial)
                    }
                    ?: DeviceParameterResult.Failure(
                        DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
                    )
            } catch (e: SecurityException) {
                // Build.getSerial throws SecurityException when the app lacks the permission it
                // needs, and that exception is turned into a result here instead of propagating.
                DeviceParameterResult.Failure(
                    DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
                )
            }
        } else {
            return DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
            )
        }
    }

    companion object {
        /**
         * Both fields get their values only from initCipherKeys. A decode call made before that
         * would use the zero key and skip unmasking the null table.
         */
        private var cipherKey: Char = '\u0000'
        private var cipherTable: CharArray? = null

        /**
         * Companion initializers run in declaration order, so this block overwrites the defaults
         * above and runs before IDENTIFIER's initializer. Moving IDENTIFIER above it would decode
         * with unset keys.
         */
        init {
            initCipherKeys()
        }

        @JvmField
        val IDENTIFIER: String = decode(
            "",
            (74.plus(TextUtils.indexOf("", "", 0))).toByte(),
            AudioTrack.getMinVolume().let { minVolume ->
                4 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            }
        ).intern()

        /**
         * Keeping the call in its own function ties the API-26 requirement and the permission lint
         * suppression to this one call. Its SecurityException is caught by
         * getDeviceParameterResult.
         */
        @RequiresApi(26)
        @SuppressLint("MissingPermission")
        private fun readSerial(): String? = Build.getSerial()

        internal fun initCipherKeys() {
            cipherKey = '\ue6e8'
            cipherTable = charArrayOf()
        }

        // Decodes an obfuscated string constant with a digraph substitution table.
        private fun decode(encoded: String, shift: Byte, length: Int): String {
            // The output size comes from length, not from encoded, and chars is read at indexes up
            // to length - 1.
            val chars = encoded.toCharArray()
            val state = DigraphState()
            var table = cipherTable
            if (table != null) {
                // The shared table stays masked. Each entry is unmasked into a fresh array on
                // every call, so the field itself is never changed.
                val unmasked = CharArray(table.size)
                for (position in table.indices) {
                    unmasked[position] = InitializeResult.Failure.unmaskChar(table[position])
                }
                table = unmasked
            }
            val key = InitializeResult.Failure.unmaskChar(cipherKey)
            var count = length
            val decoded = CharArray(count)
            // With an odd length, the last char is decoded on its own by subtracting shift, and
            // count drops to the even part. For example, length 5 decodes decoded[4] from
            // chars[4], then handles the pairs 0-1 and 2-3.
            if (count % 2 != 0) {
                count--
                decoded[count] = (chars[count].code - shift).toChar()
            }
            if (count > 1) {
                state.index = 0
                while (state.index < count) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // A pair of equal chars skips the table, and each char is just shifted down.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - shift).toChar()
                        decoded[state.index + 1] = (state.second.code - shift).toChar()
                    } else if (TextAutoCaps.locateDigraph(
                            state, state, key, state, state, key, state, state, key, state, state, key,
                            state
                        ) == state.secondColumn
                    ) {
                        // Same-column case: the first position comes from sameColumnIndex, and the
                        // second is the row-major index secondRow * key + secondColumn.
                        val firstPosition = GetExternalStorageState
                            .sameColumnIndex(state, state, key, key, state, state, key, key, state, key, state)
                        val secondPosition = state.secondRow * key.code + state.secondColumn
                        decoded[state.index] = table!![firstPosition]
                        decoded[state.index + 1] = table[secondPosition]
                    } else if (state.firstRow == state.secondRow) {
                        // Same-row case: each column moves one step left and wraps around. Adding
                        // key - 1 keeps the value non-negative; with a key code of 5, column 0
                        // becomes 4.
                        state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                        state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                        val firstPosition = state.firstRow * key.code + state.firstColumn
                        val secondPosition = state.secondRow * key.code + state.secondColumn
                        decoded[state.index] = table!![firstPosition]
                        decoded[state.index + 1] = table[secondPosition]
                    } else {
                        // Otherwise the two chars swap columns and keep their own rows.
                        val firstPosition = state.firstRow * key.code + state.secondColumn
                        val secondPosition = state.secondRow * key.code + state.firstColumn
                        decoded[state.index] = table!![firstPosition]
                        decoded[state.index + 1] = table[secondPosition]
                    }
                    state.index += 2
                }
            }
            for (position in decoded.indices) {
                // Every char, including an odd trailing one, is XORed with the same constant after
                // substitution.
                decoded[position] = (decoded[position].code xor 0x359a).toChar()
            }
            return String(decoded)
        }
    }
}
