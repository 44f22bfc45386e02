/*
 * Reports the total size in bytes of the file system that holds the device's data directory as a
 * device parameter, and builds the parameter's IDENTIFIER string once, when the companion object
 * loads. getDeviceParameterResult hands off to getTotalBytes, which queries StatFs and wraps the
 * count in a LongValue. The companion's init block first sets the key fields through initKeys. It
 * then derives arguments from platform calls and passes them to decodeIdentifier, which writes the
 * string into a one-element array. Both instance methods and the init block update the shared
 * counters opaqueCounter and opaqueResult, which keep their values across calls.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.statfs

import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoder.StringDecodeState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class GetTotalBytes : DeviceParameter() {

    /**
     * Returns whatever getTotalBytes produced. For example, after init opaqueCounter is 106, so
     * next is 117 and opaqueResult becomes 117, and then getTotalBytes overwrites it with (106 +
     * 75) % 128 = 53.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val next = opaqueCounter + 11
        opaqueResult = next % 128
        val value: DeviceParameterResult = getTotalBytes()
        if (next % 2 == 0) {
            val unused = 19 / 0
        }
        return value
    }

    /**
     * StatFs is built on the path of Environment.getDataDirectory(), so totalBytes is the size of
     * that file system, not of the data directory's contents.
     */
    protected fun getTotalBytes(): DeviceParameterResult.Success.LongValue {
        val totalBytes = DeviceParameterResult.Success.LongValue(
            StatFs(Environment.getDataDirectory().path).totalBytes
        )
        val next = opaqueCounter + 75
        opaqueResult = next % 128
        if (next % 2 == 0) {
            (null as Any?)!!.hashCode()
        }
        return totalBytes
    }

    companion object {
        /**
         * Bytes, shorts and keys are widened to Long before the XOR with this value, and
         * converting back to Int, Byte or Short keeps only its low bits.
         */
        private const val MASK = -0x14EFE3FD5FA96D3BL

        // Counters driving the opaque branch checks.
        private var decodeSeed = 0
        private var decodeState = 1
        /**
         * The init block sets this to 106 (1 + 105) before any instance method runs; both instance
         * methods read it but never write it.
         */
        private var opaqueCounter = 0
        private var opaqueResult = 1

        /**
         * These stay zero until initKeys assigns them at the start of the init block, and
         * decodeIdentifier reads them, so initKeys must run first.
         */
        private var indexKey = 0
        private var lengthKey = 0
        private var seedKey = 0
        private var encodedData: ByteArray? = null
        private var encodedShorts: ShortArray? = null

        @JvmField
        val IDENTIFIER: String

        init {
            initKeys()
            val offset = -1862424912 + TextUtils.indexOf("", "")
            val seed = -1158774102 + (Process.myPid() shr 22)
            val encodedLength = -48 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            val shift = (43 + (KeyEvent.getMaxKeyCode() shr 16)).toShort()
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            // sign maps the packed position to -1, 0 or 1, and the byte passed on is -1 - sign, so
            // a zero position gives -1 and a positive one gives -2.
            val sign = if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1
            val result = arrayOfNulls<Any>(1)
            decodeIdentifier(offset, seed, encodedLength, shift, (-1 - sign).toByte(), result)
            // intern returns the pooled instance, so every IDENTIFIER equal to this one is the
            // same String object.
            IDENTIFIER = (result[0] as String).intern()
            // opaqueResult still holds its initial 1 here, so next is 106, the check below sees an
            // even value, and opaqueCounter becomes 106.
            val next = opaqueResult + 105
            opaqueCounter = next % 128
            if (next % 2 != 0) {
                (null as Array<Any>?)!!.size
            }
        }

        private fun initKeys() {
            indexKey = -816526443
            seedKey = -448270510
            encodedData = byteArrayOf(16, 29, 18, 0)
            lengthKey = -1604939030
        }

        /**
         * XOR with a fixed value undoes itself, so unmask(unmask(i)) equals i, and only the low 32
         * bits of MASK matter.
         */
        private fun unmask(i: Int): Int =
            (i.toLong() xor MASK).toInt()

        /**
         * Builds a string one char at a time and stores it in rFields[0] for the caller. The
         * length comes from applyKey on encodedLength, and -1 switches to reading the length from
         * the table. For a positive length, the first char is state.current after startDecoding.
         * Each later char is the previous char's code plus a masked table entry that has shift
         * added and is then XORed with xorByte. A length of zero or less leaves the builder empty.
         */
        @JvmStatic
        private fun decodeIdentifier(
            offset: Int,
            seed: Int,
            encodedLength: Int,
            shift: Short,
            xorByte: Byte,
            rFields: Array<Any?>
        ) {
            val state = StringDecodeState()
            val builder = StringBuilder()
            var length = InvalidInputException.applyKey(encodedLength, lengthKey)
            // fromTable works as a flag: 1 means the length is read from the table, and it later
            // adds one to the starting key index.
            val fromTable = if (length == -1) 1 else 0
            if (fromTable != 0) {
                var data = encodedData
                if (data != null) {
                    // The transformed copy is kept only in the local data, whose nullness decides
                    // below whether the byte table or the short table supplies the length.
                    val copy = ByteArray(data.size)
                    var i = 0
                    while (i < data.size) {
                        val next = decodeSeed + 61
                        decodeState = next % 128
                        if (next % 2 == 0) {
                            copy[i] = HtmlChallengeInput.transformByte(data[i])
                            i %= 0
                            continue
                        }
                        copy[i] = HtmlChallengeInput.transformByte(data[i])
                        i++
                    }
                    data = copy
                }
                // The entry is masked, narrowed to a byte, offset by unmask(lengthKey) and
                // narrowed again, so a length read from the table always falls in -128..127.
                length = if (data != null) {
                    ((encodedData!![InvalidInputException.applyKey(offset, indexKey)].toLong() xor MASK).toInt().toByte() +
                        unmask(lengthKey)).toByte().toInt()
                } else {
                    ((encodedShorts!![offset + unmask(indexKey)].toLong() xor MASK).toInt().toShort() +
                        unmask(lengthKey)).toShort().toInt()
                }
            }
            if (length > 0) {
                val next = decodeSeed + 63
                decodeState = next % 128
                // decodeSeed is not written earlier on this path, so on the first call next is 63
                // and the odd branch computes start from offset, length and the unmasked indexKey.
                val start = if (next % 2 == 0) {
                    (offset ushr length) - 4 - (indexKey.toLong() and MASK).toInt()
                } else {
                    offset + length - 2 + unmask(indexKey)
                }
                val adjust: Int
                if (fromTable != 0) {
                    val after = decodeState + 89
                    decodeSeed = after % 128
                    adjust = 1
                } else {
                    adjust = 0
                }
                // adjust adds one only when the length came from the table.
                state.keyIndex = start + adjust
                (SDKNotInitializedException.startDecoding(state, seed, seedKey, builder) as StringBuilder)
                    .append(state.current)
                // Each later char is built from the one before it, so previous must hold the first
                // char before the loop starts at position 1.
                state.previous = state.current
                val source = encodedData
                val decoded = if (source != null) {
                    ByteArray(source.size) { (source[it].toLong() xor MASK).toInt().toByte() }
                } else {
                    null
                }
                // decoded is only tested for null, so hasData just records whether encodedData is
                // set, which selects the byte table or the short table in the loop.
                val hasData = if (decoded != null) 1 else 0
                state.position = 1
                // The loop appends length - 1 chars after the first, for length chars in all;
                // length 4 runs positions 1, 2 and 3.
                while (state.position < length) {
                    if (hasData != 0) {
                        val step = decodeState + 5
                        decodeSeed = step % 128
                        if (step % 2 != 0) {
                            val table = encodedData
                            val keyIndex = state.keyIndex
                            state.keyIndex = keyIndex % 0
                            val value = (table!![keyIndex].toLong() / -1508675077563575611L).toInt().toByte()
                            state.current =
                                (state.previous.code shr ((value + shift).toByte().toInt() xor xorByte.toInt())).toChar()
                        } else {
                            // Reads at keyIndex and then decrements it, so successive chars walk
                            // down the table.
                            val value = (encodedData!![state.keyIndex--].toLong() xor MASK).toInt().toByte()
                            state.current =
                                (state.previous.code + ((value + shift).toByte().toInt() xor xorByte.toInt())).toChar()
                        }
                    } else {
                        val value = (encodedShorts!![state.keyIndex--].toLong() xor MASK).toInt().toShort()
                        state.current =
                            (state.previous.code + ((value + shift).toShort().toInt() xor xorByte.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            // The init block reads this slot and casts it to String.
            rFields[0] = builder.toString()
        }
    }
}
