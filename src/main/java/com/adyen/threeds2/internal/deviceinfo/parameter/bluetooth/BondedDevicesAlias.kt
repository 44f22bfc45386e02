/*
 * Reports the names users gave to the Bluetooth devices paired with this phone, as a list of
 * strings labelled by IDENTIFIER. IDENTIFIER is computed once, when the class loads.
 * getDeviceParameterResult first checks the platform level, then the Bluetooth permission check
 * inherited from BluetoothDeviceParameter. Only after both pass does it read the adapter's bonded
 * set and collect every non-null alias. The companion's decrypt builds IDENTIFIER from three char
 * tables, using a keystream that evolves character by character through one CharCipherState.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.view.ViewConfiguration
import androidx.annotation.RequiresApi
import atd.cipher.CharCipherState
import com.adyen.threeds2.exception.SDKAlreadyInitializedException
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation
import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected
import kotlin.math.sign

class BondedDevicesAlias(
    application: Application,
    permissionChecker: PermissionChecker = DefaultPermissionChecker(application),
) : BluetoothDeviceParameter(application, permissionChecker) {

    companion object {
        private const val MASK = 0x7d237ddd4512dffdL
        private const val LONG_KEY = 9017189268225974269L
        private const val INT_KEY = 1158864893
        private const val CHAR_KEY = '\uf0f3'

        /**
         * Computed during class initialization and interned, so equal strings share one instance.
         * The tap timeout shifted right by 16 is 0 for any timeout below 65536 ms, which makes the
         * mask char 591. seedOffset is 0 when the global action key timeout is positive and 1 when
         * it is zero.
         */
        @JvmField
        val IDENTIFIER: String = decrypt(
            "\u3e7e\u8e59\u8d2b\u5bc1",
            "\u0000\u0000\u0000\u0000",
            "\u0526\u901e\u4f8c\uff02",
            (591 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
            1 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
        ).intern()

        // Decodes an obfuscated string constant.
        private fun decrypt(data: String, seed: String, key: String, keyMask: Char, seedOffset: Int): String {
            val state = CharCipherState()
            val keyChars = key.toCharArray()
            val seedChars = seed.toCharArray()
            // Both call-site values are folded in before the loop, changing key char 0 and seed
            // char 2. Either value therefore alters the keystream from the first output character
            // on. Key and seed need at least four chars each.
            keyChars[0] = (keyChars[0].code xor keyMask.code).toChar()
            seedChars[2] = (seedChars[2].code + seedOffset).toChar()
            val dataChars = data.toCharArray()
            val result = CharArray(dataChars.size)
            state.position = 0
            // state.position is both the loop counter and the output index. The helper calls read
            // it to pick seedIndex and keyIndex, so it must be reset to 0 before the loop.
            while (state.position < dataChars.size) {
                val seedIndex = ModeRingerStreamsAffected.seedIndex(state)
                val keyIndex = DisplayMetricsDeviceParameter.keyIndex(state)
                DeviceInformation.mixState(state, keyChars[state.position % 4].code * 32718, seedChars[seedIndex])
                // Every step rewrites one seed char and one key char, so each output character
                // depends on all earlier steps. Characters cannot be produced out of order or
                // independently.
                seedChars[keyIndex] = SDKAlreadyInitializedException.mixChar(keyChars[keyIndex].code * 32718, seedChars[seedIndex])
                keyChars[keyIndex] = state.mixedChar
                // The three MASK-paired constants form a value that does not depend on the data.
                // Only the low 16 bits of the whole expression survive the final toInt().toChar().
                result[state.position] = (
                    (dataChars[state.position].code xor keyChars[keyIndex].code).toLong()
                        xor (LONG_KEY xor MASK)
                        xor (INT_KEY.toLong() xor MASK).toInt().toLong()
                        xor (CHAR_KEY.code.toLong() xor MASK).toInt().toChar().code.toLong()
                    ).toInt().toChar()
                state.position++
            }
            return String(result)
        }
    }

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Device aliases are read only on API 30 (R) and later. Older systems get
        // UNSUPPORTED_OR_DEPRECATED rather than an empty list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }

        if (!isBluetoothPermissionGranted()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }

        val aliases = mutableListOf<String>()
        val bluetoothAdapter = getBluetoothAdapter()

        // A null adapter or a null bonded set still yields Success with an empty list, not a
        // Failure.
        bluetoothAdapter?.let {
            val bondedDevices = getBondedDevices(it)

            bondedDevices?.forEach { bluetoothDevice ->
                bluetoothDevice?.let {
                    // Devices without an alias are skipped, so the list can be shorter than the
                    // bonded set. Its order follows the set's iteration order.
                    getDeviceAlias(bluetoothDevice).let { alias ->
                        if (alias != null) {
                            aliases.add(alias)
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

    /**
     * The API requirement matches the SDK_INT guard in getDeviceParameterResult.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.R)
    private fun getDeviceAlias(device: BluetoothDevice): String? = device.alias

}
