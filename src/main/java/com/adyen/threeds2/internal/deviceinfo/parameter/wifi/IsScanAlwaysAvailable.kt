/*
 * Reports the WifiManager's scan-always-available flag as a boolean device parameter, with the
 * same permission and null handling as the other wifi parameters, and builds IDENTIFIER when the
 * class loads. init sets decodeKey, then passes decode a seed taken from the sign of
 * AudioTrack.getMinVolume(). decode gets prepared chars from DecodeContent.prepareChars, unmasks
 * them from index 4 on, and writes the string to out[0].
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.media.AudioTrack
import atd.decoding.DecodeContent
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId

internal class IsScanAlwaysAvailable(

    application: Application,

    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)

) : WifiDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (!isWifiStatePermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        return (getWifiManager()
            ?.isScanAlwaysAvailable
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK))
    }

    companion object {
        private var decodeKey = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initDecoder()
            val minVolume = AudioTrack.getMinVolume()
            val out = arrayOfNulls<Any>(1)
            // Seed example: a positive minimum volume gives 1, exactly 0.0f gives 0, and a
            // negative value gives -1.
            decode("", if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1, out)
            IDENTIFIER = (out[0] as String).intern()
        }

        private fun initDecoder() {
            decodeKey = -7877270194882743833L
        }

        // The first four chars only mask the rest and are left out of the result
        private fun decode(text: String?, seed: Int, out: Array<Any?>) {
            val chars = text?.toCharArray()
            val content = DecodeContent()
            // Only the prepareChars call sees decodeKey xored with the constant. mixChar below
            // gets the plain key.
            val decoded = DecodeContent.prepareChars(decodeKey xor 0x8a12e0e11025499fUL.toLong(), chars, seed)
            content.index = 4
            while (content.index < decoded.size) {
                // offset counts output positions from zero: index 4 gives 0, index 7 gives 3.
                content.offset = content.index - 4
                decoded[content.index] = SixGhzBandWifiFeatureSupport.mixChar(
                    decoded[content.index].code xor decoded[content.index % 4].code, content.offset, decodeKey
                )
                SdkTransId.Companion.advanceDecodeContent(content, content)
            }
            // Example: a 10-char decoded array yields a 6-char string.
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
