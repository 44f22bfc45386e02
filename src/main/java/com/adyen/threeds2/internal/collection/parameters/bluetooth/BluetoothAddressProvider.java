/*
 * Reports the local Bluetooth adapter's hardware address once BluetoothSupport's permission check
 * passes. A missing adapter gives null, while a missing BluetoothManager or an API level below 18
 * gives a CollectionException.
 */
package com.adyen.threeds2.internal.collection.parameters.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import app.text.strings.StringTable;

public class BluetoothAddressProvider extends BluetoothSupport {
    @Override
    public String getName() {
        return StringTable.decode(421);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected String getBluetoothAddress(Context context) throws CollectionException {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        // A null adapter becomes a null value, not an error.
        return bluetoothAdapter != null ? bluetoothAdapter.getAddress() : null;
    }

    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected Object computeValue(Context context) throws CollectionException {
        return getBluetoothAddress(context);
    }
}
