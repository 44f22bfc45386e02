package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.decoding.DecodeContext
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport
import kotlin.math.sign

/**
 * Reads a boolean value from the secure settings.
 *
 * It fails with [DeviceParameterResult.Failure.Reason.NULL_OR_BLANK] in the following cases:
 *
 *  * Setting missing.
 *  * No boolean value returned from the system Setting.
 */
internal class SkipFirstUseHints(
    application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        val value = settings[decodeString("", 1 - ExpandableListView.getPackedPositionForGroup(0).sign).intern()]
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

        val valueAsBoolean: Boolean = value.toBooleanOrNull()
            ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

        return DeviceParameterResult.Success.BooleanValue(valueAsBoolean)
    }

    internal companion object {
        private const val DECODE_KEY = -4526486752483178402L

        // 0x8a12e0e11025499f as a signed Long
        private const val KEY_MASK = -0x75ed1f1eefdab661L

        /**
         * Key of the system setting read by this parameter.
         */
        @JvmField
        val IDENTIFIER: String = decodeString("", 1 - (ViewConfiguration.getScrollBarSize() shr 8)).intern()

        /**
         * Decodes an obfuscated string constant; the first four decoded characters are a prefix and are dropped.
         */
        private fun decodeString(encoded: String?, offset: Int): String {
            val chars = encoded?.toCharArray()
            val context = DecodeContext()
            val decoded = DecodeContext.prepare(DECODE_KEY xor KEY_MASK, chars, offset)
            context.index = 4
            while (context.index < decoded.size) {
                context.offset = context.index - 4
                decoded[context.index] = SixGhzBandWifiFeatureSupport.decodeChar(
                    decoded[context.index].code xor decoded[context.index % 4].code,
                    context.offset,
                    DECODE_KEY
                )
                SdkTransId.advance(context, context)
            }
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
