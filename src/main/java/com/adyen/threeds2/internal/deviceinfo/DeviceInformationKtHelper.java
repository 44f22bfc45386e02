/*
 * Returns the values a ConfigParameters object holds under the device-parameter block list key,
 * from a static-only helper that also steps two static ints on each call.
 */
package com.adyen.threeds2.internal.deviceinfo;

import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import java.util.Collection;

public class DeviceInformationKtHelper {
    private static int restrictedParamSeed = 0;
    private static int dispatchIndex = 1;

    private DeviceInformationKtHelper() {
    }

    /**
     * Both branches perform the same getParamValues lookup, and which one runs depends only on the
     * parity of sum.
     */
    public static Collection<String> getRestrictedParameters(ConfigParameters configParameters) {
        int i = 2 % 2;
        int seed = restrictedParamSeed;
        int negativeOffset = -35;
        int offset = -negativeOffset;
        int mixed = ~(seed & offset) & (seed | offset);
        int offset2 = -negativeOffset;
        int unusedMix = seed ^ ~offset2;
        int carry = -((seed & offset2) << 1);
        // Obfuscated form of seed + 35
        int sum = ((mixed | -carry) << 1) - (mixed ^ -carry);
        // restrictedParamSeed starts at 0 and nothing here writes it, so sum is 35, dispatchIndex
        // becomes 35 and the odd branch returns.
        dispatchIndex = sum % 128;
        if (sum % 2 != 0) {
            return AdyenConfigParameters.getParamValues(configParameters, AdyenConfigParameters.DEVICE_PARAMETER_BLOCK_LIST);
        }
        Collection<String> paramValues = AdyenConfigParameters.getParamValues(configParameters, AdyenConfigParameters.DEVICE_PARAMETER_BLOCK_LIST);
        ((Object) null).hashCode();
        return paramValues;
    }
}
