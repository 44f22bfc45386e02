/*
 * Wraps the application in a no-argument function that yields a WaitForDebugger device parameter,
 * usable wherever a () -> DeviceParameter is expected.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.WaitForDebugger

/**
 * Supplies a new [WaitForDebugger] device parameter.
 *
 *  @param application The current application context.
 */
internal class WaitForDebuggerProvider(private val application: Application) :
    Function0<DeviceParameter> by {
        /**
         * The delegate lambda captures the constructor's application, so every invoke() builds a
         * new parameter from that same context.
         */
        WaitForDebugger(application)
    }
