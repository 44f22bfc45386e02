/*
 * Looks up one system setting through a Settings source and reports it as a boolean device
 * parameter. The setting key and the public IDENTIFIER are both produced at run time by the
 * private decode in the companion. getDeviceParameterResult passes the decoded key to settings.get
 * and converts the returned text with toBooleanOrNull. It wraps a boolean in a success and turns
 * anything else into a failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import atd.decoder.DecoderState

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * Callers may supply any Settings implementation; when they don't, a SystemSettings built from the
 * application is used.
 */
class AccelerometerRotation(
    application: Application,
    private val settings: Settings = SystemSettings(application),
) : DeviceParameter() {

    /**
     * A missing setting and a value that toBooleanOrNull cannot turn into a boolean both end in
     * the same NULL_OR_BLANK failure. intern() hands settings.get the pooled instance of the
     * decoded key.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        = settings.get(
            decode(
                "",
                false,
                268 + (Process.myTid() shr 22),
                22 - KeyEvent.keyCodeFromString(""),
                4 - View.combineMeasuredStates(0, 0),
            ).intern()
        )?.toBooleanOrNull()
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        // Passed with every character to applyKey inside decode.
        private const val DECODE_KEY = 794116349

        // Exposed to Java as a static field; its value is computed once, when the companion object
        // is initialized.
        @JvmField
        val IDENTIFIER: String = TypedValue.complexToFraction(0, 0.0f, 0.0f).let { fraction ->
            decode(
                "",
                false,
                218 + (ViewConfiguration.getPressedStateDuration() shr 16),
                4 + (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                4 + TextUtils.indexOf("", "", 0, 0),
            ).intern()
        }

        // Restores an encoded string: offsets and keys each char, then rotates and optionally reverses the result.
        private fun decode(encoded: String, reverse: Boolean, offset: Int, length: Int, shift: Int): String {
            val chars = encoded.toCharArray()
            val state = DecoderState()
            var result = CharArray(length)
            state.index = 0
            // The loop relies on advanceIndex to move state.index forward; nothing else in the
            // body changes it.
            while (state.index < length) {
                state.current = chars[state.index]
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                result[position] = TextChallengeInput.applyKey(result[position], DECODE_KEY)
                MaliciousApps.advanceIndex(state, state)
            }
            // Rotates left by shift, which must be between 1 and length or arraycopy throws: with
            // length 5 and shift 2, abcde becomes cdeab.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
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
