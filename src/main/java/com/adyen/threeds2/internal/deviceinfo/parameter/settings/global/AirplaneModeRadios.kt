/*
 * Reads one global device setting and reports its raw string value as a device parameter, or a
 * NULL_OR_BLANK failure when there is none. The lookup key and IDENTIFIER are held as int arrays
 * and recovered by decryptString, a 16-round Feistel-style block decoder. It passes cipherKeys
 * through Device.decodeKey into a round-key array, then splits each pair of ints into four 16-bit
 * chars. Those chars run through the rounds with helpers from BlockCipherState and SecurityCheck,
 * are written back, and the buffer is cut to the requested length.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.view.View
import atd.cipher.BlockCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

internal class AirplaneModeRadios(
    application: Application,
    private val settings: Settings = GlobalSettings(application),
) : DeviceParameter() {

    /**
     * combineMeasuredStates(0, 0) is 0, so the first 20 decoded chars form the key.
     */
    override fun getDeviceParameterResult() = settings[decryptString(intArrayOf(), 20 - View.combineMeasuredStates(0, 0)).intern()]
            ?.let(DeviceParameterResult.Success::StringValue)
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {

        // Encoded round keys used to decode the encrypted string constants of this class
        private val cipherKeys: IntArray? = intArrayOf()

        @JvmField
        val IDENTIFIER: String = decryptString(intArrayOf(), 4 + (android.os.Process.myPid() shr 22)).intern()

        // Decodes an encrypted string constant stored as pairs of 32-bit blocks
        private fun decryptString(encoded: IntArray, length: Int): String {
            val state = BlockCipherState()
            val block = CharArray(4)
            val decoded = CharArray(encoded.size * 2)

            // cipherKeys is decoded twice, once here only to size roundKeys and once below for its
            // contents; it must be non-null, since both passes end in !!.
            var sizingKeys = cipherKeys
            if (sizingKeys != null) {
                val source = sizingKeys
                val result = IntArray(source.size)
                for (i in source.indices) {
                    result[i] = Device.Companion.decodeKey(source[i])
                }
                sizingKeys = result
            }
            val roundKeys = IntArray(sizingKeys!!.size)

            var decodedKeys = cipherKeys
            if (decodedKeys != null) {
                val source = decodedKeys
                val result = IntArray(source.size)
                for (i in source.indices) {
                    result[i] = Device.Companion.decodeKey(source[i])
                }
                decodedKeys = result
            }
            System.arraycopy(decodedKeys!!, 0, roundKeys, 0, roundKeys.size)

            state.index = 0
            while (state.index < encoded.size) {
                // Each int splits into its high and low 16-bit halves, e.g. 0x00410042 gives 'A'
                // then 'B'.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockCipherState.transformKeys(roundKeys)
                // Each round XORs left with one round key, mixes it through roundFunction and
                // combineRound, and swaps the halves.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = SecurityCheck.combineRound(state, BlockCipherState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // Undoing the last swap and then whitening with roundKeys[16] and roundKeys[17]
                // means at least 18 round keys are needed.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                // transformKeys is handed the same roundKeys array before and after each block, so
                // whatever it does to the array carries into the next block.
                BlockCipherState.transformKeys(roundKeys)
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.Companion.advanceBlock(state, state)
            }
            // length must not exceed encoded.size * 2, the size of the decoded buffer; chars past
            // it are dropped.
            return String(decoded, 0, length)
        }
    }
}
