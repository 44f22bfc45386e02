/*
 * Reports the device's voicemail alpha tag as a device parameter. getDeviceParameterResult checks
 * access first, reads the tag through a lint-suppressed TelephonyManager extension, and wraps it
 * as Success or Failure. The companion builds IDENTIFIER once when the class loads by running a
 * pairwise 16-round decoder over a constant string, using four key characters held in the
 * companion.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.telephony.TelephonyManager
import android.text.TextUtils
import atd.cipher.StringDecryptState
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.cipherRound

class VoiceMailAlphaTag(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    /**
     * Access fails only when READ_PHONE_STATE is not granted and the app also has no carrier
     * privileges. Either one alone is enough to go on to the read.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        if (!isReadPhoneStatePermissionGranted() && !appHasCarrierPrivileges()) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        } else {
            // Because of the safe call, a missing TelephonyManager and a null tag both end in the
            // NULL_OR_BLANK branch below.
            val voiceMailAlphaTag = getTelephonyManager()?.readVoiceMailAlphaTag()
            if (voiceMailAlphaTag == null) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            } else {
                // Any non-null tag, including an empty one, is returned unchanged.
                DeviceParameterResult.Success.StringValue(voiceMailAlphaTag)
            }
        }

    /**
     * The MissingPermission warning is suppressed because the only caller reaches this after the
     * access check in getDeviceParameterResult has passed.
     */
    @SuppressLint("MissingPermission")
    private fun TelephonyManager.readVoiceMailAlphaTag() =
        voiceMailAlphaTag

    companion object {
        /**
         * In decrypt, the first and third keys are XORed with a 64-bit constant and narrowed to a
         * char. The second and fourth keys go straight to cipherRound.
         */
        private val firstKey = '\uc26a'
        private val secondKey = '\u9e4a'
        private val fourthKey = '\uc984'
        private val thirdKey = '\u2052'

        @JvmField
        val IDENTIFIER: String = decrypt("\u0636\ub9ef\uadee\u5aea", 5 + TextUtils.indexOf("", '0', 0)).intern()

        // Decodes an obfuscated string constant, two characters at a time over 16 rounds.
        private fun decrypt(encrypted: String, length: Int): String {
            val input = encrypted.toCharArray()
            val state = StringDecryptState()
            val output = CharArray(input.size)
            state.index = 0
            val block = CharArray(2)
            // Input is read in two-character blocks, so an odd length would make input[state.index
            // + 1] throw. The loop ends only because Response.advance moves state.index forward.
            while (state.index < input.size) {
                block[0] = input[state.index]
                block[1] = input[state.index + 1]
                var sum = 58224
                // Each round first updates block[1] from block[0], then updates block[0] from the
                // new block[1]. Swapping these steps changes the output.
                for (round in 0 until 16) {
                    block[1] = cipherRound(
                        block[1],
                        (block[0].code + sum) xor ((block[0].code shl 4) +
                            (firstKey.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[0].code ushr 5,
                        secondKey
                    )
                    block[0] = cipherRound(
                        block[0],
                        (block[1].code + sum) xor ((block[1].code shl 4) +
                            (thirdKey.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[1].code ushr 5,
                        fourthKey
                    )
                    // sum starts at 58224 and drops by 40503 after each round, so every round
                    // mixes in a different value.
                    sum -= 40503
                }
                output[state.index] = block[0]
                output[state.index + 1] = block[1]
                Response.advance(state, state)
            }
            // Any decoded characters past length are dropped.
            return String(output, 0, length)
        }
    }
}
