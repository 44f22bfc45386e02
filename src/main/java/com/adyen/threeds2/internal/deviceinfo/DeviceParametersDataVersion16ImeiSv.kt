/*
 * Holds an Application and, when invoked, builds an ImeiSv device parameter from it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.ImeiSv

internal class DeviceParametersDataVersion16ImeiSv(private val application: Application) : () -> DeviceParameter {
    /**
     * No caching: each call returns a new ImeiSv.
     */
    override fun invoke() = ImeiSv(application)
}
