package com.adyen.threeds2.internal;

import android.app.Activity;

import com.adyen.threeds2.AuthenticationRequestParameters;
import com.adyen.threeds2.ProgressDialog;
import com.adyen.threeds2.Transaction;
import com.adyen.threeds2.internal.crypto.keys.EcKeyPair;
import com.adyen.threeds2.internal.parameters.AuthenticationRequestParametersImpl;
import com.adyen.threeds2.internal.ui.progress.ChallengeProgressDialog;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * A transaction created by the service: its authentication request parameters, the SDK's
 * ephemeral key pair and the directory server's root certificates for the challenge.
 */
final class TransactionImpl implements Transaction {

    private final List<X509Certificate> rootCertificates;
    private final EcKeyPair keyPair;
    private final AuthenticationRequestParametersImpl authRequestParameters;

    TransactionImpl(final List<X509Certificate> rootCertificates, final EcKeyPair keyPair,
                    final AuthenticationRequestParametersImpl authRequestParameters) {
        this.rootCertificates = rootCertificates;
        this.keyPair = keyPair;
        this.authRequestParameters = authRequestParameters;
    }

    @Override
    public AuthenticationRequestParameters getAuthenticationRequestParameters() {
        return authRequestParameters;
    }

    @Override
    public ProgressDialog getProgressView(final Activity currentActivity) {
        return new ChallengeProgressDialog(currentActivity);
    }

    /**
     * Clears the request parameters and the ephemeral private key; the transaction is not usable
     * afterwards.
     */
    @Override
    public void close() {
        authRequestParameters.clear();
        keyPair.destroyPrivateKey();
    }
}
