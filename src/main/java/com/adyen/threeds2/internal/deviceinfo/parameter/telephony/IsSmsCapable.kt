/*
 * Reports whether the device can send SMS, read from TelephonyManager.isSmsCapable, or a
 * NULL_OR_BLANK failure when no telephony manager exists. IDENTIFIER is built once in the
 * companion init block. initKey sets decodeKey; decode then expands the encoded string through
 * CharDecoderState.prepare. It unmixes every char from index 4 onward against the four leading
 * chars, and returns only the chars after those four. The counters are static state shared across
 * instances.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.ImageFormat
import atd.decoding.CharDecoderState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

/**
 * [DeviceParameter] which provides information whether the SMS service is supported.
 */
internal class IsSmsCapable(application: Application) : TelephonyDeviceParameter(application) {

    /**
     * Returns whether the SMS service is supported.
     *
     * @return the device parameter result.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // A missing telephony manager short-circuits to the failure before any counter is touched.
        val manager = telephonyManager
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val step = resultSeed + 63
        resultState = step % 128
        // The SMS capability flag is wrapped unchanged as a boolean success.
        val value = DeviceParameterResult.Success.BooleanValue(manager.isSmsCapable)
        val next = resultState + 45
        resultSeed = next % 128
        return value
    }

    companion object {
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
            // The key argument is the negated bits-per-pixel value that ImageFormat reports for
            // format 0.
            decode("\u7250\u95de\u2e03\u3ac8\u7211\u63e1\uc22f\ud8d1", -ImageFormat.getBitsPerPixel(0), out)
            IDENTIFIER = (out[0] as String).intern()
            val step = resultSeed + 15
            resultState = step % 128
        }

        private fun initKey() {
            // decode XORs decodeKey with a fixed constant before calling prepare, so this must run
            // first.
            decodeKey = -7740098599788363888L
        }

        /**
         * Decodes the given encoded string and stores the result in out[0].
         */
        private fun decode(encoded: String, key: Int, out: Array<Any?>) {
            val step = decodeSeed + 27
            decodeState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val chars = encoded.toCharArray()
            val state = CharDecoderState()
            val decoded = CharDecoderState.prepare(decodeKey xor -0x75ed1f1eefdab661L, chars, key)
            // The first four decoded chars act as a repeating key block. Each later char is XORed
            // with decoded[position % 4], so position 6 uses decoded[2], and mixChar receives the
            // offset position - 4.
            state.position = 4
            while (state.position < decoded.size) {
                val turn = decodeState + 13
                decodeSeed = turn % 128
                state.offset = state.position - 4
                decoded[state.position] = SixGhzBandWifiFeatureSupport.mixChar(
                    decoded[state.position].code xor decoded[state.position % 4].code,
                    state.offset,
                    decodeKey
                )
                // The loop ends only when SdkTransId.advance moves state.position forward.
                SdkTransId.advance(state, state)
            }
            // The four key chars are left out, so the result holds decoded.size - 4 characters.
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
