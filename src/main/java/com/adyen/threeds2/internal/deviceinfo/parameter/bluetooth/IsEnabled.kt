/*
 * Reports whether the device's Bluetooth adapter is switched on as a boolean device parameter, or
 * a NULL_OR_BLANK failure when the inherited adapter is null. The companion builds the parameter's
 * identifier once, when the class loads, by running a packed string through decryptString with a
 * seeded key stream.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.view.View
import atd.cipher.CipherState
import atd.cipher.CipherStepper
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

class IsEnabled(application: Application) : BluetoothDeviceParameter(application) {

    override fun getDeviceParameterResult(): DeviceParameterResult {
        // Copying the inherited property into a local lets the null check smart-cast it, so the
        // check and the isEnabled read both use the same value.
        val adapter: BluetoothAdapter? = bluetoothAdapter
        return if (adapter == null) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        } else {
            DeviceParameterResult.Success.BooleanValue(adapter.isEnabled)
        }
    }

    companion object {
        /**
         * Only used XORed with a fixed constant inside decryptString, which gives one mask applied
         * to every character.
         */
        private val stringKey: Long = 7660716447398424517L

        @JvmField
        val IDENTIFIER: String = decryptString(
            "\u6dc5\uf2e7\u5316\ub04c",
            40787 - View.MeasureSpec.makeMeasureSpec(0, 0)
        ).intern()

        // Decodes an obfuscated string character by character with a seeded key stream.
        private fun decryptString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = CipherState()
            state.seed = seed
            // The first pass stores each masked value as a Long, and the second pass narrows it to
            // a char. Both loops depend on CipherStepper.advance to move state.index forward.
            val values = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                values[state.index] = SecurityCheckerImpl.transformChar(chars[state.index], state, state) xor
                    (stringKey xor 0x6ccfc9ec45e78241L)
                CipherStepper.advance(state, state)
            }
            val decoded = CharArray(values.size)
            // The first loop leaves index at chars.size, so without this reset the second loop
            // would not run and every decoded char would stay NUL.
            state.index = 0
            while (state.index < chars.size) {
                decoded[state.index] = values[state.index].toInt().toChar()
                CipherStepper.advance(state, state)
            }
            return String(decoded)
        }
    }
}
