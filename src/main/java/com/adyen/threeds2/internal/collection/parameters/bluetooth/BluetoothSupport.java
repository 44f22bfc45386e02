/*
 * Shared base for the Bluetooth providers. It requires one permission read from StringTable and
 * resolves the BluetoothAdapter through the system BluetoothManager. An old platform or an absent
 * manager becomes a CollectionException.
 */
package com.adyen.threeds2.internal.collection.parameters.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.PermissionGuardedProvider;

import java.util.Collections;
import java.util.List;

import app.text.strings.StringTable;

abstract class BluetoothSupport extends PermissionGuardedProvider {
    @Override
    protected List<String> getRequiredPermissions() {
        return Collections.singletonList(StringTable.decode(429));
    }

    BluetoothManager getBluetoothManager(Context context) throws CollectionException {
        // BluetoothManager exists only from API level 18. Below that, or when getSystemService
        // returns null, control falls through to the throw.
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetoothManager = ((BluetoothManager) context.getSystemService(StringTable.decode(430)));
            if (bluetoothManager != null) {
                return bluetoothManager;
            }
        }
        throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
    }

    @SuppressLint("NewApi")
    BluetoothAdapter getBluetoothAdapter(Context context) throws CollectionException {
        // getBluetoothManager never returns null, so only getAdapter's result can be null, and
        // callers check for it.
        return getBluetoothManager(context).getAdapter();
    }
}
