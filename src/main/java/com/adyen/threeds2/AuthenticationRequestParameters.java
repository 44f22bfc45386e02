package com.adyen.threeds2;

/**
 * The values an app sends to its 3DS server for the authentication request.
 */
public interface AuthenticationRequestParameters {

    String getDeviceData();

    String getSDKTransactionID();

    String getSDKAppID();

    String getSDKReferenceNumber();

    String getSDKEphemeralPublicKey();

    String getMessageVersion();
}
