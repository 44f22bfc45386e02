/*
 * Reports the subscription ID as a device parameter. On API level R and above it returns an
 * integer success when the telephony manager is present, and a failure reason otherwise. A
 * companion object builds the IDENTIFIER constant once, at class load. It stores a short char key
 * in a shared field, then decodes a slice of it: each key char is mapped, each char is decoded
 * against the one before, and the result is optionally rotated, reversed and shifted. initVector
 * must run before decryptString, because the decoder reads the shared key.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build

import atd.util.IndexCursor

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

/**
 * Obtains the subscription ID for a particular subscriber.
 */
class SubscriptionId(application: Application) : TelephonyDeviceParameter(application) {

    /**
     * The getter is evaluated on every read; nothing is cached.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only a null telephonyManager yields null here, which leads to the NULL_OR_BLANK
            // failure.
            telephonyManager?.subscriptionId
                ?.let {
                    DeviceParameterResult.Success.IntValue(it)
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            // Below R the telephony manager is never consulted.
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

    companion object {
        /**
         * Null until initVector runs; decryptString reads this field but never writes to it.
         */
        private var keyChars: CharArray? = null

        /**
         * Decodes an obfuscated string and stores the result in os[0].
         * ints holds the key offset, the length, the shift and the rotation.
         */
        private fun decryptString(ints: IntArray, flag: Boolean, input: String, os: Array<Any?>) {
            // One byte per character: a byte of 1 selects the flagged decoder and any other value
            // the plain one, so input needs at least length bytes.
            val flags: ByteArray = input.toByteArray(Charsets.ISO_8859_1)
            val cursor = IndexCursor()
            val start: Int = ints[0]
            val length: Int = ints[1]
            val shift: Int = ints[2]
            val rotation: Int = ints[3]

            // The stored key is mapped into a fresh copy; the stored array itself stays unchanged
            var key: CharArray? = keyChars
            if (key != null) {
                val mapped = CharArray(key.size)
                var i = 0
                while (i < key.size) {
                    mapped[i] = SimOperatorName.mapKeyChar(key[i])
                    i++
                }
                key = mapped
            }

            var chars = CharArray(length)
            // start + length must lie within the key, e.g. 0 + 4 for the four-char key.
            System.arraycopy(key, start, chars, 0, length)

            // Each character is decoded against the previously decoded one
            val decoded = CharArray(length)
            var previous = '\u0000'
            cursor.index = 0
            while (cursor.index < length) {
                if (flags[cursor.index].toInt() == 1) {
                    decoded[cursor.index] = JsonWebKeyPair.decodeFlaggedChar(chars[cursor.index], previous)
                } else {
                    decoded[cursor.index] = Latitude.decodePlainChar(chars[cursor.index], previous)
                }
                previous = decoded[cursor.index]
                GroupIdentifierLevelOne.advanceCursor(cursor, cursor)
            }
            chars = decoded

            // This rotates left by rotation, which must not exceed length: with abcd and rotation
            // 1, copy[0] goes to index 3 and copy[1..3] to 0..2, giving bcda.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }

            // Reversal happens after rotation, so the two steps do not commute.
            if (flag) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }

            // shift is subtracted from each char code, e.g. 2 turns 'c' into 'a'.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = chars[cursor.index] - ints[2]
                    cursor.index++
                }
            }

            // The result is passed back through os[0], since the function returns nothing.
            os[0] = String(chars)
        }

        @JvmField
        val IDENTIFIER: String

        private fun initVector() {
            val chars = charArrayOf(
                    '\u76c1',
                    '\u76d8',
                    '\u76d3',
                    '\u76d5'
            )
            keyChars = chars
        }

        init {
            initVector()

            val result: Array<Any?> = arrayOfNulls(1)
            // Uses offset 0, length 4, no shift, rotation or reversal; the flag string selects the
            // flagged decoder at positions 0, 2 and 3.
            decryptString(intArrayOf(0, 4, 0, 0), false, "\u0001\u0000\u0001\u0001", result)

            // decryptString always stores a String in result[0] when it returns normally, so the
            // cast holds.
            IDENTIFIER = (result[0] as String).intern()
        }
    }
}
