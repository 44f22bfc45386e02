/*
 * Reads one global setting as a boolean and wraps it as a device parameter result. Both the lookup
 * key and IDENTIFIER come from the companion's decode, which runs a SeedState through
 * SecurityCheckerImpl.scrambleChar and StateStepper.advance, seeded from a framework value plus a
 * constant.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.global

import android.app.Application
import android.view.KeyEvent
import android.view.ViewConfiguration

import atd.crypto.SeedState
import atd.crypto.StateStepper

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.toBooleanOrNull
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.GlobalSettings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl

/**
 * Indicates whether usb mass storage is enabled.
 */
internal class UsbMassStorageEnabled(
    application: Application,
    private val global: Settings = GlobalSettings(application)
) : DeviceParameter() {
    override fun getDeviceParameterResult(): DeviceParameterResult {
        // A missing setting and text that toBooleanOrNull cannot parse both end as a NULL_OR_BLANK
        // failure.
        return global[decryptedKey()]?.toBooleanOrNull().toDeviceParameterResult()
    }

    private fun Boolean?.toDeviceParameterResult(): DeviceParameterResult {
        return when (this) {
            null -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            else -> DeviceParameterResult.Success.BooleanValue(this)
        }
    }

    /**
     * The key is decoded again on every call; intern makes repeated calls return one shared String
     * instance.
     */
    private fun decryptedKey(): String = decode("", 48731 + (ViewConfiguration.getWindowTouchSlop() shr 8)).intern()

    companion object {
        private var longMask: Long = -3059131718923239572L

        @JvmField
        val IDENTIFIER: String = decode("", 49523 + KeyEvent.keyCodeFromString("")).intern()

        // Decodes an encoded string literal starting from the given seed
        private fun decode(data: String, seed: Int): String {
            val input = data.toCharArray()
            val state = SeedState()
            state.seed = seed
            val scrambled = LongArray(input.size)
            state.index = 0
            // The loop ends only because StateStepper.advance moves state.index forward, since
            // nothing else in the loop changes it.
            while (state.index < input.size) {
                // Each char is scrambled with the current seed state and then XORed with the long
                // mask folded with a fixed constant.
                scrambled[state.index] = SecurityCheckerImpl.scrambleChar(input[state.index], state, state) xor
                    (longMask xor 0x6ccfc9ec45e78241L)
                StateStepper.advance(state, state)
            }
            val output = CharArray(scrambled.size)
            // A second pass restarts the index and keeps only the low 16 bits of each long, so
            // 0x10041 becomes the char with code 0x41.
            state.index = 0
            while (state.index < input.size) {
                output[state.index] = scrambled[state.index].toInt().toChar()
                StateStepper.advance(state, state)
            }
            return String(output)
        }
    }
}
