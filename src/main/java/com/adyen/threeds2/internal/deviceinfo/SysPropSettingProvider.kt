/*
 * Exposes a shared singleton that, called as a no-argument function, builds a
 * SysPropSettingVersion device parameter.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion

/**
 * Supplies a new [SysPropSettingVersion] device parameter.
 */
internal object SysPropSettingProvider :
    Function0<DeviceParameter> by {
        /**
         * Runs on every invoke(), so each call returns a fresh instance, never a cached one.
         */
        SysPropSettingVersion()
    }
