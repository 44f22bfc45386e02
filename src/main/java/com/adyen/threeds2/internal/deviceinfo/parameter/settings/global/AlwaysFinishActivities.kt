/*
 * Reports one global system setting as a boolean device parameter. The companion's init sets the
 * decoder state before IDENTIFIER is built. IDENTIFIER and the setting name both come from the
 * same private decode routine. getDeviceParameterResult looks that name up in the injected
 * Settings, which defaults to GlobalSettings for the given application, and turns a missing or
 * non-boolean value into a failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.view.KeyEvent
import android.view.View
import atd.decoding.DecodeCursor
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advance
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

/** Reads a global setting as a boolean device parameter. */
internal class AlwaysFinishActivities(
    application: Application,
    private val settings: Settings = GlobalSettings(application)
) : DeviceParameter() {
    companion object {
        private var decodeTable: CharArray? = null
        private var decodeKey = 0
        private var charsMode = false
        private var bytesMode = false

        /**
         * Companion initializers run in textual order, so this block must stay above IDENTIFIER;
         * otherwise decode would run with a zero key and a null table.
         */
        init {
            initDecoder()
        }

        /**
         * View.combineMeasuredStates(0, 0) is 0, so the offset is 127; intern returns the pooled
         * instance of the decoded text.
         */
        @JvmField
        val IDENTIFIER = decode(127 + View.combineMeasuredStates(0, 0), null, null, "").intern()

        /**
         * Both flags are set true and nothing shown resets them, so decode always takes its byte
         * branch and never reaches the char or code branches from these calls.
         */
        private fun initDecoder() {
            decodeKey = -864192790
            charsMode = true
            bytesMode = true
            decodeTable = charArrayOf()
        }

        /** Decodes an obfuscated string, read back to front, from bytes, chars or codes. */
        private fun decode(offset: Int, codes: IntArray?, charSource: String?, byteSource: String?): String {
            val bytes = byteSource?.toByteArray(charset(""))
            val chars = charSource?.toCharArray()
            val cursor = DecodeCursor()
            var table = decodeTable
            // The table is rebuilt through translateChar on every call, and the stored decodeTable
            // is left unchanged.
            if (table != null) {
                val source = table
                table = CharArray(source.size) { IsEnhancedPowerReportingSupported.translateChar(source[it]) }
            }
            // The subtracted key is derived again on each call from decodeKey rather than stored.
            val key = ChallengeResult.Completed.deriveShift(decodeKey)
            if (bytesMode) {
                val source = bytes!!
                cursor.length = source.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                // Output slot i comes from source[length - 1 - i], so for a three-byte source slot
                // 0 uses the last byte and slot 2 the first; each byte plus offset picks a table
                // entry, and key is then subtracted.
                while (cursor.index < cursor.length) {
                    result[cursor.index] = table!![source[cursor.length - 1 - cursor.index] + offset] - key
                    advance(cursor, cursor)
                }
                return String(result)
            }
            if (charsMode) {
                val source = chars!!
                cursor.length = source.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] = table!![source[cursor.length - 1 - cursor.index].code - offset] - key
                    advance(cursor, cursor)
                }
                return String(result)
            }
            val source = codes!!
            cursor.length = source.size
            val result = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                result[cursor.index] = table!![source[cursor.length - 1 - cursor.index] - offset] - key
                cursor.index++
            }
            return String(result)
        }
    }

    /**
     * A null lookup and a value that toBooleanOrNull cannot parse both end in the NULL_OR_BLANK
     * failure.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // KeyEvent.getMaxKeyCode() is far below 65536, so the shift adds 0 and the offset is 127,
        // the same as for IDENTIFIER.
        val optInt = settings[decode(127 + (KeyEvent.getMaxKeyCode() shr 16), null, null, "").intern()]
            ?.toBooleanOrNull()
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

        return DeviceParameterResult.Success.BooleanValue(optInt)
    }
}
