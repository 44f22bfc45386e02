/*
 * Reports the WifiManager's TDLS-supported flag as a boolean device parameter, with the usual
 * permission and null handling, and builds IDENTIFIER once at class load. decode makes two passes
 * over a slice of keyChars. The first turns each key char into a long through keyCharValue and
 * mixValue. The second narrows each long to a char. initDecoder must run first, since decode reads
 * keyChars and decodeKey.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.graphics.Color
import android.view.View
import atd.decoding.DecodeBuffer
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

internal class IsTdlsSupported(

    application: Application,

    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)

) : WifiDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (!isWifiStatePermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        return (getWifiManager()
            ?.isTdlsSupported
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK))
    }

    companion object {
        private var keyChars: CharArray? = null
        private var decodeKey = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initDecoder()
            val out = arrayOfNulls<Any>(1)
            // The start offset, the char count and charKey are each computed from
            // android.graphics.Color and View.MeasureSpec calls.
            decode(
                16777216 + Color.rgb(0, 0, 0),
                4 + Color.red(0),
                (1473 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                out
            )
            IDENTIFIER = (out[0] as String).intern()
        }

        private fun initDecoder() {
            decodeKey = 6160776551608324119L
            keyChars = charArrayOf()
        }

        // Each output char is derived from a key char, its position, the decode key and charKey
        private fun decode(start: Int, count: Int, charKey: Char, out: Array<Any?>) {
            val buffer = DecodeBuffer()
            // count sets the size of both this array and the chars array, one long per output
            // char.
            val values = LongArray(count)
            buffer.index = 0
            while (buffer.index < count) {
                // Example: with start 5, buffer.index 2 reads keyChars[7] and passes position 2 to
                // mixValue.
                values[buffer.index] = SecureSettings.mixValue(
                    ChallengeResult.Error.keyCharValue(keyChars!![start + buffer.index]),
                    buffer.index, decodeKey, charKey
                )
                GetAvailableLocales.Companion.advanceDecodeBuffer(buffer, buffer)
            }
            val chars = CharArray(values.size)
            // The index is reset because the first loop left it at count.
            buffer.index = 0
            while (buffer.index < count) {
                // toInt keeps the low 32 bits of the long, and toChar then keeps the low 16 of
                // those.
                chars[buffer.index] = values[buffer.index].toInt().toChar()
                GetAvailableLocales.Companion.advanceDecodeBuffer(buffer, buffer)
            }
            out[0] = String(chars)
        }
    }
}
