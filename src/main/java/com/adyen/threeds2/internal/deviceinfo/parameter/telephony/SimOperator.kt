/*
 * Reports the SIM operator code as a device parameter, and accepts only strings of at most six
 * digits. The companion sets four key characters through initKeys. decodeString then turns a
 * literal into IDENTIFIER while the class loads, so the keys must be set before decoding starts.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import cipher.state.BlockCipherState
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.mixRound

class SimOperator(application: Application) : TelephonyDeviceParameter(application) {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val simOperator = (getTelephonyManager() ?: return failure()).simOperator
        // An empty string passes both checks and is reported as a success, since isNumeric returns
        // true when no character fails. Longer values or values with non-digits fail with
        // NULL_OR_BLANK.
        val decodedValue = simOperator?.takeIf {
            it.length <= 6 && it.isNumeric()
        } ?: return failure()
        return DeviceParameterResult.Success.StringValue(decodedValue)
    }
    private fun failure() =
        DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    companion object {
        @JvmField
        val IDENTIFIER: String
        private var keyA: Char = '\u0000'
        private var keyB: Char = '\u0000'
        private var keyC: Char = '\u0000'
        private var keyD: Char = '\u0000'

        private fun String.isNumeric(): Boolean {
            (this as CharSequence).forEach {
                // Character.isDigit also accepts Unicode digits from other scripts, not just ASCII
                // 0 to 9.
                if (!Character.isDigit(it)) {
                    return false
                }
            }
            return true
        }

        internal fun initKeys() {
            keyA = '\u9a05'
            keyB = '\u629f'
            keyC = '\u9cf8'
            keyD = '\u18e8'
        }

        // Decodes a string literal in two-character blocks over 16 mixing rounds.
        private fun decodeString(data: String, dataLen: Int, result: Array<Any?>) {
            val input = data.toCharArray()
            val state = BlockCipherState()
            val output = CharArray(input.size)
            state.position = 0
            val block = CharArray(2)
            // Each pass reads a pair, so the input length must be even.
            while (state.position < input.size) {
                block[0] = input[state.position]
                block[1] = input[state.position + 1]
                // sum starts at 58224 and drops by 40503 in each of the 16 rounds. Each half is
                // updated from the other, the right half first.
                var sum = 58224
                for (round in 0 until 16) {
                    // Only the low 16 bits of the key XORed with the long constant survive the
                    // toChar conversion.
                    block[1] = mixRound(
                        block[1],
                        (block[0].code + sum) xor ((block[0].code shl 4) +
                            (keyA.code.toLong() xor 0xb00f853800c2debbuL.toLong()).toInt().toChar().code),
                        block[0].code ushr 5,
                        keyB
                    )
                    block[0] = mixRound(
                        block[0],
                        (block[1].code + sum) xor ((block[1].code shl 4) +
                            (keyD.code.toLong() xor 0xb00f853800c2debbuL.toLong()).toInt().toChar().code),
                        block[1].code ushr 5,
                        keyC
                    )
                    sum -= 40503
                }
                output[state.position] = block[0]
                output[state.position + 1] = block[1]
                Response.advanceBlock(state, state)
            }
            // The output is as long as the input, but only the first dataLen characters form the
            // result.
            result[0] = String(output, 0, dataLen)
        }

        init {
            initKeys()
            val result = arrayOfNulls<Any>(1)
            // Color.rgb(0, 0, 0) is 0xFF000000, or -16777216 as an Int, so the length passed is 4.
            decodeString("\uf734\u6d12\u77ac\ub13c", 16777220 + Color.rgb(0, 0, 0), result)
            IDENTIFIER = (result[0] as String).intern()
        }
    }
}
