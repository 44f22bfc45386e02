/*
 * Reports the SIM's group identifier level 1 from TelephonyManager as a device parameter. It
 * returns a failure when the app has neither READ_PHONE_STATE nor carrier privileges, or when no
 * value can be read. getDeviceParameterResult checks permissions, gets the manager through
 * getTelephonyManager and passes it to readGroupIdLevel1. The companion's init block sets four
 * char keys, turns a four-char literal into IDENTIFIER through decryptString, and then loads a
 * native library for the external function C. Instance methods and the init block share the
 * counters opaqueCounter and opaqueResult.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony

import android.annotation.SuppressLint
import android.app.Application
import android.telephony.TelephonyManager
import android.util.TypedValue
import atd.decoder.BlockDecodeCursor
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.D

class GroupIdentifierLevelOne(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : TelephonyDeviceParameter(application, permissionChecker) {

    /**
     * Carrier privileges can replace READ_PHONE_STATE: MISSING_PERMISSION is returned only when
     * the app has neither.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult {
        if (!isReadPhoneStatePermissionGranted()) {
            // On the first call opaqueCounter is still 0, so next is 57 and the odd path runs the
            // plain else-if check.
            val next = opaqueCounter + 57
            opaqueResult = next % 128
            if (next % 2 == 0) {
                val appHasCarrierPrivileges = appHasCarrierPrivileges()
                val unused = 48 / 0
                if (!appHasCarrierPrivileges) {
                    return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
                }
            } else if (!appHasCarrierPrivileges()) {
                return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
            }
        }
        // A null manager and a null group id both fall through to the NULL_OR_BLANK failure.
        val telephonyManager: TelephonyManager? = getTelephonyManager()
        if (telephonyManager != null) {
            val next = opaqueCounter + 71
            opaqueResult = next % 128
            // The value is read before the parity check, so both paths read it.
            val readGroupIdLevel1: String? = readGroupIdLevel1(telephonyManager)
            if (next % 2 == 0) {
                val unused = 59 / 0
            }
            if (!(readGroupIdLevel1 == null)) {
                return DeviceParameterResult.Success.StringValue(readGroupIdLevel1)
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    /**
     * A suppression since this method will only return a value with READ_PHONE_STATE permission or carrier privilleges.
     */
    @SuppressLint("MissingPermission")
    private fun readGroupIdLevel1(telephonyManager: TelephonyManager): String? {
        // Both writes derive from opaqueResult, not from opaqueCounter; with opaqueResult at 71
        // the counter ends at (71 + 113) % 128 = 56, which the next getDeviceParameterResult call
        // reads.
        opaqueCounter = (opaqueResult + 101) % 128
        // TelephonyManager returns null when the value is unavailable, and the caller turns that
        // into a failure.
        val groupIdLevel1 = telephonyManager.groupIdLevel1
        opaqueCounter = (opaqueResult + 113) % 128
        return groupIdLevel1
    }

    companion object {
        private const val MASK = -0x4FF07AC7FF3D2145L

        // Counters driving the opaque branch checks.
        private var opaqueCounter = 0
        private var opaqueResult = 1
        private var decodeSeed = 0
        private var decodeState = 1

        /**
         * These stay zero until getKeys runs at the start of the init block. keyA and keyD go
         * through kc, and keyB and keyC go to D unchanged.
         */
        private var keyA: Char = '\u0000'
        private var keyB: Char = '\u0000'
        private var keyC: Char = '\u0000'
        private var keyD: Char = '\u0000'

        @JvmField
        val IDENTIFIER: String

        /**
         * The keys must be set before decryptString reads them. TypedValue.complexToFloat(0)
         * yields 0.0, so sign is 0 and the length passed is 4, the full input.
         */
        init {
            getKeys()
            val complexToFloat = TypedValue.complexToFloat(0)
            val sign = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
            val result = arrayOfNulls<Any>(1)
            decryptString("\uda3b\u4bd6\u588b\u0254", 4 - sign, result)
            IDENTIFIER = (result[0] as String).intern()
            // If loading fails, the error leaves the init block and the class fails to initialize,
            // even though IDENTIFIER was already computed.
            System.loadLibrary("cfb344")
            // opaqueCounter is still 0 here, so next is 111 and opaqueResult becomes 111.
            val next = opaqueCounter + 111
            opaqueResult = next % 128
            if (next % 2 == 0) {
                (null as Any?)!!.hashCode()
            }
        }

        // This is a native method.
        @JvmStatic
        external fun C(p0: Any?, p1: Any?)

        // Names the callers use for C.
        @JvmStatic fun advance(p0: Any?, p1: Any?) = C(p0, p1)
        @JvmStatic fun advanceByteDecoder(p0: Any?, p1: Any?) = C(p0, p1)
        @JvmStatic fun advanceCharCursor(p0: Any?, p1: Any?) = C(p0, p1)
        @JvmStatic fun advanceCursor(p0: Any?, p1: Any?) = C(p0, p1)
        @JvmStatic fun advanceIndex(p0: Any?, p1: Any?) = C(p0, p1)
        @JvmStatic fun step(p0: Any?, p1: Any?) = C(p0, p1)

        private fun getKeys() {
            keyA = '\u994f'
            keyB = '\u14fa'
            keyC = '\u5f01'
            keyD = '\ue3fb'
        }

        private fun kc(c: Char): Int =
            (c.toLong() xor MASK).toInt().toChar().toInt()

        /**
         * Decodes s in pairs of chars: each pair goes through 16 rounds of D and is stored at the
         * same positions in plainBytes. s must not be null, because a null s leaves source null
         * and the !! throws. s must also have an even length, or writing plainBytes[cursor.index +
         * 1] on the last pair goes out of bounds.
         */
        @JvmStatic
        private fun decryptString(s: String?, length: Int, rFields: Array<Any?>) {
            var source: CharArray? = null
            if (s != null) {
                val next = decodeSeed + 125
                decodeState = next % 128
                source = s.toCharArray()
                if (next % 2 == 0) {
                    val unused = 0 / 0
                }
            }
            val blockBytes: CharArray = source!!
            val cursor = BlockDecodeCursor()
            val plainBytes = CharArray(blockBytes.size)
            cursor.index = 0
            val tmpArray = CharArray(2)

            while (cursor.index < blockBytes.size) {
                // On the first call decodeState is 125 from the null check above, so next is 180
                // and the even branch loads both chars; with decodeState 55 the next pass gives
                // 110, also even.
                val next = decodeState + 55
                decodeSeed = next % 128
                if (next % 2 != 0) {
                    tmpArray[1] = blockBytes[cursor.index]
                    tmpArray[1] = blockBytes[cursor.index shl 0]
                } else {
                    tmpArray[0] = blockBytes[cursor.index]
                    tmpArray[1] = blockBytes[cursor.index + 1]
                }

                // 16 rounds of a TEA-like cipher over each pair of characters.
                var round = 58224
                var count = 0
                while (count < 16) {
                    // Each half is updated from the other half's newest value, so tmpArray[0] in
                    // the same round uses the tmpArray[1] just computed.
                    tmpArray[1] = D(
                        tmpArray[1].code,
                        (tmpArray[0].code + round) xor ((tmpArray[0].code shl 4) + kc(keyA)),
                        tmpArray[0].code ushr 5,
                        keyB.code
                    )
                    tmpArray[0] = D(
                        tmpArray[0].code,
                        (tmpArray[1].code + round) xor ((tmpArray[1].code shl 4) + kc(keyD)),
                        tmpArray[1].code ushr 5,
                        keyC.code
                    )
                    // round starts at 58224 and falls by 40503 each pass, reaching 17721 and then
                    // -22782; the sums above take negative values as plain Int arithmetic.
                    round -= 40503
                    count++
                }

                plainBytes[cursor.index] = tmpArray[0]
                plainBytes[cursor.index + 1] = tmpArray[1]
                // Response.G receives the cursor, and the loop ends only once cursor.index reaches
                // the input size, so it relies on this call to move the index forward.
                Response.G(cursor, cursor)
                val after = decodeSeed + 3
                decodeState = after % 128
            }

            // Only the first length chars are kept, so length must not exceed the input size; here
            // 4 keeps all four.
            val message = String(plainBytes, 0, length)

            rFields[0] = message
        }
    }
}
