/*
 * Base of the device parameters read from the Bluetooth adapter, with the permission checks they make.
 * Written in Java so that its subclasses may read each member either as a property or as a call.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker;

public abstract class BluetoothDeviceParameter extends DeviceParameter {

    private final Application application;
    private final PermissionChecker permissionChecker;

    protected BluetoothDeviceParameter(Application application) {
        this(application, new DefaultPermissionChecker(application));
    }

    protected BluetoothDeviceParameter(Application application, PermissionChecker permissionChecker) {
        this.application = application;
        this.permissionChecker = permissionChecker;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    protected boolean isBluetoothPermissionGranted() {
        return permissionChecker.checkPermission(
            Build.VERSION.SDK_INT >= 31 ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH);
    }

    protected boolean isLocalMacAddressPermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.LOCAL_MAC_ADDRESS);
    }
}
