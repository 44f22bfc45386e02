/*
 * Reports this device parameter as a fixed failure and, when the companion is initialized, builds
 * IDENTIFIER by decoding characters from the companion's encoded tables. The decoder first settles
 * a length, then takes a first character from the shared decode state. It derives each later
 * character from the one before it while walking the table backwards. Either the byte table or the
 * short table is read, depending on whether encodedBytes is null.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.graphics.ImageFormat
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.DecodeState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Always reported as unsupported or deprecated.
 */
internal class SysPropSettingVersion : DeviceParameter() {
    /**
     * Builds a new Failure on every call and reads no settings or other device state.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Failure =
        DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)

    internal companion object {
        // 0xeb101c02a05692c5 as a signed Long
        private const val MASK = -0x14efe3fd5fa96d3bL

        // These keys are XORed with MASK or passed to helper routines to recover table indices,
        // lengths and the builder seed; they are mutable state shared by every decodeString call.
        private var indexKey: Int = -777650995
        private var builderKey: Int = -2047588126
        // The byte table takes precedence; the short table is read only when this field is null.
        private var encodedBytes: ByteArray? = byteArrayOf()
        private var lengthKey: Int = -1604939132
        private var encodedShorts: ShortArray? = null

        // Evaluated once at companion initialization; each argument mixes a constant with a
        // platform call on a fixed input.
        @JvmField
        val IDENTIFIER: String = decodeString(
            -1911778824 - View.MeasureSpec.getMode(0),
            -631429607 - ImageFormat.getBitsPerPixel(0),
            -62 - KeyEvent.getModifierMetaStateMask().toByte(),
            (118 - ExpandableListView.getPackedPositionType(0L)).toShort(),
            (ViewConfiguration.getTapTimeout() shr 16).toByte()
        ).intern()

        /**
         * Decodes an obfuscated string constant, reading the encoded table backwards from [start].
         */
        private fun decodeString(start: Int, seed: Int, encodedLength: Int, shift: Short, mask: Byte): String {
            val state = DecodeState()
            val builder = StringBuilder()
            var length = InvalidInputException.combine(encodedLength, lengthKey)
            // A combined length of -1 means the length is read from the table entry selected by
            // start instead of being passed in.
            val lengthFromTable = length == -1
            if (lengthFromTable) {
                var bytes = encodedBytes
                if (bytes != null) {
                    // The transformed copy only decides which branch runs; the length itself is
                    // read from the untransformed encodedBytes.
                    val transformed = ByteArray(bytes.size)
                    var i = 0
                    while (i < bytes.size) {
                        transformed[i] = HtmlChallengeInput.transformByte(bytes[i])
                        i++
                    }
                    bytes = transformed
                }
                length = if (bytes != null) {
                    ((encodedBytes!![InvalidInputException.combine(start, indexKey)].toLong() xor MASK).toInt().toByte() +
                        (lengthKey.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    ((encodedShorts!![start + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                        (lengthKey.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less yields an empty string.
            if (length > 0) {
                // Reading begins at the far end of the run and moves toward start because position
                // is post-decremented; one further slot is added when the length came from the
                // table.
                state.position = start + length - 2 + (indexKey.toLong() xor MASK).toInt() + if (lengthFromTable) 1 else 0
                (SDKNotInitializedException.initDecodeState(state, seed, builderKey, builder) as StringBuilder)
                    .append(state.current)
                // Each later character is an offset from the previous one, so previous must hold
                // the first character before the loop starts.
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val unmasked = ByteArray(bytes.size)
                    var i = 0
                    while (i < bytes.size) {
                        unmasked[i] = (bytes[i].toLong() xor MASK).toInt().toByte()
                        i++
                    }
                    bytes = unmasked
                }
                // Only the nullness of the unmasked copy matters here; the loop indexes
                // encodedBytes directly.
                val useBytes = bytes != null
                state.count = 1
                while (state.count < length) {
                    if (useBytes) {
                        val value = (encodedBytes!![state.position--].toLong() xor MASK).toInt().toByte()
                        // The sum with shift wraps to a signed byte before mask is XORed; for
                        // example, previous 'a' (97), unmasked value 1, shift 0 and mask 0 give
                        // 98, 'b'.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.position--].toLong() xor MASK).toInt().toShort()
                        // Same step as the byte branch, but the sum wraps to 16 bits.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }
    }
}
