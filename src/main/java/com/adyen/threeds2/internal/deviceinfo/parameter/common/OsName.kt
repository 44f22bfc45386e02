/*
 * Reports the OS as one formatted string built from the release codename, the release version and
 * the SDK level. It finds the codename by reading the public fields of Build.VERSION_CODES through
 * reflection and taking the first one whose value equals SDK_INT. If no field matches, it returns
 * a NULL_OR_BLANK failure. The format string and IDENTIFIER both come from the companion's block
 * decoder. That decoder runs a 16-round Feistel network over pairs of ints, using a key schedule
 * decoded on each call, and trims the output to the requested length.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.os.Build
import android.view.Gravity
import android.view.ViewConfiguration
import atd.decoding.BlockDecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

class OsName : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val sdkVersion = Build.VERSION.SDK_INT

        // getInt(null) reads each static constant, and several fields can share a value, so the
        // name returned is whichever matching field the reflection order lists first.
        return Build.VERSION_CODES::class.java.fields
            .firstOrNull { it.getInt(null) == sdkVersion }?.name
            .takeUnless { it.isNullOrEmpty() }
            ?.let { codeName ->
                val format = decode(intArrayOf(), 20 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern()
                // Arguments go in a fixed order: codename, release string, then SDK_INT as an
                // integer.
                val value = String.format(format, codeName, Build.VERSION.RELEASE, sdkVersion)
                DeviceParameterResult.Success.StringValue(value)
            }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private val keySchedule = intArrayOf()

        @JvmField
        val IDENTIFIER: String = decode(intArrayOf(), 4 + Gravity.getAbsoluteGravity(0, 0)).intern()

        // Decodes an obfuscated string literal stored as 32-bit blocks.
        private fun decode(encoded: IntArray, length: Int): String {
            val state = BlockDecoderState()
            val block = CharArray(4)
            // Each input int yields two characters, so for example 6 ints give 12 characters
            // before trimming to length.
            val decoded = CharArray(encoded.size * 2)
            // The schedule needs at least 18 entries: rounds use indices 0 to 15, and the final
            // whitening uses 16 and 17.
            val roundKeys = IntArray(decodeKeys(keySchedule).size)
            System.arraycopy(decodeKeys(keySchedule), 0, roundKeys, 0, roundKeys.size)
            state.index = 0
            // Each pass consumes encoded[index] and encoded[index + 1] as one 64-bit block, so
            // encoded must have an even size.
            while (state.index < encoded.size) {
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The keys are reversed in place before the rounds and reversed again after the
                // block, so every block starts from the same key order.
                BlockDecoderState.reverseKeys(roundKeys)
                // Each round XORs left with the round key, then the mixed value becomes the new
                // right while the old right moves to left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = SecurityCheck.mixRound(state, BlockDecoderState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // This swap undoes the last round's exchange before keys 16 and 17 whiten the
                // halves.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockDecoderState.reverseKeys(roundKeys)
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                // Writes cover index*2 through index*2+3, so the output stays contiguous only if
                // nextBlock advances state.index by 2.
                BluetoothDiscoverabilityTimeout.Companion.nextBlock(state, state)
            }
            // If length is larger than the decoded array, the String constructor throws.
            return String(decoded, 0, length)
        }

        /**
         * Returns a new array of the same size with each entry mapped through decodeKey, so the
         * input array is left as it was.
         */
        private fun decodeKeys(keys: IntArray): IntArray {
            val decodedKeys = IntArray(keys.size)
            for (i in keys.indices) {
                decodedKeys[i] = Device.Companion.decodeKey(keys[i])
            }
            return decodedKeys
        }
    }
}
