/*
 * Reads a system setting holding the screen-off timeout and reports it as an Int device parameter.
 * The setting name and IDENTIFIER are both produced at runtime by the companion's decode routine.
 * decode treats each pair of ints as one 64-bit block, runs it through sixteen rounds using
 * subkeys derived from encodedKeys, and emits four characters per block. initKeys must run before
 * decode, because decode dereferences encodedKeys with a non-null assertion. A missing or rejected
 * value gives a NULL_OR_BLANK failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.view.KeyEvent
import android.view.ViewConfiguration
import atd.cipher.CipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * [DeviceParameter] reading the screen off timeout from the system settings.
 */
class ScreenOffTimeout(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val step = flowCounter + 93
        flowCounterNext = step % 128
        // Ten ints form five blocks, giving a twenty-character buffer. getKeyRepeatTimeout shifted
        // right by 16 is 0 for values below 65536, so the first 18 characters are kept.
        val settingName = decode(
            intArrayOf(
                976681250, 1465250376, -219374533, -884382799, -72809628, 158112752, -1818300591, -1792167856,
                1303918288, 78268421
            ),
            18 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
        )
        // The decoded name is interned and used as the lookup key in the injected Settings.
        val screenOffTimeoutValue = settings.get(settingName.intern())

        return if (screenOffTimeoutValue == null) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            val parseStep = flowCounterNext + 89
            flowCounter = parseStep % 128
            // toPositiveIntOrNull returns null for values it rejects, and that null becomes the
            // failure branch below.
            val screenOffTimeout = screenOffTimeoutValue.toPositiveIntOrNull()
            if (parseStep % 2 != 0) {
                throw NullPointerException()
            }

            if (screenOffTimeout == null) {
                // A missing value and a rejected value share this failure reason.
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            } else {
                val result = DeviceParameterResult.Success.IntValue(screenOffTimeout)
                val resultStep = flowCounterNext + 67
                flowCounter = resultStep % 128
                result
            }
        }
    }

    companion object {
        private var decodeCounter = 0
        private var decodeCounterNext = 1
        private var flowCounter = 0
        private var flowCounterNext = 1
        /**
         * Holds 18 ints. Entries 0 to 15 are XORed in during the rounds, and entries 16 and 17 are
         * XORed into the halves after the last round.
         */
        private var encodedKeys: IntArray? = null

        /**
         * Parameter identifier
         */
        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            // Two ints form a single block of four characters. getMaxKeyCode is far below 65536,
            // so the length argument is normally 4 and the whole block is kept.
            IDENTIFIER = decode(intArrayOf(61855216, 124226230), 4 - (KeyEvent.getMaxKeyCode() shr 16)).intern()
            val step = flowCounter + 49
            flowCounterNext = step % 128
        }

        private fun initKeys() {
            // Placeholder for the string decryption key schedule
            encodedKeys = IntArray(18)
        }

        /**
         * Decodes an obfuscated string from 64-bit blocks with a 16 round Feistel network.
         */
        private fun decode(encoded: IntArray, length: Int): String {
            val state = CipherState()
            val block = CharArray(4)
            val output = CharArray(encoded.size * 2)
            // Each entry passes through Device.decodeInt into a new array, so encodedKeys itself
            // is never modified.
            var decodedKeys = encodedKeys
            if (decodedKeys != null) {
                val source = decodedKeys
                val keys = IntArray(source.size)
                var index = 0
                while (index < source.size) {
                    val step = decodeCounterNext + 35
                    decodeCounter = step % 128
                    keys[index] = Device.Companion.decodeInt(source[index])
                    index++
                }
                decodedKeys = keys
            }
            // The non-null assertion throws if encodedKeys was never set, which is why initKeys
            // runs first.
            val subkeys = IntArray(decodedKeys!!.size)
            var keySource = encodedKeys
            if (keySource != null) {
                val step = decodeCounterNext + 35
                decodeCounter = step % 128
                val source = keySource
                val keys = IntArray(source.size)
                val nextStep = decodeCounter + 63
                decodeCounterNext = nextStep % 128
                for (index in source.indices) {
                    keys[index] = Device.Companion.decodeInt(source[index])
                }
                keySource = keys
            }
            System.arraycopy(keySource, 0, subkeys, 0, subkeys.size)
            state.blockIndex = 0
            while (state.blockIndex < encoded.size) {
                // Each int is split into a high and a low 16-bit char and then recombined. For
                // example, 0x00010002 becomes chars 0x0001 and 0x0002, and left becomes 0x00010002
                // again.
                block[0] = (encoded[state.blockIndex] shr 16).toChar()
                block[1] = encoded[state.blockIndex].toChar()
                block[2] = (encoded[state.blockIndex + 1] shr 16).toChar()
                block[3] = encoded[state.blockIndex + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKeys is called on subkeys before the rounds and again after them,
                // bracketing every block.
                CipherState.reverseKeys(subkeys)
                var round = 0
                while (round < 16) {
                    val step = decodeCounterNext + 81
                    decodeCounter = step % 128
                    // Each round XORs the left half with one subkey. It then moves right into left
                    // and stores the feistelRound result, computed from roundFunction(left), as
                    // the new right half.
                    state.left = state.left xor subkeys[round]
                    val mixed = SecurityCheck.feistelRound(state, CipherState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                    if (step % 2 != 0) {
                        round += 77
                    } else {
                        round++
                    }
                }
                // Swapping here cancels the swap made by the final round. The two remaining
                // subkeys are then XORed into the halves.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor subkeys[16]
                state.left = state.left xor subkeys[17]
                // ushr takes the high 16 bits without sign extension, and toChar keeps the low 16
                // bits for the second character of each half.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.reverseKeys(subkeys)
                // Each block fills four consecutive output slots starting at twice the block
                // index, matching two chars per input int.
                output[state.blockIndex * 2] = block[0]
                output[state.blockIndex * 2 + 1] = block[1]
                output[state.blockIndex * 2 + 2] = block[2]
                output[state.blockIndex * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.Companion.nextBlock(state, state)
            }
            // Only the first length characters become the result. A length larger than the output
            // buffer would make this String constructor throw.
            val result = String(output, 0, length)
            val step = decodeCounter + 47
            decodeCounterNext = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }
    }
}
