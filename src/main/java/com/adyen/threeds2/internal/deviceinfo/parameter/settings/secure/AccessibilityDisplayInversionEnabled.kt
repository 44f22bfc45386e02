/*
 * Reads one secure setting and reports it as a boolean device parameter. The setting name and the
 * public IDENTIFIER are both built at runtime by the companion's decode. decode walks a packed
 * byte or short table and builds each character as a running delta from the one before, using
 * arguments that are constants nudged by platform calls. decodeCounter and decodeToggle are
 * companion state that every decode call rewrites and that steer branches in later calls. Keep the
 * key fields declared above IDENTIFIER, because its initializer calls decode while the companion
 * is initializing.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.DecoderState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings

/**
 * Device parameter read as a boolean from the secure settings.
 */
class AccessibilityDisplayInversionEnabled(
    application: Application,
    private val settings: Settings = SecureSettings(
        application
    )
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // PointF.length(0f, 0f) is the length of a zero vector, so the sign term added to the
        // first decode argument below is 0.
        val pointLength = PointF.length(0.0f, 0.0f)
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        // Shifting the long-press and tap timeouts right by 16 gives 0 for any timeout under 65536
        // ms, and getOffsetBefore on an empty string at offset 0 gives 0, so those terms leave
        // their constants unchanged; intern() makes equal names share one String instance.
        val settingName = decode(
            -351587090 + (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
            -889944728 - (ViewConfiguration.getLongPressTimeout() shr 16),
            -52 + (ViewConfiguration.getTapTimeout() shr 16),
            (36 - signOf(packedPosition)).toShort(),
            (-40 - TextUtils.getOffsetBefore("", 0)).toByte()
        ).intern()
        // A missing setting and a value that toBooleanOrNull cannot turn into a boolean both
        // become null here, so both report Failure with reason NULL_OR_BLANK.
        return settings.get(settingName)
            ?.toBooleanOrNull()
            ?.let {
                DeviceParameterResult.Success.BooleanValue(
                    it
                )
            } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {

        // 0xeb101c02a05692c5 as a signed Long
        private const val MASK = -0x14efe3fd5fa96d3bL

        private val indexKey: Int = -1264428585
        private val seedKey: Int = -1789007812
        private val encodedBytes: ByteArray? = byteArrayOf()
        private val lengthKey: Int = -1604939106
        private val encodedShorts: ShortArray? = null

        /**
         * These counters are shared by all decode calls and each call rewrites them modulo 128;
         * their parity picks branches in later calls, so a result can depend on the order of
         * calls.
         */
        private var decodeCounter = 0
        private var decodeToggle = 1

        /**
         * Computed once during companion initialization; lastIndexOf for '0' in an empty string
         * returns -1, which shifts the third and fourth arguments by one, while the signs of the
         * elapsed and uptime clocks adjust the second and fifth.
         */
        @JvmField
        val IDENTIFIER: String = decode(
            -351587052 + (ViewConfiguration.getTapTimeout() shr 16),
            -889944759 - signOf(SystemClock.elapsedRealtime()),
            -88 - TextUtils.lastIndexOf("", '0', 0),
            (73 + TextUtils.lastIndexOf("", '0', 0)).toShort(),
            (17 + signOf(SystemClock.uptimeMillis())).toByte()
        ).intern()

        /**
         * Returns -1, 0 or 1 according to the sign of value, so callers can add it as a small
         * adjustment.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * Rebuilds an obfuscated string from the packed byte or short table.
         */
        private fun decode(index: Int, seed: Int, lengthSeed: Int, offset: Short, mask: Byte): String {
            val state = DecoderState()
            val builder = StringBuilder()
            // The length comes from combining lengthSeed with lengthKey; only a result of -1 leads
            // to the table-driven length lookup, and then only when decodeToggle + 25 is even.
            var length = InvalidInputException.combine(lengthSeed, lengthKey)
            val useTable: Int
            if (length == -1) {
                val step = decodeToggle + 25
                decodeCounter = step % 128
                useTable = if (step % 2 != 0) 0 else 1
            } else {
                useTable = 0
            }
            if (useTable != 0) {
                var bytes: ByteArray? = encodedBytes
                if (bytes != null) {
                    decodeCounter = (decodeToggle + 97) % 128
                    val transformed = ByteArray(bytes.size)
                    for (position in bytes.indices) {
                        decodeCounter = (decodeToggle + 71) % 128
                        transformed[position] = HtmlChallengeInput.transformByte(bytes[position])
                    }
                    bytes = transformed
                }
                // When the table is used, the length is the entry at the combined index XORed with
                // MASK plus the masked lengthKey, and narrowing to byte or short wraps any
                // overflow.
                length = if (bytes != null) {
                    ((encodedBytes!![InvalidInputException.combine(index, indexKey)].toLong() xor MASK).toInt().toByte() +
                        (lengthKey.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![index + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                        (lengthKey.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips all decoding, so decode returns an empty string.
            if (length > 0) {
                val step = decodeCounter + 81
                decodeToggle = step % 128
                // The parity of decodeCounter + 81 picks the start: even uses a scaled index, odd
                // uses index + length - 2 plus the masked indexKey; the table path adds one more.
                val start = if (step % 2 == 0) {
                    ((index * length) shr 3) - (indexKey.toLong() and MASK).toInt()
                } else {
                    index + length - 2 + (indexKey.toLong() xor MASK).toInt()
                }
                val extra = if (useTable == 0) {
                    0
                } else {
                    decodeToggle = (decodeCounter + 21) % 128
                    1
                }
                state.index = start + extra
                (SDKNotInitializedException.seedDecoder(state, seed, seedKey, builder) as StringBuilder)
                    .append(state.current)
                // seedDecoder supplies the first character in state.current, and it becomes
                // previous because each later character is a delta from the one before.
                state.previous = state.current
                var bytes: ByteArray? = encodedBytes
                if (bytes != null) {
                    val stepB = decodeCounter + 51
                    decodeToggle = stepB % 128
                    val decoded = ByteArray(bytes.size)
                    var position = if (stepB % 2 == 0) 1 else 0
                    while (position < bytes.size) {
                        decoded[position] = (bytes[position].toLong() xor MASK).toInt().toByte()
                        position++
                    }
                    bytes = decoded
                }
                // The loop below reads encodedBytes directly, so this flag only records whether
                // the byte table exists; otherwise encodedShorts is read.
                val fromBytes = bytes != null
                state.position = 1
                // Walks the table backwards from state.index and adds length - 1 more characters;
                // for example, previous code 100 with (value + offset) narrowing to 5 and mask 0
                // gives code 105.
                while (state.position < length) {
                    if (fromBytes) {
                        val value = (encodedBytes!![state.index--].toLong() xor MASK).toInt().toByte()
                        state.current =
                            (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor MASK).toInt().toShort()
                        state.current =
                            (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            return builder.toString()
        }
    }
}
