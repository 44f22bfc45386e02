/*
 * Reports the hardware addresses of paired Bluetooth devices, keeping only those accepted by
 * isMacAddress, as a list of strings labelled by IDENTIFIER. Unlike the alias parameter, it has no
 * platform-level guard: only the permission check can produce a Failure. The companion's decrypt
 * turns pairs of ints into chars. It runs a 16-round Feistel network over BlockCipherState, with
 * keys derived from STRING_KEY through Device.decodeKey.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.SystemClock
import atd.cipher.BlockCipherState
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Device
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout
import com.adyen.threeds2.internal.security.SecurityCheck
import kotlin.math.sign

class BondedDevicesMac(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application),
) : BluetoothDeviceParameter(application, permissionChecker) {

    companion object {
        /**
         * Eighteen words are needed. decrypt uses indices 0 to 15 as round keys and 16 and 17 as
         * final whitening keys. Each word passes through Device.decodeKey whenever decrypt builds
         * its working copy.
         */
        private val STRING_KEY = IntArray(18) // key placeholder

        /**
         * elapsedRealtime counts up from boot and is positive, so its sign is 1 and length is 4.
         * That is exactly the four chars one two-int block produces.
         */
        @JvmField
        val IDENTIFIER: String = decrypt(
            intArrayOf(-1796127496, -469677888),
            5 - SystemClock.elapsedRealtime().sign,
        ).intern()

        // Decodes an obfuscated string constant with a 16-round Feistel cipher.
        private fun decrypt(data: IntArray, length: Int): String {
            val state = BlockCipherState()
            val chars = CharArray(4)
            val result = CharArray(data.size * 2)
            val keys = IntArray(STRING_KEY.size) { Device.decodeKey(STRING_KEY[it]) }
            state.position = 0
            while (state.position < data.size) {
                // Each int is split into its high and low 16-bit halves. data must therefore hold
                // an even number of ints, since position + 1 is read.
                chars[0] = (data[state.position] shr 16).toChar()
                chars[1] = data[state.position].toChar()
                chars[2] = (data[state.position + 1] shr 16).toChar()
                chars[3] = data[state.position + 1].toChar()
                state.left = (chars[0].code shl 16) + chars[1].code
                state.right = (chars[2].code shl 16) + chars[3].code
                BlockCipherState.prepareKeys(keys)
                // Each round XORs left with its round key, then derives a new word through
                // roundFunction and combineRound. The old right half becomes left and the new word
                // becomes right.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = SecurityCheck.combineRound(state, BlockCipherState.roundFunction(state.left), state, state)
                    state.left = state.right
                    state.right = mixed
                }
                // Swapping after the last round undoes that round's exchange. keys[16] and
                // keys[17] are then XORed into right and left.
                val previousLeft = state.left
                state.left = state.right
                state.right = previousLeft
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                chars[0] = (state.left ushr 16).toChar()
                chars[1] = state.left.toChar()
                chars[2] = (state.right ushr 16).toChar()
                chars[3] = state.right.toChar()
                BlockCipherState.prepareKeys(keys)
                // Each block writes four chars starting at position * 2. Where the next block
                // starts depends on how advanceBlock moves state.position.
                result[state.position * 2] = chars[0]
                result[state.position * 2 + 1] = chars[1]
                result[state.position * 2 + 2] = chars[2]
                result[state.position * 2 + 3] = chars[3]
                BluetoothDiscoverabilityTimeout.advanceBlock(state, state)
            }
            // result holds data.size * 2 chars, but only the first length of them are returned.
            return String(result, 0, length)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // A missing adapter or bonded set gives an empty Success rather than a Failure.
        if (!isBluetoothPermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        val aliases = mutableListOf<String>()
        val bluetoothAdapter = getBluetoothAdapter()

        bluetoothAdapter?.let {
            val bondedDevices = getBondedDevices(it)

            bondedDevices?.forEach { bluetoothDevice ->
                bluetoothDevice?.let {
                    // Null addresses and addresses rejected by isMacAddress are dropped. The
                    // survivors are collected in the list named aliases.
                    bluetoothDevice.address?.let { address ->
                        if (address.isMacAddress()) {
                            aliases.add(address)
                        }
                    }
                }
            }
        }

        return DeviceParameterResult.Success.StringsListValue(aliases)
    }

    /**
     * The lint warning is suppressed because the permission is checked in
     * getDeviceParameterResult. Call this only after that check.
     */
    @SuppressLint("MissingPermission")
    private fun getBondedDevices(adapter: BluetoothAdapter) = adapter.bondedDevices
}
