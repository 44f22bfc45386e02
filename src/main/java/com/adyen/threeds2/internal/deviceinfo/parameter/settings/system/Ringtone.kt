/*
 * Reads one system setting and reports it as a device parameter. getDeviceParameterResult builds
 * the setting key with the companion's decode and passes it to the injected Settings, which
 * defaults to a SystemSettings over the Application. It wraps any non-null value as a StringValue
 * and a null as a NULL_OR_BLANK Failure. IDENTIFIER comes from the same decode when the companion
 * initialises. decode runs three stages on one ShiftDecoderState: a per-char shift and mix, an
 * optional left rotation and an optional reversal.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.Color
import android.os.Process
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import decoding.state.ShiftDecoderState

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.security.checker.MaliciousApps

internal class Ringtone(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        = settings.get(
            decode(
                "", false, 257 - Color.green(0),
                8 + (ViewConfiguration.getFadingEdgeLength() shr 16), 4 + Process.getGidForName("")
            ).intern()
        )?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    internal companion object {

        // Handed to mixChar for every char that decode produces, for both the setting key and
        // IDENTIFIER.
        private val key = 794116298

        @JvmField
        val IDENTIFIER: String = decode(
            "", true, 202 - ExpandableListView.getPackedPositionGroup(0L),
            4 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
            3 + (ViewConfiguration.getLongPressTimeout() shr 16)
        ).intern()

        // Decodes an obfuscated string literal: shifts and keys each char, then rotates and optionally reverses.
        private fun decode(encoded: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val source = encoded.toCharArray()
            val state = ShiftDecoderState()
            var result = CharArray(length)
            state.index = 0
            // Each char gets offset added to its code and is then mixed with key; state.index
            // moves forward only through MaliciousApps.advanceIndex.
            while (state.index < length) {
                state.current = source[state.index]
                result[state.index] = (offset + state.current.code).toChar()
                result[state.index] = TextChallengeInput.mixChar(result[state.index], key)
                MaliciousApps.advanceIndex(state, state)
            }
            // Left-rotates through a copy: with length 5 and rotation 2, "abcde" becomes "cdeab".
            // A rotation above length gives arraycopy a negative count, which throws.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            // Reversal runs after rotation, so "cdeab" turns into "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    MaliciousApps.advanceIndex(state, state)
                }
                result = reversed
            }
            return String(result)
        }
    }
}
