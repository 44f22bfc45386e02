/*
 * Supplies the device brand from Build.BRAND as a string result, and decodes a short char string
 * into IDENTIFIER at class load. decodeString adds an offset to each char, passes it through
 * TextChallengeInput.decodeChar with charKey, then can rotate and reverse the array.
 * initDecodeKeys must run first so that charKey is set, and all methods share counters stepped
 * modulo 128.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.graphics.Color
import android.os.Build
import android.text.AndroidCharacter
import atd.decoding.ShiftDecodeState
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.MaliciousApps

class Brand : DeviceParameter() {

    /**
     * After class init flowState is 65, so readBrandValue runs with flowCounter 44, and the last
     * step leaves flowCounter at 96.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val entryStep = flowState + 107
        flowCounter = entryStep % 128
        val value = readBrandValue()
        val exitStep = flowState + 101
        flowCounter = exitStep % 128
        return value
    }

    /**
     * Starting from flowCounter 44 it sets flowState to 123 and exitStep to 186, which is even, so
     * the first call returns normally.
     */
    protected fun readBrandValue(): DeviceParameterResult.Success.StringValue {
        val entryStep = flowCounter + 79
        flowState = entryStep % 128
        val value = DeviceParameterResult.Success.StringValue(Build.BRAND)
        val exitStep = flowState + 63
        flowCounter = exitStep % 128
        if (exitStep % 2 != 0) throw NullPointerException()
        return value
    }

    companion object {
        @JvmField
        val IDENTIFIER: String

        private var charKey = 0

        // Opaque control-flow counters
        private var flowCounter = 0
        private var flowState = 1
        private var decodeCounter = 0
        private var decodeState = 1

        @JvmStatic
        internal fun initDecodeKeys() {
            charKey = 794116127
        }

        // Decodes an obfuscated string constant into out[0].
        private fun decodeString(encoded: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int, out: Array<Any?>) {
            // decodeCounter is never assigned in this class, so entryStep is always 71 and this
            // check never throws.
            val entryStep = decodeCounter + 71
            decodeState = entryStep % 128
            if (entryStep % 2 == 0) throw NullPointerException()
            val source = encoded?.toCharArray()
            val state = ShiftDecodeState()
            var decoded = CharArray(length)
            state.position = 0
            // Only MaliciousApps.advance changes state.position in this loop, so the loop ends
            // only through that call; a null encoded string fails at source!! whenever length is
            // above zero.
            while (state.position < length) {
                val step = decodeCounter + 107
                decodeState = step % 128
                state.currentChar = source!![state.position]
                decoded[state.position] = (offset + state.currentChar.code).toChar()
                val position = state.position
                decoded[position] = TextChallengeInput.decodeChar(decoded[position], charKey)
                MaliciousApps.advance(state, state)
            }
            // Rotates left: for length 5 and shift 2, abcde becomes cdeab. rotation must not
            // exceed length, or arraycopy throws.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, decoded, 0, length - state.shift)
            }
            if (reverse) {
                val step = decodeCounter + 71
                decodeState = step % 128
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = decoded[length - state.position - 1]
                    MaliciousApps.advance(state, state)
                }
                decoded = reversed
                val exitStep = decodeCounter + 71
                decodeState = exitStep % 128
            }
            // A length of zero yields an empty string.
            out[0] = String(decoded)
        }

        init {
            initDecodeKeys()
            val result = arrayOfNulls<Any>(1)
            // The arguments are fixed constants adjusted by platform color and character calls,
            // and the result comes back through the one-slot array.
            decodeString(
                "\u000b\ufffa\ufffe\ufffe",
                false,
                118 + Color.argb(0, 0, 0, 0),
                4 + Color.blue(0),
                52 - AndroidCharacter.getMirror('0').code,
                result
            )
            IDENTIFIER = (result[0] as String).intern()
            val exitStep = flowCounter + 65
            flowState = exitStep % 128
            // flowCounter is still 0 here, so exitStep is 65, which is odd, and class init does
            // not throw.
            if (exitStep % 2 == 0) throw NullPointerException()
        }
    }
}
