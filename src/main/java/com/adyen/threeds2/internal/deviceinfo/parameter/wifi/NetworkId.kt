/*
 * Reports the network ID of the current Wi-Fi connection as a device parameter, returning a
 * failure when the Wi-Fi state permission is missing or no ID can be read. At class load the
 * companion builds IDENTIFIER by decoding a slice of a character table. The decoding steps run in
 * a fixed order: table mapping, optional per-character chaining, rotation, reversal and a
 * subtraction shift.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import atd.decoder.DecodeCursor
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Latitude
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SimOperatorName
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair

/**
 * The network ID associated with a configured Wi-Fi network.
 * Required permission: `android.permission.ACCESS_WIFI_STATE`
 */
class NetworkId(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application),
) : WifiDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // The permission check comes first, so the WifiManager is never queried without the Wi-Fi
        // state permission.
        if (!isWifiStatePermissionGranted()) {
            return DeviceParameterResult.Failure(MISSING_PERMISSION)
        }

        // A missing WifiManager or missing connection info makes the chain yield null. Only null
        // becomes NULL_OR_BLANK, so any integer the platform returns, negative included, is
        // reported as success.
        val int: Int? = getWifiManager()?.connectionInfo?.networkId
        return if (int != null) {
            DeviceParameterResult.Success.IntValue(int)
        } else {
            DeviceParameterResult.Failure(NULL_OR_BLANK)
        }
    }

    companion object {
        // Character table the identifier is decoded from
        private var keyTable: CharArray? = charArrayOf('\u76fe', '\u76a7', '\u76a6', '\u76a1')

        /**
         * keyTable is declared above this field because companion initializers run in order, and
         * decodeString reads keyTable while IDENTIFIER is being set. intern() makes equal
         * identifiers share one String instance.
         */
        @JvmField
        val IDENTIFIER: String = decodeString(intArrayOf(0, 4, 14, 2), true, "\u0000\u0001\u0000\u0000").intern()

        // Decodes an obfuscated string constant from the character table
        private fun decodeString(params: IntArray, reverse: Boolean, flags: String?): String {
            val flagBytes: ByteArray? = flags?.toByteArray(Charsets.ISO_8859_1)
            val cursor = DecodeCursor()
            // params holds start, length, shift and rotation in that order, and start plus length
            // must stay within the table.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            val source = keyTable
            val table = if (source != null) {
                CharArray(source.size) { SimOperatorName.Companion.decodeTableChar(source[it]) }
            } else {
                null
            }
            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)
            if (flagBytes != null) {
                // Each character is chained with the previously decoded one
                val decoded = CharArray(length)
                var previous = '\u0000'
                cursor.position = 0
                while (cursor.position < length) {
                    // A flag byte of 1 picks decodeFlaggedChar and any other byte picks
                    // decodePlainChar. Both also receive the previously decoded character, so each
                    // output depends on the one before it, and flagBytes must be at least length
                    // long.
                    decoded[cursor.position] = if (flagBytes[cursor.position].toInt() == 1) {
                        JsonWebKeyPair.decodeFlaggedChar(chars[cursor.position], previous)
                    } else {
                        Latitude.Companion.decodePlainChar(chars[cursor.position], previous)
                    }
                    previous = decoded[cursor.position]
                    GroupIdentifierLevelOne.Companion.advanceCursor(cursor, cursor)
                }
                chars = decoded
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // Rotates left by rotation: abcd with rotation 1 sends a to the last slot and bcd
                // to the front, giving bcda.
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = reversed
            }
            // Runs last, after any reversal: each char code drops by shift, so 100 with shift 14
            // becomes 86.
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    chars[cursor.position] = chars[cursor.position] - shift
                    cursor.position++
                }
            }
            return String(chars)
        }
    }
}
