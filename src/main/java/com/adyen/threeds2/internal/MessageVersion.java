package com.adyen.threeds2.internal;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.deviceinfo.DataVersion;
import com.adyen.threeds2.internal.error.InputError;

/**
 * The protocol versions a transaction can be created for (EMV 3-D Secure 2.1.0 and 2.2.0), each with
 * the device data version its request carries.
 */
enum MessageVersion {
    V2_1_0("2.1.0", DataVersion.V1_6),
    V2_2_0("2.2.0", DataVersion.V1_6);

    private final String value;
    private final DataVersion payload;

    MessageVersion(final String value, final DataVersion payload) {
        this.value = value;
        this.payload = payload;
    }

    /**
     * @throws InvalidInputException for a null, empty or unsupported version.
     */
    static MessageVersion of(final String messageVersion) throws InvalidInputException {
        for (final MessageVersion version : values()) {
            if (version.value.equals(messageVersion)) {
                return version;
            }
        }
        throw InputError.MESSAGE_VERSION.toInvalidInputException();
    }

    DataVersion getPayload() {
        return payload;
    }

    /**
     * @return the version as it is sent in the authentication request parameters.
     */
    String getSdkReference() {
        return value;
    }
}
