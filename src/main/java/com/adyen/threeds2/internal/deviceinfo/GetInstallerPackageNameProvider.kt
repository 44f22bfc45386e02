/*
 * Supplies a GetInstallerPackageName device parameter as a () -> DeviceParameter function, storing
 * the Application until the parameter is requested.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstallerPackageName

/** Provides a [GetInstallerPackageName]. */
internal class GetInstallerPackageNameProvider(private val application: Application) : () -> DeviceParameter {

    /**
     * No instance is kept between calls, so each invocation returns a new GetInstallerPackageName.
     */
    override fun invoke(): DeviceParameter = GetInstallerPackageName(application)
}
