/*
 * Reports the hardware SKU on API 31 and later. A null SKU or one equal to a decoded sentinel is
 * treated as NULL_OR_BLANK, and older releases are unsupported. The companion's init block loads
 * four key chars before IDENTIFIER is decoded, and decode needs them, so that order must hold.
 * decode runs each pair of chars through sixteen teaRound rounds and trims the output to the
 * requested length.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.os.Build
import android.text.TextUtils
import android.view.ViewConfiguration
import atd.cipher.BlockState
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.teaRound

/**
 * The SKU of the hardware.
 */
internal class Sku : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Build.SKU exists only from API 31 (S), so earlier versions return
        // UNSUPPORTED_OR_DEPRECATED without reading it.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
            )
        } else {
            val sku: String? = Build.SKU
            val invalidValue = decode(
                "",
                7.plus(ViewConfiguration.getKeyRepeatTimeout() shr 16)
            ).intern()
            // The comparison is structural, so any string equal to the sentinel also fails.
            sku.takeIf { it != invalidValue }
                ?.let { nonNullSku ->
                    DeviceParameterResult.Success.StringValue(nonNullSku)
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
    }

    companion object {
        /**
         * These keys stay zero until initCipherKeys runs. The init block below calls it before
         * IDENTIFIER's initializer, since companion initializers run in declaration order.
         */
        private var secondXorKey: Char = '\u0000'
        private var secondRoundKey: Char = '\u0000'
        private var firstXorKey: Char = '\u0000'
        private var firstRoundKey: Char = '\u0000'

        init {
            initCipherKeys()
        }

        @JvmField
        val IDENTIFIER: String = decode(
            "",
            4.plus(TextUtils.indexOf("", ""))
        ).intern()

        internal fun initCipherKeys() {
            firstXorKey = '\ucc67'
            firstRoundKey = '\udb89'
            secondRoundKey = '\u3591'
            secondXorKey = '\ued25'
        }

        // Decodes an obfuscated string constant with a 16-round block cipher on pairs of chars.
        private fun decode(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val state = BlockState()
            // The output is sized to the whole input and cut to length at the end, so length must
            // not exceed the input size. The loop reads two chars per step.
            val decoded = CharArray(chars.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                block[1] = chars[state.index + 1]
                // The round constant starts at 58224 and drops by 40503 after each of the 16
                // rounds, ending at 58224 - 16 * 40503 = -589824.
                var sum = 58224
                repeat(16) {
                    // block[1] is updated from block[0] first, then block[0] from the new
                    // block[1], so the order of the two calls matters. Each XOR key is combined
                    // with a 64-bit constant and narrowed through Int to Char, which keeps only
                    // the low 16 bits.
                    block[1] = teaRound(
                        block[1],
                        (block[0].code + sum) xor
                            ((block[0].code shl 4) +
                                (firstXorKey.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[0].code ushr 5,
                        firstRoundKey
                    )
                    block[0] = teaRound(
                        block[0],
                        (block[1].code + sum) xor
                            ((block[1].code shl 4) +
                                (secondXorKey.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[1].code ushr 5,
                        secondRoundKey
                    )
                    sum -= 40503
                }
                decoded[state.index] = block[0]
                decoded[state.index + 1] = block[1]
                // state.index changes only through this call, so the loop ends only if the call
                // moves it forward.
                Response.advancePair(state, state)
            }
            return String(decoded, 0, length)
        }
    }
}
