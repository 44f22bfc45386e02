/*
 * Reads a system setting whose name is rebuilt at runtime and reports it as a boolean device
 * parameter. The companion initializer first fills the shared byte table and offsets, then decodes
 * IDENTIFIER from that table. getDeviceParameterResult later calls the same decode routine with
 * other arguments to get the setting name. The decode arguments mix fixed constants with platform
 * values, such as shifted view timeouts or the sign of clock readings, so initDecodeData must run
 * before any decode call. A missing or unparsable value becomes a NULL_OR_BLANK failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewConfiguration
import atd.cipher.StringDecoder
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import kotlin.math.sign

/**
 * [DeviceParameter] reading the screen brightness mode from the system settings.
 */
class ScreenBrightnessMode(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * The value is looked up through the injected Settings, so another implementation can replace
     * SystemSettings. Only a value that toBooleanOrNull accepts produces a Success.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val step = flowCounter + 19
        flowCounterNext = step % 128
        // Color.rgb(0, 0, 0) packs opaque black into a negative int. Subtracting it therefore adds
        // 16777216 to the constant, giving the start position for decode.
        val start = 1176819439 - Color.rgb(0, 0, 0)
        // getKeyRepeatDelay returns a millisecond count. Shifting it right by 16 gives 0 for any
        // value below 65536, so the seed normally stays at the constant.
        val seed = 1369124168 + (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // elapsedRealtime is positive on a running device, so its sign is 1 and encodedLength is
        // normally 20.
        val encodedLength = 19 + elapsedRealtime.sign
        val shift = (120 - KeyEvent.getDeadChar(0, 0)).toShort()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        // getElapsedCpuTime is never negative, so the mask is 40 when no CPU time is recorded and
        // 41 otherwise.
        val settingName = decode(start, seed, encodedLength, shift, (40 + elapsedCpuTime.sign).toByte())
        val screenBrightnessValue = settings.get(settingName.intern())
        if (screenBrightnessValue != null) {
            val parseStep = flowCounterNext + 91
            flowCounter = parseStep % 128
            // A value that is present but not a boolean string skips the return and falls through
            // to the failure below.
            val manualEnabled = screenBrightnessValue.toBooleanOrNull()
            if (manualEnabled != null) {
                return DeviceParameterResult.Success.BooleanValue(manualEnabled)
            }
        }
        // A missing setting and an unparsable one both end here with the same reason, so callers
        // cannot tell them apart.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * Every table byte and offset is XORed with this key before use. When the result is
         * narrowed with toInt and toByte, only the key's low bits affect table bytes.
         */
        private const val XOR_KEY = -0x14efe3fd5fa96d3bL

        /**
         * These counters live in the companion, so all instances and both decode calls update the
         * same values. Each assignment takes a positive sum modulo 128, which keeps them in
         * 0..127.
         */
        private var decodeCounter = 0
        private var decodeCounterNext = 1
        private var flowCounter = 0
        private var flowCounterNext = 1
        private var dataOffset = 0
        private var lengthOffset = 0
        private var charSeed = 0
        /**
         * Stays null until initDecodeData runs. decode checks for null here before reading a
         * length or characters from the table.
         */
        private var encodedData: ByteArray? = null
        private val encodedShortData: ShortArray? = null

        /**
         * Parameter identifier
         */
        @JvmField
        val IDENTIFIER: String

        /**
         * IDENTIFIER is a val, so it must be assigned in this block. initDecodeData has to come
         * first because decode reads the table and offsets it sets.
         */
        init {
            initDecodeData()
            val start = 1193596676 + (ViewConfiguration.getWindowTouchSlop() shr 8)
            val seed = 1369124118 - (KeyEvent.getMaxKeyCode() shr 16)
            val uptimeMillis = SystemClock.uptimeMillis()
            // uptimeMillis is positive after boot, so the length argument is normally 2. Timeouts
            // shifted right by 16 contribute 0 for values below 65536.
            IDENTIFIER = decode(
                start,
                seed,
                3 - uptimeMillis.sign,
                (-59 + (ViewConfiguration.getLongPressTimeout() shr 16)).toShort(),
                (-45 - (ViewConfiguration.getTapTimeout() shr 16)).toByte()
            ).intern()
            val step = flowCounterNext + 75
            flowCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * The offsets are stored in XORed form, and decode XORs them with XOR_KEY again each time
         * it reads them.
         */
        private fun initDecodeData() {
            dataOffset = 411941844
            charSeed = 238174702
            encodedData = byteArrayOf(
                117, -95, 118, 106, -120, 116, 106, -93, -98, 104, 117, -102, -93, 4, 119, -91,
                109, 116, -89, 107, -92, -55, -53, -101, -59, -59
            )
            lengthOffset = -1604939065
        }

        /**
         * Decodes an obfuscated string from the encoded data, reading it backwards from [start].
         */
        private fun decode(start: Int, seed: Int, encodedLength: Int, shift: Short, mask: Byte): String {
            // decode first resolves a length. When offsetIndex returns -1, it reads the length
            // from the table. It then appends a first character and walks the table backwards,
            // building each later character from the one before it.
            val decoder = StringDecoder()
            val builder = StringBuilder()
            var length = InvalidInputException.offsetIndex(encodedLength, lengthOffset)
            // A -1 from offsetIndex means the length is not given by the argument and must be read
            // from the table.
            val fromBytes = length == -1
            if (fromBytes) {
                var data = encodedData
                if (data != null) {
                    val source = data
                    val decoded = ByteArray(source.size)
                    var index = 0
                    while (index < source.size) {
                        val step = decodeCounter + 59
                        decodeCounterNext = step % 128
                        if (step % 2 == 0) {
                            decoded[index] = HtmlChallengeInput.decodeByte(source[index])
                            index--
                        } else {
                            decoded[index] = HtmlChallengeInput.decodeByte(source[index])
                            index++
                        }
                    }
                    data = decoded
                }
                if (data != null) {
                    val step = decodeCounterNext + 103
                    decodeCounter = step % 128
                    // The length is read from encodedData itself and narrowed to a byte, so stored
                    // lengths lie in -128..127.
                    length = ((encodedData!![InvalidInputException.offsetIndex(start, dataOffset)].toLong() xor XOR_KEY)
                        .toInt().toByte() + (lengthOffset.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShortData!![start + (dataOffset.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (lengthOffset.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips all decoding, and decode returns an empty string.
            if (length > 0) {
                // end is the highest table index decoding starts from. When the length came from
                // the table, extra shifts that start up by one.
                val end = start + length - 2 + (dataOffset.toLong() xor XOR_KEY).toInt()
                val extra: Int
                if (fromBytes) {
                    val step = decodeCounter + 39
                    decodeCounterNext = step % 128
                    extra = 1
                    val nextStep = decodeCounterNext + 43
                    decodeCounter = nextStep % 128
                } else {
                    extra = 0
                }
                decoder.index = end + extra
                (SDKNotInitializedException.decodeFirstChar(decoder, seed, charSeed, builder) as StringBuilder)
                    .append(decoder.currentChar)
                // The first character becomes previousChar, so every later character depends on
                // all the ones before it.
                decoder.previousChar = decoder.currentChar
                var data = encodedData
                if (data != null) {
                    val step = decodeCounterNext + 53
                    decodeCounter = step % 128
                    val source = data
                    val decoded = ByteArray(source.size)
                    for (index in source.indices) {
                        decoded[index] = (source[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    data = decoded
                }
                val useBytes: Boolean
                if (data == null) {
                    useBytes = false
                } else {
                    val step = decodeCounterNext + 93
                    decodeCounter = step % 128
                    useBytes = true
                    val nextStep = decodeCounterNext + 63
                    decodeCounter = nextStep % 128
                }
                // The count starts at 1 because one character is already appended. The loop adds
                // length minus one more, for length characters in total.
                decoder.counter = 1
                while (decoder.counter < length) {
                    if (useBytes) {
                        // The post-decrement reads the table backwards. For example, with
                        // previousChar code 100, (value + shift) as a byte equal to 5 and mask 40,
                        // 5 xor 40 is 45, so the next character has code 145.
                        val value = (encodedData!![decoder.index--].toLong() xor XOR_KEY).toInt().toByte()
                        decoder.currentChar =
                            (decoder.previousChar.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShortData!![decoder.index--].toLong() xor XOR_KEY).toInt().toShort()
                        decoder.currentChar =
                            (decoder.previousChar.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(decoder.currentChar)
                    decoder.previousChar = decoder.currentChar
                    decoder.counter++
                }
            }
            // The result is empty when the resolved length was not positive.
            return builder.toString()
        }
    }
}
