/*
 * Reads the MMS user agent from the telephony manager, returning a string success or a
 * NULL_OR_BLANK failure when either is null. When the class loads, the companion fills a char
 * table and then builds IDENTIFIER with decode. decode takes spec as start, length, shift and
 * rotation, plus a reverse flag and a per-char flag string. It then runs a fixed pipeline: it maps
 * the table, slices it, chain-decodes by flag, rotates, optionally reverses and finally subtracts
 * the shift.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import atd.strings.CharCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

class MmsUserAgent(application: Application) : TelephonyDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult
        = telephonyManager?.mmsUserAgent
            ?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        // table stays null until initTable runs, and decode never writes to it, because it maps
        // the table into a new array.
        private var table: CharArray? = null

        @JvmField
        val IDENTIFIER: String

        init {
            initTable()
            // Here start is 0, length 4, shift 133 and rotation 3, with reverse off.
            IDENTIFIER = decode(intArrayOf(0, 4, 133, 3), false, "\u0001\u0000\u0001\u0000").intern()
        }

        private fun initTable() {
            table = charArrayOf('\u76bb', '\u7654', '\u7659', '\u7620')
        }

        // Table-based decoder for the obfuscated identifier string
        private fun decode(spec: IntArray, reverse: Boolean, flags: String?): String {
            // ISO_8859_1 gives one byte per char, so each flag byte lines up with the char at the
            // same position.
            val flagBytes = flags?.toByteArray(Charsets.ISO_8859_1)
            val cursor = CharCursor()
            val start = spec[0]
            val length = spec[1]
            val shift = spec[2]
            val rotation = spec[3]

            var source = table
            if (source != null) {
                val mapped = CharArray(source.size)
                for (i in source.indices) {
                    mapped[i] = SimOperatorName.Companion.transformTableChar(source[i])
                }
                source = mapped
            }
            var chars = CharArray(length)
            // start plus length must fit inside the table, or arraycopy throws.
            System.arraycopy(source, start, chars, 0, length)

            if (flagBytes != null) {
                val decoded = CharArray(length)
                var previous = '\u0000'
                cursor.position = 0
                while (cursor.position < length) {
                    if (flagBytes[cursor.position].toInt() == 1) {
                        decoded[cursor.position] = JsonWebKeyPair.chainFlaggedChar(chars[cursor.position], previous)
                    } else {
                        decoded[cursor.position] = Latitude.Companion.chainChar(chars[cursor.position], previous)
                    }
                    previous = decoded[cursor.position]
                    GroupIdentifierLevelOne.Companion.advance(cursor, cursor)
                }
                chars = decoded
            }

            // This rotates left by rotation, which must not exceed length. For example, with
            // length 4 and rotation 3, "abcd" becomes "dabc".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }

            // Reversal is skipped for IDENTIFIER, because reverse is false.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = reversed
            }

            // The subtraction can go below zero, and toChar keeps only the low 16 bits. For
            // example, code 100 minus 133 gives -33, which becomes 0xFFDF.
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    chars[cursor.position] = (chars[cursor.position].code - spec[2]).toChar()
                    cursor.position++
                }
            }

            return String(chars)
        }
    }
}
