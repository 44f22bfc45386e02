/*
 * Reports Build.VERSION.PREVIEW_SDK_INT as a device parameter, or a failure on devices too old to
 * have it. The companion also builds an IDENTIFIER string. Its first init block sets three key
 * values. A later init block then runs decrypt, which walks a four-char ciphertext with a
 * TableCipher index. As it goes, it updates a key stream and a block array, and XORs each char
 * with the key stream and the three keys. The two init blocks must keep their order.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.build.version

import android.os.Build
import android.text.TextUtils
import atd.cipher.TableCipher
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

/**
 * The developer preview revision of a prerelease SDK. This value will be non-zero
 * only if this build is a developer preview.
 */
internal class PreviewSdkInt : DeviceParameter() {

    /**
     * PREVIEW_SDK_INT exists only from API 23 (M), so older devices get an
     * UNSUPPORTED_OR_DEPRECATED failure and the field is never read there.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
            )
        }
        return DeviceParameterResult.Success.IntValue(Build.VERSION.PREVIEW_SDK_INT)
    }

    companion object {
        @JvmField
        val IDENTIFIER: String

        /**
         * Sets the three keys that decrypt folds into every output char; the first init block
         * calls it, so the keys are set before the later init block builds IDENTIFIER.
         */
        internal fun initKey() {
            keyInt = 228957020
            keyChar = '\uDFFD'
            keyLong = 9017189268225974269L
        }

        private var keyInt = 0
        private var keyChar:Char = '\u0000'
        private var keyLong:Long = 0L
        /**
         * input1 is the ciphertext, input2 the starting block and input3 the starting key stream;
         * input4 and input5 adjust local copies of the last two before the loop begins.
         */
        private fun decrypt(
            input1: String,
            input2: String,
            input3: String,
            input4: Char,
            input5: Int
        ): String {
            var part: TableCipher

            var keyStream:CharArray

            var block:CharArray

            val input:CharArray=input1.toCharArray()

            var output:CharArray

            val keyChars:CharArray=input3.toCharArray()
            val blockChars:CharArray=input2.toCharArray()

            part=TableCipher()
            val inputLen=input.size

            // keyStream is sized from input3 but also indexed with part.index % 4, so input3 needs
            // at least four chars for any ciphertext longer than it.
            keyStream = CharArray(keyChars.size)
            block = CharArray(blockChars.size)
            System.arraycopy(/* src =*/ keyChars,
                /* srcPos =*/ 0,
                /* dest =*/ keyStream,
                /* destPos =*/ 0,
                /* length =*/ keyStream.size)
            System.arraycopy(/* src =*/ blockChars,
                /* srcPos =*/ 0,
                /* dest =*/ block,
                /* destPos =*/ 0,
                /* length =*/ block.size)

            // Only the first key stream char and the third block char are adjusted, so input2
            // needs at least three chars.
            keyStream[0]=(keyStream[0].code xor input4.code).toChar()
            block[2]=block[2]+input5

            output = CharArray(inputLen)

            part.index=0
            while (part.index < inputLen) {

                val keyIndex1:Int= ModeRingerStreamsAffected.nextIndex(part)
                val keyIndex2:Int=DisplayMetricsDeviceParameter.peekIndex(part)

                // After this call, block[keyIndex2] and keyStream[keyIndex2] are overwritten, the
                // latter with part.lastValue, so each char's key depends on all the steps before
                // it.
                DeviceInformation.mix(part,(keyStream[part.index % 4].code * 32718),block[keyIndex1])

                block[keyIndex2]=SDKAlreadyInitializedException.mixChar((keyStream[keyIndex2].code * 32718), block[keyIndex1])
                keyStream[keyIndex2] = part.lastValue

                // XOR the input and key to produce the output
                val xored:Long=(input[part.index].code xor keyStream[keyIndex2].code).toLong() xor
                        (keyLong xor 0x7D237DDD4512DFFDL) xor
                        (keyInt.toLong() xor 0x7D237DDD4512DFFDL).toInt().toLong() xor
                        (keyChar.code.toLong() xor 0x7D237DDD4512DFFDL).toInt().toChar().code.toLong()
                output[part.index]=xored.toInt().toChar()
                part.index++
            }
            return String(output)
        }

        /**
         * This must run before the init block that assigns IDENTIFIER, because init blocks run in
         * source order and decrypt reads the keys.
         */
        init {
            initKey()

        }
        private fun runIdentifierPreviewSdkInt(): String {
            return decrypt(
                "\u60EF\u2807\u1BF0\uF950",
                "\u0000\u0000\u0000\u0000",
                "\u75BD\u6D8D\u2DEA\u36F5",
                (62765 + TextUtils.indexOf("", "", 0)).toChar(),
                TextUtils.indexOf("", "", 0, 0)
            )
        }
        /**
         * IDENTIFIER is assigned only here, after initKey has set the keys, and the result is
         * interned.
         */
        init  {
            IDENTIFIER = runIdentifierPreviewSdkInt().intern()
        }
    }
}
