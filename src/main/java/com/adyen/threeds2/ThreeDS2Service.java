/*
 * Declares the service lifecycle: initialize receives the app context, configuration, locale and
 * UiCustomization, while createTransaction, cleanup, getSDKVersion and getWarnings all declare
 * SDKNotInitializedException, so they are meant for use after initialize.
 */
package com.adyen.threeds2;

import android.content.Context;

import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.exception.SDKNotInitializedException;
import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.parameters.ConfigParameters;

import java.util.List;

/**
 * The 3-D Secure 2 service an app initializes once and then asks for transactions.
 */
public interface ThreeDS2Service {

    /**
     * Besides invalid input, declares SDKAlreadyInitializedException for a repeated initialize.
     */
    void initialize(Context applicationContext, ConfigParameters configParameters, String locale,
                    UiCustomization uiCustomization)
            throws InvalidInputException, SDKAlreadyInitializedException, SDKRuntimeException;

    /**
     * The versions listed by Protocol are "2.1.0" and "2.2.0".
     */
    Transaction createTransaction(String directoryServerID, String messageVersion)
            throws InvalidInputException, SDKNotInitializedException, SDKRuntimeException;

    void cleanup(Context applicationContext) throws SDKNotInitializedException;

    String getSDKVersion() throws SDKNotInitializedException, SDKRuntimeException;

    /**
     * Each Warning carries a Severity of LOW, MEDIUM or HIGH.
     */
    List<Warning> getWarnings() throws SDKNotInitializedException;
}
