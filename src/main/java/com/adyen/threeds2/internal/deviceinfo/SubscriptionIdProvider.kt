/*
 * Turns the application into a Function0 producing a SubscriptionId device parameter, usable
 * anywhere a () -> DeviceParameter is accepted.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.SubscriptionId

/**
 * Supplies a new [SubscriptionId] device parameter.
 *
 *  @param application The current application context.
 */
internal class SubscriptionIdProvider(private val application: Application) :
    Function0<DeviceParameter> by {
        /**
         * Because invoke() is delegated to this lambda, each call yields a new SubscriptionId
         * built from the same application.
         */
        SubscriptionId(application)
    }
