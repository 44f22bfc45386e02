/*
 * NotificationSound reads one system setting and returns its text unchanged, or a NULL_OR_BLANK
 * failure when the setting is absent. The key and IDENTIFIER come from the companion's decode,
 * which differ only in the reverse flag passed. decode copies a slice of an unmasked character
 * table. It decodes each character against the previously decoded one, rotates the result left,
 * optionally reverses it and finally subtracts a shift.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import atd.decoding.ShiftCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

class NotificationSound(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // The key is decoded with reverse set to true, unlike IDENTIFIER.
            val notificationSound = settings.get(decode(intArrayOf(), true, "").intern())
            return if (notificationSound != null) {
                DeviceParameterResult.Success.StringValue(notificationSound)
            } else DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {
        private val TABLE = charArrayOf()

        @JvmField
        val IDENTIFIER: String = decode(intArrayOf(), false, "").intern()

        /**
         * Decodes a slice of the character table described by [data]
         * (offset, length, shift, rotation), using [marks] to pick the per-character decoding.
         */
        private fun decode(data: IntArray, reverse: Boolean, marks: String): String {
            // ISO-8859-1 gives one byte per character, so mark byte i lines up with character i; a
            // byte of 1 picks the marked decoder.
            val markBytes = marks.toByteArray(Charsets.ISO_8859_1)
            val state = ShiftCipherState()
            val offset = data[0]
            val length = data[1]
            val shift = data[2]
            val rotation = data[3]
            val table = CharArray(TABLE.size) { SimOperatorName.Companion.unmaskTableChar(TABLE[it]) }
            var chars = CharArray(length)
            // Takes length characters starting at offset in the unmasked table.
            System.arraycopy(table, offset, chars, 0, length)

            // Each character is decoded against the previously decoded one.
            val chained = CharArray(length)
            var previous = '\u0000'
            state.index = 0
            while (state.index < length) {
                if (markBytes[state.index] == 1.toByte()) {
                    chained[state.index] = JsonWebKeyPair.decodeMarkedChar(chars[state.index], previous)
                } else {
                    chained[state.index] = Latitude.Companion.decodeUnmarkedChar(chars[state.index], previous)
                }
                previous = chained[state.index]
                GroupIdentifierLevelOne.Companion.advanceIndex(state, state)
            }
            chars = chained

            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Rotates left by rotation; for length 5 and rotation 2, "abcde" becomes "cdeab".
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            // Reversal runs after rotation, so swapping these steps would change the output.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    // data[2] is the same value as shift, and a shift of zero or less leaves the
                    // characters as they are.
                    chars[state.index] = (chars[state.index].code - data[2]).toChar()
                    state.index++
                }
            }
            return String(chars)
        }
    }

}
