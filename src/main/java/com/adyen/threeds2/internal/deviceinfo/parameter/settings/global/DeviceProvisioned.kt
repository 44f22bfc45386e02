/*
 * Reads one global device setting and reports it as a boolean device parameter. decode builds each
 * character by adding base to a source character and shifting the result with shiftKey. It then
 * rotates the array and can also reverse it. initKey has to set shiftKey before the companion init
 * decodes IDENTIFIER. getDeviceParameterResult decodes its settings key again on every call.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.view.ViewConfiguration
import atd.cipher.ShiftDecoderState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.security.checker.MaliciousApps

class DeviceProvisioned(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            val step = branchSeed + 61
            branchState = step % 128
            // Both timeout reads feed decode. A positive timeout makes compareTo return 1, giving
            // a base of 145 - 1 = 144 and a length of 19 - 1 = 18.
            val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val secondActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // The rotation is 13 minus the touch slop shifted right by 8, so any slop below 256
            // leaves it at 13.
            val value = settings.get(
                decode(
                    "",
                    false,
                    145 - actionKeyTimeout.compareTo(0L),
                    19 - secondActionKeyTimeout.compareTo(0L),
                    13 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                ).intern()
            )
            // A missing value and text that toBooleanOrNull rejects both end in the NULL_OR_BLANK
            // failure below.
            if (value != null) {
                val provisioned = value.toBooleanOrNull()
                if (provisioned != null) {
                    // The success exit and the failure exit each advance branchSeed from
                    // branchState, with different steps of 63 and 93, so the counters move on
                    // every call whatever the outcome.
                    val next = branchState + 63
                    branchSeed = next % 128
                    return DeviceParameterResult.Success.BooleanValue(provisioned)
                }
            }
            val result = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            val next = branchState + 93
            branchSeed = next % 128
            return result
        }

    companion object {
        private var branchState = 0
        private var branchSeed = 1
        private var decodeState = 0
        private var decodeSeed = 1
        private var shiftKey = 0

        @JvmField
        val IDENTIFIER: String

        init {
            initKey()
            // Color.rgb(0, 0, 0) is the opaque-black int 0xFF000000, which is -16777216, so base
            // is 16777308 - 16777216 = 92. Color.alpha(0) is 0, so length is 4.
            IDENTIFIER = decode(
                "",
                false,
                16777308 + Color.rgb(0, 0, 0),
                4 - Color.alpha(0),
                2 - ImageFormat.getBitsPerPixel(0)
            ).intern()
            val step = branchSeed + 7
            branchState = step % 128
        }

        private fun initKey() {
            shiftKey = 794116217
        }

        // Decodes an obfuscated string constant.
        private fun decode(source: String?, reverse: Boolean, base: Int, length: Int, rotation: Int): String {
            var chars: CharArray? = null
            if (source != null) {
                val step = decodeSeed + 103
                decodeState = step % 128
                chars = source.toCharArray()
                // deliberate failure path
                if (step % 2 != 0) throw NullPointerException()
                val next = decodeSeed + 27
                decodeState = next % 128
            }
            val state = ShiftDecoderState()
            // decoded is sized by length rather than by the source, so the source must hold at
            // least length characters.
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars!![state.index]
                // Each output character is the source character code plus base, then shifted with
                // shiftKey. The loop stops only once advanceShift has moved state.index up to
                // length.
                decoded[state.index] = (base + state.current.code).toChar()
                val position = state.index
                decoded[position] = TextChallengeInput.shiftChar(decoded[position], shiftKey)
                MaliciousApps.advanceShift(state, state)
            }
            // A positive rotation turns the array left by that many places: with length 5 and
            // rotation 2, abcde becomes cdeab. Rotation must not exceed length, or the array
            // copies go out of bounds.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            // Both callers in this file pass false, so this reversal does not run for them.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                val step = decodeState + 23
                decodeSeed = step % 128
                while (state.index < length) {
                    val next = decodeState + 51
                    decodeSeed = next % 128
                    if (next % 2 == 0) {
                        // deliberate failure path
                        reversed[state.index] = decoded[length % state.index]
                    } else {
                        reversed[state.index] = decoded[length - state.index - 1]
                    }
                    MaliciousApps.advanceShift(state, state)
                }
                decoded = reversed
            }
            return String(decoded)
        }
    }
}
