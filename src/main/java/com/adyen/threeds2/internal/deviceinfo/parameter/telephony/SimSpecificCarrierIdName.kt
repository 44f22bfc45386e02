/*
 * Reports the SIM-specific carrier ID name as a device parameter and builds the parameter's
 * identifier string when the class loads. The getter runs again on every read. Below API 29 it
 * fails as unsupported or deprecated. Otherwise it wraps the name as a string success, or fails
 * with NULL_OR_BLANK when the telephony manager or the name is null. The companion's init block
 * must call initDecoder before decode, because decode reads the table, keySeed and both mode flags
 * that initDecoder sets.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.text.TextUtils
import atd.decoder.DecodeCursor
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

class SimSpecificCarrierIdName(application: Application) : TelephonyDeviceParameter(application) {
    override fun getDeviceParameterResult(): DeviceParameterResult
        = if (Build.VERSION.SDK_INT < 29) {
            DeviceParameterResult.Failure(
                DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED
            )
        } else {
            // The name is a CharSequence, so toString turns it into a String. A null
            // telephonyManager short-circuits the chain to null.
            val carrierName = telephonyManager?.simSpecificCarrierIdName?.toString()
            if (carrierName != null) {
                DeviceParameterResult.Success.StringValue(carrierName)
            } else {
                DeviceParameterResult.Failure(
                    DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
                )
            }
        }

    companion object {
        private var table: CharArray? = null
        private var keySeed = 0
        private var decodeChars = false
        private var decodeBytes = false

        @JvmField
        val IDENTIFIER: String

        init {
            initDecoder()
            // The one-element array serves as an out-parameter: decode stores its string in
            // out[0].
            val out = arrayOfNulls<Any>(1)
            decode(128 + TextUtils.lastIndexOf("", '0', 0, 0), null, null, "\u0084\u0083\u0082\u0081", out)
            // Interning makes equal identifier strings share one instance.
            IDENTIFIER = (out[0] as String).intern()
        }

        private fun initDecoder() {
            keySeed = -864192755
            decodeChars = true
            decodeBytes = true
            table = charArrayOf('\u76d2', '\u76c2', '\u76c1', '\u76c3')
        }

        // Decodes an obfuscated string by reading the input backwards and mapping each value through the table
        private fun decode(offset: Int, codes: IntArray?, chars: String?, bytes: String?, out: Array<Any?>) {
            // ISO-8859-1 maps each character to exactly one byte, so byteInput has as many
            // elements as bytes has characters.
            val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
            val charInput = chars?.toCharArray()
            val cursor = DecodeCursor()
            // Each call builds a fresh alphabet by passing every table entry through restoreChar,
            // so the stored table is never changed.
            val alphabet = table?.let { source ->
                CharArray(source.size) { i -> IsEnhancedPowerReportingSupported.Companion.restoreChar(source[i]) }
            }
            val key = ChallengeResult.Completed.deriveKey(keySeed)

            // decodeBytes is checked first, so when it is set the char and int paths never run.
            // The !! means bytes must not be null in this mode.
            if (decodeBytes) {
                val input = byteInput!!
                cursor.length = input.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // The input is read from the end, so the output is reversed: with length 4,
                    // result[0] comes from input[3]. Each input byte plus offset gives an alphabet
                    // index, and key is subtracted from that entry's code.
                    result[cursor.index] =
                        (alphabet!![input[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                    advanceCursor(cursor, cursor)
                }
                out[0] = String(result)
                return
            }

            if (decodeChars) {
                val input = charInput!!
                cursor.length = input.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] =
                        (alphabet!![input[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                    advanceCursor(cursor, cursor)
                }
                out[0] = String(result)
                return
            }

            val input = codes!!
            cursor.length = input.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                result[cursor.index] =
                    (alphabet!![input[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                // This int path advances the index directly instead of calling advanceCursor.
                cursor.index++
            }
            out[0] = String(result)
        }
    }
}
