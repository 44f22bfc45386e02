/*
 * Reports the device's Android release string as a device parameter, and builds a companion
 * IDENTIFIER once, when the class is first loaded. The companion init must call initKeys before
 * decode, because decode mixes decodeKey into every char. decode makes two passes over a state
 * holding seed and index: the first turns each input char into a long, and the second narrows each
 * long back to a char.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.os.Build
import atd.decoding.SeedIndexState
import atd.decoding.SeedIndexStepper
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

@Suppress("FunctionName", "ClassName", "PrivatePropertyName", "unused", "LocalVariableName")

class OsVersion : DeviceParameter() {

    /**
     * The OS version of the current device
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue
        = DeviceParameterResult.Success.StringValue(Build.VERSION.RELEASE)

    companion object {
        // Written once by initKeys and read by decode for every char.
        private var decodeKey: Long = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            // The seed is a constant plus the result of a gid lookup, so it depends on what that
            // call returns at load time; intern() returns the pooled instance of an equal string.
            IDENTIFIER = decode("", 43574 + android.os.Process.getGidForName("")).intern()
        }

        private fun initKeys() {
            decodeKey = 2053744794736549584L
        }

        // Decodes an obfuscated string literal
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = SeedIndexState()
            state.seed = seed
            val values = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                // Each char is masked with the same state passed as both arguments, then XORed
                // with decodeKey XOR a fixed constant, so changing either key changes every output
                // char.
                values[state.index] = SecurityCheckerImpl.maskChar(chars[state.index], state, state) xor
                        (decodeKey xor 0x6ccfc9ec45e78241L)
                // stepIndex advances state.index, and the loop ends only through this call.
                SeedIndexStepper.stepIndex(state, state)
            }
            val decoded = CharArray(values.size)
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits of each long survive, because toInt drops the upper 32 bits
                // and toChar keeps the low 16.
                decoded[state.index] = values[state.index].toInt().toChar()
                SeedIndexStepper.stepIndex(state, state)
            }
            return String(decoded)
        }
    }
}
