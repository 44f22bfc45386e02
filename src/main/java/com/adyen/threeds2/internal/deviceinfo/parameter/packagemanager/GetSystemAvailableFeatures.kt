/*
 * Reports how many features the system package manager lists as available, as an integer device
 * parameter. getDeviceParameterResult wraps featureCount() in a Success.IntValue, so the result is
 * the length of the systemAvailableFeatures array at call time. The companion's init block runs
 * once at class load: it fills keys, passes a two-int input through decrypt and interns the result
 * as IDENTIFIER. resultStep and countStep are shared by every instance and by init, and each
 * method writes one counter from the other.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager

import android.app.Application
import android.text.TextUtils
import atd.cipher.BlockState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

class GetSystemAvailableFeatures(private val application: Application) : DeviceParameter() {

    /**
     * Writes countStep from resultStep before reading the array, so the next
     * getDeviceParameterResult call derives its step from this value.
     */
    protected fun featureCount(): Int {
        val step = resultStep + 85
        countStep = step % 128
        val count = application.packageManager.systemAvailableFeatures.size
        // Never taken: the step counters keep their parity.
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return count
    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val step = countStep + 21
        resultStep = step % 128
        // resultStep is updated before featureCount runs, so featureCount reads the value just
        // written here; an empty feature array gives IntValue(0).
        val result = DeviceParameterResult.Success.IntValue(featureCount())
        // Never taken: the step counters keep their parity.
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        private var decodeStepEven = 0
        private var decodeStepOdd = 1

        @JvmField
        val IDENTIFIER: String
        private var keys: IntArray? = null
        private var resultStep = 0
        private var countStep = 1

        init {
            resultStep = 0
            countStep = 1
            initKeys()
            val result = arrayOfNulls<Any>(1)
            // Two ints carry four 16-bit chars; the size argument is 4 minus the index found for
            // an empty needle in an empty text, which is 4 when that index is 0, so the whole
            // decoded block is kept.
            decrypt(intArrayOf(-511347545, -1181529128), 4 - TextUtils.indexOf("", "", 0), result)
            // intern() returns the pooled instance of the text, so IDENTIFIER is the same object
            // as any equal interned string.
            IDENTIFIER = (result[0] as String).intern()
            // Advances resultStep once more after decoding; with countStep still 1 this gives 82.
            resultStep = (countStep + 81) % 128
        }

        private fun initKeys() {
            keys = intArrayOf(
                68481995, 59255208, -56185003, 1534349077, -1993439321, 2108520875, 974141189,
                9684440, -56618297, -344565305, 729033500, -66671018, 717017539, 1729079846,
                1838274061, -1643673381, -2146706871, -1441484551
            )
        }

        // Decodes an obfuscated string constant: 18 round keys, 16 rounds per 64-bit block.
        private fun decrypt(
            dataIn: IntArray,
            dataInSize: Int,
            dataOut: Array<Any?>
        ) {
            val state = BlockState()
            val block = CharArray(4)
            val output = CharArray(dataIn.size * 2)
            var roundKeys = keys
            if (roundKeys != null) {
                val source: IntArray = roundKeys
                val unmasked = IntArray(source.size)
                var index = 0
                while (index < source.size) {
                    // decodeStepEven is not written inside this loop, and on the single call from
                    // init it is still 0, so step is always 53 and every pass takes the increment
                    // branch.
                    val step = decodeStepEven + 53
                    decodeStepOdd = step % 128
                    if (step % 2 == 0) {
                        unmasked[index] = Device.unmaskKey(source[index])
                        index = index ushr 1
                    } else {
                        unmasked[index] = Device.unmaskKey(source[index])
                        index++
                    }
                }
                roundKeys = unmasked
            }
            val schedule = IntArray(roundKeys!!.size)
            // Keys are unmasked a second time into a fresh array and copied into schedule, so
            // whatever toggleKeyOrder does to schedule leaves keys untouched.
            var copied = keys
            if (copied != null) {
                decodeStepOdd = (decodeStepEven + 25) % 128
                val source: IntArray = copied
                val unmasked = IntArray(source.size)
                var index = 0
                while (index < source.size) {
                    decodeStepEven = (decodeStepOdd + 43) % 128
                    unmasked[index] = Device.unmaskKey(source[index])
                    index++
                }
                copied = unmasked
            }
            System.arraycopy(copied, 0, schedule, 0, schedule.size)
            state.index = 0
            while (state.index < dataIn.size) {
                decodeStepOdd = (decodeStepEven + 95) % 128
                // Each int is cut into its high and low 16 bits and joined again, so left equals
                // dataIn[index] and right equals dataIn[index + 1]; for 0x00010002, block[0] is 1,
                // block[1] is 2 and left is 0x10002.
                block[0] = (dataIn[state.index] shr 16).toChar()
                block[1] = dataIn[state.index].toChar()
                block[2] = (dataIn[state.index + 1] shr 16).toChar()
                block[3] = dataIn[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockState.toggleKeyOrder(schedule)
                // Sixteen Feistel rounds: left is mixed with schedule[round], the round function's
                // output becomes the new right and the old right becomes left.
                for (round in 0 until 16) {
                    decodeStepOdd = (decodeStepEven + 105) % 128
                    state.left = state.left xor schedule[round]
                    val mixed = SecurityCheck.roundFunction(
                        state,
                        BlockState.roundInput(state.left),
                        state,
                        state
                    )
                    state.left = state.right
                    state.right = mixed
                }
                // Swapping back undoes the exchange made by the last round; the two final keys
                // schedule[16] and schedule[17] then whiten right and left, which is why the
                // schedule needs 18 entries.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor schedule[16]
                state.left = state.left xor schedule[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockState.toggleKeyOrder(schedule)
                // The block at index i fills output chars 2i to 2i+3, two chars per input int,
                // matching the dataIn.size * 2 sizing of output.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                // state.index is not otherwise changed inside this loop, so moving to the next int
                // pair depends on nextBlock advancing it.
                BluetoothDiscoverabilityTimeout.nextBlock(state, state)
            }

            // Only the first dataInSize chars become the string, so dataInSize must not exceed
            // output.size or the String constructor throws.
            dataOut[0] = String(output, 0, dataInSize)
        }
    }

}
