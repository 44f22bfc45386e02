package com.adyen.threeds2.util;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.parameters.ConfigParameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The names of the SDK's own config parameters and how they are read. An app sets them with
 * {@code configParameters.addParam(null, AdyenConfigParameters.DIRECTORY_SERVER_ID, value)}; a
 * list parameter holds its values separated by commas.
 */
public final class AdyenConfigParameters {

    public static final String DIRECTORY_SERVER_ID = "directoryServerId";

    /** Base64 text of the directory server's public key as a JSON web key. */
    public static final String DIRECTORY_SERVER_PUBLIC_KEY = "directoryServerPublicKey";

    public static final String DEVICE_PARAMETER_BLOCK_LIST = "deviceParameterBlockList";

    private static final String LIST_SEPARATOR = ",";

    private AdyenConfigParameters() {
    }

    public static String getParamValue(final ConfigParameters configParameters, final String paramName)
            throws InvalidInputException {
        return configParameters.getParamValue(null, paramName);
    }

    public static Collection<String> getParamValues(final ConfigParameters configParameters, final String paramName)
            throws InvalidInputException {
        final String value = getParamValue(configParameters, paramName);
        if (value == null || value.trim().isEmpty()) {
            return Collections.emptyList();
        }
        final List<String> values = new ArrayList<>();
        for (final String item : value.split(LIST_SEPARATOR)) {
            if (!item.trim().isEmpty()) {
                values.add(item.trim());
            }
        }
        return values;
    }
}
