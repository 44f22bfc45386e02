/*
 * Reads the SSID of the current Wi-Fi connection and reports it as a DeviceParameterResult, using
 * the permission check and WifiManager lookup that WifiDeviceParameter supplies.
 * getDeviceParameterResult checks the permission first and only then touches the WifiManager. The
 * companion builds IDENTIFIER once, when the class is loaded, by running decryptBlocks over a
 * fixed pair of ints with the key words in cipherKey.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi

import android.app.Application
import android.graphics.Color

import atd.cipher.CipherBlock

import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.MISSING_PERMISSION
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck

/**
 * Reports the SSID of the Wi-Fi network the device is connected to.
 */
class Ssid(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application)
) : WifiDeviceParameter(application, permissionChecker) {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Without the permission, the result is MISSING_PERMISSION and no Wi-Fi call is made.
        return if (!isWifiStatePermissionGranted()) {
            DeviceParameterResult.Failure(MISSING_PERMISSION)
        } else {
            // A null manager, null connection info or null SSID each fall through the safe-call
            // chain to the NULL_OR_BLANK failure.
            getWifiManager()?.connectionInfo?.ssid?.let {
                DeviceParameterResult.Success.StringValue(it)
            } ?: DeviceParameterResult.Failure(NULL_OR_BLANK)
        }
    }

    companion object {
        // Key words used to decode the obfuscated string constants.
        private val cipherKey = intArrayOf()

        @JvmField
        val IDENTIFIER: String = decryptBlocks(intArrayOf(-263531294, 791106216), 4 - Color.alpha(0)).intern()

        // Decodes pairs of ints into four characters each, running 16 rounds per pair.
        private fun decryptBlocks(data: IntArray, length: Int): String {
            val block = CipherBlock()
            val chars = CharArray(4)
            val output = CharArray(data.size * 2)
            // Each key word passes through Device.transformKey. Every pair reads indexes 0 to 17:
            // sixteen keys in the rounds and two afterwards. So roundKeys needs at least 18
            // entries.
            val roundKeys = IntArray(cipherKey.size) { Device.Companion.transformKey(cipherKey[it]) }
            block.position = 0
            while (block.position < data.size) {
                // Each int is split into a high and a low 16-bit char and then rejoined just
                // below. The rejoined value equals the original int, because toChar keeps the low
                // 16 bits of the shifted value.
                chars[0] = (data[block.position] shr 16).toChar()
                chars[1] = data[block.position].toChar()
                chars[2] = (data[block.position + 1] shr 16).toChar()
                chars[3] = data[block.position + 1].toChar()
                block.left = (chars[0].code shl 16) + chars[1].code
                block.right = (chars[2].code shl 16) + chars[3].code
                CipherBlock.permuteKeys(roundKeys)
                // Each round XORs the left half with that round's key. It then computes a new
                // right half through mixRound and moves the old right half to the left, as in a
                // Feistel network.
                for (round in 0 until 16) {
                    block.left = block.left xor roundKeys[round]
                    val mixed = SecurityCheck.mixRound(block, CipherBlock.roundFunction(block.left), block, block)
                    block.left = block.right
                    block.right = mixed
                }
                // Swapping the halves back undoes the swap made by the last round, before the
                // final two round keys are XORed in.
                val left = block.left
                block.left = block.right
                block.right = left
                block.right = block.right xor roundKeys[16]
                block.left = block.left xor roundKeys[17]
                chars[0] = (block.left ushr 16).toChar()
                chars[1] = block.left.toChar()
                chars[2] = (block.right ushr 16).toChar()
                chars[3] = block.right.toChar()
                CipherBlock.permuteKeys(roundKeys)
                // Each pair fills four output slots starting at position * 2, so output holds two
                // characters per input int.
                output[block.position * 2] = chars[0]
                output[block.position * 2 + 1] = chars[1]
                output[block.position * 2 + 2] = chars[2]
                output[block.position * 2 + 3] = chars[3]
                BluetoothDiscoverabilityTimeout.Companion.nextBlock(block, block)
            }
            // Only the first length characters are returned, which drops any trailing slots.
            return String(output, 0, length)
        }
    }
}
