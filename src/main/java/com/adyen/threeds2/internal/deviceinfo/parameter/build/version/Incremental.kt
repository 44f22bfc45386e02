/*
 * Reports Build.VERSION.INCREMENTAL as a device parameter. The companion also builds an IDENTIFIER
 * string in its init block. It first sets an integer key, then passes a short encoded string
 * through decrypt. decrypt shifts each char and applies the key, then rotates the chars and
 * reverses them. The key must be set before decrypt runs, because every char passes through
 * applyKey with it.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build.version

import android.os.Build
import android.os.SystemClock
import android.view.View
import atd.cipher.CharCipher
import com.adyen.threeds2.internal.api.challenge.input.TextChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.MaliciousApps
import kotlin.math.sign

/**
 * The internal value used by the underlying source control to represent this build.
 */
internal class Incremental : DeviceParameter() {

    /**
     * Always succeeds: it reads Build.VERSION.INCREMENTAL directly, with no API-level check.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult.Success.StringValue {
        return DeviceParameterResult.Success.StringValue(Build.VERSION.INCREMENTAL)
    }

    companion object {

        @JvmField
        val IDENTIFIER: String

        /**
         * This key goes to TextChallengeInput.applyKey for every char; it is 0 until initKey runs,
         * which the init block does just before building IDENTIFIER.
         */
        private var key: Int = 0
        private fun initKey() {
            key = 794116180
        }

        /**
         * Reads only the first length chars of ct, so ct needs at least that many; a rotation
         * larger than length would hand arraycopy a negative length and throw.
         */
        private fun decrypt(ct: String, reverse: Boolean, offset: Int, length: Int, rotation: Int): String {

            val input: CharArray = ct.toCharArray()

            var output: CharArray = CharArray(length)

            val base: CharCipher = CharCipher()

            base.index=0
            while(base.index<length) {
                base.current=input[base.index]

                output[base.index] = (offset + base.current.code).toChar()
                output[base.index]=TextChallengeInput.applyKey(output[base.index], key)
                MaliciousApps.advance(base,base)
            }
            // Rotate the characters left by the given amount
            if(rotation>0) {
                // Example with length 4 and shift 3: from copy "abcd", the first arraycopy puts
                // "abc" at positions 1..3 and the second puts "d" at 0, giving "dabc".
                base.shift=rotation
                val copy:CharArray=CharArray(length)
                System.arraycopy(output, 0, copy, 0, length)
                System.arraycopy(
                    /* src =*/ copy,
                    /* srcPos =*/ 0,
                    /* dest =*/ output,
                    /* destPos =*/ length-base.shift,
                    /* length =*/ base.shift)
                System.arraycopy(
                    /* src =*/ copy,
                    /* srcPos =*/ base.shift,
                    /* dest =*/ output,
                    /* destPos =*/ 0,
                    /* length =*/ length-base.shift)
            }
            // Reversal runs after rotation; swapping the two steps would give a different string
            // for the same arguments.
            if(reverse) {
                val reverseb:CharArray=CharArray(length)
                base.index =0
                while(base.index<length){
                    reverseb[base.index]=output[length-base.index-1]
                    MaliciousApps.advance(base,base)
                }
                output=reverseb
            }
            return String(output)
        }
        init {
            initKey()
            IDENTIFIER = runIdentifierIncremental().intern()
        }
        /**
         * The arguments resolve as follows: offset is 65 whenever uptimeMillis is positive, length
         * is 4 while myPid() is below 2^22, and rotation is 3 because MeasureSpec.getMode(0)
         * yields 0.
         */
        private fun runIdentifierIncremental(): String {
            return decrypt(
                "\u0000\uFFFA\u000B\uFFFB",true,
                66 - SystemClock.uptimeMillis().sign,
                4 - (android.os.Process.myPid() shr 22),
                3 + View.MeasureSpec.getMode(0)
            )
        }
    }
}
