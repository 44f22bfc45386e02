/*
 * Holds the six string values of one authentication request and hands them back through getters.
 * The constructor checks every argument before storing any, and clear() later sets all six to
 * null, so getters return null afterwards. The two static char helpers forward to the same
 * external call with the same arguments.
 */
package com.adyen.threeds2.internal.parameters;

import com.adyen.threeds2.AuthenticationRequestParameters;
import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.util.Preconditions;

/**
 * AuthenticationRequestParameters holds the parameters of an authentication request.
 * There are getters to access each parameter
 */
public final class AuthenticationRequestParametersImpl implements AuthenticationRequestParameters {

    /**
     * Set only by the constructor and reset only by clear(); there are no setters, so an instance
     * cannot be refilled once cleared.
     */
    private String mSDKTransactionID;

    private String mDeviceData;

    private String mSDKEphemeralPublicKey;

    private String mSDKAppID;

    private String mSDKReferenceNumber;

    private String mMessageVersion;

    public AuthenticationRequestParametersImpl(final String sdkTransactionID,
                                               final String deviceData,
                                               final String sdkEphemeralPublicKey,
                                               final String sdkAppID,
                                               final String sdkReferenceNumber,
                                               final String messageVersion)
            throws InvalidInputException {
        // All six checks run before any field is assigned, so a rejected argument stops
        // construction before any state is stored. Each check carries the InputError for its own
        // argument, and the order here decides which error is reported when several arguments are
        // null.
        Preconditions.requireNonNull(sdkTransactionID, InputError.SDK_TRANSACTION_ID);
        Preconditions.requireNonNull(deviceData, InputError.DEVICE_DATA);
        Preconditions.requireNonNull(sdkEphemeralPublicKey, InputError.SDK_EPHEMERAL_PUBLIC_KEY);
        Preconditions.requireNonNull(sdkAppID, InputError.SDK_APP_ID);
        Preconditions.requireNonNull(sdkReferenceNumber, InputError.SDK_REFERENCE_NUMBER);
        Preconditions.requireNonNull(messageVersion, InputError.MESSAGE_VERSION);

        mSDKTransactionID = sdkTransactionID;
        mDeviceData = deviceData;
        mSDKEphemeralPublicKey = sdkEphemeralPublicKey;
        mSDKAppID = sdkAppID;
        mSDKReferenceNumber = sdkReferenceNumber;
        mMessageVersion = messageVersion;
    }

    /**
     * Nulls every field, so every getter returns null from here on. Callers must read what they
     * need before calling this.
     */
    public final void clear() {
        mSDKTransactionID = null;
        mDeviceData = null;
        mSDKEphemeralPublicKey = null;
        mSDKAppID = null;
        mSDKReferenceNumber = null;
        mMessageVersion = null;
    }

    /**
     * Getters hand back the stored reference as it is, and return null once clear() has run.
     */
    @Override
    public final String getDeviceData() {
        return mDeviceData;
    }

    @Override
    public final String getSDKTransactionID() {
        return mSDKTransactionID;
    }

    @Override
    public final String getSDKAppID() {
        return mSDKAppID;
    }

    @Override
    public final String getSDKReferenceNumber() {
        return mSDKReferenceNumber;
    }

    @Override
    public final String getSDKEphemeralPublicKey() {
        return mSDKEphemeralPublicKey;
    }

    @Override
    public final String getMessageVersion() {
        return mMessageVersion;
    }

    // Char step of a hidden-string routine in another class: combined as TextAutoCaps combines a flagged char.
    public static char combineUnflagged(char value, char previous) {
        // Gives the same result as mixChar for the same pair of chars, since both forward
        // identical arguments to the same call.
        return com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair.z(value, previous);
    }

    public static char mixChar(char value, char previous) {
        return com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair.z(value, previous);
    }
}
