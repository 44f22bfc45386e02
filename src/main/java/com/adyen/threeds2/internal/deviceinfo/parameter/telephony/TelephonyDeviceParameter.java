/*
 * Base of the device parameters read from the TelephonyManager, with the permission checks they make.
 * Written in Java so that its subclasses may read each member either as a property or as a call.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker;

public abstract class TelephonyDeviceParameter extends DeviceParameter {

    private final Application application;
    private final PermissionChecker permissionChecker;

    /**
     * Uses DefaultPermissionChecker when no checker is given.
     */
    protected TelephonyDeviceParameter(Application application) {
        this(application, new DefaultPermissionChecker(application));
    }

    protected TelephonyDeviceParameter(Application application, PermissionChecker permissionChecker) {
        this.application = application;
        this.permissionChecker = permissionChecker;
    }

    /**
     * The manager is looked up on every call and never cached. getSystemService can return null,
     * so each caller here checks for null before use.
     */
    public TelephonyManager getTelephonyManager() {
        return (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Whether this means granted or only declared depends on the PermissionChecker in use.
     */
    protected boolean isReadPhoneStatePermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.READ_PHONE_STATE);
    }

    protected boolean isReadPrivilegedPhoneStatePermissionGranted() {
        // Written as a string because READ_PRIVILEGED_PHONE_STATE is not among the public
        // Manifest.permission constants.
        return permissionChecker.checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    protected boolean isReadPhoneNumbersPermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.READ_PHONE_NUMBERS);
    }

    protected boolean isReadSmsPermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.READ_SMS);
    }

    /**
     * hasCarrierPrivileges exists only from API 22. The version test comes first, so && stops
     * before the call on older devices, and a null manager gives false.
     */
    protected boolean appHasCarrierPrivileges() {
        TelephonyManager telephonyManager = getTelephonyManager();
        return Build.VERSION.SDK_INT >= 22 && telephonyManager != null && telephonyManager.hasCarrierPrivileges();
    }

    /**
     * Returns false when the manager is null, and true only when the phone type equals
     * PHONE_TYPE_CDMA.
     */
    protected boolean isNetworkCdma() {
        TelephonyManager telephonyManager = getTelephonyManager();
        return telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }
}
