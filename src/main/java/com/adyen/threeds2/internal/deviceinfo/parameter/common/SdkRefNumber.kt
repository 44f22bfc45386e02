/*
 * Supplies the SDK reference number as a device parameter, read through an SdkIdentifier built
 * from the application and a new PreferencesManager. The companion builds IDENTIFIER once, when
 * the class loads. It splits a four-char literal into two-char blocks and runs each block through
 * sixteen rounds of decryptRound, mixing in the fixed key chars and KEY_MASK.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.app.Application
import android.os.SystemClock
import obfuscation.cipher.BlockCipherState
import com.adyen.threeds2.internal.SdkIdentifier
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.decryptRound
import com.adyen.threeds2.internal.persistence.PreferencesManager
import kotlin.math.sign

internal class SdkRefNumber(
        private val application: Application
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue {
        // Nothing is cached here, so every call builds a new SdkIdentifier and PreferencesManager
        // and reads sdkReferenceNumber again.
        val sdkIdentifier = SdkIdentifier(application, PreferencesManager.newInstance())
        return DeviceParameterResult.Success.StringValue(sdkIdentifier.sdkReferenceNumber)
    }

    companion object {

        private const val FIRST_KEY = '\u8715'
        private const val SECOND_KEY = '\ubbce'
        private const val THIRD_KEY = '\u9c46'
        private const val FOURTH_KEY = '\ud2b8'

        // 0xb00f853800c2debb as a signed long
        private const val KEY_MASK = -0x4ff07ac7ff3d2145L

        @JvmField
        val IDENTIFIER: String =
            decode("\u5470\u394d\u6d2f\u18ff", 5 - SystemClock.elapsedRealtime().sign).intern()

        // Decodes an obfuscated string constant two chars at a time, keeping the first `length` chars.
        private fun decode(encrypted: String, length: Int): String {
            val chars = encrypted.toCharArray()
            val state = BlockCipherState()
            val decoded = CharArray(chars.size)
            state.position = 0
            val block = CharArray(2)
            while (state.position < chars.size) {
                block[0] = chars[state.position]
                // This reads position + 1, so the input must have an even number of chars for the
                // last block to be complete.
                block[1] = chars[state.position + 1]
                var sum = 58224
                repeat(16) {
                    block[1] = decryptRound(
                        block[1],
                        (block[0].code + sum) xor
                            ((block[0].code shl 4) + (FIRST_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code),
                        block[0].code ushr 5,
                        SECOND_KEY
                    )
                    block[0] = decryptRound(
                        block[0],
                        (block[1].code + sum) xor
                            ((block[1].code shl 4) + (THIRD_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code),
                        block[1].code ushr 5,
                        FOURTH_KEY
                    )
                    // The round sum starts at 58224 and drops by 40503 each round, so it is 17721
                    // after the first round; it starts again at 58224 for every block.
                    sum -= 40503
                }
                decoded[state.position] = block[0]
                decoded[state.position + 1] = block[1]
                Response.advance(state, state)
            }
            // Chars past length stay in decoded but are left out of the returned string.
            return String(decoded, 0, length)
        }
    }
}
