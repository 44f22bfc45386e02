/*
 * Reports the display's horizontal dpi as a float result, with an identifier decoded once in the
 * companion's init block. Decoding has two stages: decodeBlock yields a buffer whose first four
 * chars act as a header. Each later char is then XORed with a header char and scrambled with its
 * position and the key. The getter wraps the xdpi of the metrics stored by the base class.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.os.SystemClock

import atd.decoding.XorDecoderState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

/**
 * The [Xdpi] device parameter is expressed as a FLOAT number.
 *
 * @see DisplayMetrics.xdpi
 */
internal class Xdpi(application: Application) : DisplayMetricsDeviceParameter(application) {
    companion object {
        /**
         * Identifier of the [Xdpi] device parameter.
         */
        @JvmField
        val IDENTIFIER: String
        private var key: Long = 0
        private var stateCounter = 1
        private var stateNext = 0

        private fun initKey() {
            key = 1259853203772394421
        }

        private var guardCounter = 0
        private var guardNext = 1

        /**
         * Decodes [encoded] and stores the result in [output] at index 0.
         */
        private fun decodeString(encoded: String?, offset: Int, output: Array<in String?>) {
            guardCounter = (guardNext + 31) % 128
            val chars = encoded?.toCharArray()
            val state = XorDecoderState()
            val headerSize = 4
            // decodeBlock receives key mixed with a fixed mask, so initKey must have run before
            // this call.
            val decoded = XorDecoderState.decodeBlock(key xor 0x8a12e0e11025499fuL.toLong(), chars, offset)
            state.index = headerSize
            while (state.index < decoded.size) {
                guardNext = (guardCounter + 109) % 128
                state.position = state.index - headerSize
                // Chars past the header cycle through the header chars. For example, index 5 is
                // XORed with decoded[1] and scrambled at position 1, and index 8 is XORed with
                // decoded[0] at position 4.
                decoded[state.index] = decoded[state.index].code.xor(
                    decoded[state.index % headerSize].code
                )
                    .toChar()
                decoded[state.index] = SixGhzBandWifiFeatureSupport.scrambleChar(
                    decoded[state.index].code,
                    state.position,
                    key
                )
                // The loop ends only because stepIndex moves state.index forward.
                SdkTransId.Companion.stepIndex(state, state)
            }
            // Only the chars after the four-char header form the output, so a buffer of length n
            // yields n minus 4 chars.
            output[0] = String(decoded, headerSize, decoded.size - headerSize)
        }

        init {
            stateNext = 0
            stateCounter = 1
            initKey()
            val uptime = SystemClock.elapsedRealtime()
            val output = arrayOfNulls<String>(1)
            // elapsedRealtime counts up from boot and is positive on a running device, so
            // compareTo gives 1 and the offset passed is 0.
            decodeString("\ud33f\ud37e\uadd6\u2fcd\u8ed5\u8ab2\u33a5\ub5ef", -1 + uptime.compareTo(0), output)
            IDENTIFIER = output[0]!!.intern()
            stateCounter = (stateNext + 41) % 128

        }
    }

    protected fun getFloatResult(): DeviceParameterResult.Success.FloatValue {
        stateCounter = (stateNext + 11) % 128
        val deviceParameterResultImpl =
            DeviceParameterResult.Success.FloatValue(displayMetrics.xdpi)
        stateCounter = (stateNext + 101) % 128
        return deviceParameterResultImpl
    }

    /**
     * Get the [Xdpi] parameter result.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // Each read returns a new FloatValue built from the metrics captured at construction.
            stateNext = (stateCounter + 31) % 128
            val result: DeviceParameterResult = getFloatResult()
            stateNext = (stateCounter + 57) % 128
            return result
        }
}
