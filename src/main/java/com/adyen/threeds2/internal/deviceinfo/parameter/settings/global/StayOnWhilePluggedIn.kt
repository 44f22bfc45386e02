/*
 * Reports one global setting as a small integer device parameter. getDeviceParameterResult decodes
 * a setting name with the companion's decodeString, reads it through the injected Settings, parses
 * it and range-checks it. decodeString works in a fixed order: it moves and transforms each
 * character, then optionally rotates, then optionally reverses. IDENTIFIER and the lookup key
 * differ only in the arguments they pass.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.ShiftDecodeState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.security.checker.MaliciousApps

class StayOnWhilePluggedIn(application: Application, private val settings: Settings = GlobalSettings(application)) : DeviceParameter() {

    companion object {
        private const val DECODE_KEY: Int = 794116130

        @JvmField
        val IDENTIFIER: String = decodeString(
            "", true,
            180 + ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
            4 + (ViewConfiguration.getTapTimeout() shr 16),
            2 + Drawable.resolveOpacity(0, 0)
        ).intern()

        // Shifts and transforms each character, rotates the result right by `shift`
        // and optionally reverses it.
        private fun decodeString(encoded: String, reverse: Boolean, offset: Int, length: Int, shift: Int): String {
            val chArray = encoded.toCharArray()
            val state = ShiftDecodeState()
            var chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chArray[state.index]
                // Each character is first moved by offset and then passed with DECODE_KEY to
                // transformChar.
                chars[state.index] = (offset + state.current.code).toChar()
                chars[state.index] = TextChallengeInput.transformChar(chars[state.index], DECODE_KEY)
                MaliciousApps.advanceIndex(state, state)
            }
            if (shift > 0) {
                // The first shift characters move to the end and the rest move up to the front, so
                // for length 4 and shift 1, abcd becomes bcda. shift must not exceed length, or
                // arraycopy throws. The copy is needed because copying within chars would
                // overwrite its own source.
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    // Index i takes the character from length - 1 - i, so bcda becomes adcb.
                    reversed[state.index] = chars[length - state.index - 1]
                    MaliciousApps.advanceIndex(state, state)
                }
                chars = reversed
            }
            return String(chars)
        }

    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val value: String? = settings.get(
            decodeString(
                "", true,
                231 - (ViewConfiguration.getTouchSlop() shr 8),
                25 + TextUtils.lastIndexOf("", '0', 0),
                4 - SystemClock.currentThreadTimeMillis().compareTo(-1L)
            ).intern()
        )
        // A null setting skips parsing through the safe call, so it ends in the same failure as a
        // null from toPositiveIntOrNull.
        val number = value?.toPositiveIntOrNull()

        // Values above 15 get the same NULL_OR_BLANK failure as a missing one: 15 gives
        // IntValue(15), while 16 gives a Failure.
        return if (number == null || number > 15) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Success.IntValue(number)
        }
    }

}
