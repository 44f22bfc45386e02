/*
 * Reports the current SDK transaction identifier as a device parameter, and returns a
 * NULL_OR_BLANK failure when none has been generated yet. The companion decodes IDENTIFIER once
 * from three four-char literals with a stream step. At each position it updates a shared
 * StreamCipherState, refreshes one key char and one seed char from it, and XORs the data char with
 * the new key char and a fixed constant. The companion also loads the native library "cfb344" when
 * it is initialised.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.common

import android.view.KeyEvent
import android.widget.ExpandableListView
import obfuscation.cipher.StreamCipherState
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.SdkTransactionIdentifier
import com.adyen.threeds2.internal.SdkTransactionIdentifierNotGenerated
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

internal class SdkTransId : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult =
        try {
            val transactionIdentifier = SdkTransactionIdentifier.getValue()
            DeviceParameterResult.Success.StringValue(transactionIdentifier)
        } catch (e: SdkTransactionIdentifierNotGenerated) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }

    companion object {

        private const val LONG_KEY = 2127314803610272814L
        private const val INT_KEY = 1158864893
        private const val CHAR_KEY = '\udffd'
        private const val KEY_MASK = 0x7d237ddd4512dffdL

        @JvmField
        val IDENTIFIER: String = decode(
            "\uc79b\ua0ce\u4d70\u5b1e",
            "\u1bd3\ubf8c\uc057\u60a6",
            "\u5e19\u9abd\ucc03\u4dcc",
            (52428 + KeyEvent.keyCodeFromString("")).toChar(),
            -1 - ExpandableListView.getPackedPositionChild(0L)
        ).intern()

        init {
            // Property initialisers and init blocks run in textual order, so IDENTIFIER is decoded
            // before the library loads, and the library is loaded before any external member of
            // the companion can be called.
            System.loadLibrary("cfb344")
        }

        external fun i(first: Any?, second: Any?)

        // Names the callers use for i.
        @JvmStatic fun advance(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun advanceBlock(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun advanceDecodeContent(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun advanceDecoder(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun advanceIndex(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun advanceShuffler(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun advanceXorState(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun incrementIndex(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun nextChar(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun nextIndex(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun nextXorIndex(first: Any?, second: Any?) = i(first, second)
        @JvmStatic fun stepIndex(first: Any?, second: Any?) = i(first, second)

        // Decodes an obfuscated string constant with a key stream derived from the two seed strings.
        private fun decode(encrypted: String, seed: String, key: String, keyXor: Char, seedOffset: Int): String {
            val data = encrypted.toCharArray()
            val keyChars = key.toCharArray()
            val seedChars = seed.toCharArray()
            val state = StreamCipherState()
            // Only the first key char is XORed with keyXor, and seedOffset touches only
            // seedChars[2], so the seed must have at least three chars.
            keyChars[0] = (keyChars[0].code xor keyXor.code).toChar()
            seedChars[2] = (seedChars[2].code + seedOffset).toChar()
            val decoded = CharArray(data.size)
            state.position = 0
            while (state.position < data.size) {
                val previous = ModeRingerStreamsAffected.Companion.previousIndex(state)
                val current = DisplayMetricsDeviceParameter.currentIndex(state)
                // position % 4 wraps over the four key chars; with a four-char input each index
                // from 0 to 3 is read once, in order.
                DeviceInformation.Companion.updateState(state, keyChars[state.position % 4].code * 32718, seedChars[previous])
                seedChars[current] = SDKAlreadyInitializedException.mixKey(keyChars[current].code * 32718, seedChars[previous])
                // The char stored here is the one XORed into the output below, so each output char
                // depends on all earlier state updates.
                keyChars[current] = state.result
                decoded[state.position] = (data[state.position].code xor keyChars[current].code xor
                    (LONG_KEY xor KEY_MASK).toInt() xor
                    (INT_KEY.toLong() xor KEY_MASK).toInt() xor
                    (CHAR_KEY.code.toLong() xor KEY_MASK).toInt().toChar().code).toChar()
                state.position++
            }
            return String(decoded)
        }
    }
}
