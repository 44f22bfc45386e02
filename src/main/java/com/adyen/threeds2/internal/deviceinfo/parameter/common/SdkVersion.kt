/*
 * Reports the SDK version as a device parameter by decoding a six-char literal each time the
 * result is asked for. IDENTIFIER is decoded once from a four-char literal when the companion is
 * initialised. Both use the same stream step. A shared StreamCipherState advances at each
 * position, one key char and one seed char are refreshed from it, and the data char is XORed with
 * the new key char and a constant built from LONG_KEY, INT_KEY, CHAR_KEY and KEY_MASK.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import obfuscation.cipher.StreamCipherState
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

internal class SdkVersion : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue =
        DeviceParameterResult.Success.StringValue(
            decode(
                "\ue7de\u0827\u013b\u36f9\u3ed2\u8700",
                "\u0000\u0000\u0000\u0000",
                "\ud4ad\uaf3d\u6bad\ua4a5",
                (42347 - KeyEvent.normalizeMetaState(0)).toChar(),
                ViewConfiguration.getKeyRepeatTimeout() shr 16
            ).intern()
        )

    companion object {

        private const val LONG_KEY = 9017189268225974269L
        private const val INT_KEY = 1158864893
        private const val CHAR_KEY = '\u3830'
        private const val KEY_MASK = 0x7d237ddd4512dffdL

        @JvmField
        val IDENTIFIER: String = decode(
            "\ud5a6\u2538\u41d2\u52bb",
            "\u0000\u0000\u0000\u0000",
            "\u10ed\ud062\ub3e2\u1bcd",
            (52659 + KeyEvent.normalizeMetaState(0)).toChar(),
            -1 - TextUtils.lastIndexOf("", '0', 0)
        ).intern()

        // Decodes an obfuscated string constant with a key stream derived from the two seed strings.
        private fun decode(encrypted: String, seed: String, key: String, keyXor: Char, seedOffset: Int): String {
            val data = encrypted.toCharArray()
            val keyChars = key.toCharArray()
            val seedChars = seed.toCharArray()
            val state = StreamCipherState()
            keyChars[0] = (keyChars[0].code xor keyXor.code).toChar()
            seedChars[2] = (seedChars[2].code + seedOffset).toChar()
            val decoded = CharArray(data.size)
            state.position = 0
            while (state.position < data.size) {
                val previous = ModeRingerStreamsAffected.Companion.previousIndex(state)
                val current = DisplayMetricsDeviceParameter.currentIndex(state)
                // With the six-char input the key index wraps, so positions 4 and 5 read
                // keyChars[0] and keyChars[1] again, and these may already have been replaced by
                // earlier steps.
                DeviceInformation.Companion.updateState(state, keyChars[state.position % 4].code * 32718, seedChars[previous])
                seedChars[current] = SDKAlreadyInitializedException.mixKey(keyChars[current].code * 32718, seedChars[previous])
                keyChars[current] = state.result
                decoded[state.position] = (data[state.position].code xor keyChars[current].code xor
                    (LONG_KEY xor KEY_MASK).toInt() xor
                    (INT_KEY.toLong() xor KEY_MASK).toInt() xor
                    (CHAR_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code).toChar()
                state.position++
            }
            // The whole array is returned, so the output always has as many chars as the input.
            return String(decoded)
        }
    }
}
