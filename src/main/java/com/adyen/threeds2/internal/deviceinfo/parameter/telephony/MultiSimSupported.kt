/*
 * Reports, as an integer device parameter, whether the device supports more than one SIM, and
 * builds the IDENTIFIER string once when the class loads. getDeviceParameterResult checks the
 * platform level, then permissions, and only then queries the TelephonyManager, turning each
 * failed check into a Failure with its own reason. The companion init calls initKeys before
 * decryptString, because decryptString reads keyA to keyD. The counter and state fields are shared
 * companion state that the init block and decryptString update as they run.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.telephony.TelephonyManager
import android.util.TypedValue
import androidx.annotation.RequiresApi
import atd.cipher.BlockCipherState
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.teaRound

internal class MultiSimSupported(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // isMultiSimSupported needs API level Q, which is also why queryMultiSimSupported carries
        // RequiresApi, so older devices get UNSUPPORTED_OR_DEPRECATED instead of a call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        // Either READ_PHONE_STATE or carrier privileges is enough; the result is
        // MISSING_PERMISSION only when both are absent.
        if (!isReadPhoneStatePermissionGranted() && !appHasCarrierPrivileges()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        // A null TelephonyManager and an out-of-range value both reach the elvis and give
        // NULL_OR_BLANK; for example, 3 maps to null and fails, while 0 gives IntValue(0).
        val multiSimSupported = getTelephonyManager()?.run {
            // only the values 0, 1 and 2 are accepted
            val value = queryMultiSimSupported()
            if (value in 0..2) value else null
        } ?: return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

        return DeviceParameterResult.Success.IntValue(multiSimSupported)
    }

    companion object {
        private const val MASK = -0x4ff07ac7ff3d2145L
        private var keyA = '\u0000'
        private var keyB = '\u0000'
        private var keyC = '\u0000'
        private var keyD = '\u0000'

        private var stateA = 0
        private var stateB = 1

        private var counterA = 0
        private var counterB = 1

        @JvmField
        val IDENTIFIER: String

        /**
         * The zero arguments make complexToFraction return 0, so the sign term is 0 and
         * decryptString is asked for 4 chars, the full input length.
         */
        init {
            stateA = 0
            stateB = 1
            initKeys()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val os1 = arrayOfNulls<Any>(1)
            decryptString(
                "\ue74c\uf7fe\uf3dc\u6ab5",
                4 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                os1
            )
            // intern returns the pooled instance, so equal identifier strings share one object.
            IDENTIFIER = (os1[0] as String).intern()
            val sum = stateB + 13
            stateA = sum % 128
        }

        /**
         * The caller reaches this only after its API level and permission checks, which is what
         * the lint suppression and RequiresApi rely on.
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun TelephonyManager.queryMultiSimSupported() = isMultiSimSupported()

        // Decodes an obfuscated string by running 16 TEA-style rounds over each pair of chars.
        @JvmStatic
        private fun decryptString(targetStr: String, keyIndexForStr: Int, keyHolder: Array<Any?>) {
            val charsStr: CharArray = targetStr.toCharArray()
            val l: Int = keyIndexForStr
            val state = BlockCipherState()
            val result = CharArray(charsStr.size)
            state.index = 0
            val varArr = CharArray(2)
            // Input is taken two chars at a time, so it must have even length. Each pair goes
            // through 16 rounds in which the running sum i starts at 58224 and drops by 40503 per
            // round.
            while (state.index < charsStr.size) {
                val sum = counterA + 7
                counterB = sum % 128
                var i: Int
                var k: Int
                if (sum % 2 == 0) {
                    varArr[0] = charsStr[state.index]
                    varArr[0] = charsStr[state.index - 0]
                    i = 58224
                    k = 0
                } else {
                    varArr[0] = charsStr[state.index]
                    varArr[1] = charsStr[state.index + 1]
                    i = 58224
                    k = 0
                }
                // Each round updates varArr[1] from varArr[0] using keyC and keyD, then updates
                // varArr[0] from the new varArr[1] using keyA and keyB, so the order of these two
                // steps matters.
                while (k < 16) {
                    val sum1 = counterA + 91
                    counterB = sum1 % 128
                    val c3 = varArr[0]
                    varArr[1] = teaRound(
                        varArr[1],
                        (c3.code + i) xor ((c3.code shl 4) + (keyC.code.toLong() xor MASK).toInt().toChar().code),
                        c3.code ushr 5, keyD
                    )
                    val c5 = varArr[1]
                    varArr[0] =
                        teaRound(varArr[0], (c5.code + i) xor ((c5.code shl 4) + (keyA.code.toLong() xor MASK).toInt().toChar().code), c5.code ushr 5, keyB)
                    i -= 40503
                    k++
                    val sum2 = counterA + 47
                    counterB = sum2 % 128
                }
                result[state.index] = varArr[0]
                result[state.index + 1] = varArr[1]
                Response.advance(state, state)
            }
            // Only the first l chars become the string, so l must not exceed the input length.
            keyHolder[0] = String(result, 0, l)
        }

        /**
         * Must run before decryptString, which reads all four keys.
         */
        @JvmStatic
        private fun initKeys() {
            keyA = '\u7d39'
            keyB = '\u2d00'
            keyC = '\uec23'
            keyD = '\u73a7'
        }
    }
}
