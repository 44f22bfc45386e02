/*
 * Verifies signatures exactly as given, using a Signature instance from the Bouncy Castle provider
 * under a table algorithm name. Each verify call creates its own Signature, so calls share no
 * state.
 */
package com.adyen.threeds2.internal.crypto.signature;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

import app.text.strings.StringTable;
import com.adyen.threeds2.internal.crypto.common.Providers;

/**
 * SignatureAlgorithm implementation that verifies signatures as given.
 */
final class RsaSignatureAlgorithm extends SignatureAlgorithm {

    private static final String label
            = StringTable.lookup(451);

    private static final String otherLabel
            = StringTable.lookup(452);


    @Override
    public String getAlgorithmName() {
        return StringTable.lookup(449);
    }

    @Override
    public boolean verify(byte[] signature, byte[] messageData, PublicKey publicKey)
            throws GeneralSecurityException
    {
        Signature verifier = createSignature();
        verifier.initVerify(publicKey);
        verifier.update(messageData);
        // A signature that does not match gives false; malformed signature bytes can instead throw
        // SignatureException.
        return verifier.verify(signature);
    }

    private Signature createSignature() throws GeneralSecurityException {
        return Signature.getInstance(StringTable.lookup(450), Providers.BOUNCY_CASTLE);
    }

}
