/*
 * Reports the display's scaled density as a float result and carries the parameter's identifier,
 * which the companion builds once, at class load, by decoding a fixed string. The init block sets
 * the key before decoding and assigns IDENTIFIER only after decodeString has filled the output
 * array. The result getter wraps the scaledDensity of the metrics stored by the base class.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.graphics.Color
import android.view.View
import android.widget.ExpandableListView

import atd.decoding.ShiftDecoderState

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * The [ScaledDensity] device parameter is expressed as a FLOAT number.
 *
 * @see DisplayMetrics.scaledDensity
 */
internal class ScaledDensity(application: Application) : DisplayMetricsDeviceParameter(application) {

    companion object {
        /**
         * Identifier of the [ScaledDensity] device parameter.
         */
        @JvmField
        val IDENTIFIER: String
        private var key: Int = 0
        private var stateCounter = 0
        private var stateNext = 1

        private fun initKey() {
            key = 794116164
        }

        private var guardCounter = 0
        private var guardNext = 1

        /**
         * Decodes [encoded] and stores the result in [output] at index 0.
         */
        private fun decodeString(
            encoded: String?,
            reverse: Boolean,
            charOffset: Int,
            length: Int,
            shift: Int,
            output: Array<in String?>
        ) {
            // A null encoded only skips this counter update; if length is above zero, chars!! in
            // the loop then throws.
            if (encoded != null)
                guardCounter = (guardNext + 79) % 128
            val chars = encoded?.toCharArray()
            val state = ShiftDecoderState()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                guardNext = (guardCounter + 33) % 128
                state.current = chars!![state.index]
                // Each char gets charOffset added to its code before shiftChar is applied, so
                // these two steps must stay in this order.
                decoded[state.index] = (charOffset + state.current.code).toChar()
                decoded[state.index] = TextChallengeInput.shiftChar(decoded[state.index], key)
                MaliciousApps.advanceIndex(state, state)
                guardNext = (guardCounter + 85) % 128
            }
            // A positive shift rotates the buffer left: with length 4 and shift 1, abcd becomes
            // bcda. The copy is needed because both arraycopy calls write into decoded and would
            // otherwise overwrite chars they still have to read.
            if (shift > 0) {
                guardNext = (guardCounter + 27) % 128
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
            }
            // Reversal, when requested, runs after rotation; the init block passes false, so this
            // step is skipped there.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = decoded[length - state.index - 1]
                    MaliciousApps.advanceIndex(state, state)
                    guardNext = (guardCounter + 37) % 128
                }
                decoded = reversed
            }
            output[0] = String(decoded)
        }

        init {
            // initKey runs first because decodeString feeds key into every shiftChar call.
            initKey()
            // charOffset is 81 because getSize(0) yields 0, and length is 4 because argb with all
            // components zero is 0, which matches the four encoded chars.
            val charOffset = 81 + View.MeasureSpec.getSize(0)
            val length = 4 - Color.argb(0, 0, 0, 0)
            // shift is 1 minus the sign of the packed child position, so it falls between 0 and 2.
            val shift = 1 - ExpandableListView.getPackedPositionForChild(
                0,
                0
            ).compareTo(0L)
            val output = arrayOfNulls<String>(1)
            decodeString(
                "\ufffd\ufffd\u000b\ufffb",
                false,
                charOffset,
                length,
                shift,
                output
            )
            // intern returns the pooled instance of the decoded string, so equal identifiers share
            // one object.
            IDENTIFIER = output[0]!!.intern()
            stateNext = (stateCounter + 95) % 128

        }
    }

    protected fun getFloatResult(): DeviceParameterResult.Success.FloatValue {
        stateCounter = (stateNext + 77) % 128
        val deviceParameterResultImpl =
            DeviceParameterResult.Success.FloatValue(displayMetrics.scaledDensity)
        stateNext = (stateCounter + 11) % 128
        return deviceParameterResultImpl
    }

    /**
     * Get the [ScaledDensity] parameter result.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            stateNext = (stateCounter + 35) % 128
            val result: DeviceParameterResult = getFloatResult()
            stateCounter = (stateNext + 101) % 128
            return result
        }
}
