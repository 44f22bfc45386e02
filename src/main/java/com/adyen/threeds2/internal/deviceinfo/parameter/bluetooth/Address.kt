/*
 * Reads the Bluetooth adapter's hardware address as a device parameter and reports a failure when
 * permissions, the adapter or a well-formed address are missing. getDeviceParameterResult checks
 * permissions first. It then gets the adapter through the inherited getBluetoothAdapter, reads the
 * address and checks it with isMacAddress before wrapping it as a string result. The companion
 * object holds four round-key characters that initStringDecryptionKeys must set before
 * decryptString runs, so the static initializer calls them in that order to build IDENTIFIER.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.widget.ExpandableListView
import atd.cipher.CipherCursor
import com.adyen.threeds2.internal.api.Response
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker

/**
 * The MAC address of the Bluetooth adapter of the device.
 *
 * Fails with [DeviceParameterResult.Failure.Reason.MISSING_PERMISSION] if neither the Bluetooth
 * nor the local MAC address permission is granted.
 */
internal class Address(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : BluetoothDeviceParameter(application, permissionChecker) {

    override fun getDeviceParameterResult(): DeviceParameterResult {

        // MISSING_PERMISSION is returned only when both checks fail; either permission alone is
        // enough to try reading the address.
        if (!isBluetoothPermissionGranted() && !isLocalMacAddressPermissionGranted()) {
            return DeviceParameterResult.Failure(
                reason = DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
            )
        }
        // This stays null when no adapter is available, so that case falls through to
        // NULL_OR_BLANK rather than getting its own reason.
        var macAddress: String? = null

        val adapter: BluetoothAdapter? = getBluetoothAdapter()
        if (adapter != null) {
            macAddress = readAdapterAddress(adapter)
        }
        // A missing or malformed address gives NULL_OR_BLANK; only a value that passes
        // isMacAddress is returned.
        return if (macAddress != null && macAddress.isMacAddress()) {
            DeviceParameterResult.Success.StringValue(macAddress)
        } else {
            DeviceParameterResult.Failure(
                reason = DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
            )
        }
    }

    companion object {

        /**
         * All four keys start at zero and are read by decryptString, so they are only meaningful
         * after initStringDecryptionKeys has run.
         */
        private var roundKey0: Char = '\u0000'
        private var roundKey1: Char = '\u0000'
        private var roundKey2: Char = '\u0000'
        private var roundKey3: Char = '\u0000'

        @JvmField
        val IDENTIFIER: String

        init {
            initStringDecryptionKeys()
            val out = arrayOfNulls<Any>(1)
            decryptString("", 5 + ExpandableListView.getPackedPositionChild(0L), out)
            // intern returns the canonical string instance, so equal identifiers can be compared
            // by reference.
            IDENTIFIER = (out[0] as String).intern()
        }

        private fun initStringDecryptionKeys() {
            roundKey0 = '\ua71a'
            roundKey1 = '\u3e12'
            roundKey3 = '\u6d20'
            roundKey2 = '\ud472'
        }

        /**
         * Suppresses the lint warning about reading a hardware identifier.
         */
        @SuppressLint("HardwareIds")
        private fun readAdapterAddress(adapter: BluetoothAdapter): String? = adapter.getAddress()

        /**
         * Decrypts an obfuscated string two characters at a time and stores the first
         * [resultLength] characters in `out[0]`.
         */
        private fun decryptString(
            encryptedString: String,
            resultLength: Int,
            out: Array<Any?>
        ) {
            val key = -0x4ff07ac7ff3d2145L
            val chars = encryptedString.toCharArray()
            val copy = CipherCursor()
            val decryptedChars = CharArray(chars.size)
            copy.index = 0
            val xyChars = CharArray(2)
            // Characters are handled in pairs at index and index + 1, so the input needs an even
            // length.
            while (copy.index < chars.size) {
                xyChars[0] = chars[copy.index]
                xyChars[1] = chars[copy.index + 1]

                var i = 0xe370
                var j = 0

                // Each pair goes through sixteen rounds. Each round first updates the second
                // character from the first, then updates the first from the new second, mixing in
                // the running value i and the round keys.
                while (j < 0x10) {
                    xyChars[1] = cipherRound(
                        xyChars[1],
                        (xyChars[0].code + i) xor
                            ((xyChars[0].code shl 4) + (roundKey0.code.toLong() xor key).toInt().toChar().code),
                        xyChars[0].code ushr 5,
                        roundKey1
                    )

                    xyChars[0] = cipherRound(
                        xyChars[0],
                        (xyChars[1].code + i) xor
                            ((xyChars[1].code shl 4) + (roundKey2.code.toLong() xor key).toInt().toChar().code),
                        xyChars[1].code ushr 5,
                        roundKey3
                    )

                    // i changes by a fixed step after every round, so each of the sixteen rounds
                    // mixes in a different value.
                    i -= 0x9e37
                    ++j
                }
                decryptedChars[copy.index] = xyChars[0]
                decryptedChars[copy.index + 1] = xyChars[1]
                Response.advanceCursor(copy, copy)
            }

            // Only the first resultLength characters are kept, so resultLength must not exceed the
            // input length.
            val result = String(decryptedChars, 0, resultLength)
            out[0] = result
        }
    }
}
