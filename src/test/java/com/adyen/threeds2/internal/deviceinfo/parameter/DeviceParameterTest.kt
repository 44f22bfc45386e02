/*
 * Reads device parameters from a Robolectric device set up with known values: the build
 * manufacturer, the font scale and date format system settings, and the data network type behind
 * the phone state permission. Each parameter's get returns a DeviceParameterResult, either a
 * Success holding a typed value or a Failure whose reason code is asserted.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter

import android.Manifest
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Manufacturer
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DateFormat
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.FontScale
import com.adyen.threeds2.internal.deviceinfo.parameter.telephony.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class DeviceParameterTest {

    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun readsTheValuesTheDeviceWasSetUpWithAndReportsBlankOnes() {
        ShadowBuild.setManufacturer("Test Maker")
        Settings.System.putString(application.contentResolver, Settings.System.FONT_SCALE, "1.25")
        // A date format of only spaces counts as blank, so DateFormat gives a Failure with reason
        // code RE04 instead of a value.
        Settings.System.putString(application.contentResolver, Settings.System.DATE_FORMAT, "  ")

        assertEquals("Test Maker", Manufacturer().get().toString())
        // The setting is stored as the text "1.25" and comes back as the float 1.25 inside a
        // FloatValue.
        assertEquals(1.25f, (FontScale(application).get() as DeviceParameterResult.Success.FloatValue).value)
        assertEquals("RE04", (DateFormat(application).get() as DeviceParameterResult.Failure).reason.code)
    }

    @Test
    fun aDeniedPermissionGivesItsFailureReasonAndAGrantedOneTheValue() {
        val telephonyManager = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The network type is set once before both reads, so the permission is the only thing that
        // differs between them.
        shadowOf(telephonyManager).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)

        // With READ_PHONE_STATE denied, NetworkType gives MISSING_PERMISSION with code RE03
        // instead of LTE.
        shadowOf(application).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        val denied = NetworkType(application).get() as DeviceParameterResult.Failure
        assertEquals(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION, denied.reason)
        assertEquals("RE03", denied.reason.code)

        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, (NetworkType(application).get() as DeviceParameterResult.Success.IntValue).value)
    }
}
