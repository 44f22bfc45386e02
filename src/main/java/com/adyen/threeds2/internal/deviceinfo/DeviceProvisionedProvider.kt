/*
 * Supplies a DeviceProvisioned device parameter as a () -> DeviceParameter function, keeping the
 * Application so it can be built later.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.DeviceProvisioned

/** Provides a [DeviceProvisioned]. */
internal class DeviceProvisionedProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Each invocation constructs a separate DeviceProvisioned instance from the stored
     * application.
     */
    override fun invoke(): DeviceParameter = DeviceProvisioned(application)
}
