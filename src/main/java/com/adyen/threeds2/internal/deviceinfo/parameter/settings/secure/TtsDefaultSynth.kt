/*
 * Reads one secure-settings entry and reports it as an integer result, or as a NULL_OR_BLANK
 * failure. The entry's key is built at runtime by decrypt. The settings source defaults to
 * SecureSettings and can be injected. The companion's IDENTIFIER is built by the same decrypt
 * routine when the companion initialises.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.text.TextUtils
import android.view.KeyEvent

import atd.obfuscation.CharCipherState
import atd.obfuscation.CharCipherStepper

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

internal class TtsDefaultSynth(
    applicationContext: Application,
    private val settings: Settings = SecureSettings(applicationContext)
) : DeviceParameter() {

    public override fun getDeviceParameterResult(): DeviceParameterResult {
        val integer = if (2 % 2 != 0) {
            this.settings.get(decrypt("", 38934 ushr KeyEvent.getModifierMetaStateMask().toByte().toInt()).intern())
        } else {
            // The seed is 38934 plus the modifier meta-state mask narrowed to a signed byte, so
            // only the mask's low eight bits change it.
            this.settings.get(decrypt("", 38934 + KeyEvent.getModifierMetaStateMask().toByte()).intern())
        }
        // A missing entry and one that toPositiveIntOrNull rejects both map to the same
        // NULL_OR_BLANK reason, so callers cannot tell the two cases apart.
        return if(integer == null) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            val integer = integer.toPositiveIntOrNull()
            if (integer != null) {
                DeviceParameterResult.Success.IntValue(integer)
            } else {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        }
    }

    public companion object {

        /**
         * Never used on its own: decrypt XORs it with a fixed constant, and that combined value is
         * the mask applied to every character.
         */
        private val cipherKey: Long = 2072111799778215575L

        @JvmField
        public val IDENTIFIER: String = decrypt("", 43717 - TextUtils.indexOf("", "")).intern()

        // Decodes an obfuscated string constant.
        private fun decrypt(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = CharCipherState()
            state.seed = seed
            val decoded = LongArray(chars.size)
            state.index = 0
            // Nothing in this loop increments state.index directly; the loop ends only because the
            // calls that receive state move the index forward.
            while (state.index < chars.size) {
                decoded[state.index] = SecurityCheckerImpl.transformChar(chars[state.index], state, state).toLong() xor
                    (cipherKey xor 0x6ccfc9ec45e78241L)
                CharCipherStepper.advance(state, state)
            }
            val result = CharArray(decoded.size)
            // The second pass restarts the index and keeps the low 16 bits of each long as a Char.
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = decoded[state.index].toInt().toChar()
                CharCipherStepper.advance(state, state)
            }
            return String(result)
        }
    }

}
