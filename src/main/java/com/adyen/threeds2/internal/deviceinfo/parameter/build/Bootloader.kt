/*
 * Supplies the device's bootloader string from Build.BOOTLOADER as a string result, and builds
 * IDENTIFIER once at class load by decoding a stored byte table. The companion's init block fills
 * the keys and table through initDecodeKeys, then calls decodeString, which writes its text into a
 * one-slot array. Every method also steps shared counters modulo 128 and throws when a step has a
 * given parity, so the order of calls decides which values each check sees.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build

import android.graphics.Color
import android.os.Build
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.SequenceDecodeState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class Bootloader : DeviceParameter() {

    /**
     * Calls readBootloaderValue between two counter steps; after class init flowState is 87, so
     * entryStep is 118, which is even, and the first call does not throw.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val entryStep = flowState + 31
        flowCounter = entryStep % 128
        val value = readBootloaderValue()
        if (entryStep % 2 != 0) throw ArithmeticException("/ by zero")
        val exitStep = flowCounter + 119
        flowState = exitStep % 128
        return value
    }

    /**
     * Wraps Build.BOOTLOADER unchanged; starting from flowState 87 it sets flowCounter to 80 and
     * flowState to 11 on the first call.
     */
    protected fun readBootloaderValue(): DeviceParameterResult.Success.StringValue {
        val entryStep = flowState + 121
        flowCounter = entryStep % 128
        val value = DeviceParameterResult.Success.StringValue(Build.BOOTLOADER)
        val exitStep = flowCounter + 59
        flowState = exitStep % 128
        return value
    }

    companion object {
        /**
         * Table entries and keys are xor'd with this as a Long, but narrowing to Int and then to
         * Byte or Short keeps only its low bits.
         */
        private const val DECODE_KEY = -1508675077563575611L

        @JvmField
        val IDENTIFIER: String

        private var indexKey = 0
        private var lengthKey = 0
        private var charKey = 0
        private var encodedBytes: ByteArray? = null
        private var encodedShorts: ShortArray? = null

        // Opaque control-flow counters
        private var flowCounter = 0
        private var flowState = 1
        private var decodeCounter = 0
        private var decodeState = 1

        /**
         * Must run before decodeString, which reads these keys and the byte table through non-null
         * assertions; init calls it first for that reason.
         */
        @JvmStatic
        internal fun initDecodeKeys() {
            indexKey = -826957606
            charKey = -1572586538
            encodedBytes = byteArrayOf(37, 58, -63, 42)
            lengthKey = -1604939039
        }

        // Decodes an obfuscated string constant into out[0].
        private fun decodeString(offset: Int, seed: Int, lengthSeed: Int, shift: Short, mask: Byte, out: Array<Any?>) {
            val state = SequenceDecodeState()
            val builder = StringBuilder()
            // A mixed value of -1 means the seed does not give the length, so it is read from the
            // table instead; lengthMissing also moves the start index by one.
            var length = InvalidInputException.mixKey(lengthSeed, lengthKey)
            val lengthMissing: Int
            if (length == -1) {
                val step = decodeState + 111
                decodeCounter = step % 128
                lengthMissing = 1
            } else {
                lengthMissing = 0
            }
            if (lengthMissing != 0) {
                val step = decodeCounter + 61
                decodeState = step % 128
                // On the first call decodeCounter is 112 from the step above, so step is 173,
                // which is odd, and nothing is thrown.
                if (step % 2 == 0) throw NullPointerException()
                var decoded: ByteArray? = encodedBytes
                if (decoded != null) {
                    val source = decoded
                    val count = source.size
                    val copy = ByteArray(count)
                    var index = 0
                    // decodeState does not change inside this loop, so every iteration sees the
                    // same parity; after the step above it is 45, giving 62, which is even, so the
                    // loop completes.
                    while (index < count) {
                        val loopStep = decodeState + 17
                        decodeCounter = loopStep % 128
                        copy[index] = HtmlChallengeInput.decodeByte(source[index])
                        if (loopStep % 2 != 0) throw ArithmeticException("/ by zero")
                        index++
                    }
                    decoded = copy
                }
                // A non-null copy selects the byte table; the short-table branch runs only when
                // encodedBytes is null.
                if (decoded != null) {
                    length = ((encodedBytes!![InvalidInputException.mixKey(offset, indexKey)].toLong() xor DECODE_KEY).toInt().toByte()
                            + (lengthKey.toLong() xor DECODE_KEY).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShorts!![offset + (indexKey.toLong() xor DECODE_KEY).toInt()].toLong() xor DECODE_KEY).toInt().toShort()
                            + (lengthKey.toLong() xor DECODE_KEY).toInt()).toShort().toInt()
                    val exitStep = decodeState + 55
                    decodeCounter = exitStep % 128
                }
            }
            // A length of zero or below skips decoding, and out[0] receives an empty string.
            if (length > 0) {
                // Reading starts at the far end of the span and walks backward through
                // state.index--; the first character comes from decodeLeadChar, and state.current
                // is appended to the builder it returns.
                state.index = offset + length - 2 + (indexKey.toLong() xor DECODE_KEY).toInt() + lengthMissing
                (SDKNotInitializedException.decodeLeadChar(state, seed, charKey, builder) as StringBuilder).append(state.current)
                state.previous = state.current
                var decodedBytes = encodedBytes
                if (decodedBytes != null) {
                    val source = decodedBytes
                    val count = source.size
                    val copy = ByteArray(count)
                    var index = 0
                    while (index < count) {
                        val step = decodeCounter + 31
                        decodeState = step % 128
                        if (step % 2 == 0) {
                            copy[index] = (source[index].toLong() - DECODE_KEY).toInt().toByte()
                        } else {
                            copy[index] = (source[index].toLong() xor DECODE_KEY).toInt().toByte()
                        }
                        index++
                    }
                    decodedBytes = copy
                }
                val useBytes = if (decodedBytes != null) 1 else 0
                state.count = 1
                // Counting starts at 1 because the lead character is already written; each later
                // character is the previous code plus the table value offset by shift, narrowed
                // and xor'd with mask, so for example a previous code of 65 and a term of 1 give
                // 66.
                while (state.count < length) {
                    if (useBytes == 0) {
                        val value = (encodedShorts!![state.index--].toLong() xor DECODE_KEY).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedBytes!![state.index--].toLong() xor DECODE_KEY).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            out[0] = builder.toString()
        }

        init {
            initDecodeKeys()
            // The offset, seed, length seed, shift and mask are built from platform calls combined
            // with fixed constants, and the result comes back only through the one-slot array.
            val offset = -1860383263 + (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val seed = -34777298 - Color.red(0)
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val result = arrayOfNulls<Any>(1)
            decodeString(
                offset,
                seed,
                -36 + (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort(),
                (-16777216 - Color.rgb(0, 0, 0)).toByte(),
                result
            )
            IDENTIFIER = (result[0] as String).intern()
            val exitStep = flowCounter + 87
            flowState = exitStep % 128
            // At class load flowCounter is still 0, so exitStep is 87, which is odd, and
            // initialization does not throw.
            if (exitStep % 2 == 0) throw NullPointerException()
        }
    }
}
