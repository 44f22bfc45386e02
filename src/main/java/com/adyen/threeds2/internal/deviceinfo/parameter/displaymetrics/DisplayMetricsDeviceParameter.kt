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

        // Names the callers use for d.
        @JvmStatic fun cipherNextIndex(obj: Any?) = d(obj)
        @JvmStatic fun currentIndex(obj: Any?) = d(obj)
        @JvmStatic fun currentKeyIndex(obj: Any?) = d(obj)
        @JvmStatic fun currentMixIndex(obj: Any?) = d(obj)
        @JvmStatic fun keyIndex(obj: Any?) = d(obj)
        @JvmStatic fun keyIndexOf(obj: Any?) = d(obj)
        @JvmStatic fun nextBlockIndex(obj: Any?) = d(obj)
        @JvmStatic fun nextKeySlot(obj: Any?) = d(obj)
        @JvmStatic fun nextSeedIndex(obj: Any?) = d(obj)
        @JvmStatic fun nextValueIndex(obj: Any?) = d(obj)
        @JvmStatic fun peekIndex(obj: Any?) = d(obj)
        @JvmStatic fun secondIndex(obj: Any?) = d(obj)
        @JvmStatic fun seedIndex(obj: Any?) = d(obj)
        @JvmStatic fun targetIndex(obj: Any?) = d(obj)
        @JvmStatic fun targetKeyIndex(obj: Any?) = d(obj)
        @JvmStatic fun writeIndex(obj: Any?) = d(obj)
        @JvmStatic fun writeSlot(obj: Any?) = d(obj)

        private var stateNext = 1
        private var stateCounter = 0
    }
}
