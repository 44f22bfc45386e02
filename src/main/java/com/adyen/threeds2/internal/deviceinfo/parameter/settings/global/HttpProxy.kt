/*
 * Reads one global device setting and returns its raw text as a string device parameter. decode
 * recovers the settings key by running a 16-round, two-half mix on each pair of characters, using
 * four key characters. initKeys must set those key characters first, and the companion init calls
 * it before decoding IDENTIFIER. The init block also sets branchSeed to 87, and nothing else in
 * this file changes it, so getDeviceParameterResult always takes the same branch.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import atd.cipher.BlockDecoderState
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.mixRound
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

class HttpProxy(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // After init branchSeed is 87, so step is 98 and the second branch runs.
            // TextUtils.indexOf finds nothing in an empty string and returns -1, which makes the
            // length 9 - (-1) = 10.
            val step = branchSeed + 11
            branchState = step % 128
            val value: String?
            if (step % 2 != 0) {
                value = settings.get(decode("", 87 / TextUtils.indexOf("", '\\', 0, 0)).intern())
            } else {
                value = settings.get(decode("", 9 - TextUtils.indexOf("", '0', 0, 0)).intern())
            }
            // Any non-null value counts as success, an empty string included, because the text is
            // returned without parsing.
            if (value != null) {
                return DeviceParameterResult.Success.StringValue(value)
            }
            val result = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            val next = branchSeed + 33
            branchState = next % 128
            // deliberate failure path
            if (next % 2 != 0) throw NullPointerException()
            return result
        }

    companion object {
        private var branchState = 0
        private var branchSeed = 1
        private var decodeState = 0
        private var decodeSeed = 1
        private var firstMask: Char = '\u0000'
        private var firstKey: Char = '\u0000'
        private var secondMask: Char = '\u0000'
        private var secondKey: Char = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            val threadTime = SystemClock.currentThreadTimeMillis()
            // A thread CPU time of zero or more compares above -1, giving 1 and a length of 3 + 1
            // = 4.
            IDENTIFIER = decode("", 3 + threadTime.compareTo(-1L)).intern()
            // branchState is still 0 here, so branchSeed becomes 87.
            val step = branchState + 87
            branchSeed = step % 128
        }

        private fun initKeys() {
            firstMask = '\u859b'
            firstKey = '\u9d8b'
            secondKey = '\u5cd5'
            secondMask = '\ue709'
        }

        // Decodes an obfuscated string constant, two characters per block.
        private fun decode(source: String?, length: Int): String {
            val step = decodeState + 15
            decodeSeed = step % 128
            // deliberate failure path
            if (step % 2 == 0) throw NullPointerException()
            var chars: CharArray? = null
            if (source != null) {
                chars = source.toCharArray()
            }
            val state = BlockDecoderState()
            // The source must have an even number of characters, because each pass reads both
            // index and index + 1.
            val encoded = chars!!
            val decoded = CharArray(encoded.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < encoded.size) {
                val next = decodeState + 53
                decodeSeed = next % 128
                block[0] = encoded[state.index]
                block[1] = encoded[state.index + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds, ending at
                // 58224 - 16 × 40503 = -589824. Each round first updates block[1] from block[0],
                // then updates block[0] from the new block[1].
                var sum = 58224
                var round = 0
                val after = decodeState + 33
                decodeSeed = after % 128
                while (round < 16) {
                    // Each mask is XORed with the same 64-bit constant and cut to its low 16 bits
                    // as a Char, then added to the left-shifted half. mixRound also receives the
                    // half shifted right by 5 and a key character.
                    block[1] = mixRound(
                        block[1],
                        (block[0].code + sum) xor
                            ((block[0].code shl 4) + (firstMask.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[0].code ushr 5,
                        firstKey
                    )
                    block[0] = mixRound(
                        block[0],
                        (block[1].code + sum) xor
                            ((block[1].code shl 4) + (secondMask.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[1].code ushr 5,
                        secondKey
                    )
                    sum -= 40503
                    round++
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                // The outer loop ends only once advanceBlock has moved state.index to the end of
                // the source.
                Response.advanceBlock(state, state)
            }
            // Only the first length decoded characters are kept, so length must not exceed the
            // source size.
            return String(decoded, 0, length)
        }
    }
}
