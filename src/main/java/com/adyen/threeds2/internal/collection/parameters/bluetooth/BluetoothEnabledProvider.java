/*
 * Reports whether the local Bluetooth adapter is switched on, once BluetoothSupport's permission
 * check passes. getBluetoothAdapter throws CollectionException when no BluetoothManager is
 * available.
 */
package com.adyen.threeds2.internal.collection.parameters.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public class BluetoothEnabledProvider extends BluetoothSupport {
    @Override
    public String getName() {
        return StringTable.decode(422);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected Boolean isBluetoothEnabled(Context context) throws CollectionException {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        // The boxed Boolean lets a missing adapter be reported as null, distinct from false.
        return bluetoothAdapter != null ? Boolean.valueOf(bluetoothAdapter.isEnabled()) : null;
    }

    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected Object computeValue(Context context) throws CollectionException {
        return isBluetoothEnabled(context);
    }
}
