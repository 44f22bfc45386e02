/*
 * Reports the device's voicemail number as a device parameter, using the same access rule and
 * result mapping as the alpha tag parameter. The number is read through a lint-suppressed
 * TelephonyManager extension, and only after the access check passes. IDENTIFIER is produced once
 * by a character-by-character decoder. That decoder mixes each char using a shared
 * LongDecryptState and a derived long key, then narrows the results back to chars.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.media.AudioTrack
import android.telephony.TelephonyManager
import atd.cipher.LongDecryptState
import atd.cipher.Stepper
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

class VoiceMailNumber(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    /**
     * Access is refused only when READ_PHONE_STATE is missing and carrier privileges are absent
     * too.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (!isReadPhoneStatePermissionGranted() && !appHasCarrierPrivileges()) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        } else {
            // A null TelephonyManager and a null number both lead to NULL_OR_BLANK.
            val voiceMailNumber = getTelephonyManager()?.readVoiceMailNumber()
            if (voiceMailNumber == null) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            } else {
                DeviceParameterResult.Success.StringValue(voiceMailNumber)
            }
        }

    /**
     * The warning is suppressed because this is reached only after the access check above.
     */
    @SuppressLint("MissingPermission")
    private fun TelephonyManager.readVoiceMailNumber() =
        voiceMailNumber

    companion object {
        private val cipherKey = -1896066305910843066L

        @JvmField
        val IDENTIFIER: String = decrypt(
            "\u5b46\u1254\uc9f3\u871e",
            18786 + AudioTrack.getMaxVolume().compareTo(0F)
        ).intern()

        // Decodes an obfuscated string constant character by character.
        private fun decrypt(encrypted: String, key: Int): String {
            val input = encrypted.toCharArray()
            val state = LongDecryptState()
            // The key is stored on the shared state before any character is processed.
            state.key = key
            val values = LongArray(input.size)
            state.index = 0
            while (state.index < input.size) {
                // Each char goes through mixChar and is then XORed with cipherKey combined with a
                // second constant. Both loops depend on Stepper.advance to move state.index
                // forward.
                values[state.index] = SecurityCheckerImpl.mixChar(input[state.index], state, state) xor
                    (cipherKey xor 0x6ccfc9ec45e78241L)
                Stepper.advance(state, state)
            }
            val output = CharArray(values.size)
            // The index is reset so the second pass walks the same positions as the first.
            state.index = 0
            while (state.index < input.size) {
                // toInt().toChar() keeps only the low 16 bits of each long, so higher bits left by
                // the XOR do not reach the output.
                output[state.index] = values[state.index].toInt().toChar()
                Stepper.advance(state, state)
            }
            return String(output)
        }
    }
}
