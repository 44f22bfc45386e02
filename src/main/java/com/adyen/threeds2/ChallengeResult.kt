/*
 * Defines the closed set of outcomes a challenge can end in: Completed, Cancelled, Error and
 * Timeout, each carrying a transaction status string, with all but Completed also carrying
 * additional details. For Cancelled, Error and Timeout, the default status is produced when the
 * object is built, by a private decoder in that class's companion. The decoder's arguments mix
 * encoded constants with values returned by Android framework calls, and its result is interned.
 * Each decoder reads a mask and salts held in companion fields, so its output depends on that
 * shared state. Completed and Error also load a native library when their companion is first
 * initialised and expose one external function.
 */
package com.adyen.threeds2

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.cipher.BlockCipherState
import atd.cipher.ByteCipherState
import atd.cipher.CharCipherState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

/**
 * This sealed interface represents the different types of Challenge results you can receive.
 */
sealed interface ChallengeResult {

    /**
     * Completed challenge result.
     *
     * @param transactionStatus - The transaction status for the completed transaction.
     */
    class Completed(val transactionStatus: String) : ChallengeResult {
        /**
         * The init block runs once, on first use of the companion, so the native library is loaded
         * before k can be called.
         */
        companion object {
            init {
                System.loadLibrary("cfb344")
            }

            /**
             * JvmStatic exposes k as a static method of Completed, and its body comes from the
             * native library loaded above.
             */
            @JvmStatic
            external fun k(key: Int): Int
            @JvmStatic fun decodeKey(key: Int): Int = k(key)
            @JvmStatic fun decodeOffset(key: Int): Int = k(key)
            @JvmStatic fun decodeShift(key: Int): Int = k(key)
            @JvmStatic fun deriveKey(key: Int): Int = k(key)
            @JvmStatic fun deriveOffset(key: Int): Int = k(key)
            @JvmStatic fun deriveShift(key: Int): Int = k(key)
            @JvmStatic fun keyFromSeed(key: Int): Int = k(key)
            @JvmStatic fun keyOffset(key: Int): Int = k(key)
            @JvmStatic fun resolveCharShift(key: Int): Int = k(key)
            @JvmStatic fun tableOffset(key: Int): Int = k(key)
            @JvmStatic fun tableShift(key: Int): Int = k(key)
            @JvmStatic fun unmaskKey(key: Int): Int = k(key)
            @JvmStatic fun unmaskOffset(key: Int): Int = k(key)
        }
    }

