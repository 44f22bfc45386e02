/*
 * Reports the SIM carrier id as an integer parameter result on API level 28 (P) and above. Older
 * releases get UNSUPPORTED_OR_DEPRECATED, and a null telephonyManager gets NULL_OR_BLANK. The
 * identifier string is built once, in the companion object. decode turns a slice of
 * ENCRYPTED_CHARS into long codes with SecureSettings.decodeChar, using KEY, each char's position
 * and a seed. It then narrows each code to a char.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.text.AndroidCharacter
import android.view.ViewConfiguration
import atd.cipher.CharDecoderState
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

/**
 * Returns the carrier identifier for this subscription.
 */
internal class SimCarrierId(application: Application) :
    TelephonyDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult
        = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            telephonyManager?.let {
                DeviceParameterResult.Success.IntValue(it.simCarrierId)
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

    companion object {

        private const val KEY = 3620635554444250680L

        private val ENCRYPTED_CHARS = charArrayOf('\u40df', '\ucc1a', '\u59c7', '\ue6b9')

        /**
         * Parameter identifier.
         */
        @JvmField
        val IDENTIFIER: String = decode(
            ViewConfiguration.getJumpTapTimeout() shr 16,
            4 + (ViewConfiguration.getScrollDefaultDelay() shr 16),
            (16963 - AndroidCharacter.getMirror('0').code).toChar()
        ).intern()

        // Decodes each char from its position, the key and the seed.
        private fun decode(start: Int, length: Int, seed: Char): String {
            val state = CharDecoderState()
            // The first pass fills a long per position, and the second pass turns the longs into
            // chars.
            val codes = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Passing state.index makes each char's code depend on its position as well as on
                // KEY and the seed.
                codes[state.index] = SecureSettings.decodeChar(
                    ChallengeResult.Error.charToCode(ENCRYPTED_CHARS[start + state.index]),
                    state.index,
                    KEY,
                    seed
                )
                GetAvailableLocales.Companion.advanceIndex(state, state)
            }
            val chars = CharArray(codes.size)
            // Both loops share one state object, so the index must return to 0 before the second
            // pass or that pass would skip positions.
            state.index = 0
            while (state.index < length) {
                // Converting to Int and then to Char keeps only the low 16 bits of each code.
                chars[state.index] = codes[state.index].toInt().toChar()
                GetAvailableLocales.Companion.advanceIndex(state, state)
            }
            return String(chars)
        }
    }
}
