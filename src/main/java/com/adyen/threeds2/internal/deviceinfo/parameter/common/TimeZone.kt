/*
 * Reports the device's offset from GMT in minutes as a device parameter. The value comes from a
 * TimeZoneConverter, which defaults to DefaultTimeZoneConverter and can be replaced through the
 * constructor. Values outside the accepted window become a NULL_OR_BLANK failure instead of a long
 * result. The companion builds the IDENTIFIER string once, at class load, by running a two-int
 * encoded block through sixteen keyed rounds that use a decoded key table.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.graphics.Color
import atd.decoding.DecodeBuffer
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

// Time zone offset from GMT in minutes; only values from -720 to 840 are reported.
class TimeZone(private val converter: TimeZoneConverter = DefaultTimeZoneConverter()) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // The window is -720 through 840 inclusive, because the upper test is strictly below 841.
        // An input of 840 becomes LongValue(840), while 841 or -721 becomes null and takes the
        // failure branch.
        val timeZoneInMinutes = converter.getTimeZoneInMinutes().takeIf { value ->
            -720L <= value && value < 841L
        }
        return if (timeZoneInMinutes == null) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Success.LongValue(timeZoneInMinutes)
        }
    }

    companion object {
        private val keyTable = intArrayOf(
            334632003, -2029732553, 2036986943, -153358379, -1588078437, -827156852,
            -819988224, -908879111, 2042266441, 6425181, -373816508, -657230765, -1385252282, -1510634255,
            416109585, -138531387, 1907236912, 728811423
        )

        /**
         * Color.alpha(0) is 0, so the requested length is 4. This equals the four chars produced
         * from the single two-int block.
         */
        @JvmField
        val IDENTIFIER: String = decodeIdentifier(intArrayOf(107023309, 1051571325), 4 - Color.alpha(0)).intern()

        // Decodes the obfuscated identifier, two ints per block over sixteen rounds.
        private fun decodeIdentifier(encoded: IntArray, length: Int): String {
            val buffer = DecodeBuffer()
            val block = CharArray(4)
            val output = CharArray(encoded.size * 2)
            // The stored key table is decoded before use
            val roundKeys = IntArray(keyTable.size) { Device.decodeKey(keyTable[it]) }
            buffer.index = 0
            // Each pass splits two ints into four 16-bit chars, then rebuilds them as a left and a
            // right 32-bit half so they can be processed as one block.
            while (buffer.index < encoded.size) {
                block[0] = (encoded[buffer.index] shr 16).toChar()
                block[1] = encoded[buffer.index].toChar()
                block[2] = (encoded[buffer.index + 1] shr 16).toChar()
                block[3] = encoded[buffer.index + 1].toChar()
                buffer.left = (block[0].code shl 16) + block[1].code
                buffer.right = (block[2].code shl 16) + block[3].code
                // Round keys 0 to 15 feed the sixteen rounds, and entries 16 and 17 are used only
                // after the final exchange, so the table must hold at least eighteen entries.
                DecodeBuffer.reverseKeys(roundKeys)
                for (round in 0 until 16) {
                    buffer.left = buffer.left xor roundKeys[round]
                    val mixed = SecurityCheck.feistelRound(buffer, DecodeBuffer.roundFunction(buffer.left), buffer, buffer)
                    buffer.left = buffer.right
                    buffer.right = mixed
                }
                // After the last round the halves are exchanged once more, and only then does the
                // right half take key 16 and the left half take key 17.
                val left = buffer.left
                buffer.left = buffer.right
                buffer.right = left
                buffer.right = buffer.right xor roundKeys[16]
                buffer.left = buffer.left xor roundKeys[17]
                block[0] = (buffer.left ushr 16).toChar()
                block[1] = buffer.left.toChar()
                block[2] = (buffer.right ushr 16).toChar()
                block[3] = buffer.right.toChar()
                DecodeBuffer.reverseKeys(roundKeys)
                // Each block fills output slots index*2 through index*2+3, so the array, sized at
                // twice the int count, holds every block without overlap as long as the index
                // advances by two per block.
                output[buffer.index * 2] = block[0]
                output[buffer.index * 2 + 1] = block[1]
                output[buffer.index * 2 + 2] = block[2]
                output[buffer.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.advanceBlock(buffer, buffer)
            }
            // Only the first length chars become the string, and any further chars from the final
            // block are dropped.
            return String(output, 0, length)
        }
    }
}
