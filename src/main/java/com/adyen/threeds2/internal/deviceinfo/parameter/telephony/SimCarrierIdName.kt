/*
 * Reports the SIM carrier name as a string parameter result on API level 28 (P) and above, and
 * returns UNSUPPORTED_OR_DEPRECATED below that. The identifier string is built once in the
 * companion object. decode first shifts each source char by an offset and applies KEY with
 * TextChallengeInput.applyKey. It can then rotate the result left and reverse it, in that order,
 * so the order of arguments decides the output.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ExpandableListView
import atd.cipher.ShiftDecoderState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * Returns the carrier name associated with this subscription.
 */
internal class SimCarrierIdName(application: Application) :
    TelephonyDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null manager or a null name both fall through to the NULL_OR_BLANK failure. The
            // CharSequence is turned into a String before it is wrapped.
            telephonyManager?.simCarrierIdName?.toString()?.let {
                DeviceParameterResult.Success.StringValue(it)
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

    companion object {

        private const val KEY = 794116177

        /**
         * Parameter identifier.
         */
        @JvmField
        val IDENTIFIER: String = run {
            // complexToFloat(0) is 0.0f, so the length argument is 4. getPackedPositionGroup(0L)
            // is 0, so the rotation is also 4. TextUtils.lastIndexOf finds nothing in an empty
            // string and returns -1, so the offset is 69.
            val complexValue = TypedValue.complexToFloat(0)
            decode(
                "\u0002\ufffc\ufffa\n",
                true,
                70 + TextUtils.lastIndexOf("", '0', 0),
                4 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                4 - ExpandableListView.getPackedPositionGroup(0L)
            ).intern()
        }

        // Shifts each char by the offset and key, then optionally rotates and reverses the result.
        private fun decode(source: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val sourceChars = source.toCharArray()
            val state = ShiftDecoderState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = sourceChars[state.index]
                // Adding offset and converting to Char keeps only the low 16 bits, so sums past
                // 0xFFFF wrap around.
                chars[state.index] = (offset + state.current.code).toChar()
                chars[state.index] = TextChallengeInput.applyKey(chars[state.index], KEY)
                MaliciousApps.advanceIndex(state, state)
            }
            // The rotation moves the first rotation chars to the end. For example, "ABCD" rotated
            // by 1 becomes "BCDA". A rotation equal to length leaves the order unchanged, and it
            // must never exceed length.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so a rotation of 1 followed by reversal turns "ABCD"
            // into "ADCB".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = chars[length - state.index - 1]
                    MaliciousApps.advanceIndex(state, state)
                }
                chars = reversed
            }
            return String(chars)
        }
    }
}
