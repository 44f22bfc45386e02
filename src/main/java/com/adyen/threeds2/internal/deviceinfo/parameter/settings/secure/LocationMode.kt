/*
 * Reports whether location is enabled as a device parameter. Below API 28 it looks up a key in the
 * injected Settings and returns the raw stored string; from API 28 on it asks the LocationManager
 * system service. The setting key and the service name are decoded by decrypt on every call, while
 * IDENTIFIER is decoded once when the companion object is initialized. A missing setting or
 * service gives a NULL_OR_BLANK failure.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import atd.cipher.XorCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SecureSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

/**
 * Reports whether location is enabled.
 *
 * We have different implementations per Android API Level:
 * - below API Level 28: the raw value of a secure setting
 * - API Level 28+: [LocationManager.isLocationEnabled]
 */
internal class LocationMode(
    private val application: Application,
    private val settings: Settings = SecureSettings(application)
) : DeviceParameter() {

    @Suppress("ComplexMethod")
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val result =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // The setting value is passed through as a string without parsing, so callers see
                // whatever text the setting stores.
                settings[decrypt("", Color.argb(0, 0, 0, 0)).intern()]
                    ?.let { DeviceParameterResult.Success.StringValue(it) }
            } else {
                // The as? cast yields null if the lookup returns null or another type, and that
                // null falls through to the failure below.
                val locationManager =
                    application.getSystemService(decrypt("", -1 - TextUtils.indexOf("", '0', 0)).intern()) as? LocationManager
                locationManager?.let { DeviceParameterResult.Success.BooleanValue(it.isLocationEnabled) }
            }
        // Both branches produce null on a missing value, so one elvis covers the two API paths.
        return result
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private const val CIPHER_KEY = 4171188747309102241L

        @JvmField
        val IDENTIFIER: String = decrypt("", Process.myPid() shr 22).intern()

        /**
         * Decodes an obfuscated string constant; the first four decoded
         * characters only seed the cipher and are not part of the result.
         */
        private fun decrypt(data: String, shift: Int): String {
            val chars = data.toCharArray()
            val state = XorCipherState()
            val decoded = XorCipherState.prepare(CIPHER_KEY xor 0x8a12e0e11025499fUL.toLong(), chars, shift)
            // Decoding starts at index 4. Each later char is xored with one of the first four,
            // chosen by index % 4: index 6 uses decoded[2] with offset 2.
            state.index = 4
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                decoded[state.index] = SixGhzBandWifiFeatureSupport.unmaskChar(
                    decoded[state.index].code xor decoded[state.index % 4].code,
                    state.offset,
                    CIPHER_KEY
                )
                // Nothing else in the loop changes state.index, so the loop ends only if this call
                // moves it forward.
                SdkTransId.Companion.advanceXorState(state, state)
            }
            // The first four chars only key the cipher, so the result starts after them.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
