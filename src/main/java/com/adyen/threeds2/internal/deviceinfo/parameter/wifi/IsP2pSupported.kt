/*
 * Reports whether the WifiManager supports P2P, behind the same permission check as the other wifi
 * parameters. The companion sets xorKey and then decodes IDENTIFIER with decodeString, which
 * depends on that key. Because of that dependency, the order of the two calls in init matters.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.view.Gravity
import atd.decoding.XorState
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.common.SdkTransId

/**
 * Returns true if P2P is supported.
 *
 * see [WifiManager.isP2pSupported]
 */
class IsP2pSupported(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {

    /**
     * A denied permission yields MISSING_PERMISSION and a null manager NULL_OR_BLANK; otherwise
     * the manager's P2P flag is returned.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult
        {
            return if (isWifiStatePermissionGranted()) {
                getWifiManager()?.let {
                    DeviceParameterResult.Success.BooleanValue(it.isP2pSupported)
                } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            } else {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
        }

    companion object {

        private var xorKey = 0L

        @JvmField
        val IDENTIFIER: String

        init {
            initXorKey()
            // The seed is 1, because the absolute gravity of 0 is 0.
            IDENTIFIER = decodeString(
                "\ub6ac\ub6ed\ub95e\u692b\u84a8\ubac0\u2411\uca3a",
                1 + Gravity.getAbsoluteGravity(0, 0)
            ).intern()
        }

        private fun initXorKey() {
            xorKey = -7041706122855933478L
        }

        /**
         * Unmasks every char after the first four, which serve as the rolling xor seed.
         */
        private fun decodeString(encoded: String, seed: Int): String {
            val source = encoded.toCharArray()
            val state = XorState()
            // prepareChars receives xorKey combined with a fixed constant, so xorKey must be set
            // before this call.
            val chars = XorState.prepareChars(xorKey xor -0x75ed1f1eefdab661L, source, seed)
            // The loop starts at 4 and never writes the first four chars. Index % 4 therefore
            // always reads an unchanged seed char, cycling through all four.
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                // The unmask offset counts from 0 at the first char after the seed.
                chars[state.index] = SixGhzBandWifiFeatureSupport.unmaskChar(
                    chars[state.index].code xor chars[state.index % 4].code,
                    state.offset,
                    xorKey
                )
                SdkTransId.Companion.nextXorIndex(state, state)
            }
            // Only the chars after the four seed chars are returned, so the result is four shorter
            // than the prepared array.
            return String(chars, 4, chars.size - 4)
        }
    }
}
