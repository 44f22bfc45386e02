/*
 * Reports whether the device is roaming, read from TelephonyManager.isNetworkRoaming, or a
 * NULL_OR_BLANK failure when no telephony manager exists. IDENTIFIER is built once in the
 * companion init block. initKey first sets decodeKey; decode then turns each encoded char into a
 * long through mixChar and the masked key, and a second pass narrows those longs to chars. The
 * counters are static state shared by all instances and touched on every call.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import atd.decoding.DecoderSteps
import atd.decoding.LongDecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

/**
 * [DeviceParameter] which provides information if the device is roaming on a network other than the subscribers home network.
 */
internal class IsNetworkRoaming(application: Application) : TelephonyDeviceParameter(application) {

    /**
     * Returns whether the device is roaming on a network other than the subscribers home network.
     *
     * @return the device parameter result.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Without a telephony manager nothing can be read, so the failure is returned before the
        // roaming flag is queried.
        val manager = telephonyManager
        if (manager == null) {
            val result: DeviceParameterResult =
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            val step = resultSeed + 35
            resultState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }
        val step = resultState + 17
        resultSeed = step % 128
        // isNetworkRoaming reflects the network the device is currently registered on, and the
        // value is wrapped unchanged.
        val value = DeviceParameterResult.Success.BooleanValue(manager.isNetworkRoaming)
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return value
    }

    companion object {
        /**
         * decodeKey is XORed with a fixed constant in decode, so initKey must set it before decode
         * runs.
         */
        private var decodeKey = 0L

        // Counters driving the obfuscated control flow.
        private var resultState = 0
        private var resultSeed = 1
        private var decodeState = 0
        private var decodeSeed = 1

        @JvmField
        val IDENTIFIER: String

        init {
            resultState = 0
            resultSeed = 1
            initKey()
            val out = arrayOfNulls<Any>(1)
            // Color.alpha(0) extracts the top 8 bits of 0, which is 0, so the key passed to decode
            // is 33937.
            decode("\ub6ff\u321f\ubfae\u3b3e", 33937 + Color.alpha(0), out)
            IDENTIFIER = (out[0] as String).intern()
            val step = resultSeed + 27
            resultState = step % 128
        }

        private fun initKey() {
            decodeKey = -5329412835512077057L
        }

        /**
         * Decodes the given encoded string and stores the result in out[0].
         */
        private fun decode(encoded: String, key: Int, out: Array<Any?>) {
            val step = decodeState + 33
            decodeSeed = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val chars = encoded.toCharArray()
            val state = LongDecoderState()
            // state carries the key and the running index; mixChar receives it twice, and each
            // loop ends only when DecoderSteps.advance moves state.index forward.
            state.key = key
            val values = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val turn = decodeState + 103
                decodeSeed = turn % 128
                if (turn % 2 == 0) {
                    values[state.index] = SecurityCheckerImpl.mixChar(chars[state.index], state, state) %
                            (decodeKey xor 0x6ccfc9ec45e78241L)
                } else {
                    values[state.index] = SecurityCheckerImpl.mixChar(chars[state.index], state, state) xor
                            (decodeKey xor 0x6ccfc9ec45e78241L)
                }
                DecoderSteps.advance(state, state)
            }
            // The second pass narrows each long to Int and then to Char, so only the low 16 bits
            // of every mixed value survive.
            val decoded = CharArray(values.size)
            state.index = 0
            while (state.index < chars.size) {
                val turn = decodeState + 87
                decodeSeed = turn % 128
                decoded[state.index] = values[state.index].toInt().toChar()
                DecoderSteps.advance(state, state)
            }
            // The decoded chars are copied into a new String stored in out[0], which init then
            // casts and interns.
            out[0] = String(decoded)
        }
    }
}
