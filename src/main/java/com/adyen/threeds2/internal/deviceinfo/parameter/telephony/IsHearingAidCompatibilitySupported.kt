/*
 * Reports whether the device's telephony service supports hearing-aid compatibility as a boolean
 * DeviceParameterResult. It returns a Failure when the API level is below M or no telephony
 * manager is available. The companion's init block builds IDENTIFIER once, when the class loads.
 * It first seeds the key fields through initKeys, then runs decode, which reads a small byte table
 * backwards and rebuilds characters as a running sum. The counter fields are static state shared
 * by every instance and updated on each call. initKeys must run before decode, because decode
 * reads the key fields and encodedData.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.ByteDecoderState
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.internal.api.challenge.input.HtmlChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * [DeviceParameter] which provides information about whether the current device supports hearing aid compatible is supported.
 */
internal class IsHearingAidCompatibilitySupported(application: Application) :
    TelephonyDeviceParameter(application) {

    /**
     * Returns whether the device supports hearing aid compatibility.
     *
     * @return the device parameter result.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // These counters live in the companion, so every instance of this class reads and writes
        // the same values.
        val step = resultSeed + 23
        resultState = step % 128
        // TelephonyManager.isHearingAidCompatibilitySupported exists only from API 23 (M), so
        // older devices get an UNSUPPORTED_OR_DEPRECATED failure instead of a call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val result: DeviceParameterResult =
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            val next = resultSeed + 13
            resultState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }
        // telephonyManager comes from TelephonyDeviceParameter; when it is null the result is a
        // NULL_OR_BLANK failure and no counter is updated on that path.
        val manager = telephonyManager
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val next = resultSeed + 71
        resultState = next % 128
        // The platform boolean is wrapped unchanged, and any exception from the manager call
        // reaches the caller.
        val value = DeviceParameterResult.Success.BooleanValue(manager.isHearingAidCompatibilitySupported)
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    companion object {
        /**
         * MASK is XORed with key fields and table entries in decode, and each result is narrowed
         * to Int, Short or Byte, so only its low bits affect a decoded value.
         */
        private const val MASK = -0x14efe3fd5fa96d3bL

        private var indexKey = 0
        private var lengthKey = 0
        private var firstCharKey = 0
        private var encodedData: ByteArray? = null
        private var encodedShorts: ShortArray? = null

        // Counters driving the obfuscated control flow.
        private var resultState = 0
        private var resultSeed = 1
        private var decodeState = 0
        private var decodeSeed = 1

        @JvmField
        val IDENTIFIER: String

        init {
            resultState = 0
            resultSeed = 1
            // decode reads indexKey, lengthKey, firstCharKey and encodedData, so initKeys has to
            // run first.
            initKeys()
            // out is a one-element holder that decode fills with the resulting string.
            val out = arrayOfNulls<Any>(1)
            decode(
                -85101253 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                2135845794 + ExpandableListView.getPackedPositionGroup(0L),
                -34 - View.MeasureSpec.getMode(0),
                (-60 + ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toShort(),
                (12 + TextUtils.indexOf("", "", 0, 0)).toByte(),
                out
            )
            // The cast relies on decode storing a String in out[0], which its last line always
            // does, even for an empty result.
            IDENTIFIER = (out[0] as String).intern()
            val step = resultSeed + 103
            resultState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        private fun initKeys() {
            indexKey = -1522264061
            firstCharKey = 552011354
            encodedData = byteArrayOf(38, -116, -114, -27)
            lengthKey = -1604939036
        }

        /**
         * Decodes the identifier from the encoded data and stores it in out[0].
         */
        private fun decode(
            index: Int,
            firstCharIndex: Int,
            lengthIndex: Int,
            shift: Short,
            mask: Byte,
            out: Array<Any?>
        ) {
            // The length comes from combining lengthIndex with lengthKey; a combined value of -1
            // means the real length is stored inside the table.
            val state = ByteDecoderState()
            val builder = StringBuilder()
            var length = InvalidInputException.combine(lengthIndex, lengthKey)
            val lengthEncoded = if (length == -1) 1 else 0
            if (lengthEncoded != 0) {
                // The unmasked copy is only tested for null below; the length lookup itself
                // indexes encodedData directly.
                var data = encodedData
                if (data != null) {
                    val copy = ByteArray(data.size)
                    for (i in data.indices) {
                        copy[i] = HtmlChallengeInput.unmaskByte(data[i])
                    }
                    data = copy
                }
                if (data != null) {
                    val step = decodeState + 69
                    decodeSeed = step % 128
                    // The table entry is XORed with MASK and narrowed to a byte, then added to
                    // lengthKey's masked value and narrowed again, so the length always falls in
                    // -128..127.
                    length = ((encodedData!![InvalidInputException.combine(index, indexKey)].toLong() xor MASK).toInt().toByte() +
                            (lengthKey.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShorts!![index + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                            (lengthKey.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips all decoding, so builder stays empty and out[0]
            // becomes an empty string.
            if (length > 0) {
                // start marks the far end of the encoded run; characters are then read backwards
                // through state.index--.
                val start = index + length - 2 + (indexKey.toLong() xor MASK).toInt()
                val extra: Int
                if (lengthEncoded != 0) {
                    val step = decodeSeed + 107
                    decodeState = step % 128
                    extra = 1
                } else {
                    extra = 0
                }
                // When the length came from the table, start moves one further so the length entry
                // is not decoded as a character.
                state.index = start + extra
                (SDKNotInitializedException.decodeFirstChar(state, firstCharIndex, firstCharKey, builder) as StringBuilder)
                    .append(state.current)
                state.previous = state.current
                var data = encodedData
                if (data != null) {
                    val step = decodeState + 39
                    decodeSeed = step % 128
                    val copy = ByteArray(data.size)
                    var i = if (step % 2 == 0) 1 else 0
                    while (i < data.size) {
                        val turn = decodeState + 45
                        decodeSeed = turn % 128
                        if (turn % 2 != 0) {
                            copy[i] = (data[i].toLong() xor MASK).toInt().toByte()
                            i++
                        } else {
                            copy[i] = (data[i] * -1508675077563575611L).toInt().toByte()
                            throw ArithmeticException("/ by zero")
                        }
                    }
                    data = copy
                }
                val fromBytes: Int
                if (data != null) {
                    val step = decodeSeed + 65
                    decodeState = step % 128
                    fromBytes = 1
                } else {
                    fromBytes = 0
                }
                // position starts at 1 because one character is already in builder, so the loop
                // adds length - 1 more and a length of 1 yields a single character.
                state.position = 1
                while (state.position < length) {
                    if (fromBytes != 0) {
                        val value = (encodedData!![state.index--].toLong() xor MASK).toInt().toByte()
                        // Each character is the previous code plus ((entry + shift) as a byte XOR
                        // mask). For example, a previous 'a' (97) with a term of 1 gives 'b' (98),
                        // so one bad entry shifts every character after it.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                        val step = decodeSeed + 5
                        decodeState = step % 128
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                    val step = decodeSeed + 63
                    decodeState = step % 128
                }
            }
            out[0] = builder.toString()
        }
    }
}
