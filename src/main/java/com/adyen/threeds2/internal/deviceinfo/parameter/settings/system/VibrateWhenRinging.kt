/*
 * Reports whether the phone vibrates when ringing, as a boolean read through a Settings source,
 * and only on API levels 23 through 32; other levels fail as unsupported or deprecated. The
 * settings key and IDENTIFIER come from the companion's table decode, which takes input as bytes,
 * chars or int codes as chosen by flags set in initTable. It reads that input back to front, looks
 * each entry up in a character table adjusted by an offset, and subtracts a shift derived from
 * tableKey. Companion counters are shared by all instances and advanced as calls run.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import android.os.Build
import android.util.TypedValue
import atd.decoder.DecodeCursor
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

/**
 * It is only possible to get this value from API 23 to 32.
 *
 * @suppress
 */
internal class VibrateWhenRinging(
    application: Application,
    private val settings: Settings = SystemSettings(application = application)
) : DeviceParameter() {
    /**
     * The nested checks accept 23 <= SDK_INT < 33. For example, SDK 33 or SDK 22 falls through to
     * UNSUPPORTED_OR_DEPRECATED.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (Build.VERSION.SDK_INT >= 23) {
            val step = branchSeed + 115
            branchState = step % 128
            if (Build.VERSION.SDK_INT < 33) {
                // A complex value of 0 has a zero mantissa, so complexToFloat gives 0.0 and
                // floatSign is 0, making the offset 127. The init block reaches the same 127
                // through 127 - floatSign.
                val complexToFloat = TypedValue.complexToFloat(0)
                val floatSign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
                val out = arrayOfNulls<Any>(1)
                // Only byteText is passed, which matches the byte branch that decode takes once
                // initTable has set useByteInput.
                decode(127 + floatSign, null, null, "", out)
                val value = settings.get((out[0] as String).intern())
                if (value != null) {
                    val flag = value.toBooleanOrNull()
                    if (flag != null) {
                        val result = DeviceParameterResult.Success.BooleanValue(flag)
                        val successStep = branchSeed + 7
                        branchState = successStep % 128
                        if (successStep % 2 != 0) {
                            val zero = 0
                            32 / zero
                        }
                        return result
                    }
                }
                // Within the supported range, a missing or unparseable value is reported as
                // NULL_OR_BLANK rather than as unsupported.
                return DeviceParameterResult.Failure(reason = DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            }
        }
        return DeviceParameterResult.Failure(reason = DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
    }

    companion object {
        // Counters whose parity selects the branch taken.
        private var branchState = 0
        private var branchSeed = 1
        private var decodeState = 0
        private var decodeSeed = 1

        /**
         * Null until initTable runs. decode reads it through mapTableChar into a fresh array on
         * each call and never writes it back.
         */
        private var charTable: CharArray? = null
        private var tableKey = 0
        private var useCharInput = false
        private var useByteInput = false

        /**
         * Unique identifier of this parameter within the SDK.
         */
        @JvmField
        val IDENTIFIER: String

        /**
         * Both flags become true. Since decode checks useByteInput first, the byte branch is
         * chosen, and the char and int branches are not reached while these values hold.
         */
        private fun initTable() {
            tableKey = -864192793
            useCharInput = true
            useByteInput = true
            charTable = charArrayOf()
        }

        /**
         * Decodes an obfuscated string and stores it in out[0].
         */
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "CAST_NEVER_SUCCEEDS")
        private fun decode(offset: Int, codes: IntArray?, charText: String?, byteText: String?, out: Array<Any?>) {
            val step = decodeSeed + 71
            decodeState = step % 128
            if (step % 2 == 0) {
                (null as Array<Any?>?)!!.size
            }
            val bytes = (byteText as java.lang.String?)?.getBytes("")
            val chars = charText?.toCharArray()
            val cursor = DecodeCursor()
            var table = charTable
            // Mapping into a new array leaves charTable unchanged between calls.
            if (table != null) {
                val tableStep = decodeState + 5
                decodeSeed = tableStep % 128
                val source = table
                val length = source.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val charStep = decodeState + 71
                    decodeSeed = charStep % 128
                    mapped[index] = IsEnhancedPowerReportingSupported.Companion.mapTableChar(source[index])
                }
                table = mapped
            }
            // The shift is computed once per call and applied to every output char.
            val shift = ChallengeResult.Completed.tableShift(tableKey)
            if (useByteInput) {
                val byteStep = decodeState + 5
                decodeSeed = byteStep % 128
                val source = bytes!!
                cursor.length = source.size
                val result = CharArray(cursor.length)
                cursor.position = if (byteStep % 2 == 0) 1 else 0
                // Here offset is added to the signed byte value, while the char and int branches
                // subtract it from their code.
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        (table!![source[cursor.length - 1 - cursor.position] + offset].code - shift).toChar()
                    advanceCursor(cursor, cursor)
                }
                out[0] = String(result)
            } else if (useCharInput) {
                val source = chars!!
                cursor.length = source.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                val charStep = decodeState + 69
                decodeSeed = charStep % 128
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        (table!![source[cursor.length - 1 - cursor.position].code - offset].code - shift).toChar()
                    advanceCursor(cursor, cursor)
                }
                out[0] = String(result)
            } else {
                // Used only when both flags are false, so codes must then be non-null.
                val source = codes!!
                cursor.length = source.size
                val result = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    result[cursor.position] =
                        (table!![source[cursor.length - 1 - cursor.position] - offset].code - shift).toChar()
                    cursor.position++
                }
                out[0] = String(result)
            }
        }

        init {
            // Must run first, because decode reads charTable, tableKey and both flags.
            initTable()
            val complexToFloat = TypedValue.complexToFloat(0)
            val floatSign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
            val out = arrayOfNulls<Any>(1)
            // Only byteText is passed here, as in getDeviceParameterResult, so the byte branch
            // produces IDENTIFIER.
            decode(127 - floatSign, null, null, "", out)
            IDENTIFIER = (out[0] as String).intern()
            val step = branchState + 47
            branchSeed = step % 128
        }
    }
}
