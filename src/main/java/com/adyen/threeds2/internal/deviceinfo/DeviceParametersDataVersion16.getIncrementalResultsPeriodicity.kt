/*
 * A zero-argument factory that keeps the Application passed to its constructor and builds a
 * DataRoaming parameter from it on every invocation.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DataRoaming
import kotlin.jvm.internal.Lambda

/**
 * Creates the [DataRoaming] device parameter.
 */
internal class getIncrementalResultsPeriodicity internal constructor(private val application: Application) : Lambda<DeviceParameter>(0),
    () -> DeviceParameter {
    /**
     * Builds a new instance each time, never a shared one.
     */
    override fun invoke(): DeviceParameter = DataRoaming(application)
}
