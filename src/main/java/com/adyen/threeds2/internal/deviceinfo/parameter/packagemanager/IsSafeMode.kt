/*
 * Reports whether the device is running in safe mode, read from the application's package manager,
 * as a boolean device parameter result. The companion builds IDENTIFIER once, at class load, by
 * running decode over a small key table. decode unmasks that table, copies a slice of it and then
 * applies up to four steps in a fixed order: chaining each char with the one before it, rotating,
 * reversing and subtracting a shift.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import stringcodec.state.DecodeCursor

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

internal class IsSafeMode(private val application: Application) : DeviceParameter() {

    /**
     * The package manager is queried again on every call, and the result is not cached.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Success.BooleanValue =
        DeviceParameterResult.Success.BooleanValue(application.packageManager.isSafeMode)

    companion object {
        private val keyTable = charArrayOf('\u7697', '\u760a', '\u7608', '\u7610')

        @JvmField
        val IDENTIFIER: String = decode(intArrayOf(0, 4, 184, 0), true, "\u0000\u0000\u0001\u0000").intern()

        // Rebuilds a string from a slice of the key table: params are offset, length, shift and rotation;
        // each mode byte selects how a char is combined with the previously decoded one.
        private fun decode(params: IntArray, reverse: Boolean, modes: String?): String {
            // ISO-8859-1 maps each char to exactly one byte, which keeps mode bytes aligned with
            // char positions.
            val modeBytes = modes?.toByteArray(Charsets.ISO_8859_1)
            val cursor = DecodeCursor()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]

            // Unmasked chars go into a fresh array, so keyTable itself is never changed.
            val table = CharArray(keyTable.size) { SimOperatorName.Companion.unmaskKeyChar(keyTable[it]) }

            var chars = CharArray(length)
            // offset plus length must fit inside the table, or arraycopy throws.
            System.arraycopy(table, offset, chars, 0, length)

            if (modeBytes != null) {
                val chained = CharArray(length)
                // The first char is combined with the zero char, and each later char is combined
                // with the chained char before it.
                var previous = '\u0000'
                cursor.position = 0
                while (cursor.position < length) {
                    // A mode byte of 1 selects linkChar and any other value selects chainChar, so
                    // modes needs at least length bytes.
                    chained[cursor.position] = if (modeBytes[cursor.position].toInt() == 1) {
                        JsonWebKeyPair.linkChar(chars[cursor.position], previous)
                    } else {
                        Latitude.Companion.chainChar(chars[cursor.position], previous)
                    }
                    previous = chained[cursor.position]
                    GroupIdentifierLevelOne.Companion.advance(cursor, cursor)
                }
                chars = chained
            }

            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // This rotates left. For example, with length 4 and rotation 1, abcd becomes bcda.
                // rotation must not exceed length.
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }

            // Reversal runs after rotation, so swapping these two steps would give a different
            // string.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = reversed
            }

            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    // Char minus Int keeps only the low 16 bits, so a value below shift wraps
                    // around.
                    chars[cursor.position] = chars[cursor.position] - shift
                    cursor.position++
                }
            }

            return String(chars)
        }
    }
}
