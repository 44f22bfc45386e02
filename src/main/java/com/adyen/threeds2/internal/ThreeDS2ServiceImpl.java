/*
 * Runs the SDK service lifecycle on one instance. initialize validates its inputs and stores the
 * application context, configuration, UI customization, collected warnings and a
 * TransactionFactory. createTransaction uses that state to build the encrypted device data, a
 * fresh EC key pair and the authentication request parameters of a new TransactionImpl. cleanup
 * clears the state and the flag so initialize may run again. Every public method except
 * getUiCustomization first checks the initialized flag, and initialize, createTransaction, cleanup
 * and getWarnings are synchronized on the instance.
 */
package com.adyen.threeds2.internal;

import android.content.Context;

import app.text.strings.StringTable;
import com.adyen.threeds2.Transaction;
import com.adyen.threeds2.Warning;
import com.adyen.threeds2.customization.UiCustomization;
import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.exception.SDKNotInitializedException;
import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.factory.TransactionFactory;
import com.adyen.threeds2.internal.crypto.jwe.JweToken;
import com.adyen.threeds2.internal.crypto.jwe.KeyMaterial;
import com.adyen.threeds2.internal.crypto.keys.AbstractSdkKey;
import com.adyen.threeds2.internal.crypto.keys.EcKeyPair;
import com.adyen.threeds2.internal.crypto.keys.SdkKey;
import com.adyen.threeds2.internal.directory.DirectoryCertificates;
import com.adyen.threeds2.internal.directory.DirectoryServerInfo;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.crypto.common.EcCurve;
import com.adyen.threeds2.internal.parameters.AuthenticationRequestParametersImpl;
import com.adyen.threeds2.internal.persistence.PreferencesManager;
import com.adyen.threeds2.internal.warnings.WarningCollector;
import com.adyen.threeds2.internal.util.LocaleValidator;
import com.adyen.threeds2.internal.util.Logger;
import com.adyen.threeds2.internal.util.Preconditions;
import com.adyen.threeds2.parameters.ConfigParameters;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementation of {@link ThreeDS2ServiceInternal}.
 */
class ThreeDS2ServiceImpl implements ThreeDS2ServiceInternal {
    /**
     * Set to true only at the end of a successful initialize and set back to false by cleanup;
     * ensureNotInitialized and checkInitialized read it.
     */
    private boolean initialized;
    private Context context;
    private ConfigParameters configParameters;
    private UiCustomization uiCustomization;
    private List<Warning> warnings;
    private TransactionFactory transactionFactory;

    @Override
    public synchronized void initialize(final Context applicationContext, final ConfigParameters configParameters,
                                        final String localeString, final UiCustomization uiCustomization)
            throws InvalidInputException, SDKAlreadyInitializedException, SDKRuntimeException {
        // Checked before any field is written, so a second initialize throws
        // SDKAlreadyInitializedException and leaves the current state untouched.
        ensureNotInitialized();
        Logger.setLevel(6);
        Preconditions.requireNonNull(applicationContext, InputError.APPLICATION_CONTEXT);
        Preconditions.requireNonNull(configParameters, InputError.CONFIG_PARAMETERS);
        LocaleValidator.validate(localeString);
        // Keeps applicationContext.getApplicationContext(), so the same application-level context
        // is stored whichever context the caller passed.
        context = applicationContext.getApplicationContext();
        this.configParameters = configParameters;
        this.uiCustomization = uiCustomization;
        // Warnings are collected once here; getWarnings later returns copies of this list.
        warnings = WarningCollector.collect(context, configParameters).getWarnings();
        transactionFactory = TransactionFactory.create(context, this.configParameters, warnings);
        // Set last, so an exception from validation, warning collection or factory creation leaves
        // the service uninitialized and initialize can be called again.
        initialized = true;
    }

    @Override
    public synchronized Transaction createTransaction(final String directoryServerIdentifier,
                                         final String messageVersion)
            throws InvalidInputException, SDKNotInitializedException, SDKRuntimeException {
        checkInitialized();
        // mv supplies both the payload version for the device data request and the SDK reference
        // passed to the parameters below.
        final MessageVersion mv = MessageVersion.of(messageVersion);
        // A new random SDK transaction ID is created for every transaction, before the device data
        // that reports it is read.
        final String sdkTransactionId = SdkTransactionIdentifier.generate();
        final JSONObject json = transactionFactory.createRequest(mv.getPayload());
        final SdkKey sdkKey = DirectoryServerInfo.getServerInfo(directoryServerIdentifier, configParameters);
        // The key returned for the directory server must also be a KeyMaterial for this cast to
        // succeed; EncryptionHelper turns JSON or GeneralSecurityException failures into an SDK
        // runtime exception.
        final JweToken jweToken = EncryptionHelper.encrypt((KeyMaterial) sdkKey, json);
        final String encryptedPayload = jweToken.toCompactString();

        // Runs after the compact string has been produced; keys derived from AbstractSdkKey have
        // their private part destroyed before the method continues.
        if (sdkKey instanceof AbstractSdkKey) {
            ((AbstractSdkKey) sdkKey).destroyPrivateKey();
        }

        // Each call builds a new identifier, which reloads the SDK ID from storage or generates one.
        final SdkIdentifier sdkIdentifier = new SdkIdentifier(context, PreferencesManager.newInstance());
        // A new P-256 EC key pair is made for each transaction; its JSON form goes into the
        // request parameters and the pair itself is handed to the TransactionImpl.
        final EcKeyPair keyPair = new EcKeyPair(StringTable.getString(40), EcCurve.P256);
        final AuthenticationRequestParametersImpl authRequestParameters = new AuthenticationRequestParametersImpl(
                sdkTransactionId, encryptedPayload, keyPair.toJson().toString(), sdkIdentifier.getSdkAppId(),
                sdkIdentifier.getSdkReferenceNumber(), mv.getSdkReference());
        // Root certificates are looked up with the same directory server identifier and
        // configuration that selected the key above.
        final List<X509Certificate> rootCertificates = DirectoryCertificates.getCertificates(directoryServerIdentifier,
                configParameters);
        return new TransactionImpl(rootCertificates, keyPair, authRequestParameters);
    }

    @Override
    public synchronized void cleanup(final Context applicationContext) throws SDKNotInitializedException {
        // Requires a prior initialize; once the fields are cleared and initialized is false,
        // initialize may be called again.
        checkInitialized();
        // Reset config and service parameters
        configParameters = null;
        uiCustomization = null;
        warnings = null;
        transactionFactory = null;
        initialized = false;
    }

    @Override
    public String getSDKVersion() throws SDKNotInitializedException, SDKRuntimeException {
        checkInitialized();
        return StringTable.getString(41);
    }

    @Override
    public synchronized List<Warning> getWarnings() throws SDKNotInitializedException {
        checkInitialized();
        // Returns a copy, so callers changing the list do not alter the stored warnings.
        return new ArrayList<>(warnings);
    }

    @Override
    public UiCustomization getUiCustomization() {
        // Has no initialized check, so it returns null before initialize and after cleanup.
        return uiCustomization;
    }

    /**
     * Both helpers are synchronized, so the flag is read under the instance lock even from callers
     * that are not synchronized themselves, such as getSDKVersion.
     */
    private synchronized void ensureNotInitialized() throws SDKAlreadyInitializedException {
        if (initialized) {
            throw new SDKAlreadyInitializedException();
        }
    }

    private synchronized void checkInitialized() throws SDKNotInitializedException {
        if (!initialized) {
            throw new SDKNotInitializedException();
        }
    }
}
