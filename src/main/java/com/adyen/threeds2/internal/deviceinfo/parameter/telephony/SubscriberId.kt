/*
 * Reports the SIM subscriber ID from the inherited telephony manager as a device parameter result.
 * A missing manager, a null ID and a SecurityException each produce the NULL_OR_BLANK failure, so
 * callers never see the exception. The companion's init block loads decodeKey and the character
 * table first, then builds IDENTIFIER with decode.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import atd.support.DecodeCursor

import com.adyen.threeds2.internal.api.challenge.input.CancelledChallengeInput
import com.adyen.threeds2.internal.api.challenge.input.NoEntryChallengeInput
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName

internal class SubscriberId(
    application: Application
) : TelephonyDeviceParameter(application) {

    companion object {
        private var decodeKey: Long = 0L
        /**
         * Because encodedChars is lateinit, decode throws UninitializedPropertyAccessException if
         * it runs before initDecodeData.
         */
        private lateinit var encodedChars: CharArray

        @JvmField
        val IDENTIFIER: String

        init {
            initDecodeData()
            // The key adds getScrollBarSize() shr 8, which is 0 for any scroll bar size below 256.
            // MeasureSpec.getMode(0) is 0, so count is 4.
            IDENTIFIER = decode(
                (42529 + (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                4 + View.MeasureSpec.getMode(0),
                TextUtils.getOffsetBefore("", 0)
            ).intern()
        }

        private fun initDecodeData() {
            decodeKey = -1228305205164476486L
            encodedChars = charArrayOf()
        }

        // Rebuilds an obfuscated string of the given length from the encoded char table.
        private fun decode(key: Char, count: Int, offset: Int): String {
            val cursor = DecodeCursor()
            val values = LongArray(count)
            cursor.index = 0
            // In the first pass, the table char at offset plus index is widened by expandChar.
            // decodeValue then combines it with its index, decodeKey and key into a Long. offset
            // plus count must stay within encodedChars.
            while (cursor.index < count) {
                values[cursor.index] = GetInstallerPackageName.Companion.decodeValue(
                    NoEntryChallengeInput.expandChar(encodedChars[offset + cursor.index]),
                    cursor.index,
                    decodeKey,
                    key
                )
                CancelledChallengeInput.advance(cursor, cursor)
            }
            val chars = CharArray(values.size)
            cursor.index = 0
            // In the second pass, toInt then toChar keeps only the low 16 bits of each Long.
            while (cursor.index < count) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                CancelledChallengeInput.advance(cursor, cursor)
            }
            return String(chars)
        }

        /**
         * The lint suppressions do not grant the permission, so the getter can still throw
         * SecurityException.
         */
        @SuppressLint("HardwareIds", "MissingPermission")
        private fun readSubscriberId(
            manager: TelephonyManager
        ): String? = manager.subscriberId

    }

    override fun getDeviceParameterResult(): DeviceParameterResult = try {
        // A null manager and a null subscriber ID both fall through to the failure below.
        telephonyManager?.let { readSubscriberId(it) }
            ?.let { DeviceParameterResult.Success.StringValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    } catch (ignored: SecurityException) {
        DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

}
