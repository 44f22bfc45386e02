/*
 * Reports whether the device is voice capable. Below LOLLIPOP_MR1 it fails as unsupported.
 * Otherwise it wraps TelephonyManager.isVoiceCapable, and a missing manager gives NULL_OR_BLANK.
 * No permission checker is passed, since no permission is checked. IDENTIFIER is restored by a
 * block-based decode().
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.app.Application
import android.graphics.Color
import android.os.Build

import atd.strings.CharBlockState

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.SixGhzBandWifiFeatureSupport

/**
 * Whether the device is voice capable.
 */
class IsVoiceCapable internal constructor(application: Application) : TelephonyDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        else -> getTelephonyManager()
            ?.isVoiceCapable
            ?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    internal companion object {
        /**
         * Combined with a fixed constant to build the block key, and passed again to unmaskChar
         * for each char.
         */
        private val stringKey = 2817437482250038736L

        /** The identifier for this device parameter */
        @JvmField
        val IDENTIFIER: String = decode("\u77ac\u6b8e\u5f82\u9d06\u77ed\u4ff1\u172e\uf1dd", 1 + Color.red(0)).intern()

        /** Restores a string that was stored in masked form; the first four chars of the block are its key. */
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = CharBlockState()
            val block = CharBlockState.prepare(stringKey xor 0x8a12e0e11025499fuL.toLong(), chars, seed)
            // Reading starts at 4 so the key chars are never overwritten.
            state.position = 4
            while (state.position < block.size) {
                state.offset = state.position - 4
                // Each payload char is XORed with the key char at position % 4; for example,
                // position 6 uses block[2]. The offset is position minus 4, so the first payload
                // char is unmasked with offset 0.
                block[state.position] = SixGhzBandWifiFeatureSupport.unmaskChar(
                    block[state.position].code xor block[state.position % 4].code,
                    state.offset,
                    stringKey
                )
                // advanceBlock has to move state.position, or this loop never ends.
                SdkTransId.Companion.advanceBlock(state, state)
            }
            // The four key chars are dropped, so the result is block.size minus 4 chars long.
            return String(block, 4, block.size - 4)
        }
    }
}
