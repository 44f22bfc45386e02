/*
 * Reports the telephony manufacturer code as a DeviceParameterResult, which is available only on
 * API 29 and later. The companion sets cipherKey and then builds IDENTIFIER once at class load. It
 * passes offset, length and shift values computed at runtime into decrypt. decrypt transforms each
 * char and can then rotate and reverse the array.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.util.TypedValue

import atd.cipher.ShiftCipherState

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.MaliciousApps

import kotlin.math.sign

/**
 * The manufacturer code of the device, as reported by the telephony manager.
 */
class ManufacturerCode(application: Application) :
    TelephonyDeviceParameter(application) {

    /**
     * Only null, whether from the property or from a missing telephonyManager, maps to
     * NULL_OR_BLANK, so an empty code is still a Success; below API 29 no read is attempted.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (Build.VERSION.SDK_INT >= 29) {
            val manufacturerCode = telephonyManager?.manufacturerCode
            if (manufacturerCode != null) {
                DeviceParameterResult.Success.StringValue(manufacturerCode)
            } else {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

    companion object {
        private var cipherKey: Int = 0

        @JvmField
        val IDENTIFIER: String

        /**
         * initCipherKey must run first because decrypt applies cipherKey to every char.
         */
        init {
            initCipherKey()
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            IDENTIFIER = decrypt(
                "", false, 124 + elapsedRealtime.sign,
                4 + if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1,
                -16777213 - Color.rgb(0, 0, 0)
            ).intern()
        }

        private fun initCipherKey() {
            cipherKey = 794116119
        }

        /**
         * Decodes an obfuscated string constant: offsets and keys each char, then optionally
         * rotates and reverses the result.
         */
        private fun decrypt(data: String, reverse: Boolean, offset: Int, length: Int, shift: Int): String {
            // The output size comes from length, not from data, and the loop ends only once
            // MaliciousApps.advance has moved state.index up to length.
            val chars = data.toCharArray()
            val state = ShiftCipherState()
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars[state.index]
                // Each char is first shifted by offset and then passed through applyKey with
                // cipherKey.
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                result[position] = TextChallengeInput.applyKey(result[position], cipherKey)
                MaliciousApps.advance(state, state)
            }
            // Left-rotates by shift through a copy: with length 5 and shift 2, "abcde" becomes
            // "cdeab"; a shift above length makes arraycopy throw.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal follows rotation, so the same example with reverse set yields "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    MaliciousApps.advance(state, state)
                }
                result = reversed
            }
            return String(result)
        }
    }
}
