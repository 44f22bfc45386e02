/*
 * Reports the screen's logical density factor from the display metrics supplied by
 * DisplayMetricsDeviceParameter, always as a FloatValue success with no failure path. The
 * companion builds IDENTIFIER at class load. It first derives a char count, either from its key
 * arithmetic alone or from an entry of an encoded table. It then emits chars one at a time, each
 * formed by adding a transformed table entry to the char before it.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.graphics.Color
import android.text.AndroidCharacter
import android.view.View
import android.view.ViewConfiguration
import atd.decoding.DecodeState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

internal class Density(application: Application) : DisplayMetricsDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.FloatValue =
        DeviceParameterResult.Success.FloatValue(displayMetrics.density)

    companion object {
        private val MASK = 0xeb101c02a05692c5uL.toLong()
        private val offsetKey = 42739202
        private val charKey = -1718539052
        private val encodedBytes: ByteArray? = byteArrayOf(85, 59, -57, 53)
        private val lengthKey = -1604939087
        private val encodedShorts: ShortArray? = null

        // Color.red(0) and View.MeasureSpec.getMode(0) both return 0, so xorKey is 0 and
        // lengthSeed is -117. The other arguments also come from framework calls rather than
        // literals.
        @JvmField
        val IDENTIFIER: String = decodeIdentifier(
            1562725177 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
            -969391616 + AndroidCharacter.getMirror('0').code,
            -117 + View.MeasureSpec.getMode(0),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toShort(),
            Color.red(0).toByte()
        ).intern()

        // Decodes the obfuscated identifier, each character relative to the previous one.
        private fun decodeIdentifier(offset: Int, seed: Int, lengthSeed: Int, shift: Short, xorKey: Byte): String {
            val state = DecodeState()
            val builder = StringBuilder()
            var length = InvalidInputException.combineKey(lengthSeed, lengthKey)
            // A combined length of -1 means the real count must be read from the table, and
            // fromTable later adds one to the starting position.
            val fromTable = length == -1
            if (fromTable) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val source = bytes
                    bytes = ByteArray(source.size) { HtmlChallengeInput.decodeByte(source[it]) }
                }
                // The byte table is preferred, and the short table is read only when no byte table
                // exists. In that case the entry is narrowed to a short instead of a byte.
                length = if (bytes == null) {
                    ((encodedShorts!![offset + (offsetKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort()
                            + (lengthKey.toLong() xor MASK).toInt()).toShort().toInt()
                } else {
                    ((encodedBytes!![InvalidInputException.combineKey(offset, offsetKey)].toLong() xor MASK).toInt().toByte()
                            + (lengthKey.toLong() xor MASK).toInt()).toByte().toInt()
                }
            }
            // A count of zero or less skips all decoding and returns an empty string.
            if (length > 0) {
                // Reading starts at the far end of the run and moves backwards, because each later
                // char reads the current position and then decrements it.
                state.position = offset + length - 2 + (offsetKey.toLong() xor MASK).toInt() + (if (fromTable) 1 else 0)
                (SDKNotInitializedException.startDecoding(state, seed, charKey, builder) as StringBuilder)
                    .append(state.currentChar)
                // The first char comes from startDecoding and seeds previousChar, so every later
                // char is built as an offset from the one before it.
                state.previousChar = state.currentChar
                var bytes = encodedBytes
                if (bytes != null) {
                    val source = bytes
                    bytes = ByteArray(source.size) { (source[it].toLong() xor MASK).toInt().toByte() }
                }
                val useBytes = bytes != null
                state.count = 1
                // Chars are produced until count reaches length. With a length of 3, the seed char
                // plus two loop passes give three chars.
                while (state.count < length) {
                    if (useBytes) {
                        val decodedByte = (encodedBytes!![state.position--].toLong() xor MASK).toInt().toByte()
                        // The decoded value plus shift is narrowed to a byte, then XORed with
                        // xorKey. For example, a decoded value of 5 with shift 2 and xorKey 0 adds
                        // 7 to the previous char's code.
                        state.currentChar = (state.previousChar.code
                                + ((decodedByte + shift).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val decodedShort = (encodedShorts!![state.position--].toLong() xor MASK).toInt().toShort()
                        state.currentChar = (state.previousChar.code
                                + ((decodedShort + shift).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.currentChar)
                    state.previousChar = state.currentChar
                    state.count++
                }
            }
            return builder.toString()
        }
    }
}
