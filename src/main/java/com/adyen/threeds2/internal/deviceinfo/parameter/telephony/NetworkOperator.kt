/*
 * Reads the mobile network operator value from the telephony service and reports it as a device
 * parameter, failing when the network is CDMA or no value is available. The companion builds
 * IDENTIFIER once, at class load. Its init block first fills the masked key schedule. It then runs
 * a 16-round Feistel decode over pairs of ints, cuts the output chars to the requested length and
 * interns the string.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.SystemClock
import atd.strings.FeistelState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck
import kotlin.math.sign

class NetworkOperator(
    application: Application
) : TelephonyDeviceParameter(application) {

    /**
     * The CDMA check comes first, so a CDMA network fails even when an operator value exists.
     * Otherwise any non-null networkOperator is returned as it is, and a missing manager or a null
     * value falls through to the same NULL_OR_BLANK failure.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (isNetworkCdma()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
        getTelephonyManager()?.let { telephonyManager ->
            telephonyManager.networkOperator?.let { networkOperator ->
                return DeviceParameterResult.Success.StringValue(networkOperator)
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        // Masked round keys of the string cipher; each word is unmasked before use.
        private var keySchedule: IntArray? = null

        @JvmField
        val IDENTIFIER: String

        init {
            // decode dereferences keySchedule with !!, so the schedule must be filled before
            // IDENTIFIER is decoded.
            initKeySchedule()
            // With a positive uptime, sign is 1 and the length is 4, which keeps every char that
            // the single int pair yields. An uptime of 0 would give 3.
            IDENTIFIER = decode(
                intArrayOf(1731400181, -825106005),
                3 + SystemClock.uptimeMillis().sign
            ).intern()
        }

        private fun initKeySchedule() {
            // There are 18 words: key[0] to key[15] feed the sixteen rounds, and key[16] and
            // key[17] are XORed into the halves after the last round.
            keySchedule = intArrayOf(
                -1497122805, 1279734466, -1341326316, 173395933, -435159541, 493054873, 2082077623,
                117759604, -1309570376, 1306138259, 1355627699, 1812697750, 336063461, 230451573, 1298848729,
                -2027299231, 1456774208, -1619356471
            )
        }

        // Decodes pairs of ints as 64-bit Feistel blocks and keeps the first `length` chars.
        private fun decode(encoded: IntArray, length: Int): String {
            val state = FeistelState()
            val block = CharArray(4)
            val output = CharArray(encoded.size * 2)
            val words = keySchedule!!
            // The unmasked words go into a new array, so refreshKey works on this local copy
            // rather than on keySchedule itself.
            val key = IntArray(words.size) { Device.unmaskInt(words[it]) }
            state.index = 0
            while (state.index < encoded.size) {
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                // Splitting an int into its high and low 16-bit chars and shifting them back
                // together restores the same 32 bits. For example, high 0x0001 and low 0x0002 give
                // 0x00010002.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                FeistelState.refreshKey(key)
                // Each round XORs the left half with that round's key and derives a new value from
                // the round function of the result. The old right half becomes the new left half,
                // and the derived value becomes the new right half.
                for (round in 0 until 16) {
                    state.left = state.left xor key[round]
                    val mixed = SecurityCheck.mixRound(state, FeistelState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // Swapping the halves after the loop undoes the exchange made in the last round,
                // before the two whitening keys are applied.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor key[16]
                state.left = state.left xor key[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                FeistelState.refreshKey(key)
                // Each int pair fills four output chars, starting at twice the pair's starting int
                // index. For example, ints 0 and 1 fill chars 0 to 3.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                BluetoothDiscoverabilityTimeout.advanceBlock(state, state)
            }
            // length must not exceed encoded.size * 2, or the String constructor throws.
            return String(output, 0, length)
        }
    }
}
