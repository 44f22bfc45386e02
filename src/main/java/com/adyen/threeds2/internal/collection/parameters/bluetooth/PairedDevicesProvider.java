/*
 * Collects the devices bonded to the local Bluetooth adapter as a JSONArray holding one JSONObject
 * per device. Each object holds the device's name, address and bond state, plus its type from API
 * level 18, under keys read from StringTable. BluetoothSupport's permission check runs before any
 * of this.
 */
package com.adyen.threeds2.internal.collection.parameters.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.text.strings.StringTable;

public class PairedDevicesProvider extends BluetoothSupport {
    @Override
    public String getName() {
        return StringTable.decode(423);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected JSONArray getPairedDevices(Context context) throws CollectionException {
        // Both an absent adapter and a null bonded set leave this array empty, so the result is an
        // empty array, not an error.
        JSONArray pairedDevicesJson = new JSONArray();

        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);

        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                for (BluetoothDevice device : pairedDevices) {
                    pairedDevicesJson.put(toJson(device));
                }
            }
        }

        return pairedDevicesJson;
    }

    @SuppressLint("MissingPermission")
    private JSONObject toJson(BluetoothDevice device) {
        try {
            JSONObject deviceJson = new JSONObject();
            deviceJson.put(StringTable.decode(424), device.getName());
            deviceJson.put(StringTable.decode(425), device.getAddress());
            if (Build.VERSION.SDK_INT >= 18) {
                // getType exists only from API level 18, so objects built on older platforms lack
                // that key.
                deviceJson.put(StringTable.decode(426), device.getType());
            }
            deviceJson.put(StringTable.decode(427), device.getBondState());
            return deviceJson;
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so it escapes computeValue rather than
            // becoming a CollectionException.
            throw new RuntimeException(StringTable.decode(428), e);
        }
    }

    @Override
    @SuppressLint({"MissingPermission", "HardwareIds"})
    protected Object computeValue(Context context) throws CollectionException {
        return getPairedDevices(context);
    }
}
