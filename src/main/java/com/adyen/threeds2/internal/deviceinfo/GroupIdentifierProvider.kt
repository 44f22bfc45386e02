/*
 * Works as a no-argument function that yields a device parameter, building a new
 * GroupIdentifierLevelOne from the stored Application on every call.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.GroupIdentifierLevelOne

/**
 * Provider of [GroupIdentifierLevelOne].
 */
internal class GroupIdentifierProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * Nothing is cached, so each call returns a separate instance.
     */
    override fun invoke(): DeviceParameter = GroupIdentifierLevelOne(application)
}
