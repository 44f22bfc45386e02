/*
 * Reports the network country ISO code from the TelephonyManager as a string device parameter, and
 * decodes its IDENTIFIER once when the class loads. The init block calls initKeys to fill keyA,
 * keyB, keyC and byteKeys. It then passes decryptString values derived from constants and platform
 * values, and decryptString builds the string one char at a time from a key table. The counter
 * fields are shared companion state that is updated during decoding.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.ViewConfiguration
import atd.cipher.CharCipherState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

internal class NetworkCountryIso(
    application: Application,
) : TelephonyDeviceParameter(application) {

    /**
     * Only a code of exactly two chars passes. For example, "us" becomes StringValue("us"), while
     * "usa", an empty code, a null code or a missing manager all give NULL_OR_BLANK.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        getTelephonyManager()
            ?.networkCountryIso
            ?.let { networkCountryIso -> networkCountryIso.takeIf { it.length == 2 } }
            ?.let { mcc -> DeviceParameterResult.Success.StringValue(mcc) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        private var keyA = 0
        // decryptString reads entries from this table when it is present and uses shortKeys only
        // when it is null.
        private var byteKeys: ByteArray? = null
        private var shortKeys: ShortArray? = null
        private var keyB = 0

        private const val MASK = -0x14efe3fd5fa96d3bL
        private var keyC = 0

        private var stateA = 0
        private var stateB = 1

        private var counterA = 0
        private var counterB = 1

        @JvmField
        val IDENTIFIER: String

        // Each argument mixes a constant with a sign term or a platform value; for example,
        // Color.red(0) is 0, so xorKey is 122.
        init {
            stateA = 0
            stateB = 1
            initKeys()
            val scrollFriction: Float = ViewConfiguration.getScrollFriction()
            val maxVolume: Float = AudioTrack.getMaxVolume()
            val result = arrayOfNulls<Any>(1)
            decryptString(
                964936234 + if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1,
                -821420888 + if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1,
                -48 - (ViewConfiguration.getPressedStateDuration() shr 16),
                (1 + TextUtils.lastIndexOf("", '0', 0)).toShort(),
                (122 + Color.red(0)).toByte(),
                result,
            )
            IDENTIFIER = (result[0] as String).intern()
            val sum = stateA + 35
            stateB = sum % 128
        }

        // Decodes an obfuscated string from the key table, one char at a time.
        @JvmStatic
        private fun decryptString(
            offset: Int,
            seed: Int,
            lengthKey: Int,
            addend: Short,
            xorKey: Byte,
            out: Array<Any?>,
        ) {
            val password = CharCipherState()
            val result = StringBuilder()
            // mixKey combines lengthKey with keyB to give the number of chars to produce; a result
            // of -1 means the count is read from byteKeys instead, or from shortKeys when byteKeys
            // is null.
            var chunkSelector: Int = InvalidInputException.mixKey(lengthKey, keyB)
            val lengthFromTable = chunkSelector == -1
            if (lengthFromTable) {
                val sum = counterA + 29
                counterB = sum % 128
                var table: ByteArray? = byteKeys
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = HtmlChallengeInput.transformByte(table[index])
                    }
                    table = decoded
                }
                chunkSelector = if (table != null) {
                    ((byteKeys!![InvalidInputException.mixKey(offset, keyA)].toLong() xor MASK).toInt().toByte() +
                            (keyB.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    ((shortKeys!![offset + (keyA.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                            (keyB.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less skips decoding, so out[0] gets an empty string.
            if (chunkSelector > 0) {
                val sum2 = counterB + 109
                counterA = sum2 % 128
                val start: Int
                val flag: Int
                if (sum2 % 2 != 0) {
                    // The starting key index depends on the parity of the counter sum, and both
                    // branches add 1 when the count came from the table.
                    start = ((offset + chunkSelector) * 3) ushr (keyA.toLong() and MASK).toInt()
                    flag = if (!lengthFromTable) 0 else 1
                } else {
                    start = offset + chunkSelector - 2 + (keyA.toLong() xor MASK).toInt()
                    flag = if (!lengthFromTable) 0 else 1
                }
                password.keyIndex = start + flag
                (SDKNotInitializedException.seedFirstChar(password, seed, keyC, result) as StringBuilder)
                    .append(password.current)
                // seedFirstChar supplies the first char. Each later char is the previous char plus
                // the next table entry offset by addend and XORed with xorKey, so every char
                // depends on all the chars before it.
                password.previous = password.current
                var table: ByteArray? = byteKeys
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = (table[index].toLong() xor MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val hasByteTable = table != null
                password.count = 1
                // One entry is read per char, walking the key index backwards until count reaches
                // chunkSelector; for example, a count of 3 appends the seeded char and then reads
                // two entries.
                while (password.count < chunkSelector) {
                    val sum3 = counterA + 53
                    counterB = sum3 % 128
                    if (sum3 % 2 == 0) {
                        throw NullPointerException()
                    }
                    if (!hasByteTable) {
                        // The short branch cuts the sum to 16 bits before the XOR, and the byte
                        // branch cuts it to 8 bits, so the same entry value can give different
                        // chars depending on which table is used.
                        val shortValue = (shortKeys!![password.keyIndex--].toLong() xor MASK).toInt().toShort()
                        password.current =
                            (password.previous.code + ((shortValue + addend).toShort().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val byteValue = (byteKeys!![password.keyIndex--].toLong() xor MASK).toInt().toByte()
                        password.current =
                            (password.previous.code + ((byteValue + addend).toByte().toInt() xor xorKey.toInt())).toChar()
                    }
                    result.append(password.current)
                    password.previous = password.current
                    password.count++
                }
            }
            // This is written whether or not any chars were decoded, so out[0] always holds a
            // String.
            out[0] = result.toString()
        }

        @JvmStatic
        private fun initKeys() {
            // Must run before decryptString, which reads every key field; shortKeys stays null
            // here, so decoding uses byteKeys.
            keyA = 1714073360
            keyC = -1868336803
            byteKeys = byteArrayOf(-73, -65, 80, -59)
            keyB = -1604939023
        }
    }
}
