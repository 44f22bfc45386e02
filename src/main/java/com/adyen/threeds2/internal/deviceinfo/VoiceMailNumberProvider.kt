/*
 * Binds the application to a no-argument factory that returns a VoiceMailNumber device parameter
 * each time it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.VoiceMailNumber

/**
 * Supplies a new [VoiceMailNumber] device parameter.
 *
 *  @param application The current application context.
 */
internal class VoiceMailNumberProvider(private val application: Application) :
    Function0<DeviceParameter> by {
        /**
         * Nothing is cached: repeated invoke() calls each construct a separate VoiceMailNumber
         * from the captured application.
         */
        VoiceMailNumber(application)
    }
