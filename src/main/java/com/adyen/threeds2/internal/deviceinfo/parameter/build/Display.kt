/*
 * Reports Build.DISPLAY as a string device parameter and derives IDENTIFIER at class load from a
 * four-character literal. decode runs each two-character block through 16 rounds of mixRound,
 * feeding each half into the other with a running sum and the masked key words. Each finished
 * block is copied out, and Response.advanceBlock moves to the next one. The result is then cut to
 * the requested length.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.view.ViewConfiguration
import atd.cipher.BlockState
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.mixRound

class Display : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue =
        DeviceParameterResult.Success.StringValue(Build.DISPLAY)

    companion object {
        // Masked key words of the block cipher
        private const val KEY_0 = '\u60d8'
        private const val KEY_1 = '\u9af8'
        private const val KEY_2 = '\ud9fb'
        private const val KEY_3 = '\u2920'

        @JvmField
        val IDENTIFIER: String

        init {
            // Any fading edge length below 65536 shifts right to 0, so the length is 4.
            IDENTIFIER = decode(
                "\ue937\u167d\ue7eb\u35a3",
                4 + (ViewConfiguration.getFadingEdgeLength() shr 16)
            ).intern()
        }

        private fun decode(encoded: String, length: Int): String {
            val input = encoded.toCharArray()
            val state = BlockState()
            val output = CharArray(input.size)
            state.position = 0
            val block = CharArray(2)
            // Each block reads position and position + 1, so the input length must be even. Only
            // advanceBlock changes state.position, so it has to move it forward for the loop to
            // end.
            while (state.position < input.size) {
                block[0] = input[state.position]
                block[1] = input[state.position + 1]
                // The sum starts at 58224 and drops by 40503 each round, so the second round uses
                // 17721. Every block restarts from 58224.
                var sum = 58224
                // 16 rounds over each two-character block
                for (round in 0 until 16) {
                    // block[1] is updated first, and its new value feeds the block[0] update in
                    // the same round, so these two steps cannot be swapped.
                    block[1] = mixRound(
                        block[1],
                        (block[0].code + sum) xor ((block[0].code shl 4) +
                            (KEY_0.code.toLong() xor -0x4FF07AC7FF3D2145L).toInt().toChar().code),
                        block[0].code ushr 5,
                        KEY_1
                    )
                    block[0] = mixRound(
                        block[0],
                        (block[1].code + sum) xor ((block[1].code shl 4) +
                            (KEY_2.code.toLong() xor -0x4FF07AC7FF3D2145L).toInt().toChar().code),
                        block[1].code ushr 5,
                        KEY_3
                    )
                    sum -= 40503
                }
                output[state.position] = block[0]
                output[state.position + 1] = block[1]
                Response.advanceBlock(state, state)
            }
            // Characters past length are dropped. A length larger than the input size would make
            // the String constructor throw.
            return String(output, 0, length)
        }
    }
}
