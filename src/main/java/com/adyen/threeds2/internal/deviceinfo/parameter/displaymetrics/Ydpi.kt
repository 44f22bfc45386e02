/*
 * Reports the display's vertical dpi as a float result, with an identifier decoded once when the
 * companion initializes. Each encoded char is expanded to a Long through a seed-driven state and
 * XORed with the key under a fixed mask. The low bits of that value become the output char. The
 * getter wraps the ydpi of the metrics stored by the base class.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.text.TextUtils

import atd.decoding.LongDecoderState
import atd.decoding.LongDecoderSteps

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

/**
 * The [Ydpi] device parameter is expressed as a FLOAT number.
 *
 * @see DisplayMetrics.ydpi
 */
internal class Ydpi(application: Application) : DisplayMetricsDeviceParameter(application) {

    companion object {
        /**
         * Identifier of the [Ydpi] device parameter.
         */
        @JvmField
        val IDENTIFIER: String
        private var key: Long = 0
        private var stateCounter = 0
        private var stateNext = 1

        private fun initKey() {
            key = -8513243706527540336
        }

        private var guardCounter = 0
        private var guardNext = 1

        /**
         * Decodes [encoded] and stores the result in [output] at index 0.
         */
        private fun decodeString(encoded: String?, seed: Int, output: Array<in String?>) {
            if (encoded != null)
                guardCounter = (guardNext + 27) % 128
            // A null encoded throws here, since the null check above only guards the counter
            // update.
            val chars = encoded!!.toCharArray()
            val state = LongDecoderState()
            state.seed = seed
            val values = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                // expandChar reads the shared state, so its seed and index must be set before the
                // first call.
                values[state.index] = SecurityCheckerImpl.expandChar(chars[state.index], state, state) xor (key xor 0x6ccfc9ec45e78241L)
                LongDecoderSteps.advance(state, state)
            }
            val decoded = CharArray(values.size)
            // The index is reset because the first pass left it at chars.size.
            state.index = 0
            guardNext = (guardCounter + 107) % 128
            while (state.index < chars.size) {
                guardCounter = (guardNext + 89) % 128
                // Converting with toInt and then toChar keeps only the low 16 bits of each Long,
                // so any higher bits from the XOR are dropped.
                decoded[state.index] = values[state.index].toInt().toChar()
                LongDecoderSteps.advance(state, state)
            }
            output[0] = String(decoded)
        }

        init {
            stateCounter = 0
            stateNext = 1
            initKey()
            // indexOf over the empty range from 0 to 0 finds nothing and returns -1, so the seed
            // is 32717.
            val seed = 32718 + TextUtils.indexOf("", '0', 0, 0)
            val output = arrayOfNulls<String>(1)
            decodeString("\u1990\u662d\ue678\u6683", seed, output)
            // The encoded literal has four chars and the decoded array matches its size, so
            // IDENTIFIER is four chars long.
            IDENTIFIER = output[0]!!.intern()
            stateNext = (stateCounter + 81) % 128


        }
    }

    protected fun getFloatResult(): DeviceParameterResult.Success.FloatValue {
        stateCounter = (stateNext + 11) % 128
        val deviceParameterResultImpl =
            DeviceParameterResult.Success.FloatValue(
                displayMetrics.ydpi
            )
        return deviceParameterResultImpl
    }

    /**
     * Get the [Ydpi] parameter result.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            stateCounter = (stateNext + 91) % 128
            val result: DeviceParameterResult = getFloatResult()
            stateCounter = (stateNext + 53) % 128
            return result
        }
}
