/*
 * Lists the device's supported 32-bit ABIs as a JSONArray of strings, most preferred first as
 * Build gives them. Below API level 21, where the field is absent, it throws CollectionException.
 */
package com.adyen.threeds2.internal.collection.parameters.hardware;

import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.collection.parameters.CollectionException;
import com.adyen.threeds2.internal.collection.parameters.ValueProvider;

import org.json.JSONArray;

import app.text.strings.StringTable;

public class Supported32BitAbisProvider implements ValueProvider {
    @Override
    public String getName() {
        return StringTable.decode(438);
    }

    public JSONArray getSupportedAbis(Context context) throws CollectionException {
        JSONArray supportedAbis = new JSONArray();

        if (Build.VERSION.SDK_INT >= 21) {
            // A null or empty field leaves the array empty, so a device with no 32-bit support
            // yields an empty JSONArray, not an error.
            String[] supportedAbis32Bit = Build.SUPPORTED_32_BIT_ABIS;
            if (supportedAbis32Bit != null) {
                // Copy the ABI name values
                for (String abi : supportedAbis32Bit) {
                    supportedAbis.put(abi);
                }
            }
        } else {
            throw new CollectionException(CollectionException.ErrorCode.UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED, null);
        }

        return supportedAbis;
    }

    @Override
    public Object getValue(Context context) throws CollectionException {
        return getSupportedAbis(context);
    }
}
