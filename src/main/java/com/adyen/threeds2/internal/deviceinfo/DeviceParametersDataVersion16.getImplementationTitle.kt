/*
 * Keeps the Application passed in at construction and hands it to a new HasIccCard parameter each
 * time this zero-argument factory is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.HasIccCard
import kotlin.jvm.internal.Lambda

/**
 * Creates the [HasIccCard] device parameter.
 */
internal class getImplementationTitle internal constructor(private val application: Application) : Lambda<DeviceParameter>(0),
    () -> DeviceParameter {
    /**
     * Builds a new object on each call.
     */
    override fun invoke(): DeviceParameter = HasIccCard(application)
}
