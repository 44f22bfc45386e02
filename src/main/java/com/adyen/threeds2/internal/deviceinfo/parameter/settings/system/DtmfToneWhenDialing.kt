/*
 * Reads a system setting as a boolean device parameter, rebuilding the key on every call. decode
 * takes a slice of a char table filled by the companion's init block and unmasks it. It then
 * chains each char with the previous output char, and optionally rotates it, reverses it and
 * subtracts a constant from it. The init block must run before IDENTIFIER's initializer, which
 * calls decode too.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application

import atd.decoder.ByteDecoderState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

/**
 * Obtain Device Parameter for DTMF Tone When Dialing.
 *
 * @param application The application information.
 * @param settings The [Settings] instance to query to obtain the parameter data.
 */
internal class DtmfToneWhenDialing(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * Unlike DtmfToneTypeWhenDialing, this does no API-level check, so it queries Settings on
     * every version.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val key = decode(intArrayOf(), true, "").intern()
        val value = settings.get(key)
        if (value != null) {
            val booleanValue = value.toBooleanOrNull()
            if (booleanValue != null) {
                return DeviceParameterResult.Success.BooleanValue(booleanValue)
            }
        }
        // Reached both when the setting is missing and when it cannot be parsed as a boolean.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * Written only by initDecodeTable; decode unmasks a fresh copy on each call, so the stored
         * table itself is never changed.
         */
        private var decodeTable: CharArray? = null

        /**
         * Placed above IDENTIFIER so the table is set before IDENTIFIER's initializer runs decode.
         */
        init {
            initDecodeTable()
        }

        @JvmField
        val IDENTIFIER: String = decode(intArrayOf(), true, "").intern()

        private fun initDecodeTable() {
            decodeTable = charArrayOf()
        }

        /**
         * Decodes an obfuscated string from the decode table, using [params] as
         * start, length, subtrahend and rotation, and [encoded] as per-char mode flags.
         */
        private fun decode(params: IntArray, reverse: Boolean, encoded: String): String {
            // Each byte selects the mixing function for the char at the same index, so encoded
            // must supply at least length bytes.
            val bytes = encoded.toByteArray(charset(""))
            val state = ByteDecoderState()
            // params is read as [start, length, subtract, rotation] and must hold at least four
            // entries.
            val start = params[0]
            val length = params[1]
            val subtract = params[2]
            val rotation = params[3]
            var table = decodeTable
            if (table != null) {
                val source = table
                val unmasked = CharArray(source.size)
                for (i in source.indices) {
                    unmasked[i] = SimOperatorName.Companion.unmaskChar(source[i])
                }
                table = unmasked
            }
            var chars = CharArray(length)
            // Copies table[start until start + length], which requires start + length to be no
            // larger than the table size.
            System.arraycopy(table, start, chars, 0, length)

            val mixed = CharArray(length)
            var previous = '\u0000'
            state.index = 0
            while (state.index < length) {
                // A byte equal to 1 picks mixChars, and any other value picks blendChars.
                if (bytes[state.index] == 1.toByte()) {
                    mixed[state.index] = JsonWebKeyPair.mixChars(chars[state.index], previous)
                } else {
                    mixed[state.index] = Latitude.Companion.blendChars(chars[state.index], previous)
                }
                previous = mixed[state.index]
                GroupIdentifierLevelOne.Companion.advanceByteDecoder(state, state)
            }
            chars = mixed

            // This is a left rotation; with length 4 and rotation 1, "wxyz" becomes "xyzw".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    state.index++
                }
                chars = reversed
            }
            // Runs last and is kept out of the chaining above, so the subtraction never feeds into
            // previous. For example, with params[2] = 3, 'd' becomes 'a'.
            if (subtract > 0) {
                state.index = 0
                while (state.index < length) {
                    chars[state.index] = chars[state.index] - params[2]
                    state.index++
                }
            }
            return String(chars)
        }
    }
}
