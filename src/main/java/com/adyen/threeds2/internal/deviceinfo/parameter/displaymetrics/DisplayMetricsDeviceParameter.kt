/*
 * Base for device parameters drawn from the application's display metrics: the constructor reads
 * the metrics once from the application resources, and subclasses read that stored object through
 * the getter to build their results. The companion loads a native library the first time the
 * companion is used.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics

import android.app.Application
import android.util.DisplayMetrics

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter

/**
 * [DeviceParameter] of the [DisplayMetrics].
 */
internal abstract class DisplayMetricsDeviceParameter(application: Application) : DeviceParameter() {

    /**
     * @see DisplayMetrics
     */
    val displayMetrics: DisplayMetrics = application.resources.displayMetrics
        get() {
            stateNext = (stateCounter + 63) % 128
            val metrics = field
            stateCounter = (stateNext + 89) % 128
            return metrics
        }

    companion object {
        init {
            System.loadLibrary("cfb344")
        }
        @JvmStatic
        external fun d(obj: Any?): Int

        private var stateNext = 1
        private var stateCounter = 0
    }
}
