/*
 * Reports a secure setting as a boolean from API 28 on and gives UNSUPPORTED_OR_DEPRECATED below
 * that. The setting key is decoded by decrypt on each call, and IDENTIFIER is decoded once at
 * class initialization. decrypt runs two passes over the same CounterCipherState: the first
 * scrambles each char into a Long, and the second narrows those Longs back to chars.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.os.Build
import android.os.Process
import android.text.TextUtils
import atd.cipher.CounterCipherState
import atd.cipher.CounterCipherSteps
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

/**
 * Reads a secure setting as a boolean.
 *
 * Unsupported below API Level 28.
 */
internal class RttCallingMode(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A missing value and a value that toBooleanOrNull cannot parse both end in
            // NULL_OR_BLANK, so the two cases cannot be told apart.
            settings[decrypt("", 53161 + TextUtils.getOffsetBefore("", 0)).intern()]
                ?.toBooleanOrNull()
                ?.let { DeviceParameterResult.Success.BooleanValue(it) }
                ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
    }

    companion object {
        private const val CIPHER_KEY = 4933780216874911954L

        @JvmField
        val IDENTIFIER: String = decrypt("", 43650 + Process.getGidForName("")).intern()

        /** Decodes an obfuscated string constant. */
        private fun decrypt(data: String, seed: Int): String {
            val chars = data.toCharArray()
            val state = CounterCipherState()
            // The seed is stored in the shared state that scrambleChar reads for each char.
            state.seed = seed
            val scrambled = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                // The scrambled char is widened to Long and xored with CIPHER_KEY masked by a
                // fixed constant.
                scrambled[state.index] = SecurityCheckerImpl.scrambleChar(chars[state.index], state, state).toLong() xor
                    (CIPHER_KEY xor 0x6ccfc9ec45e78241L)
                // The loop index advances only through this call.
                CounterCipherSteps.advance(state, state)
            }
            val decoded = CharArray(scrambled.size)
            // The index is reset so the second pass walks the same positions.
            state.index = 0
            while (state.index < chars.size) {
                // Narrowing through Int to Char keeps only the low 16 bits; for example 0x10041
                // becomes 'A'.
                decoded[state.index] = scrambled[state.index].toInt().toChar()
                CounterCipherSteps.advance(state, state)
            }
            return String(decoded)
        }
    }
}