    /**
     * Cancelled challenge result.
     *
     * @param transactionStatus - The status of the cancelled transaction.
     * @param additionalDetails - Additional details about the cancelled transaction.
     */
    class Cancelled(
        val transactionStatus: String = decryptString(
            "\u1766",
            "\u097b\u6f07\u8f71\u35c2",
            "\u0dbf\u521f\udacf\uf3fe",
            (65241 + ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
            -816701683 + ExpandableListView.getPackedPositionType(0L)
        ).intern(),
        val additionalDetails: String
    ) : ChallengeResult {
        /**
         * Private, so only Cancelled's default status argument reaches this decoder and its salts.
         */
        private companion object {
            private const val KEY_MASK = 0x7d237ddd4512dffdL
            /**
             * The salts are vars and are XORed with KEY_MASK for every output char, so any change
             * to them alters every later decode.
             */
            private var longSalt: Long = 5251745461745079942L
            private var intSalt: Int = 1158864893
            private var charSalt: Char = '\udffd'

            // Decodes an encoded string constant.
            private fun decryptString(source: String, key: String, seed: String, seedMask: Char, keyOffset: Int): String {
                // Works on char copies of the inputs, and the mixing below rewrites only the
                // mixedSeed and mixedKey copies.
                val seedChars = seed.toCharArray()
                val keyChars = key.toCharArray()
                val sourceChars = source.toCharArray()
                val state = CharCipherState()
                val mixedSeed = CharArray(seedChars.size)
                val mixedKey = CharArray(keyChars.size)
                System.arraycopy(seedChars, 0, mixedSeed, 0, mixedSeed.size)
                System.arraycopy(keyChars, 0, mixedKey, 0, mixedKey.size)
                // Only slot 0 of the seed copy is perturbed by seedMask, and only slot 2 of the
                // key copy by keyOffset. The seed therefore needs at least four chars because of
                // the index % 4 read below, and the key needs at least three.
                mixedSeed[0] = (mixedSeed[0].code xor seedMask.code).toChar()
                // keyOffset.toChar() keeps only the low 16 bits, and the sum is truncated back to
                // a char.
                mixedKey[2] = (mixedKey[2].code + keyOffset.toChar().code).toChar()
                val length = sourceChars.size
                val result = CharArray(length)
                state.index = 0
                // Produces exactly one output char per source char, so an empty source gives an
                // empty string.
                while (state.index < length) {
                    // Both indices are read before mixState runs, so they come from the state as
                    // it stood at the start of this step.
                    val keyIndex = ModeRingerStreamsAffected.Companion.keyIndex(state)
                    val seedIndex = DisplayMetricsDeviceParameter.seedIndex(state)
                    DeviceInformation.Companion.mixState(state, mixedSeed[state.index % 4].code * 32718, mixedKey[keyIndex])
                    // The key slot is rewritten first and the seed slot second, so later steps see
                    // both arrays as they evolve.
                    mixedKey[seedIndex] = SDKAlreadyInitializedException.mixChar(mixedSeed[seedIndex].code * 32718, mixedKey[keyIndex])
                    mixedSeed[seedIndex] = state.mixedChar
                    // Output char = source char XOR current seed char XOR three salt terms. The
                    // intSalt and charSalt terms are narrowed through Int (and Char for charSalt)
                    // before widening, so only their low bits count, and the final toChar keeps 16
                    // bits.
                    result[state.index] = ((sourceChars[state.index].code xor mixedSeed[seedIndex].code).toLong()
                            xor (longSalt xor KEY_MASK)
                            xor (intSalt.toLong() xor KEY_MASK).toInt().toLong()
                            xor (charSalt.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index++
                }
                return String(result)
            }
        }
    }

    /**
     * Error challenge result.
     *
     * @param transactionStatus - The status of the error transaction.
     * @param additionalDetails - Additional details about the erroneous transaction.
     */
    class Error(
        val transactionStatus: String = decryptString(
            132854606 + KeyEvent.getModifierMetaStateMask().toByte(),
            243523799 + SystemClock.elapsedRealtimeNanos().compareTo(0L),
            -81 - TextUtils.lastIndexOf("", '0'),
            (22 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toShort(),
            (92 - (Process.myPid() shr 22)).toByte()
        ).intern(),
        val additionalDetails: String
    ) : ChallengeResult {
        /**
         * Same load-once pattern as Completed: the library is ready before j is called.
         */
        companion object {
            init {
                System.loadLibrary("cfb344")
            }

            private const val KEY_MASK = -0x14EFE3FD5FA96D3BL
            private var startSalt: Int = 1480744566
            private var seedSalt: Int = 1361743288
            private var table: ByteArray? = byteArrayOf(119)
            private var shortTable: ShortArray? = null
            private var lengthSalt: Int = -1604939126

            /**
             * Implemented natively and exposed as a static method of Error.
             */
            @JvmStatic
            external fun j(value: Int): Long
            @JvmStatic fun charCode(value: Char): Long = j(value.code)
            @JvmStatic fun charToCode(value: Char): Long = j(value.code)
            @JvmStatic fun expandChar(value: Char): Long = j(value.code)
            @JvmStatic fun keyCharValue(value: Char): Long = j(value.code)
            @JvmStatic fun mapTableChar(value: Char): Long = j(value.code)
            @JvmStatic fun prepareEncodedChar(value: Char): Long = j(value.code)
            @JvmStatic fun toCode(value: Char): Long = j(value.code)
            @JvmStatic fun unmaskChar(value: Char): Long = j(value.code)
            @JvmStatic fun unscramble(value: Char): Long = j(value.code)
            @JvmStatic fun widenChar(value: Char): Long = j(value.code)

            // Decodes an encoded string constant from the byte table.
            private fun decryptString(start: Int, seed: Int, lengthKey: Int, shift: Short, mask: Byte): String {
                val state = ByteCipherState()
                val builder = StringBuilder()
                // A mixed count of exactly -1 means the length is not given directly but must be
                // read from table, or from shortTable when table is null.
                var count = InvalidInputException.mixInt(lengthKey, lengthSalt)
                val fromTable = count == -1
                if (fromTable) {
                    var bytes = table
                    if (bytes != null) {
                        val transformed = ByteArray(bytes.size)
                        for (index in bytes.indices) {
                            transformed[index] = HtmlChallengeInput.transformByte(bytes[index])
                        }
                        bytes = transformed
                    }
                    // The length is read at the mixed start index, XORed with KEY_MASK, added to
                    // the lengthSalt term and narrowed to a byte (or a short for shortTable).
                    count = if (bytes != null) {
                        ((table!![InvalidInputException.mixInt(start, startSalt)].toLong() xor KEY_MASK).toInt().toByte()
                                + (lengthSalt.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                    } else {
                        ((shortTable!![start + (startSalt.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK).toInt().toShort()
                                + (lengthSalt.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                    }
                }
                // A zero or negative count skips decoding and returns an empty string.
                if (count > 0) {
                    // Points at the far end of the encoded run, because the loop below reads
                    // backwards. One extra step is added when the length itself was read from the
                    // table.
                    state.position = start + count - 2 + (startSalt.toLong() xor KEY_MASK).toInt() + if (fromTable) 1 else 0
                    (SDKNotInitializedException.beginDecoding(state, seed, seedSalt, builder) as StringBuilder).append(state.current)
                    state.previous = state.current
                    var bytes = table
                    if (bytes != null) {
                        val transformed = ByteArray(bytes.size)
                        for (index in bytes.indices) {
                            transformed[index] = (bytes[index].toLong() xor KEY_MASK).toInt().toByte()
                        }
                        bytes = transformed
                    }
                    val useTable = bytes != null
                    state.count = 1
                    // Each later char is the previous char plus (value + shift, narrowed, XOR
                    // mask). Because the chars form a running sum, one wrong value shifts every
                    // char after it.
                    while (state.count < count) {
                        if (useTable) {
                            // Post-decrement reads the current slot and then steps toward lower
                            // indices.
                            val value = (table!![state.position--].toLong() xor KEY_MASK).toInt().toByte()
                            state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        } else {
                            val value = (shortTable!![state.position--].toLong() xor KEY_MASK).toInt().toShort()
                            state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                        }
                        builder.append(state.current)
                        state.previous = state.current
                        state.count++
                    }
                }
                // Holds count chars when count is positive, otherwise nothing.
                return builder.toString()
            }
        }
    }

    /**
     * Timeout challenge result.
     *
     * @param transactionStatus - The status of the transaction that has had a timeout.
     * @param additionalDetails - Additional details about the timed out transaction.
     */
    class Timeout(
        val transactionStatus: String = decryptString("\u6c5c\u095a\u6c09\u0fcc\ubad1", View.combineMeasuredStates(0, 0)).intern(),
        val additionalDetails: String
    ) : ChallengeResult {
        private companion object {
            /**
             * key is used twice: XORed with KEY_MASK for prepare, and passed raw to decodeChar.
             */
            private const val KEY_MASK = -0x75ED1F1EEFDAB661L
            private var key: Long = -6456504722774314693L

            // Decodes an encoded string constant; the first four chars are the block header.
            private fun decryptString(source: String, shift: Int): String {
                val sourceChars = source.toCharArray()
                val state = BlockCipherState()
                val chars = BlockCipherState.prepare(key xor KEY_MASK, sourceChars, shift)
                // The first four chars act as a header. They are never emitted, and each payload
                // char is XORed with the header char at index % 4.
                state.index = 4
                while (state.index < chars.size) {
                    // offset is the char's zero-based position within the payload.
                    state.offset = state.index - 4
                    chars[state.index] = SixGhzBandWifiFeatureSupport.decodeChar(
                        chars[state.index].code xor chars[state.index % 4].code, state.offset, key
                    )
                    // The loop has no other increment, so advance must move state.index forward
                    // for it to end.
                    SdkTransId.Companion.advance(state, state)
                }
                // Returns only the payload after the four header chars; a prepared array shorter
                // than four chars would give a negative length here.
                return String(chars, 4, chars.size - 4)
            }
        }
    }
}
