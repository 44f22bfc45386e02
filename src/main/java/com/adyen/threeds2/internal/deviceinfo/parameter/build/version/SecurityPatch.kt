/*
 * Reports Build.VERSION.SECURITY_PATCH as a string device parameter. Below API 23, where that
 * field does not exist, it reports a Failure with reason UNSUPPORTED_OR_DEPRECATED instead. At
 * class load the companion sets three cipher fields, then decodeString runs a per-character key
 * schedule over four-char key and salt arrays to build IDENTIFIER, which is interned.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build.version

import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import atd.decoding.DecodeCursor
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected
import kotlin.math.sign

internal class SecurityPatch : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // flowStep starts at 1, so the first call sets flowState to 94. On old releases it
            // then sets flowStep to (94 + 55) % 128 = 21.
            flowState = (flowStep + 93) % 128

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val result: DeviceParameterResult =
                    DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
                flowStep = (flowState + 55) % 128
                return result
            } else {
                return DeviceParameterResult.Success.StringValue(Build.VERSION.SECURITY_PATCH)
            }
        }

    companion object {
        private var flowState = 0
        private var flowStep = 1

        private var decoderState = 0
        private var decoderStep = 1

        private var cipherSeed = 0L
        private var cipherSalt = 0
        private var cipherChar = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            flowState = 0
            flowStep = 1
            doInitKeys()
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            IDENTIFIER = decodeString(
                "\ubef5\u0b35\uc815\uf75a",
                "\u0000\u0000\u0000\u0000",
                "\u04ac\ubc88\u7afe\u4972",
                (29305 + elapsedRealtimeNanos.sign).toChar(),
                1 + TextUtils.indexOf("", '0')
            ).intern()

            // Control-flow counter; the throwing branch is never taken
            val step = flowStep + 1
            // flowStep is still 1 here, so step is 2, flowState becomes 2 and the check passes.
            flowState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Must run before decodeString, which mixes values derived from all three fields into
         * every output char.
         */
        private fun doInitKeys() {
            cipherSalt = 1158864893
            cipherChar = '\u64c1'
            cipherSeed = 9017189268225974269L
        }

        private fun decodeString(
            encoded: String,
            saltText: String,
            keyText: String,
            key: Char,
            offset: Int
        ): String {
            val keyChars = keyText.toCharArray()

            // On its only call, from init, decoderState is 0, so step is 101, which is odd.
            val step = decoderState + 101
            decoderStep = step % 128
            val saltChars = saltText.toCharArray()
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            decoderStep = (decoderState + 119) % 128

            val input = encoded.toCharArray()

            val cursor = DecodeCursor()
            // copyOf gives private copies, so the schedule never alters the arrays built from the
            // arguments. Both arrays need four chars, since keys is read at cursor.index % 4.
            val keys = keyChars.copyOf(keyChars.size)
            val salts = saltChars.copyOf(saltChars.size)
            // Only the first key char takes the key argument and only the third salt char takes
            // offset. The running schedule then carries both into every later character.
            keys[0] = (keys[0].code xor key.code).toChar()
            salts[2] = (salts[2].code + offset).toChar()

            val length = input.size
            val result = CharArray(length)
            cursor.index = 0
            decoderState = (decoderStep + 71) % 128

            while (cursor.index < length) {
                // next and current must fall within 0..3 to index the four-char arrays. Each step
                // replaces keys[current] with the mixed cursor.value, so every output char depends
                // on all earlier steps.
                val next = ModeRingerStreamsAffected.nextKeyIndex(cursor)
                val current = DisplayMetricsDeviceParameter.currentKeyIndex(cursor)
                DeviceInformation.mixState(cursor, keys[cursor.index % 4].code * 32718, salts[next])
                salts[current] = SDKAlreadyInitializedException.mixKey(keys[current].code * 32718, salts[next])
                keys[current] = cursor.value
                // toInt keeps the low 32 bits of the Long xor and toChar keeps the low 16, so only
                // those bits of each term reach the output.
                result[cursor.index] = (
                    (input[cursor.index].code xor keys[current].code).toLong()
                        xor (cipherSeed xor 0x7d237ddd4512dffdL)
                        xor (cipherSalt.toLong() xor 0x7d237ddd4512dffdL).toInt().toLong()
                        xor (cipherChar.code.toLong() xor 0x7d237ddd4512dffdL).toInt().toChar().code.toLong()
                    ).toInt().toChar()
                cursor.index++
            }

            val decoded = String(result)
            decoderStep = (decoderState + 55) % 128
            return decoded
        }
    }
}
