/*
 * Reads one global setting as raw text and reports it as a device parameter result. Both the key
 * and IDENTIFIER come from decode, which unpacks the encoded data through ShuffleState, uses its
 * first four characters as a repeating key, and returns only the characters after them.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import atd.crypto.ShuffleState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

internal class UseGoogleMail(
    application: Application,
    private val global: Settings = GlobalSettings(application)
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // For any fading edge length below 65536 the right shift by 16 gives 0, so decode then
        // receives a shift of 0.
        val key = decode("", ViewConfiguration.getFadingEdgeLength() shr 16).intern()
        return global[key].toDeviceParameterResult()
    }

    private fun String?.toDeviceParameterResult(): DeviceParameterResult {
        // No parsing happens here: any non-null value, empty or not, is passed through as a
        // StringValue.
        return when (this) {
            null -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            else -> DeviceParameterResult.Success.StringValue(this)
        }
    }

    internal companion object {
        private var longMask: Long = 5320350906466400203L

        @JvmField
        val IDENTIFIER: String = decode("", ExpandableListView.getPackedPositionGroup(0L)).intern()

        // Decodes an encoded string literal; the first four characters only serve as key material
        private fun decode(data: String, shift: Int): String {
            val input = data.toCharArray()
            val state = ShuffleState()
            val chars = ShuffleState.unpack(longMask xor 0x8a12e0e11025499fuL.toLong(), input, shift)
            // Starting at 4 leaves the four key chars untouched; offset then counts from 0 at the
            // first decoded char.
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                chars[state.index] = SixGhzBandWifiFeatureSupport.unmixChar(
                    chars[state.index].code xor chars[state.index % 4].code, state.offset, longMask
                )
                // The loop ends only if stepIndex raises state.index.
                SdkTransId.Companion.stepIndex(state, state)
            }
            // The four key chars are dropped, so 10 unpacked chars give a 6-char result.
            return String(chars, 4, chars.size - 4)
        }
    }
}
