/*
 * Reports whether the device supports TTY mode as a DeviceParameterResult and picks its source by
 * API level. Below M it fails as unsupported. From M up to below P it reads TelephonyManager's
 * flag. From P on it first needs a phone-state permission and then asks TelecomManager. A missing
 * manager or value becomes a NULL_OR_BLANK failure. The companion's decode() restores IDENTIFIER
 * and the system-service name from masked strings.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.telecom.TelecomManager
import android.text.TextUtils

import androidx.annotation.RequiresApi

import atd.strings.CharMaskCursor
import atd.strings.CharMaskState

import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

/**
 * Whether the device supports TTY mode.
 */
class IsTtyModeSupported internal constructor(
    private val appContext: Application,
    permissionCheck: PermissionChecker = DefaultPermissionChecker(appContext),
) : TelephonyDeviceParameter(appContext, permissionCheck) {

    override fun getDeviceParameterResult(): DeviceParameterResult = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        // The permission gate applies only from P, where the TelecomManager path is used; on M to
        // O the telephony flag is read without this check.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !hasPhoneStatePermissions() ->
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        else -> when {
            // Both branches give a Boolean?, so one let wraps either; a failed cast or absent
            // service yields null and falls through to NULL_OR_BLANK.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> getTelephonyManager()?.isTtyModeSupported
            else -> (appContext.getSystemService(
                decode("\uf0d2\u3f8e\u6e50\u9d24\ucdf1\ufc48\u2b05", 53069 + TextUtils.indexOf("", "", 0)).intern()
            ) as? TelecomManager)?.isTtySupported()
        }?.let { DeviceParameterResult.Success.BooleanValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    /**
     * Either permission is enough; the privileged one is tried only when the ordinary one is
     * missing.
     */
    private fun hasPhoneStatePermissions() = isReadPhoneStatePermissionGranted() || isReadPrivilegedPhoneStatePermissionGranted()

    /**
     * The extension lets the RequiresApi and SuppressLint annotations sit on this single getter;
     * the when above guarantees P and a granted permission before it runs.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    @SuppressLint("MissingPermission")
    private fun TelecomManager.isTtySupported() = isTtySupported

    internal companion object {
        /**
         * Every char is XORed with this value mixed with a fixed constant, so changing it changes
         * every string decode() returns.
         */
        private val stringKey = -3027687042170064153L

        /** The identifier for this device parameter */
        @JvmField
        val IDENTIFIER: String = decode("\uf0e7\ufedd\uec02\uda72", 3658 - TextUtils.lastIndexOf("", '0')).intern()

        /** Restores a string that was stored in masked form. */
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = CharMaskState()
            state.seed = seed
            val mixed = LongArray(chars.size)
            state.index = 0
            // The first pass mixes each char into a Long, and CharMaskCursor.advance moves
            // state.index, which is what ends the loop.
            while (state.index < chars.size) {
                mixed[state.index] = SecurityCheckerImpl.mixChar(chars[state.index], state, state) xor
                    (stringKey xor 0x6ccfc9ec45e78241L)
                CharMaskCursor.advance(state, state)
            }
            val decoded = CharArray(mixed.size)
            state.index = 0
            // The second pass narrows each Long to a char, so the result always has the same
            // length as the input.
            while (state.index < chars.size) {
                decoded[state.index] = mixed[state.index].toInt().toChar()
                CharMaskCursor.advance(state, state)
            }
            return String(decoded)
        }
    }
}
