/*
 * Reports Build.FINGERPRINT as a string device parameter and builds IDENTIFIER at class load from
 * two packed ints. decode first unmasks the 18 subkeys through the native Device.v, which forces
 * Device's initializer to load its library. Each pair of ints is split into 16-bit characters and
 * rebuilt into left and right halves. These go through 16 Feistel rounds using
 * KeySchedule.substitute and SecurityCheck.roundFunction, then a final swap and two whitening
 * keys, and are written back as four characters.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.widget.ExpandableListView
import atd.cipher.KeySchedule
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck
import kotlin.math.sign

class Fingerprint : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue =
        DeviceParameterResult.Success.StringValue(Build.FINGERPRINT)

    companion object {
        // Masked subkeys, unmasked through Device.v before use
        private val subkeys = intArrayOf(
            -939807459, -503536045, 1066347122, 345531537, 1023258229, 192746070,
            -291420226, 1288537878, -671083046, -1279909561, 877812160, -462477711, -244696004, 1177298804,
            1827616242, 1443780137, 39504207, -364265070
        )

        @JvmField
        val IDENTIFIER: String

        init {
            // A child packed position has its top bit set, so it is negative. Its sign is -1, and
            // the length passed to decode is 3 + 1 = 4.
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            IDENTIFIER = decode(intArrayOf(-1931927904, -632377715), 3 - packedPosition.sign).intern()
        }

        private fun decode(encoded: IntArray, length: Int): String {
            val state = KeySchedule()
            val quad = CharArray(4)
            // Each int yields two characters, so the two encoded ints produce four output
            // characters.
            val output = CharArray(encoded.size * 2)
            // keys is rebuilt from subkeys on every call, so flipKeyOrder changes only this local
            // copy and never the shared array.
            val keys = IntArray(subkeys.size) { Device.v(subkeys[it]) }
            state.blockIndex = 0
            while (state.blockIndex < encoded.size) {
                quad[0] = (encoded[state.blockIndex] shr 16).toChar()
                quad[1] = encoded[state.blockIndex].toChar()
                quad[2] = (encoded[state.blockIndex + 1] shr 16).toChar()
                quad[3] = encoded[state.blockIndex + 1].toChar()
                // Recombining the high and low 16-bit characters restores the original int,
                // because each char holds exactly 16 bits.
                state.left = (quad[0].code shl 16) + quad[1].code
                state.right = (quad[2].code shl 16) + quad[3].code
                // flipKeyOrder is called here and again once the block is written, so the rounds
                // always read keys between these two calls.
                KeySchedule.flipKeyOrder(keys)
                // 16 Feistel rounds
                for (round in 0 until 16) {
                    // Each round XORs left with keys[round], passes it through substitute and
                    // roundFunction, and swaps the halves. The rounds use keys 0 to 15, leaving 16
                    // and 17 for the end.
                    state.left = state.left xor keys[round]
                    val mixed = SecurityCheck.roundFunction(state, KeySchedule.substitute(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // This swap undoes the exchange made by the last round, before keys[16] and
                // keys[17] are applied.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                quad[0] = (state.left ushr 16).toChar()
                quad[1] = state.left.toChar()
                quad[2] = (state.right ushr 16).toChar()
                quad[3] = state.right.toChar()
                KeySchedule.flipKeyOrder(keys)
                output[state.blockIndex * 2] = quad[0]
                output[state.blockIndex * 2 + 1] = quad[1]
                output[state.blockIndex * 2 + 2] = quad[2]
                output[state.blockIndex * 2 + 3] = quad[3]
                // Each block fills output slots blockIndex * 2 through blockIndex * 2 + 3. Only
                // nextBlock advances blockIndex, so it ends the loop.
                BluetoothDiscoverabilityTimeout.Companion.nextBlock(state, state)
            }
            // A length of 4 keeps all four decoded characters.
            return String(output, 0, length)
        }
    }
}
