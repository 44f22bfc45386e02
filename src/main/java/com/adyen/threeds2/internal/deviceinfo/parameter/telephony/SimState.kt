/*
 * Reports the telephony manager's SIM state as an integer device parameter and builds the
 * parameter's identifier in the companion's init block. The getter runs on every read, and a null
 * manager or state gives a NULL_OR_BLANK failure. initDecoder must run before decode, because
 * decode reads the table and key that it sets.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.ViewConfiguration
import atd.decoder.DecodeCounter
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.locale.GetAvailableLocales
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings

class SimState(application: Application) : TelephonyDeviceParameter(application) {
    override fun getDeviceParameterResult(): DeviceParameterResult
        // Only SIM states in the range 0..9 are reported
        = telephonyManager?.simState?.takeIf { it >= 0 && it < 10 }
            ?.let { DeviceParameterResult.Success.IntValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        private var table: CharArray? = null
        private var key = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initDecoder()
            val out = arrayOfNulls<Any>(1)
            // combineMeasuredStates(0, 0) ORs to 0 and Color.green(0) is 0, so the slice starts at
            // 0 and has length 4, which covers the whole four-entry table.
            decode(
                View.combineMeasuredStates(0, 0),
                4 - Color.green(0),
                (7043 + (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                out
            )
            IDENTIFIER = (out[0] as String).intern()
        }

        private fun initDecoder() {
            key = -3882334996272286445L
            table = charArrayOf('\u194f', '\u6ea0', '\uf603', '\u7fec')
        }

        // Decodes an obfuscated string from a slice of the table
        private fun decode(offset: Int, length: Int, seed: Char, out: Array<Any?>) {
            val counter = DecodeCounter()
            // offset plus length must not exceed the table size, or the table lookup throws.
            val values = LongArray(length)
            counter.index = 0
            while (counter.index < length) {
                // First pass: each value depends on its table entry, its position, the key and the
                // seed.
                values[counter.index] = SecureSettings.decodeValue(
                    ChallengeResult.Error.widenChar(table!![offset + counter.index]),
                    counter.index,
                    key,
                    seed
                )
                GetAvailableLocales.Companion.advanceCounter(counter, counter)
            }
            val result = CharArray(values.size)
            counter.index = 0
            while (counter.index < length) {
                // Second pass: toInt().toChar() keeps only the low 16 bits of each long as the
                // output character.
                result[counter.index] = values[counter.index].toInt().toChar()
                GetAvailableLocales.Companion.advanceCounter(counter, counter)
            }
            out[0] = String(result)
        }
    }
}
