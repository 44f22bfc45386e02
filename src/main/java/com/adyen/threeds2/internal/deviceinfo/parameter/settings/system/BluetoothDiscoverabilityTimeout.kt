/*
 * The system setting of how long, in seconds, the device stays discoverable over Bluetooth.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.system

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.advance
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.Settings
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.SystemSettings

import com.adyen.threeds2.internal.deviceinfo.parameter.toPositiveIntOrNull

/**
 * Reads SystemSettings by default; any other Settings may be passed in.
 */
internal class BluetoothDiscoverabilityTimeout(
    application: Application,
    private val settings: Settings = SystemSettings(application)
) : DeviceParameter() {

    /**
     * The value is parsed with toPositiveIntOrNull. "120" gives IntValue(120), but "-5", "abc" or
     * an absent setting gives NULL_OR_BLANK, so a negative or malformed value is reported like a
     * missing one.
     */
    override fun getDeviceParameterResult(): DeviceParameterResult =
        settings[android.provider.Settings.System.BLUETOOTH_DISCOVERABILITY_TIMEOUT]?.toPositiveIntOrNull()?.let { DeviceParameterResult.Success.IntValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    /**
     * Each method here ends in the package-level advance. That copies source's index (or position)
     * field plus one into target, so source index 4 makes target index 5. Target must be an
     * instance of the class that declares the field, or reflection throws.
     */
    companion object {
        // Loop steps of the hidden-string routines that other parameters reach through this class.
        @JvmStatic fun advance(source: Any, target: Any) = com.adyen.threeds2.internal.deviceinfo.parameter.advance(source, target)
        // The bare advance calls the companion's own member, not the import, which adds one call
        // hop with the same effect.
        @JvmStatic fun advanceBlock(source: Any, target: Any) = advance(source, target)
        @JvmStatic fun nextBlock(source: Any, target: Any) = advance(source, target)
        @JvmStatic fun nextBlockIndex(source: Any, target: Any) = advance(source, target)
        @JvmStatic fun reset(source: Any, target: Any) = advance(source, target)
    }
}
