/*
 * Reports the device's line-one phone number as a DeviceParameterResult, and the lookup path
 * depends on the SDK level. On API 33 and later the number comes from SubscriptionManager for the
 * telephonyManager's subscription ID. Older releases read TelephonyManager.line1Number directly.
 * Both paths first check permissions and carrier privileges, and return MISSING_PERMISSION without
 * reading telephony when none apply. The companion sets its key fields and then builds IDENTIFIER
 * once at class load; getSubscriptionManager builds its service name with the same decrypt routine
 * on every call.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.drawable.Drawable
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.AndroidCharacter
import android.text.TextUtils
import android.widget.ExpandableListView

import androidx.annotation.RequiresApi

import atd.cipher.StringCipherState

import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected

import kotlin.math.sign

/**
 * The phone number string for line 1 of the device.
 */
class LineOneNumber(
    private val application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) :
    TelephonyDeviceParameter(application, permissionChecker) {

    /**
     * On API 33+ a null or empty number maps to NULL_OR_BLANK, but below 33 only null does, so an
     * empty line1Number comes back as a Success holding an empty string.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        val phoneNumber: String?
        return if (Build.VERSION.SDK_INT >= 33) {
            // Any one of privileged phone state, phone-numbers permission or carrier privileges
            // lets the read proceed; MISSING_PERMISSION results only when all three are absent.
            if (!isReadPrivilegedPhoneStatePermissionGranted() && !isReadPhoneNumbersPermissionGranted() &&
                !appHasCarrierPrivileges()
            ) {
                DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            } else {
                // A null SubscriptionManager or a null telephonyManager both end as a null number,
                // which is reported as NULL_OR_BLANK rather than thrown.
                phoneNumber = getSubscriptionManager(application)?.readPhoneNumber()
                if (phoneNumber.isNullOrEmpty()) {
                    DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
                } else {
                    DeviceParameterResult.Success.StringValue(phoneNumber)
                }
            }
        } else {
            when {
                !hasNumberAccessPermission() && !appHasCarrierPrivileges() -> {
                    DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
                }
                else -> {
                    phoneNumber = telephonyManager?.readLine1Number()
                    return if (phoneNumber == null) {
                        DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
                    } else {
                        DeviceParameterResult.Success.StringValue(phoneNumber)
                    }
                }
            }
        }
    }

    /**
     * The phone-state grant counts only when SDK_INT is 29 or lower, while the SMS and
     * phone-numbers grants count at any level; on API 30 with only phone state granted this
     * returns false, and the caller then needs carrier privileges.
     */
    private fun hasNumberAccessPermission(): Boolean {
        return (Build.VERSION.SDK_INT <= 29 && isReadPhoneStatePermissionGranted()) || isReadSmsPermissionGranted() ||
                isReadPhoneNumbersPermissionGranted()
    }

    /**
     * Lint is silenced here, so the permission checks in getDeviceParameterResult must run before
     * this is called.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun TelephonyManager.readLine1Number(): String? {
        return line1Number
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun SubscriptionManager.readPhoneNumber(): String? {
        // Without a telephonyManager no lookup is attempted; otherwise the number is for that
        // manager's subscription.
        val subscriptionId = telephonyManager?.subscriptionId ?: return null
        return getPhoneNumber(subscriptionId)
    }

    /**
     * The as? cast turns a missing or differently typed service into null instead of throwing
     * ClassCastException.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun getSubscriptionManager(application: Application): SubscriptionManager? =
        application.getSystemService(
            decrypt(
                "", "\u0000\u0000\u0000\u0000", "",
                (36414 + Drawable.resolveOpacity(0, 0)).toChar(),
                -48 + AndroidCharacter.getMirror('0').code
            ).intern()
        ) as? SubscriptionManager

    companion object {
        /**
         * These fields start at zero and get their values in initCipherKeys; decrypt folds all
         * three into every output char.
         */
        private var cipherKeyLong: Long = 0L
        private var cipherKeyInt: Int = 0
        private var cipherKeyChar: Char = '\u0000'

        @JvmField
        val IDENTIFIER: String

        /**
         * This runs after the field initializers, and initCipherKeys must come before decrypt or
         * IDENTIFIER would be built before the keys are set.
         */
        init {
            initCipherKeys()
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            IDENTIFIER = decrypt(
                "", "\u0000\u0000\u0000\u0000", "",
                (7420 + TextUtils.lastIndexOf("", '0', 0)).toChar(),
                1 + packedPositionForChild.sign
            ).intern()
        }

        private fun initCipherKeys() {
            cipherKeyInt = 2023227136
            cipherKeyChar = '\udffd'
            cipherKeyLong = 9017189268225974269L
        }

        /**
         * Decodes an obfuscated string constant.
         */
        private fun decrypt(data: String, mixKey: String, baseKey: String, baseXor: Char, mixOffset: Int): String {
            // Both key strings are copied, so base and mix can be rewritten on each step; baseXor
            // alters only the first base char and mixOffset only the third mix char.
            val baseChars = baseKey.toCharArray()
            val mixChars = mixKey.toCharArray()
            val dataChars = data.toCharArray()
            val state = StringCipherState()
            val base = CharArray(baseChars.size)
            val mix = CharArray(mixChars.size)
            System.arraycopy(baseChars, 0, base, 0, base.size)
            System.arraycopy(mixChars, 0, mix, 0, mix.size)
            base[0] = (base[0].code xor baseXor.code).toChar()
            mix[2] = (mix[2].code + mixOffset).toChar()
            val length = dataChars.size
            val result = CharArray(length)
            state.index = 0
            // Each step takes read and write slots from the state, leaves a new value in
            // state.value and stores it in base[target], so each char depends on all earlier
            // steps.
            while (state.index < length) {
                val source = ModeRingerStreamsAffected.Companion.readIndex(state)
                val target = DisplayMetricsDeviceParameter.writeIndex(state)
                DeviceInformation.Companion.mixKey(state, base[state.index % 4].code * 32718, mix[source])
                mix[target] = SDKAlreadyInitializedException.carryKey(base[target].code * 32718, mix[source])
                base[target] = state.value
                // The data char is xored with the updated base[target] and with a value folded
                // from the three key fields, then narrowed to a 16-bit char.
                result[state.index] = ((dataChars[state.index].code xor base[target].code).toLong()
                        xor (cipherKeyLong xor 0x7d237ddd4512dffdL)
                        xor (cipherKeyInt.toLong() xor 0x7d237ddd4512dffdL).toInt().toLong()
                        xor (cipherKeyChar.code.toLong() xor 0x7d237ddd4512dffdL).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            return String(result)
        }
    }
}
