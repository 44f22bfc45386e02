/*
 * Reports the device's external storage state as a string device parameter, and builds the
 * IDENTIFIER constant at class load. The companion's init blocks run in order: the key characters
 * are set, decode turns a four-character literal into IDENTIFIER, and then the native library is
 * loaded, so the external s is callable only after class initialisation. The counter fields are
 * shared by the companion and the override.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.environment

import android.graphics.Color
import android.os.Environment
import atd.cipher.DecryptCursor
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.mixChars

class GetExternalStorageState : DeviceParameter() {

    companion object {
        external fun s(p0: Any?, p1: Any?, p2: Int, p3: Int, p4: Any?, p5: Any?, p6: Int, p7: Int, p8: Any?, p9: Int, p10: Any?): Int

        // Names the callers use for s.
        @JvmStatic
        fun columnShiftIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun computeIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun pairIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun pairTableIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun sameColumnCell(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun sameColumnIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun shiftedIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun shiftedRowIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)
        @JvmStatic
        fun tableIndex(
            p0: Any?, p1: Any?, p2: Char, p3: Char, p4: Any?, p5: Any?, p6: Char, p7: Char, p8: Any?, p9: Char, p10: Any?
        ) = s(p0, p1, p2.code, p3.code, p4, p5, p6.code, p7.code, p8, p9.code, p10)

        /**
         * Each write to a counter stores the other counter plus a constant, modulo 128, so the
         * values stay in 0..127; for example, init sets callCounter to (1 + 33) % 128 = 34.
         */
        private var decodeCounterAlt = 0
        private var decodeCounter = 1
        private var secondMaskKey = '\u0000'
        private var secondMixKey = '\u0000'
        private var firstMaskKey = '\u0000'
        private var firstMixKey = '\u0000'
        private var callCounter = 0
        private var callCounterNext = 1

        @JvmField
        val IDENTIFIER: String

        init {
            // Must run before decode, which reads all four key characters, and they are all zero
            // until this call sets them.
            initKeys()
            val out = arrayOfNulls<Any>(1)
            // Color.alpha(0) is 0, so length is 4, the whole literal.
            decode("\ub512\u715d\u3c3f\u6f9e", 4 + Color.alpha(0), out)
            IDENTIFIER = (out[0] as String).intern()
            val step = callCounterNext + 33
            callCounter = step % 128
        }

        init {
            System.loadLibrary("cfb344")
        }

        private fun initKeys() {
            firstMaskKey = '\uc249'
            firstMixKey = '\u875a'
            secondMixKey = '\u2476'
            secondMaskKey = '\u7738'
        }

        // Decodes an obfuscated constant two characters at a time and stores the result in out[0].
        private fun decode(s: String, length: Int, out: Array<Any?>) {
            val entry = decodeCounter + 23
            decodeCounterAlt = entry % 128
            val chars = s.toCharArray()
            val cursor = DecryptCursor()
            val result = CharArray(chars.size)
            cursor.index = 0
            val block = CharArray(2)
            // Each pass handles two characters, so the input length must be even, and the loop
            // ends only once Response.nextPair has moved cursor.index past the end.
            while (cursor.index < chars.size) {
                block[0] = chars[cursor.index]
                block[1] = chars[cursor.index + 1]
                var delta = 58224
                // Sixteen rounds update the two halves in turn, each using the other half's latest
                // value, with delta lowered by a fixed step every round.
                for (round in 0 until 16) {
                    val roundStep = decodeCounter + 107
                    decodeCounterAlt = roundStep % 128
                    block[1] = mixChars(
                        block[1],
                        (block[0].code + delta) xor ((block[0].code shl 4) + (firstMaskKey.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[0].code ushr 5,
                        firstMixKey
                    )
                    block[0] = mixChars(
                        block[0],
                        (block[1].code + delta) xor ((block[1].code shl 4) + (secondMaskKey.code.toLong() xor 0xb00f853800c2debbUL.toLong()).toInt().toChar().code),
                        block[1].code ushr 5,
                        secondMixKey
                    )
                    delta -= 40503
                }
                result[cursor.index] = block[0]
                result[cursor.index + 1] = block[1]
                Response.nextPair(cursor, cursor)
            }
            // length may cut the result short but must not exceed the input length.
            val decoded = String(result, 0, length)
            val exit = decodeCounter + 73
            decodeCounterAlt = exit % 128
            out[0] = decoded
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue {
        val entry = callCounter + 57
        callCounterNext = entry % 128
        // The platform's state string is passed on unchanged, for example "mounted" when shared
        // storage is available.
        val externalStorageState: String = Environment.getExternalStorageState()
        val result = DeviceParameterResult.Success.StringValue(externalStorageState)
        val exit = callCounterNext + 107
        callCounter = exit % 128
        return result
    }
}
