/*
 * Reports the local Bluetooth adapter's name after one permission check. It looks up the
 * BluetoothManager itself, and an absent service gives null rather than an exception.
 */
package com.adyen.threeds2.internal.collection.parameters.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.PermissionGuardedProvider;

import java.util.Collections;
import java.util.List;

import app.text.strings.StringTable;

public final class BluetoothNameProvider extends PermissionGuardedProvider {
    @Override
    public String getName() {
        return StringTable.decode(387);
    }

    @Override
    protected List<String> getRequiredPermissions() {
        return Collections.singletonList(StringTable.decode(388));
    }

    @Override
    protected Object computeValue(Context context) throws CollectionException {
        // Below API level 18 there is no BluetoothManager, so the value is reported as
        // unsupported.
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(StringTable.decode(389));
            // A null manager or a null adapter each short-circuits to a null result.
            BluetoothAdapter bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
            return bluetoothAdapter != null ? bluetoothAdapter.getName() : null;
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }
    }
}
