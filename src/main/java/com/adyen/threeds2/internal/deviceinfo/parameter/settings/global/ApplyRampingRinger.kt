/*
 * Reports whether ramping ringer is enabled as a boolean device parameter, picking the source by
 * Android API level. Below Q it fails as unsupported. From Q through S_V2 it reads a global
 * setting through Settings. On later levels it asks AudioManager. Every setting or service name,
 * and IDENTIFIER, comes from decryptString, which needs cipherKey to be set by the companion's
 * init first.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.media.AudioManager
import android.os.Build

import atd.cipher.ShiftCipherState

import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.security.checker.MaliciousApps

/**
 * settings defaults to GlobalSettings built from the same application, but any Settings can be
 * passed in.
 */
internal class ApplyRampingRinger(
    private val application: Application,
    private val settings: Settings = GlobalSettings(application),
) : DeviceParameter() {

    /**
     * The branches are checked in order, so the second one covers only API levels 29 to 32, from Q
     * through S_V2.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 -> getSettingValue()
            else -> getIsRampingRingerEnabled()
        }
    }

    /**
     * A missing setting, or a value that toBooleanOrNull turns into null, ends in the
     * NULL_OR_BLANK failure.
     */
    private fun getSettingValue(): DeviceParameterResult {
        return settings.get(name = decryptString("", true, 271, 20, 2))
            ?.toBooleanOrNull()
            ?.let { isRampingRingerPreferred ->
                DeviceParameterResult.Success.BooleanValue(isRampingRingerPreferred)
            } ?: DeviceParameterResult.Failure(reason = DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    private fun getIsRampingRingerEnabled(): DeviceParameterResult {
        // The safe cast turns a missing service, or a service of another type, into null, which
        // gives the NULL_OR_BLANK failure.
        return application.getSystemService(decryptString("", false, 271, 5, 3))
            ?.let { it as? AudioManager }
            ?.let { audioManager ->
                DeviceParameterResult.Success.BooleanValue(audioManager.isRampingRingerEnabled)
            } ?: DeviceParameterResult.Failure(reason = DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * Holds 0 until the companion's init block runs.
         */
        private var cipherKey = 0

        /**
         * Kotlin runs companion initializers in declaration order, so this block must stay above
         * IDENTIFIER, or IDENTIFIER would be decoded with key 0.
         */
        init {
            initCipherKey()
        }

        @JvmField
        val IDENTIFIER: String = decryptString("", true, 219, 4, 1)

        private fun initCipherKey() {
            cipherKey = 794116346
        }

        // Shifts and keys each character, then optionally rotates and reverses the result.
        private fun decryptString(encrypted: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {
            val source = encrypted.toCharArray()
            val state = ShiftCipherState()
            var result = CharArray(length)
            state.index = 0
            // Nothing in this loop changes state.index except advanceIndex, so the loop ends only
            // if that call moves the index forward.
            while (state.index < length) {
                state.current = source[state.index]
                result[state.index] = (offset + state.current.code).toChar()
                result[state.index] = TextChallengeInput.applyCharKey(result[state.index], cipherKey)
                MaliciousApps.advanceIndex(state, state)
            }
            // This rotates left by rotation places, e.g. length 5 and rotation 2 turn abcde into
            // cdeab. rotation must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    // Position i takes the character at length - i - 1, so cdeab becomes baedc.
                    reversed[state.index] = result[length - state.index - 1]
                    MaliciousApps.advanceIndex(state, state)
                }
                result = reversed
            }
            // intern returns the pooled String instance with the same contents.
            return String(result).intern()
        }
    }
}
