/*
 * Reports the SIM-specific carrier id, but only on API 29 and above. Older devices get
 * UNSUPPORTED_OR_DEPRECATED, and a missing telephony manager gives NULL_OR_BLANK. The companion
 * builds IDENTIFIER through decodeString, which reads one of three inputs from back to front. It
 * maps each value through a three-entry char table and subtracts a seed-derived offset from the
 * result. The two flags choose the input: usePositiveCharArray is tested first, then
 * inverseNegativeChars, and the int array is the fallback.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.os.Build
import android.view.ViewConfiguration
import atd.decoding.TableCursor
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advanceCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported

/**
 * The SIM-specific carrier id as reported by the telephony manager.
 * Unsupported below API level 29; fails with NULL_OR_BLANK if there is no telephony manager.
 */
class SimSpecificCarrierId(application: Application) : TelephonyDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            // simSpecificCarrierId only exists from API 29, so the version is checked before the
            // manager is touched.
            return if (Build.VERSION.SDK_INT < 29) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            } else {
                // A local copy lets the null check smart-cast, which a property with a getter
                // would not allow.
                val telephonyManager = telephonyManager
                if (telephonyManager != null) {
                    DeviceParameterResult.Success.IntValue(telephonyManager.simSpecificCarrierId)
                } else {
                    DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
                }
            }
        }

    companion object {

        private var inverseNegativeChars = true
        private var usePositiveCharArray = true

        /**
         * Each call maps these three chars through mapTableChar, so every index computed below
         * must fall in 0 to 2.
         */
        private var inverseRangesString = charArrayOf('\u76a3', '\u76d3', '\u76d6')

        private var tableOffsetSeed = -864192798

        /** Decodes a string constant by reading the input backwards and looking each value up in the character table. */
        private fun decodeString(shift: Int,
                                 arrayOfInt: IntArray?,
                                 encryptedString: String?,
                                 inputString: String?): String {

            // In ISO_8859_1 each char up to 0xFF becomes one byte; Kotlin bytes are signed, so
            // chars above 0x7F read as negative numbers, which the shift has to offset.
            val inputBytes = inputString?.toByteArray(Charsets.ISO_8859_1);
            val inputChars = encryptedString?.toCharArray()

            val decodeDataStruct = TableCursor()


            val charArray2 = CharArray(inverseRangesString.size) {
                IsEnhancedPowerReportingSupported.mapTableChar(inverseRangesString[it])
            }

            val offset = ChallengeResult.Completed.tableOffset(tableOffsetSeed)

            if(usePositiveCharArray){
                // The !! throws if inputString is null while this branch is selected.
                val output = CharArray(inputBytes!!.size)
                decodeDataStruct.length = output.size

                decodeDataStruct.position = 0
                while (decodeDataStruct.position < decodeDataStruct.length) {
                    // Output position p takes input at length - 1 - p, so the last input value
                    // becomes the first output char.
                    val charAtIndex = inputBytes[(decodeDataStruct.length - 1) - decodeDataStruct.position]

                    // This branch adds the shift, while the other two subtract it.
                    val tableChar = charArray2[charAtIndex + shift].code
                    output[decodeDataStruct.position] = (tableChar - offset).toChar()
                    // advanceCursor moves position here, whereas the int-array branch increments
                    // it directly.
                    advanceCursor(decodeDataStruct,decodeDataStruct)
                }

                return String(output)
            }else if(inverseNegativeChars){
                val output = CharArray(inputChars!!.size)
                decodeDataStruct.length = output.size

                decodeDataStruct.position = 0
                while (decodeDataStruct.position < decodeDataStruct.length) {
                    var charAtIndex: Int = inputChars[(decodeDataStruct.length - 1) - decodeDataStruct.position].code
                    charAtIndex -= shift

                    val tableChar = charArray2[charAtIndex].code
                    output[decodeDataStruct.position] = (tableChar - offset).toChar()
                    advanceCursor(decodeDataStruct,decodeDataStruct)

                }

                return String(output)
            }else{
                val output = CharArray(arrayOfInt!!.size)
                decodeDataStruct.length = output.size;

                decodeDataStruct.position = 0
                while (decodeDataStruct.position < decodeDataStruct.length) {
                    var charAtIndex = arrayOfInt[(decodeDataStruct.length - 1) - decodeDataStruct.position]
                    charAtIndex -= shift

                    val tableChar = charArray2[charAtIndex].code
                    output[decodeDataStruct.position] = (tableChar - offset).toChar()
                    decodeDataStruct.position++
                }

                return String(output)
            }
        }

        @JvmField
        val IDENTIFIER: String = decodeString(
            124 + 3 + (ViewConfiguration.getPressedStateDuration() shr 16),
            null,
            null,
            "\u0082\u0083\u0082\u0081"
        ).intern()
    }
}
