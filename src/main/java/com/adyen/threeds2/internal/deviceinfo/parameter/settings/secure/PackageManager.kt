/*
 * What InstallNonMarketApps asks the package manager, and the Application-backed implementation.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure

import android.app.Application
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * This is this package's own interface, not Android's PackageManager, and it exposes only the one
 * call.
 */
interface PackageManager {
    @RequiresApi(Build.VERSION_CODES.O)
    fun canRequestPackageInstalls(): Boolean
}

class DefaultPackageManager(private val application: Application) : PackageManager {

    /**
     * PackageManager.canRequestPackageInstalls exists only from API 26 (O), so callers must check
     * the level first.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun canRequestPackageInstalls(): Boolean = application.packageManager.canRequestPackageInstalls()
}
